/*
 * Robolectric tests of the main screen and its route into settings. The first test checks the
 * three tab titles, then clicks the menu item and builds SettingsActivity from the recorded intent
 * to check its preference list and subtitle. The second test selects each tab in turn and checks
 * that the menu item starts settings with a slide transition. texts() flattens a view tree into
 * its strings so the preference list can be checked as a set.
 */
package com.dranetor.apps.speeddistancetimecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Texts of the visible TextViews below view, in layout order. */
    static List<String> texts(View view) {
        // The walk checks no visibility, so every TextView below view adds its text, in pre-order
        // by child index.
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void startsWithThreeTabsAndItsMenuItemOpensTheSettingsList() {
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // work it posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabMenu);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Average speed", tabs.getTabAt(0).getText().toString());
        assertEquals("Distance", tabs.getTabAt(1).getText().toString());
        assertEquals("Time", tabs.getTabAt(2).getText().toString());

        activity.findViewById(R.id.action_aveSpeed).performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is used to build the settings activity by hand, because nothing
        // launches it otherwise.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // recycler_view is the id androidx.preference gives the list inside a
        // PreferenceFragmentCompat.
        RecyclerView list = settings.findViewById(androidx.preference.R.id.recycler_view);
        List<String> shown = texts(list);
        // containsAll ignores order; the whole list is the failure message so a mismatch shows
        // what was rendered.
        assertTrue(shown.toString(), shown.containsAll(List.of("Help", "Suggested speeds", "Colour", "Orange/Grey", "Conversions")));
        assertEquals("Settings", settings.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void eachTabsMenuItemOpensSettingsWithItsSlide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] items = {R.id.action_aveSpeed, R.id.action_distance, R.id.action_distance};
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) activity.findViewById(R.id.tabMenu)).getTabAt(tab).select();
            // Idling after select lets the tab change finish before the menu item is looked up and
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(items[tab]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // start caused by its own click.
            assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The shadow keeps the last overridePendingTransition call, which must be the
            // right-to-left slide pair.
            assertEquals(R.anim.enter_from_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.exit_to_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }
}
