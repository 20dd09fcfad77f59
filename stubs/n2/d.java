// Stand-in for the Play review library's receiver of the review dialog's result: completes the
// review flow when the dialog reports back.
package n2;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import q2.j_2;

public final class d extends ResultReceiver {
    private final j_2 source;

    public d(Handler handler, j_2 source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.b(null);
    }
}
