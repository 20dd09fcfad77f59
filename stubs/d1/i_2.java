// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package d1;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Play Billing library: logging over android.util.Log, and reading the response
 * code and debug message out of a Play Store billing service answer.
 */
public final class i_2 {

    private i_2() {
    }

    /**
     * The bundle's RESPONSE_CODE, Integer or Long. A null bundle gives 6 (ERROR), a missing code
     * 0 (OK), and a code of any other type 6.
     */
    @SuppressWarnings("deprecation")
    public static int a(String tag, Bundle bundle) {
        if (bundle == null) {
            f(tag, "No answer bundle, reporting ERROR.");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            e(tag, "No response code in answer, reporting OK.");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return ((Long) code).intValue();
        }
        f(tag, "Response code of unexpected type " + code.getClass().getName() + ", reporting ERROR.");
        return 6;
    }

    /** The bundle's DEBUG_MESSAGE, or "" when there is none. */
    public static String d(String tag, Bundle bundle) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    /** Logs at verbose level. */
    public static void e(String tag, String msg) {
        Log.v(tag, msg);
    }

    /** Logs at warn level. */
    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Logs at warn level with a throwable. */
    public static void g(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
