// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

/**
 * Stand-in for the Play Billing library: reports a purchase flow result, without purchases, to
 * the client's purchase-update listener.
 */
public final class n_2 implements Runnable {
    public final int a;
    public final c_2 b;
    public final f_2 c;

    public n_2(int kind, c_2 client, f_2 result) {
        a = kind;
        b = client;
        c = result;
    }

    @Override
    public void run() {
        b.k.g0(c, null);
    }
}
