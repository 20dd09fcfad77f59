// Stand-in for the Play review library's executor that runs listeners on the main thread.
package q2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class m_2 implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
