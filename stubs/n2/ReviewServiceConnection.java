// Stand-in for the connection to the Play Store's review service, which cannot run here: it runs
// each request at once, in place of sending it to the service.
package n2;

import q2.j_2;

public final class ReviewServiceConnection {
    /** Runs a request; the request completes source. */
    public void b(Runnable request, j_2 source) {
        request.run();
    }
}
