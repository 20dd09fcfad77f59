// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Play Billing library: asks the Play Store billing service for a buy intent with
 * extra params. There is no service, so the answer is always BILLING_UNAVAILABLE.
 */
public final class k_2 implements Callable<Bundle> {
    public final c_2 a;
    public final int b;
    public final String c;
    public final String d;
    public final e_2 e;
    public final Bundle f;

    public k_2(c_2 client, int apiVersion, String productId, String productType, e_2 params, Bundle extras) {
        a = client;
        b = apiVersion;
        c = productId;
        d = productType;
        e = params;
        f = extras;
    }

    @Override
    public Bundle call() {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 3);
        result.putString("DEBUG_MESSAGE", "No billing service to buy " + c + ".");
        return result;
    }
}
