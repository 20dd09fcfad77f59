package c1;

import java.util.ArrayList;

/**
 * Stand-in for the Play Billing library: receives the answer to a product details query, or null
 * when the query failed.
 */
public interface i_2 {
    void a(ArrayList skuDetailsList);
}
