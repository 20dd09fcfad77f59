// Stand-in for the Play review library's review-info request to the Play Store's review service.
// The service cannot run here, so the stand-in answers as the service does when it has no review
// to show: a ReviewInfo whose k() is true.
package i2;

import com.google.android.play.core.review.ReviewInfo;

import n2.h_2;
import q2.j_2;

public final class i_2 implements Runnable {
    public final h_2 a;
    public final j_2 b;
    public final j_2<ReviewInfo> c;
    public final int d;

    public i_2(h_2 service, j_2 requestSource, j_2<ReviewInfo> resultSource, int kind) {
        a = service;
        b = requestSource;
        c = resultSource;
        d = kind;
    }

    @Override
    public void run() {
        h_2.c.d("requestInAppReview answered for %s", a.b);
        c.b(new ReviewInfo(null, true));
    }
}
