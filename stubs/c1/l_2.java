// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Play Billing library: asks the Play Store billing service for a buy intent.
 * There is no service, so the answer is always BILLING_UNAVAILABLE.
 */
public final class l_2 implements Callable<Bundle> {
    public final c_2 a;
    public final String b;
    public final String c;

    public l_2(c_2 client, String productId, String productType, int unused) {
        a = client;
        b = productId;
        c = productType;
    }

    @Override
    public Bundle call() {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 3);
        result.putString("DEBUG_MESSAGE", "No billing service to buy " + b + ".");
        return result;
    }
}
