// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for the Play Billing library: receives purchase updates from the client.
 */
public interface h_2 {
    /** purchases is null when the update carries none. */
    void g0(f_2 billingResult, List<Purchase> purchases);
}
