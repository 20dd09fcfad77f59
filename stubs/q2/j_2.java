// Stand-in for the Play review library's task completion source: completes its task once.
package q2;

import callback.UsageResult;

public final class j_2<T> {
    public final UsageResult<T> a = new UsageResult<>();

    /** Completes the task with a result and runs its waiting listeners. */
    public void b(T result) {
        synchronized (a.a) {
            if (a.c) {
                throw new IllegalStateException("Task is already complete");
            }
            a.c = true;
            a.d = result;
        }
        a.b.b(a);
    }
}
