package c1;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for the Play Billing library: receives the answer to a query for owned purchases.
 */
public interface g_2 {
    void a(f_2 billingResult, List<Purchase> purchases);
}
