// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for the Play Billing library: the connection to the Play Store billing service. This
 * stand-in cannot speak the service's protocol, so a connected service is released and reported
 * as unavailable.
 */
public final class s_2 implements ServiceConnection {
    /** Lock guarding b and c. */
    public final Object a = new Object();
    /** Set when the client has ended the connection. */
    public boolean b;
    /** Setup listener, cleared when the client ends the connection. */
    public d c;
    /** The client this connection belongs to. */
    public final c_2 e;

    public s_2(c_2 client, d listener) {
        e = client;
        c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        d1.i_2.f("BillingClient", "Billing service bound, but this client cannot use it.");
        e.c = 0;
        e.g.unbindService(this);
        d listener;
        synchronized (a) {
            listener = b ? null : c;
        }
        if (listener != null) {
            listener.a(t_2.c);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        d1.i_2.f("BillingClient", "Billing service disconnected.");
        e.c = 0;
    }
}
