/*
 * Robolectric tests of start counting and the in-app review request, reading the app's shared
 * preferences both through PreferenceHelper and by raw key. usedBefore() starts the app once so
 * defaults exist, then overwrites the usage count and last-prompt date. installPlayStore()
 * registers the store package with the shadow package manager. selectTab() switches to the second
 * tab, which these tests use as the moment a request may happen. The 20/61 and 21/60 cases show
 * that a request needs both more than 20 starts and more than 60 days.
 */
package com.dranetor.apps.speeddistancetimecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calc.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    /**
     * Robolectric gives each test a fresh application and fresh preferences, so counts never carry
     * between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        // The file name has to match the one PreferenceHelper writes, because these tests read raw
        // keys such as lastReviewDatePrompt from it.
        return context.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs", Context.MODE_PRIVATE);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A user who has started the app starts times, the last prompt days ago. */
    private void usedBefore(int starts, long days) {
        start();
        PreferenceHelper.setIntPref(starts - 1, context, "appUsageCount");
        // The extra minute puts the date just past the whole number of days, so 60 means slightly
        // over 60 days and still makes no request.
        PreferenceHelper.setLastReviewDatePrompt(context, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) - 60000);
    }

    private static void selectTab(MainActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tabMenu)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installPlayStore() {
        PackageInfo playStore = new PackageInfo();
        // Installing a PackageInfo under this package name is all these tests do to make the store
        // present.
        playStore.packageName = "com.android.vending";
        shadowOf(context.getPackageManager()).installPackage(playStore);
    }

    @Test
    public void aFreshStartStoresTheDefaultsAndCountsEachStart() {
        // now is taken before start() so the stored date can be checked against one day earlier
        // within a minute.
        long now = System.currentTimeMillis();
        start();
        assertEquals("OrangeGrey", PreferenceHelper.getThemeColour(context));
        // The distance tab stores its shown speed, 20.92 km/h, back as mph.
        assertEquals(13.0, Double.longBitsToDouble(prefs().getLong("distanceTabAverageSpeedInMph", 0)), 0.001);
        // The time tab's value is compared exactly, unlike the distance tab's, which goes through
        // the shown km/h value.
        assertEquals(13.0, Double.longBitsToDouble(prefs().getLong("timeTabAverageSpeedInMph", 0)), 0);
        assertEquals(1, PreferenceHelper.getIntPref(context, "ct_distanceUnitOutputSpinnerPref"));
        assertEquals(1, PreferenceHelper.getIntPref(context, "ct_paceToPaceUnitOutputSpinnerPref"));
        assertEquals(0, PreferenceHelper.getIntPref(context, "ct_paceUnitInputSpinnerPref"));
        assertEquals(1, PreferenceHelper.getIntPref(context, "appUsageCount"));
        long yesterday = now - TimeUnit.DAYS.toMillis(1);
        // The first start sets the last prompt date to about a day before now.
        assertTrue(Math.abs(prefs().getLong("lastReviewDatePrompt", 0) - yesterday) < 60000);

        PreferenceHelper.setThemeColour(context, "Blue");
        // A second start counts again but keeps the stored Blue, so defaults don't replace values
        // that already exist.
        start();
        assertEquals(2, PreferenceHelper.getIntPref(context, "appUsageCount"));
        assertEquals("Blue", PreferenceHelper.getThemeColour(context));
    }

    @Test
    public void withoutThePlayStoreTheReviewRequestShowsNothingAndChangesNothing() {
        // 21 starts and 61 days would qualify, so only the missing store can explain the unchanged
        // count and date.
        usedBefore(21, 61);
        long date = prefs().getLong("lastReviewDatePrompt", 0);
        MainActivity activity = start();
        selectTab(activity);
        // No activity, such as a store page, is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(21, PreferenceHelper.getIntPref(context, "appUsageCount"));
        assertEquals(date, prefs().getLong("lastReviewDatePrompt", 0));
    }

    @Test
    public void twentyStartsOrSixtyDaysMakeNoRequest() {
        installPlayStore();
        // 20 starts fall short even at 61 days, and the count is not reset.
        usedBefore(20, 61);
        selectTab(start());
        assertEquals(20, PreferenceHelper.getIntPref(context, "appUsageCount"));

        // 60 days fall short even at 21 starts.
        usedBefore(21, 60);
        selectTab(start());
        assertEquals(21, PreferenceHelper.getIntPref(context, "appUsageCount"));
    }

    @Test
    public void withThePlayStoreTheReviewFlowCompletesAndResetsTheCountAndDate() {
        installPlayStore();
        usedBefore(21, 61);
        MainActivity activity = start();
        // before is taken after start() but before the tab change, so a date at or after it must
        // come from the review flow.
        long before = System.currentTimeMillis();
        selectTab(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A completed flow resets the count to 0.
        assertEquals(0, PreferenceHelper.getIntPref(context, "appUsageCount"));
        assertTrue(prefs().getLong("lastReviewDatePrompt", 0) >= before);
    }
}
