// Stand-in for the Play review library's review manager: the review service and the handler that
// review results are delivered on.
package n2;

import android.os.Handler;
import android.os.Looper;

public final class e_2 {
    public final h_2 a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public e_2(h_2 service) {
        a = service;
    }
}
