// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

/**
 * Stand-in for the Play Billing library: the parameters of a purchase acknowledgement.
 */
public final class a_2 {
    /** Purchase token of the purchase to acknowledge. */
    public String a;

    public a_2() {
    }

    /** Builder for the parameters. It holds nothing, the caller sets a_2.a directly. */
    public static final class a_3 {
        public a_3() {
        }
    }
}
