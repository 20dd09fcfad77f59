/*
 * When usage is recorded, stores the current time as the last review-prompt date and writes 0 to
 * the appUsageCount preference, both through the owner activity's application context.
 */
package com.dranetor.apps.speeddistancetimecalculator;

import java.util.Date;

import callback.Callback;

import callback.UsageResult;

import app.calc.PreferenceHelper;

public final class AppUsageCallback implements Callback<Void> {
    public final MainActivity.UsageOwner owner;

    public AppUsageCallback(MainActivity.UsageOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void recordUsage(UsageResult result) {
        Date currentDate = new Date();

        PreferenceHelper.setLastReviewDatePrompt(owner.activity.getApplicationContext(), currentDate.getTime());
        PreferenceHelper.setIntPref(0, owner.activity.getApplicationContext(), "appUsageCount");
    }
}
