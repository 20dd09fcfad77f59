/*
 * Computes a distance from a time in hours, minutes and seconds and a speed or pace, and shows it
 * in the chosen distance unit. The speed is kept in shared preferences as miles per hour under one
 * key. The text watcher, the speed unit spinner and the mode switch write that key, and the
 * calculate button reads it back, so the field text and the stored value stay in step. setupViews
 * runs on each start and resume and rebinds every view, adapter and listener from stored
 * preferences. validateInputs gates every calculation and posts any error on the shared handler,
 * which the lifecycle methods clear so no delayed error runs late.
 */
package app.calc;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.dranetor.apps.speeddistancetimecalculator.MainActivity;
import com.dranetor.apps.speeddistancetimecalculator.R;
import com.dranetor.apps.speeddistancetimecalculator.SettingsActivity;

import units.UnitConverter;

import java.util.Random;

public class DistanceFragment extends Fragment {

    /**
     * Position in whichever adapter the speed spinner holds now, pace or average speed. Only the
     * speed spinner listener sets it, and the text watcher converts with it.
     */
    public int speedUnitIndex;
    /**
     * Position in the distance unit spinner. Its listener sets it, and both buttons pass it to
     * milesToDistanceUnit.
     */
    public int distanceUnitIndex;
    /**
     * Built once in onCreateView and attached to all four input fields by setupViews, so it must
     * exist before onStart runs.
     */
    public TextWatcher textWatcher;
    public Spinner speedUnitSpinner;
    public Spinner distanceUnitSpinner;
    public EditText speedValue;
    public EditText hoursValue;
    public EditText minutesValue;
    public EditText secondsValue;
    public TextView distanceValue;
    public TextView hhmmColon;
    public TextView mmssColon;
    public TextView speedLabel;
    /**
     * Two adapters share one spinner. updateSpeedUnitSpinner swaps between this one and
     * paceAdapter according to the stored pace mode.
     */
    public ArrayAdapter<String> averageSpeedAdapter;
    public ArrayAdapter<String> paceAdapter;
    public Button calculateButton;
    public Button animalButton;
    public TextView animalText;
    public View rootView;
    public SwitchCompat speedPaceSwitch;
    /**
     * Only validateInputs posts here, and it clears the queue first, so at most one error runnable
     * waits at a time.
     */
    public final Handler handler = new Handler();


    /**
     * Checks the fields in a fixed order and stops at the first failure, which picks the one field
     * that gets an error mark; the summary text goes into distanceValue. Returns true when every
     * check passes. Otherwise it posts the error after delay milliseconds and returns false.
     * Callers pass 2500 while the user types or leaves a field, and 0 from the buttons.
     */
    public final boolean validateInputs(int delay) {
        String hoursText = hoursValue.getText().toString();
        String minutesText = minutesValue.getText().toString();
        String secondsText = secondsValue.getText().toString();
        String speedText = speedValue.getText().toString();

        // Cancels any error still waiting from an earlier call, so a quick correction during the
        // delay never shows a stale mark.
        handler.removeCallbacksAndMessages(null);

        ValidationErrorRunnable errorRunnable;

        // Hours, then minutes, then seconds, then speed or pace, then the zero checks; the first
        // branch that matches sets the error.
        if (!TimeInputValidator.hoursPattern.matcher(hoursText).matches()) {
            errorRunnable = new ValidationErrorRunnable(
                    hoursValue,
                    distanceValue,
                    getStringByName("timeHhValidationError"),
                    getStringByName("errorText")
            );
        } else if (!TimeInputValidator.minutesPattern.matcher(minutesText).matches()) {
            errorRunnable = new ValidationErrorRunnable(
                    minutesValue,
                    distanceValue,
                    getStringByName("timeMmValidationError"),
                    getStringByName("errorText")
            );
        } else if (!TimeInputValidator.isValidSeconds(secondsText)) {
            errorRunnable = new ValidationErrorRunnable(
                    secondsValue,
                    distanceValue,
                    getStringByName("timeSsValidationError"),
                    getStringByName("errorText")
            );
        } else if (speedPaceSwitch.isChecked() && !TimeInputValidator.isClockTime(speedText)) {
            // Pace mode only: the text must be a clock time.
            errorRunnable = new ValidationErrorRunnable(
                    speedValue,
                    distanceValue,
                    getStringByName("paceValidationError"),
                    getStringByName("errorText")
            );
        } else if (!speedPaceSwitch.isChecked() && !TimeInputValidator.isPositiveDecimal(speedText)) {
            errorRunnable = new ValidationErrorRunnable(
                    speedValue,
                    distanceValue,
                    getStringByName("speedValidationError"),
                    getStringByName("errorText")
            );
        } else if (Integer.parseInt(hoursText) == 0 && Integer.parseInt(minutesText) == 0 && Double.parseDouble(secondsText) == 0) {
            // Reached only when all three time fields passed their format checks. A duration of
            // zero is rejected, with the mark on the seconds field.
            errorRunnable = new ValidationErrorRunnable(
                    secondsValue,
                    distanceValue,
                    getStringByName("timeZeroError"),
                    getStringByName("errorText")
            );
        } else if (speedText.equals("00:00") || speedText.equals("0:00")) {
            // Checked in either mode, and only against these two exact strings.
            errorRunnable = new ValidationErrorRunnable(
                    speedValue,
                    distanceValue,
                    getStringByName("paceZeroError"),
                    getStringByName("errorText")
            );
        } else {
            // Nothing is posted, and the removal above has already cancelled any pending error.
            return true;
        }

        // Even with delay 0 the error is posted, so it appears on a later pass of the main loop,
        // after this method has returned false.
        handler.postDelayed(errorRunnable, delay);
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Drops any pending error so it cannot run while the fragment is off screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setupViews();
        // setupViews sets field text while the watcher from the previous call is still attached,
        // which can queue a delayed error. Clearing after it cancels that error.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public final void onStart() {
        super.onStart();
        // setupViews runs here and again in onResume, so it must be repeatable. Each run rebuilds
        // the adapters and replaces the listeners.
        setupViews();
    }


    @Override
    public final void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Finds every view under rootView, which onCreateView must have set. It restores the screen
     * from shared preferences: distance unit, speed or pace mode and its value, seconds format and
     * animal visibility. It then attaches the text watcher, focus, click and selection listeners,
     * and ends by fitting the speed spinner to the mode.
     */
    public final void setupViews() {

        // Initialize the distance unit spinner...
        distanceUnitSpinner = rootView.findViewById(R.id.fragmentDistance_distance_unit_spinner);
        ArrayAdapter<String> distanceUnitAdapter = new ArrayAdapter<>(requireActivity(),
                R.layout.input_spinner_item, getResources().getStringArray(R.array.distance_units_array));
        distanceUnitAdapter.setDropDownViewResource(R.layout.input_spinner_dropdown_list);

        distanceUnitSpinner.setAdapter(distanceUnitAdapter);


        // Read the last spinner selection...
        int selectedUnitIndex = PreferenceHelper.getIntPref(requireActivity(), "distanceSpinnerPref");
        // The stored index defaults to 0 when no selection was ever saved.
        distanceUnitSpinner.setSelection(selectedUnitIndex);

        // Initialize the spinner for speed units with its items and adapter...
        speedUnitSpinner = rootView.findViewById(R.id.fragmentDistance_speed_unit_spinner);

        // Initialize an average speed array adapter...
        averageSpeedAdapter = new ArrayAdapter<>(requireActivity(),
                R.layout.input_spinner_item, getResources().getStringArray(
                R.array.average_speed_units_array));
        averageSpeedAdapter.setDropDownViewResource(R.layout.input_spinner_dropdown_list);

        // Initialize a pace array adapter...
        paceAdapter = new ArrayAdapter<>(requireActivity(),
                R.layout.input_spinner_item, getResources().getStringArray(
                R.array.pace_units_array));
        paceAdapter.setDropDownViewResource(R.layout.input_spinner_dropdown_list);


        ImageView backgroundImage = rootView.findViewById(R.id.fragmentDistance_backgroundImage);
        backgroundImage.setImageResource(R.drawable.ruler);

        speedPaceSwitch = rootView.findViewById(R.id.fragmentDistance_speedPaceSwitch);
        speedLabel = rootView.findViewById(R.id.fragmentDistance_speedLabel);
        speedValue = rootView.findViewById(R.id.fragmentDistance_speedValue);
        hoursValue = rootView.findViewById(R.id.fragmentDistance_timeHhValue);
        minutesValue = rootView.findViewById(R.id.fragmentDistance_timeMmValue);
        secondsValue = rootView.findViewById(R.id.fragmentDistance_timeSsValue);
        distanceValue = rootView.findViewById(R.id.fragmentDistance_distanceValue);
        calculateButton = rootView.findViewById(R.id.fragmentDistance_calculateButton);
        animalButton = rootView.findViewById(R.id.fragmentDistance_animalButton);
        animalText = rootView.findViewById(R.id.fragmentDistance_animalText);
        hhmmColon = rootView.findViewById(R.id.fragmentDistance_HHMM_colon);
        mmssColon = rootView.findViewById(R.id.fragmentDistance_MMSS_colon);


        // The following line of code ensures all the data in the fields is highlighted when focused...
        speedValue.setSelectAllOnFocus(true);
        hoursValue.setSelectAllOnFocus(true);
        minutesValue.setSelectAllOnFocus(true);
        secondsValue.setSelectAllOnFocus(true);

        // getDoublePref gives 10.0 when the key was never written. The text below is this stored
        // value converted into the current mode's form.
        double aveSpeedInMPH = PreferenceHelper.getDoublePref(requireActivity(), "distanceTabAverageSpeedInMph");

        String formattedAveSpeed;

        if (PreferenceHelper.getBooleanPref(requireActivity(), "paceModeEnabled")) {
            speedPaceSwitch.setChecked(true);
            int paceUnit = PreferenceHelper.getIntPref(requireActivity(), "paceSpinnerPref");
            formattedAveSpeed = UnitConverter.mphToPaceString(aveSpeedInMPH, paceUnit);
            // Pace is typed as clock time, so the keyboard switches to a time layout; speed mode
            // below uses a decimal number keyboard.
            speedValue.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);

        } else {
            speedPaceSwitch.setChecked(false);

            int speedUnit = PreferenceHelper.getIntPref(requireActivity(), "aveSpeedSpinnerPref");
            formattedAveSpeed = UnitConverter.mphToSpeedString(aveSpeedInMPH, speedUnit);
            speedValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // On repeat calls the text watcher is still attached here, so this set also runs
        // validation and stores the speed again.
        speedValue.setText(formattedAveSpeed);

        float textSize;
        // The seconds field holds either whole seconds or seconds with a fraction. Text size
        // depends on that and on orientation.
        if (PreferenceHelper.getBooleanPref(requireActivity(), "millisecondsEnabled")) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                textSize = getResources().getDimension(R.dimen.landscape_input_time_value_milliseconds);
            } else {
                textSize = getResources().getDimension(R.dimen.input_time_value_milliseconds);
            }

            // Only the exact text "00" is widened, so a value already typed is left as it is.
            if (secondsValue.getText().toString().equals("00")) {
                secondsValue.setText("00.000");
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                textSize = getResources().getDimension(R.dimen.landscape_input_time_value_non_milliseconds);
            } else {
                textSize = getResources().getDimension(R.dimen.input_time_value_non_milliseconds);
            }

            String secondsString = secondsValue.getText().toString();
            // Switching milliseconds off drops the fraction rather than rounding: "12.789" becomes
            // "12".
            if (secondsString.contains(".")) {
                secondsString = secondsString.substring(0, secondsString.indexOf("."));
                secondsValue.setText(secondsString);
            }
        }

        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        secondsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        minutesValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hoursValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hhmmColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mmssColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


        // This method runs again on each start and resume, so the watcher is removed before it is
        // added and each field keeps one copy.
        speedValue.removeTextChangedListener(textWatcher);
        hoursValue.removeTextChangedListener(textWatcher);
        minutesValue.removeTextChangedListener(textWatcher);
        secondsValue.removeTextChangedListener(textWatcher);
        speedValue.addTextChangedListener(textWatcher);
        hoursValue.addTextChangedListener(textWatcher);
        minutesValue.addTextChangedListener(textWatcher);
        secondsValue.addTextChangedListener(textWatcher);


        // New listeners replace the ones from any earlier call, since a view holds one focus
        // listener.
        hoursValue.setOnFocusChangeListener(new TimeFieldFocusListener(this, hoursValue));
        minutesValue.setOnFocusChangeListener(new TimeFieldFocusListener(this, minutesValue));
        secondsValue.setOnFocusChangeListener(new TimeFieldFocusListener(this, secondsValue));


        // INVISIBLE keeps the space in the layout, so the other views do not shift when the
        // setting changes.
        if (PreferenceHelper.getBooleanPref(requireActivity(), "animalsEnabled")) {
            animalButton.setVisibility(View.VISIBLE);
            animalText.setVisibility(View.VISIBLE);
        } else {
            animalButton.setVisibility(View.INVISIBLE);
            animalText.setVisibility(View.INVISIBLE);
        }

        // Toggling between speed and pace stores the mode, rewrites the field in the new form and
        // resets the unit spinner.
        speedPaceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The new text is derived from the stored mph value, not from the text now in the
                // field, which is still in the other mode's form.
                double aveSpeedInMPH = PreferenceHelper.getDoublePref(requireActivity(), "distanceTabAverageSpeedInMph");

                String formattedAveSpeed;
                if (isChecked) {
                    PreferenceHelper.setBooleanPref(requireActivity(), "paceModeEnabled", true);
                    int paceUnit = PreferenceHelper.getIntPref(requireActivity(), "paceSpinnerPref");

                    formattedAveSpeed = UnitConverter.mphToPaceString(aveSpeedInMPH, paceUnit);
                    speedValue.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
                } else {
                    PreferenceHelper.setBooleanPref(requireActivity(), "paceModeEnabled", false);
                    int speedUnit = PreferenceHelper.getIntPref(requireActivity(), "aveSpeedSpinnerPref");
                    formattedAveSpeed = UnitConverter.mphToSpeedString(aveSpeedInMPH, speedUnit);
                    speedValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }

                // This fires the text watcher, which validates the new text.
                speedValue.setText(formattedAveSpeed);
                distanceValue.setText("");

                // Must follow the preference write above, because updateSpeedUnitSpinner reads the
                // mode from preferences, not from the switch.
                updateSpeedUnitSpinner();

            }
        });

        speedUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The text in the field is read as being in the newly chosen unit, not converted.
                // In speed mode "10" stays "10", and the stored mph becomes speedToMph(10,
                // position).
                speedUnitIndex = position;


                String speedValueText = speedValue.getText().toString();
                double averageSpeed;
                // The unit index and the stored speed are saved only when the text is valid for
                // the current mode. Otherwise only speedUnitIndex changes.
                if (speedPaceSwitch.isChecked() && TimeInputValidator.isClockTime(speedValueText)) {
                    averageSpeed = UnitConverter.paceToMph(speedValueText, speedUnitIndex);
                    PreferenceHelper.setIntPref(position, requireActivity(), "paceSpinnerPref");
                    PreferenceHelper.setDoublePref(requireActivity(), "distanceTabAverageSpeedInMph", averageSpeed);
                } else if (!speedPaceSwitch.isChecked() && TimeInputValidator.isPositiveDecimal(speedValueText)) {
                    double speedValueNumber = Double.parseDouble(speedValueText);

                    averageSpeed = UnitConverter.speedToMph(speedValueNumber, speedUnitIndex);
                    PreferenceHelper.setIntPref(position, requireActivity(), "aveSpeedSpinnerPref");
                    PreferenceHelper.setDoublePref(requireActivity(), "distanceTabAverageSpeedInMph", averageSpeed);
                }

                // Any distance shown was computed with the old unit, so it is cleared.
                distanceValue.setText("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        distanceUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                distanceUnitIndex = position;
                // Saved at once so that setupViews restores it next time.
                PreferenceHelper.setIntPref(position, requireActivity(), "distanceSpinnerPref");
                distanceValue.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        // Shows how far a randomly chosen animal would go in the entered time. The animal's value
        // is used as its speed in mph instead of the typed speed.
        animalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (validateInputs(0)) {
                    Random rand = new Random();
                    // nextInt needs a positive bound, so the animals list must not be empty.
                    int index = rand.nextInt(MainActivity.animals.size());
                    LabeledValue animal = MainActivity.animals.get(index);
                    String selectedDimension = distanceUnitSpinner.getSelectedItem().toString();
                    double aveSpeedInMPH = animal.value;
                    double timeInHours = UnitConverter.timeToHours(
                            hoursValue.getText().toString(),
                            minutesValue.getText().toString(),
                            secondsValue.getText().toString());
                    // The distance is first in miles: 1.5 hours at 20 mph gives 30, which is then
                    // converted to the selected unit.
                    double distance = UnitConverter.milesToDistanceUnit(timeInHours * aveSpeedInMPH, distanceUnitIndex);

                    String animalTypeString = getStringByName(animal.label);
                    String distanceString = String.format("%.2f", distance);
                    // The description format receives the animal name, the distance to two
                    // decimals and the unit text from the spinner, in that order.
                    String text = String.format(getStringByName("animal_distance_description"), animalTypeString, distanceString, selectedDimension);
                    animalText.setText(text);
                }
            }
        });


        calculateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                // Delay 0 shows a failure right away instead of after the typing pause.
                if (validateInputs(0)) {

                    // The speed comes from preferences, which the text watcher keeps current,
                    // rather than being parsed again from the field.
                    double aveSpeedInMPH = PreferenceHelper.getDoublePref(requireActivity(), "distanceTabAverageSpeedInMph");

                    double timeInHours = UnitConverter.timeToHours(
                            hoursValue.getText().toString(),
                            minutesValue.getText().toString(),
                            secondsValue.getText().toString());
                    double distance = UnitConverter.milesToDistanceUnit(timeInHours * aveSpeedInMPH, distanceUnitIndex);

                    String distanceString = String.format("%.2f", distance);
                    distanceValue.setText(distanceString);
                    // Animal text from an earlier press no longer matches the new result, so it is
                    // cleared.
                    animalText.setText("");

                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.1f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.1f);
                    // Each run scales the view up to 1.1 in 150 ms. The one reverse repeat brings
                    // it back to normal size, for 300 ms in all.
                    ObjectAnimator growAndShrink = ObjectAnimator.ofPropertyValuesHolder(distanceValue, scaleX, scaleY);
                    growAndShrink.setDuration(150);
                    growAndShrink.setRepeatCount(1);
                    growAndShrink.setRepeatMode(ValueAnimator.REVERSE);
                    growAndShrink.start();
                }
            }
        });

        // Runs last so the label, tab title and speed spinner adapter match the mode restored
        // above.
        updateSpeedUnitSpinner();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Picks the label, tab title and unit adapter from the stored pace mode, then restores the
     * unit saved for that mode. The host activity must be MainActivity, or the cast throws.
     */
    public final void updateSpeedUnitSpinner() {
        if (PreferenceHelper.getBooleanPref(requireActivity(), "paceModeEnabled")) {

            speedLabel.setText(getResources().getString(R.string.pace_label));

            ((MainActivity) requireActivity()).setTabTitle(getResources().getString(R.string.pace));


            // The stored index for the new adapter is applied after the adapter is set.
            speedUnitSpinner.setAdapter(paceAdapter);
            speedUnitSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "paceSpinnerPref"));

        } else {

            speedLabel.setText(getResources().getString(R.string.average_speed_label));

            ((MainActivity) requireActivity()).setTabTitle(getResources().getString(R.string.average_speed));

            speedUnitSpinner.setAdapter(averageSpeedAdapter);
            speedUnitSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "aveSpeedSpinnerPref"));

        }
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Opens the settings screen with a slide-in from the right.
        if (menuItem.getItemId() == R.id.action_distance) {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(intent);
            if (rootView.getContext() instanceof Activity) {
                ((Activity) rootView.getContext()).overridePendingTransition(
                        R.anim.enter_from_right, R.anim.exit_to_left);
            }
        }

        // Returns true for every item, not only the settings one.
        return true;
    }


    /**
     * Looks up a string resource by its name at run time. An unknown name gives id 0, and
     * getString then throws Resources.NotFoundException.
     */
    public final String getStringByName(String stringId) {
        String packageName = requireActivity().getPackageName();
        int resId = getResources().getIdentifier(stringId, "string", packageName);
        return getString(resId);
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_distance, menu);

        // Get the menu icon colour from the theme
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, data holds the final colour value even when the attribute refers
        // to another resource.
        requireContext().getTheme().resolveAttribute(R.attr.menuButtonColour, typedValue, true);
        int color = typedValue.data;

        // Tint the icon of each menu item
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            // Items without an icon are skipped.
            if (drawable != null) {
                drawable.setTint(color);
            }
        }

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_distance, container, false);

        // Created here, before onStart, because setupViews attaches this same instance to every
        // input field and removes it by reference.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The longer delay lets the user finish typing. Each keystroke runs this again and
                // cancels the previous pending error.
                if (validateInputs(2500)) {
                    // Clears marks left by earlier failures, since a passing check posts nothing
                    // that would remove them.
                    hoursValue.setError(null);
                    minutesValue.setError(null);
                    secondsValue.setError(null);
                    speedValue.setError(null);

                    String value = speedValue.getText().toString();
                    double aveSpeedInMPH;
                    if (speedPaceSwitch.isChecked()) {
                        // Converts with speedUnitIndex, the unit last chosen in the speed spinner.
                        aveSpeedInMPH = UnitConverter.paceToMph(value, speedUnitIndex);
                    } else {
                        aveSpeedInMPH = UnitConverter.speedToMph(Double.parseDouble(value), speedUnitIndex);
                    }

                    PreferenceHelper.setDoublePref(requireActivity(), "distanceTabAverageSpeedInMph", aveSpeedInMPH);

                    // A distance shown before no longer matches the changed input, so it is
                    // cleared until calculate is pressed.
                    distanceValue.setText("");
                }
            }
        };

        return rootView;
    }

}
