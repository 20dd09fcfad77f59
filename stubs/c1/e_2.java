// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import collections.immutable.ImmutableList;

import java.util.ArrayList;

/**
 * Stand-in for the Play Billing library: the parameters of a purchase flow.
 */
public final class e_2 {
    /** True when the product details carry a package name. */
    public boolean a;
    /** Obfuscated account id, or null. */
    public String b;
    /** Obfuscated profile id, or null. */
    public String c;
    /** Subscription update parameters. */
    public b_2 d;
    /** Product details parameters (a_2 entries). */
    public ImmutableList e;
    /** SkuDetails of the products to buy. */
    public ArrayList f;
    /** True when the offer is personalized by the developer. */
    public boolean g;

    /** Subscription update parameters: old purchase token and proration mode. */
    public static final class b_2 {
        public String a;
        public int b;

        public b_2() {
        }
    }

    /** Product details parameters of one product. */
    public static final class a_2 {
    }
}
