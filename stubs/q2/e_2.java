// Stand-in for the Play review library's completion listener entry: a listener and the executor
// it runs on.
package q2;

import callback.Callback;
import callback.UsageResult;

public final class e_2 {
    public final m_2 a;
    public final Callback b;

    public e_2(m_2 executor, Callback listener) {
        a = executor;
        b = listener;
    }

    /** Tells the listener, on its executor, that the task completed. */
    public void a(final UsageResult task) {
        a.execute(() -> b.recordUsage(task));
    }
}
