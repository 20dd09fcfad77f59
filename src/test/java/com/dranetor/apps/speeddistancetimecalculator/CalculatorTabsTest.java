/*
 * Drives the calculator's main screen under Robolectric the way a user would. It types into
 * fields, flips the speed/pace switches, chooses units, taps calculate and switches tabs, then
 * reads the shown results and field errors. After each interaction the main looper is run, so
 * queued work such as focus handling has finished before the assertions. Preferences written
 * before start() take effect at launch. The activity field holds the activity most recently
 * started, which the view helpers all read.
 */
package com.dranetor.apps.speeddistancetimecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.calc.LabeledValue;
import app.calc.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTabsTest {
    private MainActivity activity;

    /**
     * setup() takes the activity through create, start and resume, and the extra idle lets posted
     * work run.
     */
    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs only the tasks already due. Delayed tasks stay queued until the clock is moved on
        // with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private void select(int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // Moves the looper clock on by 50 ms instead of only running due tasks, so the selection
        // is delivered before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void pace(int id, boolean on) {
        ((SwitchCompat) activity.findViewById(id)).setChecked(on);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void showTab(int index) {
        ((TabLayout) activity.findViewById(R.id.tabMenu)).getTabAt(index).select();
        idle();
    }

    /**
     * Fills the three time fields of the tab whose id prefix is given, typing and idling for each
     * one in turn.
     */
    private void time(String prefix, String hours, String minutes, String seconds) {
        type(id(prefix + "_timeHhValue"), hours);
        type(id(prefix + "_timeMmValue"), minutes);
        type(id(prefix + "_timeSsValue"), seconds);
    }

    /**
     * Looks up a view id by name at run time, which lets one helper reach the time fields of any
     * tab. getIdentifier returns 0 for an unknown name.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Stores three preferences before launch: usedBefore, the OrangeGrey theme, and the named key
     * set to true.
     */
    private static void setBoolean(String key) {
        PreferenceHelper.setBooleanPref(RuntimeEnvironment.getApplication(), "usedBefore", true);
        PreferenceHelper.setThemeColour(RuntimeEnvironment.getApplication(), "OrangeGrey");
        PreferenceHelper.setBooleanPref(RuntimeEnvironment.getApplication(), key, true);
    }

    @Test
    public void averageSpeedTabGivesSpeedAndPace() {
        start();
        type(R.id.fragmentAveSpeed_distanceValue, "10");
        time("fragmentAveSpeed", "01", "30", "00");
        click(R.id.fragmentAveSpeed_calculateButton);
        // 10 km in 1.5 hours is 6.666... km/h, shown with two decimals as 6.67.
        assertEquals("6.67", text(R.id.fragmentAveSpeed_averageSpeedValue));

        // With the switch on, the unit list turns to paces, and both the label and the first tab
        // read Pace.
        pace(R.id.fragmentAveSpeed_speedPaceSwitch, true);
        Spinner units = activity.findViewById(R.id.fragmentAveSpeed_averageSpeed_unit_spinner);
        assertEquals("min/km", units.getAdapter().getItem(0));
        assertEquals("Pace", text(R.id.fragmentAveSpeed_averageSpeedLabel));
        assertEquals("Pace", ((TabLayout) activity.findViewById(R.id.tabMenu)).getTabAt(0).getText().toString());
        click(R.id.fragmentAveSpeed_calculateButton);
        // 90 minutes over 10 km is 9 minutes per km, shown as 9:00.
        assertEquals("9:00", text(R.id.fragmentAveSpeed_averageSpeedValue));

        pace(R.id.fragmentAveSpeed_speedPaceSwitch, false);
        // With both units switched to imperial, 10 is read as miles and the answer is in mph: 10 /
        // 1.5 gives 6.67 again.
        select(R.id.fragmentAveSpeed_distance_unit_spinner, 1);
        select(R.id.fragmentAveSpeed_averageSpeed_unit_spinner, 1);
        click(R.id.fragmentAveSpeed_calculateButton);
        assertEquals("6.67", text(R.id.fragmentAveSpeed_averageSpeedValue));
    }

    @Test
    public void distanceTabGivesDistanceFromSpeedOrPace() {
        start();
        showTab(1);
        // The distance tab opens with a speed already filled in.
        assertEquals("20.92", text(R.id.fragmentDistance_speedValue));
        type(R.id.fragmentDistance_speedValue, "12");
        time("fragmentDistance", "01", "30", "00");
        click(R.id.fragmentDistance_calculateButton);
        // 12 per hour for 1.5 hours gives 18.00.
        assertEquals("18.00", text(R.id.fragmentDistance_distanceValue));

        pace(R.id.fragmentDistance_speedPaceSwitch, true);
        // Turning pace on converts the shown speed: 3600 / 12 = 300 seconds, which reads 5:00 per
        // km.
        assertEquals("5:00", text(R.id.fragmentDistance_speedValue));
        time("fragmentDistance", "00", "50", "00");
        click(R.id.fragmentDistance_calculateButton);
        // 50 minutes at 5 minutes per unit covers 10 units.
        assertEquals("10.00", text(R.id.fragmentDistance_distanceValue));
    }

    @Test
    public void timeTabGivesTimeFromSpeedOrPace() {
        start();
        showTab(2);
        type(R.id.fragmentTime_distanceValue, "10");
        type(R.id.fragmentTime_speedValue, "5");
        click(R.id.fragmentTime_calculateButton);
        // 10 / 5 = 2 hours, formatted as hh:mm:ss.
        assertEquals("02:00:00", text(R.id.fragmentTime_timeValue));

        pace(R.id.fragmentTime_speedPaceSwitch, true);
        type(R.id.fragmentTime_speedValue, "5:00");
        type(R.id.fragmentTime_distanceValue, "21.0975");
        click(R.id.fragmentTime_calculateButton);
        // 21.0975 km at 300 s per km is 6329.25 s. That rounds to 6329 s, which is 1 h, 45 min and
        // 29 s.
        assertEquals("01:45:29", text(R.id.fragmentTime_timeValue));
    }

    @Test
    public void timeTabShowsMillisecondsWhenTheSettingIsOn() {
        // With millisecondsEnabled on, the same 2-hour result gains a .000 part.
        setBoolean("millisecondsEnabled");
        start();
        showTab(2);
        type(R.id.fragmentTime_distanceValue, "10");
        type(R.id.fragmentTime_speedValue, "5");
        click(R.id.fragmentTime_calculateButton);
        assertEquals("02:00:00.000", text(R.id.fragmentTime_timeValue));
    }

    @Test
    public void animalButtonsDescribeAnAnimalFromTheList() {
        setBoolean("animalsEnabled");
        start();
        showTab(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragmentDistance_animalButton).getVisibility());
        time("fragmentDistance", "02", "00", "00");
        click(R.id.fragmentDistance_animalButton);
        String sentence = text(R.id.fragmentDistance_animalText);
        boolean matched = false;
        // The sentence may describe any entry of MainActivity.animals, so it is compared with the
        // expected text for each one. The expected distance is the animal's value times 2 hours
        // times 1.609344, shown in Kilometres.
        for (LabeledValue animal : MainActivity.animals) {
            // Each label is the name of a string resource and is resolved to its display text.
            String name = activity.getString(activity.getResources().getIdentifier(animal.label, "string", activity.getPackageName()));
            matched |= sentence.equals(activity.getString(R.string.animal_distance_description, name,
                    String.format("%.2f", animal.value * 2 * 1.609344), "Kilometres"));
        }
        assertTrue(sentence, matched);

        showTab(2);
        type(R.id.fragmentTime_distanceValue, "10");
        click(R.id.fragmentTime_animalButton);
        // On the time tab only the wording is checked, not which animal was chosen.
        assertTrue(text(R.id.fragmentTime_animalText), text(R.id.fragmentTime_animalText).contains(" would take "));
    }

    private String error(int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void averageSpeedChecksFieldsInOrderAndRefusesAZeroTime() {
        start();
        // Checking stops at the first bad field. The bad hours get an error, the equally bad
        // minutes get none, and the result shows Error.
        time("fragmentAveSpeed", "abc", "99", "00");
        click(R.id.fragmentAveSpeed_calculateButton);
        assertEquals("Hours must be 0 to 999", error(R.id.fragmentAveSpeed_timeHhValue));
        assertNull(error(R.id.fragmentAveSpeed_timeMmValue));
        assertEquals("Error", text(R.id.fragmentAveSpeed_averageSpeedValue));

        type(R.id.fragmentAveSpeed_timeHhValue, "01");
        click(R.id.fragmentAveSpeed_calculateButton);
        assertEquals("Minutes must be 0 to 59", error(R.id.fragmentAveSpeed_timeMmValue));

        // 60 is one past the accepted seconds range.
        time("fragmentAveSpeed", "00", "00", "60");
        click(R.id.fragmentAveSpeed_calculateButton);
        assertEquals("Seconds must be 0 to 59.999", error(R.id.fragmentAveSpeed_timeSsValue));

        type(R.id.fragmentAveSpeed_timeSsValue, "00");
        click(R.id.fragmentAveSpeed_calculateButton);
        // 00:00:00 passes every field check but is refused as a whole, with the error placed on
        // the seconds field.
        assertEquals("Time must be above zero", error(R.id.fragmentAveSpeed_timeSsValue));

        time("fragmentAveSpeed", "01", "00", "00");
        type(R.id.fragmentAveSpeed_distanceValue, "0");
        click(R.id.fragmentAveSpeed_calculateButton);
        // Once the time is valid, a zero distance is refused.
        assertEquals("Enter a distance above 0", error(R.id.fragmentAveSpeed_distanceValue));
    }

    @Test
    public void aZeroTimeWithMillisecondsIsRefused() {
        setBoolean("millisecondsEnabled");
        start();
        // The millisecond spelling of a zero time is refused in the same way and leaves Error as
        // the result.
        time("fragmentAveSpeed", "00", "00", "00.000");
        click(R.id.fragmentAveSpeed_calculateButton);
        assertEquals("Time must be above zero", error(R.id.fragmentAveSpeed_timeSsValue));
        assertEquals("Error", text(R.id.fragmentAveSpeed_averageSpeedValue));
    }

    private void assertOneCopyOfEachWatcher(int id) {
        List<TextWatcher> watchers = shadowOf((EditText) activity.findViewById(id)).getWatchers();
        // A watcher added twice appears once in the set but twice in the list, so equal sizes mean
        // there are no duplicates.
        assertEquals(new HashSet<>(watchers).size(), watchers.size());
    }

    @Test
    public void resumingAgainLeavesOneCopyOfEachInputWatcher() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Pausing and resuming runs the resume path a second time on the same views.
        controller.pause().resume();
        idle();
        assertOneCopyOfEachWatcher(R.id.fragmentAveSpeed_timeSsValue);
        assertOneCopyOfEachWatcher(R.id.fragmentDistance_speedValue);
        showTab(2);
        // The time tab's fields are checked only after that tab has been shown.
        assertOneCopyOfEachWatcher(R.id.fragmentTime_speedValue);
    }

    @Test
    public void aTypingErrorShowsAfterTwoAndAHalfSeconds() {
        start();
        type(R.id.fragmentAveSpeed_distanceValue, "");
        // The error is delayed after the edit: nothing is shown at 2400 ms, and it is there by
        // 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(error(R.id.fragmentAveSpeed_distanceValue));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Enter a distance above 0", error(R.id.fragmentAveSpeed_distanceValue));
        assertEquals("Error", text(R.id.fragmentAveSpeed_averageSpeedValue));
    }

    @Test
    public void distanceTabRefusesABadOrZeroPace() {
        start();
        showTab(1);
        pace(R.id.fragmentDistance_speedPaceSwitch, true);
        time("fragmentDistance", "01", "00", "00");
        type(R.id.fragmentDistance_speedValue, "5.5");
        click(R.id.fragmentDistance_calculateButton);
        // 5.5 does not have the m:ss form. 0:00 has the form but is refused as a zero pace.
        assertEquals("Enter a pace as m:ss", error(R.id.fragmentDistance_speedValue));
        type(R.id.fragmentDistance_speedValue, "0:00");
        click(R.id.fragmentDistance_calculateButton);
        assertEquals("Pace must be above zero", error(R.id.fragmentDistance_speedValue));
        assertEquals("Error", text(R.id.fragmentDistance_distanceValue));
    }

    @Test
    public void timeTabChecksTheDistanceBeforeTheSpeed() {
        start();
        showTab(2);
        type(R.id.fragmentTime_distanceValue, "x");
        type(R.id.fragmentTime_speedValue, "");
        // The distance is checked first, so only it gets an error and the empty speed gets none
        // yet.
        click(R.id.fragmentTime_calculateButton);
        assertEquals("Enter a distance above 0", error(R.id.fragmentTime_distanceValue));
        assertNull(error(R.id.fragmentTime_speedValue));
        type(R.id.fragmentTime_distanceValue, "10");
        click(R.id.fragmentTime_calculateButton);
        assertEquals("Enter a speed above 0", error(R.id.fragmentTime_speedValue));
        assertEquals("Error", text(R.id.fragmentTime_timeValue));
    }

    /**
     * Focus is taken before the edit and dropped after it, so the focus-loss handling runs on the
     * new text.
     */
    private void leave(int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        idle();
    }

    @Test
    public void timeFieldsArePaddedWhenTheyLoseFocus() {
        start();
        leave(R.id.fragmentAveSpeed_timeHhValue, "7");
        // Hours and minutes are padded to two digits and seconds to two digits with three
        // decimals. An empty field becomes 00.
        assertEquals("07", text(R.id.fragmentAveSpeed_timeHhValue));
        leave(R.id.fragmentAveSpeed_timeSsValue, "5.5");
        assertEquals("05.500", text(R.id.fragmentAveSpeed_timeSsValue));
        leave(R.id.fragmentAveSpeed_timeMmValue, "");
        assertEquals("00", text(R.id.fragmentAveSpeed_timeMmValue));

        showTab(1);
        leave(R.id.fragmentDistance_timeMmValue, "7");
        assertEquals("07", text(R.id.fragmentDistance_timeMmValue));
        leave(R.id.fragmentDistance_timeSsValue, "5.5");
        assertEquals("05.500", text(R.id.fragmentDistance_timeSsValue));
        leave(R.id.fragmentDistance_timeHhValue, "");
        assertEquals("00", text(R.id.fragmentDistance_timeHhValue));
    }

    @Test
    public void unitsAndThePaceSwitchAreRememberedAcrossARestart() {
        start();
        select(R.id.fragmentAveSpeed_distance_unit_spinner, 1);
        select(R.id.fragmentAveSpeed_averageSpeed_unit_spinner, 1);
        pace(R.id.fragmentAveSpeed_speedPaceSwitch, true);
        // The speed unit is chosen again after pace is on, so the restart check covers the pace
        // list's selection.
        select(R.id.fragmentAveSpeed_averageSpeed_unit_spinner, 1);

        // A second start builds a new activity, which must read the stored choices back.
        start();
        assertEquals(1, ((Spinner) activity.findViewById(R.id.fragmentAveSpeed_distance_unit_spinner)).getSelectedItemPosition());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.fragmentAveSpeed_speedPaceSwitch)).isChecked());
        assertEquals("min/mile", ((Spinner) activity.findViewById(R.id.fragmentAveSpeed_averageSpeed_unit_spinner)).getSelectedItem());
        pace(R.id.fragmentAveSpeed_speedPaceSwitch, false);
        // Turning pace off keeps the imperial choice, which now shows as mph.
        assertEquals("mph", ((Spinner) activity.findViewById(R.id.fragmentAveSpeed_averageSpeed_unit_spinner)).getSelectedItem());
    }

    @Test
    public void touchingOutsideAFocusedFieldClearsItsFocusAndHidesTheKeyboard() {
        start();
        EditText field = activity.findViewById(R.id.fragmentAveSpeed_timeMmValue);
        field.requestFocus();
        android.view.inputmethod.InputMethodManager keyboard =
                (android.view.inputmethod.InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        // Robolectric's activity reports the focus it is given here.
        shadowOf(activity).setCurrentFocus(field);
        // A touch at (1, 1) lies outside the field. Afterwards the field must have lost focus and
        // the soft keyboard must be hidden.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(field.hasFocus());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
