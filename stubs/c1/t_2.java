// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

/**
 * Stand-in for the Play Billing library: the fixed results the client reports. Response codes are
 * the ones Play Billing documents.
 */
public final class t_2 {
    /** BILLING_UNAVAILABLE. */
    public static final f_2 c = new f_2(3, "Billing service unavailable on device.");
    /** DEVELOPER_ERROR: a second connect while the first is still running. */
    public static final f_2 d = new f_2(5, "Client is already connecting to the billing service.");
    /** DEVELOPER_ERROR: empty or unknown product type. */
    public static final f_2 e = new f_2(5, "Invalid product type.");
    /** FEATURE_NOT_SUPPORTED: extra buy intent params. */
    public static final f_2 f = new f_2(-2, "Extra params for buy intent are not supported.");
    /** ERROR: a request could not start for a reason other than a lost connection. */
    public static final f_2 h = new f_2(6, "Request could not be started.");
    /** OK. */
    public static final f_2 i = new f_2(0, "");
    /** SERVICE_DISCONNECTED. */
    public static final f_2 j = new f_2(-1, "Service connection is disconnected.");
    /** SERVICE_TIMEOUT. */
    public static final f_2 k = new f_2(-3, "Timed out waiting for the billing service.");
    /** FEATURE_NOT_SUPPORTED: subscriptions. */
    public static final f_2 l = new f_2(-2, "Subscriptions are not supported.");
    /** FEATURE_NOT_SUPPORTED: several products in one purchase. */
    public static final f_2 m = new f_2(-2, "Multi-item purchases are not supported.");
    /** FEATURE_NOT_SUPPORTED: offer id tokens. */
    public static final f_2 n = new f_2(-2, "Offer id tokens are not supported.");
    /** FEATURE_NOT_SUPPORTED: purchases with ProductDetails. */
    public static final f_2 o = new f_2(-2, "Purchases with ProductDetails are not supported.");

    private t_2() {
    }
}
