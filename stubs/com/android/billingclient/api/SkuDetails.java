// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing library: details of a product as the Play Store describes them in
 * JSON.
 */
public final class SkuDetails {
    /** The details JSON as given. */
    public final String a;
    /** The parsed details JSON. */
    public final JSONObject b;

    public SkuDetails(String originalJson) throws JSONException {
        a = originalJson;
        b = new JSONObject(originalJson);
    }

    /** The product type, such as inapp or subs. */
    public String a() {
        return b.optString("type");
    }
}
