// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for the Play Billing library: receives the answer to a query for owned purchases.
 */
public interface g_2 {
    void a(f_2 billingResult, List<Purchase> purchases);
}
