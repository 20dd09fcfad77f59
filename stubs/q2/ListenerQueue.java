// Stand-in for the Play review library's listener queue of a task: listeners wait here until the
// task completes, then each runs once.
package q2;

import callback.UsageResult;

import java.util.ArrayDeque;

public final class ListenerQueue {
    private final ArrayDeque<e_2> listeners = new ArrayDeque<>();

    /** Adds a listener. */
    public synchronized void a(e_2 listener) {
        listeners.add(listener);
    }

    /** Runs and removes every waiting listener for the completed task. */
    public void b(UsageResult task) {
        while (true) {
            e_2 listener;
            synchronized (this) {
                listener = listeners.poll();
            }
            if (listener == null) {
                return;
            }
            listener.a(task);
        }
    }
}
