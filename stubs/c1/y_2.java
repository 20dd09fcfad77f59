// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Play Billing library: receives purchase-update broadcasts from the Play Store
 * billing service. It forwards the broadcast's result, without purchases, to the client's
 * listener.
 */
public final class y_2 extends BroadcastReceiver {
    /** The client's purchase-update listener. */
    public final h_2 a;
    /** True while registered. */
    public boolean b;
    /** The manager holding this receiver. */
    public z_2 c;

    public y_2(h_2 listener) {
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        a.g0(new f_2(d1.i_2.a("BillingClient", extras), d1.i_2.d("BillingClient", extras)), null);
    }
}
