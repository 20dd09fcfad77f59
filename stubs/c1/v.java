// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

/**
 * Stand-in for the Play Billing library: one product id of a product details query.
 */
public final class v {
    public final String a;

    public v(String sku) {
        a = sku;
    }
}
