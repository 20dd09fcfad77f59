/*
 * Opens Settings and the colour picker the way a user does. It then checks the tick and padlock
 * images, the stored theme, dialogs, toasts and which activity is started next. Purchase outcomes
 * are pushed straight into the picker by calling g0 with a c1.f_2 and purchases built from JSON.
 * In the sandbox the billing connection fails when the picker opens, which queues a relaunch of
 * MainActivity. Several tests take that relaunch off with nextStarted() before they check their
 * own starts.
 */
package com.dranetor.apps.speeddistancetimecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.calc.ColourPickerFragment;
import app.calc.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ColourThemesTest {
    /**
     * THEMES and TICKS are in the same order, so index i names a theme and its tick image. Index 0
     * is the OrangeGrey default.
     */
    private static final String[] THEMES = {"OrangeGrey", "Blue", "YellowBlack", "PinkBlue", "CoralWhite", "DarkTurquoise", "GreenWhite"};
    private static final int[] TICKS = {R.id.fragmentColour_orange_grey_tick, R.id.fragmentColour_blue_tick,
            R.id.fragmentColour_yellow_black_tick, R.id.fragmentColour_pink_blue_tick, R.id.fragmentColour_coral_white_tick,
            R.id.fragmentColour_dark_turquoise_tick, R.id.fragmentColour_green_white_tick};
    private SettingsActivity settings;
    private ColourPickerFragment colours;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Settings > Colour as a user does, on a first install. */
    private void openColours() {
        // MainActivity is set up once before Settings opens, so the picker is reached as it would
        // be on a first install.
        Robolectric.buildActivity(MainActivity.class).setup();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        RecyclerView list = settings.findViewById(androidx.preference.R.id.recycler_view);
        // Clicks each visible settings row whose text includes Colour.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Colour")) {
                list.getChildAt(i).performClick();
            }
        }
        idle();
        // The picker is found by the tag it is shown under, so colours is null if the click did
        // not open it.
        colours = (ColourPickerFragment) settings.getSupportFragmentManager().findFragmentByTag("COLOUR_FRAGMENT");
    }

    /**
     * Joins the text of every TextView under a view in depth-first order, with | after each one.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private int tick(int index) {
        // Reads the drawable resource that a theme's tick image was created from.
        return shadowOf(((ImageView) settings.findViewById(TICKS[index])).getDrawable()).getCreatedFromResId();
    }

    private static Purchase purchase(String product, int state, boolean acknowledged) throws Exception {
        // The purchase is built from JSON holding the product, state and acknowledged flag, with a
        // token made from the product name.
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"token-" + product + "\"}", "signature");
    }

    private static c1.f_2 result(int code) {
        // Sets a to the given code and b to a text that includes it. The failure toasts below show
        // that text.
        c1.f_2 result = new c1.f_2();
        result.a = code;
        result.b = "debug " + code;
        return result;
    }

    private Intent nextStarted() {
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void aFirstInstallShowsOrangeGreyCurrentAndTheOtherThemesLocked() {
        openColours();
        // Only OrangeGrey is ticked, and every other theme shows a padlock.
        assertEquals(R.drawable.check_box_black_96dp, tick(0));
        for (int i = 1; i < TICKS.length; i++) {
            assertEquals(R.drawable.padlock_outline_black_96dp, tick(i));
        }
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fragmentColour_unlock_all_button).getVisibility());
        assertEquals("Settings > Colour", settings.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void withoutAPlayStoreServiceBillingFailsAndTheAppRelaunches() {
        openColours();
        // With no billing service, the failed connection shows a toast and MainActivity is
        // relaunched with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not connect to the Play Store billing service."));
        Intent relaunch = nextStarted();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(colours.blueUnlocked || colours.allThemesUnlocked);
    }

    @Test
    public void tappingThemesStoresAnUnlockedOneOrOffersALockedOne() {
        openColours();
        // Removes the relaunch queued by the failed connection, so the next check sees only what
        // the tap starts.
        nextStarted();
        // Tapping an unlocked theme stores it and starts MainActivity.
        settings.findViewById(R.id.fragmentColour_orange_grey_option).performClick();
        assertEquals("OrangeGrey", PreferenceHelper.getThemeColour(settings));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Tapping a locked theme opens an unlock dialog instead, and cancelling it leaves the
        // picker on screen.
        settings.findViewById(R.id.fragmentColour_blue_option).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Unlock this colour", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Unlock this colour theme for "));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotNull(settings.findViewById(R.id.fragmentColour_blue_option));

        settings.findViewById(R.id.fragmentColour_unlock_all_button).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Unlock all colours", shadowOf(dialog).getTitle().toString());
        // Confirming unlock-all with no products loaded shows a toast and closes the picker,
        // returning to the settings list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("No products are available.", ShadowToast.getTextOfLatestToast());
        assertNull(settings.findViewById(R.id.fragmentColour_blue_option));
        assertNotNull(settings.findViewById(androidx.preference.R.id.recycler_view));
    }

    @Test
    public void aReportedPurchaseUnlocksItsThemeOrEveryTheme() throws Exception {
        openColours();
        nextStarted();
        // A result with code 0 carrying an acknowledged purchase in state 1 unlocks Blue, selects
        // it and restarts MainActivity.
        colours.g0(result(0), List.of(purchase("blue_unlocked", 1, true)));
        idle();
        assertTrue(colours.blueUnlocked);
        assertEquals("Blue", PreferenceHelper.getThemeColour(settings));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(R.drawable.check_box_black_96dp, tick(1));

        // Unlocking all keeps the chosen Blue and starts nothing. The other themes change from
        // padlocks to empty boxes.
        colours.g0(result(0), List.of(purchase("all_themes_unlocked", 1, true)));
        idle();
        assertNull(nextStarted());
        assertEquals("Blue", PreferenceHelper.getThemeColour(settings));
        for (int i = 0; i < TICKS.length; i++) {
            assertEquals(i == 1 ? R.drawable.check_box_black_96dp : R.drawable.check_box_outline_96dp, tick(i));
        }
        settings.findViewById(R.id.fragmentColour_unlock_all_button).performClick();
        // Once every theme is unlocked, the button only shows a toast.
        assertEquals(settings.getString(R.string.colours_already_unlocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingPurchasesAreSkippedAndUnacknowledgedOnesAcknowledged() throws Exception {
        openColours();
        nextStarted();
        ShadowLog.clear();
        // A purchase in state 4 is skipped: no unlock happens and BillingClient logs nothing.
        colours.g0(result(0), List.of(purchase("pink_blue_unlocked", 4, false)));
        assertFalse(colours.pinkBlueUnlocked);
        assertTrue(ShadowLog.getLogsForTag("BillingClient").isEmpty());

        // The same product in state 1 but unacknowledged unlocks the theme and leads to exactly
        // one BillingClient log entry.
        colours.g0(result(0), List.of(purchase("pink_blue_unlocked", 1, false)));
        assertTrue(colours.pinkBlueUnlocked);
        assertEquals(1, ShadowLog.getLogsForTag("BillingClient").size());
    }

    @Test
    public void failedPurchasesShowTheirMessages() {
        openColours();
        // Codes 1, 7 and 6 each have their own message. Code 0 with a null purchase list also
        // counts as a failure and shows the debug text.
        colours.g0(result(1), null);
        assertEquals("Purchase cancelled.", ShadowToast.getTextOfLatestToast());
        colours.g0(result(7), null);
        assertEquals("You already own this item.", ShadowToast.getTextOfLatestToast());
        colours.g0(result(6), null);
        assertEquals("Purchase failed: debug 6", ShadowToast.getTextOfLatestToast());
        colours.g0(result(0), null);
        assertEquals("Purchase failed: debug 0", ShadowToast.getTextOfLatestToast());
    }

    private static int colour(android.content.Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true makes resolveAttribute follow references, so data holds the final colour
        // value.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Test
    public void theStoredThemeStylesBothActivitiesAndAChangeRecreatesMainActivity() {
        for (String theme : THEMES) {
            PreferenceHelper.setBooleanPref(org.robolectric.RuntimeEnvironment.getApplication(), "usedBefore", true);
            PreferenceHelper.setThemeColour(org.robolectric.RuntimeEnvironment.getApplication(), theme);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // Colour names start with the theme name with its first letter lowercased;
            // DarkTurquoise gives darkTurquoise_primaryColour.
            String prefix = Character.toLowerCase(theme.charAt(0)) + theme.substring(1);
            int primary = main.getResources().getColor(main.getResources().getIdentifier(prefix + "_primaryColour", "color", main.getPackageName()), null);
            assertEquals(theme, primary, colour(main, androidx.appcompat.R.attr.colorPrimary));
            assertEquals(theme, primary, colour(settings, androidx.appcompat.R.attr.colorPrimary));
            assertNotEquals(0, main.getResources().getIdentifier(prefix + "_optionPressedColour", "color", main.getPackageName()));
            assertNotEquals(0, main.getResources().getIdentifier(prefix + "_backgroundColour", "color", main.getPackageName()));
        }

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = controller.get();
        // Changing the stored theme and then resuming must replace the activity with a new one in
        // the Blue theme.
        PreferenceHelper.setThemeColour(before, "Blue");
        controller.pause().resume();
        idle();
        assertNotEquals(before, controller.get());
        assertEquals(before.getColor(R.color.blue_primaryColour), colour(controller.get(), androidx.appcompat.R.attr.colorPrimary));
    }
}
