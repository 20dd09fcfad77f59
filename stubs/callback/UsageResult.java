// Stand-in for the Play review library's task: the result of an asynchronous review request or
// review flow, completed once, whose listeners run when it completes.
package callback;

import q2.ListenerQueue;

public final class UsageResult<T> {
    /** Lock guarding completion. */
    public final Object a = new Object();
    /** Listeners waiting for completion. */
    public final ListenerQueue b = new ListenerQueue();
    /** Whether the task has completed. */
    public boolean c;
    /** The result of a successful task. */
    public T d;
    /** The error of a failed task. */
    public Exception e;

    /** The result. */
    public T a() {
        synchronized (a) {
            return d;
        }
    }

    /** Whether the task completed without an error. */
    public boolean b() {
        synchronized (a) {
            return c && e == null;
        }
    }

    /** Runs the waiting listeners if the task has completed. */
    public void c() {
        synchronized (a) {
            if (!c) {
                return;
            }
        }
        b.b(this);
    }
}
