// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

/**
 * Stand-in for the Play Billing library: receives the outcome of connecting to the Play Store
 * billing service.
 */
public interface d {
    void a(f_2 billingResult);
}
