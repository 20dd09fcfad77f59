// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Play Billing library: the activity that would show the Play Store purchase UI.
 * No such UI exists here, so it finishes at once.
 */
public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
