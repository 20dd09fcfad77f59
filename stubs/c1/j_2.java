// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import collections.immutable.ImmutableArrayList;

/**
 * Stand-in for the Play Billing library: reports a timed-out query to its listener. Kind 0 is a
 * product details query (i_2), kind 1 an owned purchases query (g_2).
 */
public final class j_2 implements Runnable {
    public final int a;
    public final Object b;

    public j_2(int kind, Object listener) {
        a = kind;
        b = listener;
    }

    @Override
    public void run() {
        if (a == 0) {
            ((i_2) b).a(null);
        } else if (a == 1) {
            ((g_2) b).a(t_2.k, ImmutableArrayList.EMPTY);
        }
    }
}
