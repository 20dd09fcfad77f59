// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Play Billing library: queries details of products (v entries) of a product
 * type. There is no Play Store billing service to ask, so it reports no list.
 */
public final class a0_2 implements Callable<Void> {
    public final c_2 a;
    public final String b;
    public final ArrayList c;
    public final i_2 d;

    public a0_2(c_2 client, String productType, ArrayList params, i_2 listener) {
        a = client;
        b = productType;
        c = params;
        d = listener;
    }

    @Override
    public Void call() {
        d1.i_2.f("BillingClient", "No billing service to query details of " + c.size() + " " + b + " products.");
        a.o().post(() -> d.a(null));
        return null;
    }
}
