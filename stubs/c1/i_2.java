// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

import java.util.ArrayList;

/**
 * Stand-in for the Play Billing library: receives the answer to a product details query, or null
 * when the query failed.
 */
public interface i_2 {
    void a(ArrayList skuDetailsList);
}
