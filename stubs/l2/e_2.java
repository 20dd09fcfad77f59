// Stand-in for the Play review library's logger, over android.util.Log.
package l2;

import android.util.Log;

public final class e_2 {
    private final String tag;

    public e_2(String tag) {
        this.tag = tag;
    }

    /** Logs a debug message. */
    public void d(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    /** Logs an error message. */
    public void b(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
