// Stand-in for the Play review library's executors.
package q2;

public final class d {
    /** Runs listeners on the main thread. */
    public static final m_2 a = new m_2();
}
