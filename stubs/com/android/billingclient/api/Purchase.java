// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing library: a purchase as the Play Store describes it in JSON.
 */
public final class Purchase {
    /** The purchase JSON as given. */
    public final String a;
    /** Signature of the purchase JSON. */
    public final String b;
    /** The parsed purchase JSON. */
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        a = originalJson;
        b = signature;
        c = new JSONObject(originalJson);
    }

    /** The product ids: the productIds array if present, else productId alone. */
    public List<String> a() {
        List<String> ids = new ArrayList<>();
        JSONArray array = c.optJSONArray("productIds");
        if (array != null) {
            for (int index = 0; index < array.length(); index++) {
                ids.add(array.optString(index));
            }
        } else {
            ids.add(c.optString("productId"));
        }
        return ids;
    }
}
