// Stand-in for the Play review library's review service client. The Play Store's review service
// cannot run here: when the Play Store package is installed, ReviewServiceConnection answers in
// its place; otherwise a is null and every request fails.
package n2;

import android.content.Context;
import android.content.pm.PackageManager;

import l2.e_2;

public final class h_2 {
    public static final e_2 c = new e_2("ReviewService");
    /** The connection to the review service, or null without the Play Store. */
    public final ReviewServiceConnection a;
    /** This app's package name. */
    public final String b;

    public h_2(Context context) {
        b = context.getPackageName();
        ReviewServiceConnection connection = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            connection = new ReviewServiceConnection();
        } catch (PackageManager.NameNotFoundException e) {
            c.d("Play Store not found");
        }
        a = connection;
    }
}
