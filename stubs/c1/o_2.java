// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import collections.immutable.ImmutableArrayList;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Play Billing library: queries owned purchases of a product type. There is no
 * Play Store billing service to ask, so it reports a lost connection and no purchases.
 */
public final class o_2 implements Callable<Void> {
    public final c_2 a;
    public final String b;
    public final g_2 c;

    public o_2(c_2 client, String productType, g_2 listener) {
        a = client;
        b = productType;
        c = listener;
    }

    @Override
    public Void call() {
        d1.i_2.f("BillingClient", "No billing service to query " + b + " purchases.");
        a.o().post(() -> c.a(t_2.j, ImmutableArrayList.EMPTY));
        return null;
    }
}
