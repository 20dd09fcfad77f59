/*
 * Robolectric tests of SettingsActivity: its preference list and icon tint, switches that the main
 * screen follows, pages that replace the list and survive recreation, the feedback link, the
 * conversion tool and focus clearing. open() runs MainActivity once so defaults are stored, then
 * builds settings and keeps its controller so tests can call recreate() as on rotation. After each
 * recreate the settings field must be reassigned, because the old instance is destroyed. find()
 * and clickPreference() locate preference rows by their visible titles. The h1200dp qualifier
 * gives a tall screen, so the RecyclerView lays out every row and clickPreference() can reach each
 * one.
 */
package com.dranetor.apps.speeddistancetimecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.calc.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsTest {
    /**
     * Kept so a test can recreate the activity mid-test.
     */
    private ActivityController<SettingsActivity> controller;
    /**
     * Stale after controller.recreate() until it is reassigned from controller.get().
     */
    private SettingsActivity settings;

    private SettingsActivity open() {
        // The app's first start writes its defaults, as a user reaching the settings has had.
        Robolectric.buildActivity(MainActivity.class).setup();
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
        idle();
        return settings;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view below view that shows text, or null. */
    private static View find(View view, String text) {
        // Only a whole-text, exact match counts; the first one in pre-order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void clickPreference(String title) {
        RecyclerView list = settings.findViewById(androidx.preference.R.id.recycler_view);
        // Only rows the RecyclerView has laid out are its children, which is why the screen is
        // made tall.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), title) != null) {
                // The row itself is clicked, not its title TextView, because the preference
                // handles clicks on the whole item view.
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // A title with no row fails the test and names the title.
        throw new AssertionError("no preference " + title);
    }

    private View content() {
        // android.R.id.content holds whichever of the list or a page is currently shown.
        return settings.findViewById(android.R.id.content);
    }

    private String subtitle() {
        // Throws NullPointerException if no subtitle is set.
        return settings.getSupportActionBar().getSubtitle().toString();
    }

    @Test
    public void theListShowsEveryPreferenceTheThemeNameAndTintedIcons() throws Exception {
        open();
        // The first fragment is assumed to be the PreferenceFragmentCompat that holds the list.
        PreferenceScreen screen = ((PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0)).getPreferenceScreen();
        // Ten strings are checked against nine preferences, because Orange/Grey is the theme name
        // shown on the Colour row rather than a preference.
        assertEquals(9, screen.getPreferenceCount());
        for (String title : new String[] {"Help", "Suggested speeds", "Colour", "Conversions", "Show animals",
                "Show milliseconds", "About", "Privacy", "Feedback", "Orange/Grey"}) {
            assertNotNull(title, find(content(), title));
        }
        assertEquals("Settings", subtitle());

        TypedValue colour = new TypedValue();
        // With resolveRefs true, colour.data holds the colour value itself rather than a reference
        // to it.
        settings.getTheme().resolveAttribute(R.attr.preferenceIconColour, colour, true);
        Drawable icon = screen.findPreference("keyHelp").getIcon();
        // Drawable has no public getter for its tint, so the mTint field of the constant state's
        // class is read by reflection; NoSuchFieldException fails the test if that class lacks it.
        Field tint = icon.getConstantState().getClass().getDeclaredField("mTint");
        tint.setAccessible(true);
        assertEquals(colour.data, ((ColorStateList) tint.get(icon.getConstantState())).getDefaultColor());
    }

    @Test
    public void theSwitchesStoreTheirSettingsAndTheTabsFollowThem() {
        open();
        // Each click turns one switch on from its default of off.
        clickPreference("Show animals");
        clickPreference("Show milliseconds");
        assertTrue(PreferenceHelper.getBooleanPref(settings, "animalsEnabled"));
        assertTrue(PreferenceHelper.getBooleanPref(settings, "millisecondsEnabled"));

        // A new MainActivity is built after the switches change, so it reads the stored settings
        // when it is created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentDistance_animalButton).getVisibility());
        // With milliseconds on, the seconds field shows three decimal places.
        assertEquals("00.000", ((TextView) main.findViewById(R.id.fragmentAveSpeed_timeSsValue)).getText().toString());

        // A second click turns the switch back off.
        clickPreference("Show animals");
        assertFalse(PreferenceHelper.getBooleanPref(settings, "animalsEnabled"));
    }

    @Test
    public void pagesOpenInPlaceOfTheListAndBackReturnsToIt() {
        open();
        // Each pair is a row title and the subtitle its page must show, "Settings > " plus that
        // title.
        String[][] pages = {{"Help", "Settings > Help"}, {"Suggested speeds", "Settings > Suggested speeds"},
                {"About", "Settings > About"}, {"Privacy", "Settings > Privacy"}};
        for (String[] page : pages) {
            clickPreference(page[0]);
            assertEquals(page[1], subtitle());
            // The list is gone, so the page replaced it rather than appearing on top of it.
            assertNull(settings.findViewById(androidx.preference.R.id.recycler_view));
            settings.onBackPressed();
            idle();
            assertNotNull(settings.findViewById(androidx.preference.R.id.recycler_view));
            assertEquals("Settings", subtitle());
        }
        clickPreference("About");
        // The text must equal the app's version name exactly.
        assertNotNull(find(content(), "Version 1.5.1"));
        assertNotNull(((android.widget.ImageView) settings.findViewById(R.id.about_company_logo)).getDrawable());
    }

    @Test
    public void aRotatedPageStaysAndBackStillReturnsToTheList() {
        open();
        clickPreference("Help");
        // recreate() destroys and rebuilds the activity with its saved state, as a rotation does.
        controller.recreate();
        settings = controller.get();
        idle();
        assertEquals("Settings > Help", subtitle());
        assertNotNull(find(content(), settings.getString(R.string.help_text)));
        assertNull(settings.findViewById(androidx.preference.R.id.recycler_view));
        settings.onBackPressed();
        idle();
        assertNotNull(settings.findViewById(androidx.preference.R.id.recycler_view));
        // After back, the help text is gone as well as the list being restored.
        assertNull(find(content(), settings.getString(R.string.help_text)));

        controller.recreate();
        settings = controller.get();
        idle();
        // Recreating while the list is shown must not add a second fragment.
        assertEquals(1, settings.getSupportFragmentManager().getFragments().size());
        assertNotNull(settings.findViewById(androidx.preference.R.id.recycler_view));

        clickPreference("Privacy");
        controller.recreate();
        settings = controller.get();
        idle();
        assertEquals("Settings > Privacy", subtitle());
    }

    @Test
    public void feedbackOpensThisAppsPlayStorePage() {
        open();
        clickPreference("Feedback");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dranetor.apps.speeddistancetimecalculator", intent.getDataString());
    }

    private void select(int id, int position) {
        ((Spinner) settings.findViewById(id)).setSelection(position);
        // A Spinner reports a new selection through a posted callback, so 50 ms of simulated time
        // is run before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void theConversionToolConvertsOnOpeningAndOnConvert() {
        open();
        clickPreference("Conversions");
        // The pace results 8:03 and 12.00 match UnitConverterTest's conversions of a 5:00 per km
        // pace.
        assertEquals("3.11", text(R.id.conversionTool_distanceOutputValue));
        assertEquals("6.21", text(R.id.conversionTool_speedToSpeedOutputValue));
        assertEquals("6:00", text(R.id.conversionTool_speedToPaceOutputValue));
        assertEquals("12.00", text(R.id.conversionTool_paceToSpeedOutputValue));
        assertEquals("8:03", text(R.id.conversionTool_paceToPaceOutputValue));

        // Changing the speed input unit stores the choice and blanks only the speed outputs until
        // Convert is pressed.
        select(R.id.conversionTool_speedUnitInputSpinner, 1);
        assertEquals(1, PreferenceHelper.getIntPref(settings, "ct_speedUnitInputSpinnerPref"));
        assertEquals("", text(R.id.conversionTool_speedToSpeedOutputValue));
        assertEquals("", text(R.id.conversionTool_speedToPaceOutputValue));
        assertEquals("3.11", text(R.id.conversionTool_distanceOutputValue));
        settings.findViewById(R.id.conversionTool_speedConvertButton).performClick();
        idle();
        assertEquals("10.00", text(R.id.conversionTool_speedToSpeedOutputValue));
        assertEquals("3:44", text(R.id.conversionTool_speedToPaceOutputValue));

        // Changing the distance output unit blanks the distance output in the same way.
        select(R.id.conversionTool_distanceUnitOutputSpinner, 0);
        assertEquals(0, PreferenceHelper.getIntPref(settings, "ct_distanceUnitOutputSpinnerPref"));
        assertEquals("", text(R.id.conversionTool_distanceOutputValue));
    }

    @Test
    public void theConversionToolShowsErrorsForBadInput() {
        open();
        clickPreference("Conversions");
        // Non-numeric and empty input both give the same message.
        String[][] cases = {{"abc", "Enter a speed above 0"}, {"", "Enter a speed above 0"}};
        for (String[] bad : cases) {
            ((EditText) settings.findViewById(R.id.conversionTool_speedInputValue)).setText(bad[0]);
            settings.findViewById(R.id.conversionTool_speedConvertButton).performClick();
            idle();
            assertEquals(bad[1], ((EditText) settings.findViewById(R.id.conversionTool_speedInputValue)).getError().toString());
            // As well as the error on the field, the output shows "Error".
            assertEquals("Error", text(R.id.conversionTool_speedToPaceOutputValue));
        }
        ((EditText) settings.findViewById(R.id.conversionTool_distanceInputValue)).setText("0");
        settings.findViewById(R.id.conversionTool_distanceConvertButton).performClick();
        idle();
        assertEquals("Error", text(R.id.conversionTool_distanceOutputValue));
        // A zero pace and a pace not in m:ss form give different messages.
        for (String[] bad : new String[][] {{"0:00", "Pace must be above zero"}, {"abc", "Enter a pace as m:ss"}}) {
            ((EditText) settings.findViewById(R.id.conversionTool_paceInputValue)).setText(bad[0]);
            settings.findViewById(R.id.conversionTool_paceConvertButton).performClick();
            idle();
            assertEquals(bad[1], ((EditText) settings.findViewById(R.id.conversionTool_paceInputValue)).getError().toString());
            assertEquals("Error", text(R.id.conversionTool_paceToPaceOutputValue));
        }
    }

    @Test
    public void touchingOutsideAFocusedFieldClearsItsFocus() {
        open();
        clickPreference("Conversions");
        EditText field = settings.findViewById(R.id.conversionTool_paceInputValue);
        field.requestFocus();
        // setCurrentFocus makes getCurrentFocus() report the field under Robolectric.
        shadowOf(settings).setCurrentFocus(field);
        // The arguments are down time 0, event time 0, ACTION_DOWN, x 1, y 1 and meta state 0.
        settings.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(field.hasFocus());
    }
}
