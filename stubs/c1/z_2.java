// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import android.content.Context;

/**
 * Stand-in for the Play Billing library: holds the receiver for purchase-update broadcasts from
 * the Play Store and the context it is registered with. The caller registers it.
 */
public final class z_2 {
    /** The Context the receiver is registered with. */
    public Object d;
    /** The y_2 receiver. */
    public Object e;

    public z_2(Context context, y_2 receiver) {
        d = context;
        e = receiver;
        receiver.c = this;
    }

    /** Unregisters the receiver if it is registered. */
    public void b() {
        y_2 receiver = (y_2) e;
        if (receiver.b) {
            ((Context) d).unregisterReceiver(receiver);
            receiver.b = false;
        }
    }
}
