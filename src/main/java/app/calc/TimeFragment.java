/*
 * Computes travel time from a distance and either a speed or a pace, and also the time a randomly
 * chosen animal would take over the same distance. The speed is stored as one miles-per-hour value
 * in preferences ("timeTabAverageSpeedInMph"). Text edits, unit spinner changes and the pace
 * switch each convert to or from that value through UnitConverter, and the calculate button reads
 * it back. setupViews runs from onStart and onResume; it looks up every view again, restores the
 * saved units and mode, and attaches the listeners. Validation errors are posted on one shared
 * Handler, which each lifecycle exit clears so that no pending error runnable touches views after
 * the fragment leaves the screen.
 */
package app.calc;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.dranetor.apps.speeddistancetimecalculator.MainActivity;
import com.dranetor.apps.speeddistancetimecalculator.R;
import com.dranetor.apps.speeddistancetimecalculator.SettingsActivity;

import java.util.Random;

import units.UnitConverter;

/**
 * View and adapter fields are reassigned on every setupViews call, so they refer to the current
 * rootView's widgets only after that method has run.
 */
public class TimeFragment extends Fragment {

    public Button calculateButton, animalButton;


    /**
     * Hold the last positions reported by the spinner listeners and are used as unit indices in
     * every conversion; both start at 0 until a listener reports a position.
     */
    public int speedUnitIndex, distanceUnitIndex;
    public EditText speedInput, distanceInput;
    public TextView speedLabel, timeOutput, animalText;
    public View rootView;
    /**
     * Passed as the delay to validateInputs, so button clicks show a validation error at once
     * instead of after the typing delay.
     */
    public static final int ZERO = 0;

    public Spinner distanceUnitSpinner, speedUnitSpinner;
    /**
     * Both adapters are built in setupViews, and refreshUnitSpinners attaches one of them to
     * speedUnitSpinner depending on the pace mode.
     */
    public ArrayAdapter<String> speedAdapter, paceAdapter;

    public SwitchCompat paceSwitch;

    /**
     * The no-argument Handler binds to the looper of the thread creating the fragment.
     * removeCallbacksAndMessages(null) on it drops every pending error runnable at once.
     */
    public final Handler handler = new Handler();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        // Kept so setupViews can find views; setupViews therefore needs this to have run first.
        rootView = inflater.inflate(R.layout.fragment_time, container, false);
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_distance, menu);
        TypedValue tv = new TypedValue();
        // tv.data holds the colour only when the theme attribute resolves to a colour value.
        requireContext().getTheme().resolveAttribute(R.attr.menuButtonColour, tv, true);
        int menuButtonColor = tv.data;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable  icon = item.getIcon();
            // Items without an icon are skipped instead of tinted.
            if (icon != null) {
                icon.setTint(menuButtonColor);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings action is handled, but the method returns true for every item, so it
        // consumes all menu selections.
        switch (item.getItemId()) {
            case R.id.action_distance:
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                // overridePendingTransition exists only on Activity, so the context is checked
                // before casting.
                if (rootView.getContext() instanceof Activity) {
                    ((Activity) rootView.getContext()).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }
                break;
        }
        return true;
    }

    /**
     * Looks up a string resource by its name at runtime. An unknown name gives id 0 from
     * getIdentifier, and getString(0) then throws Resources.NotFoundException.
     */
    public final String getStringResource(String key) {
        String packageName = requireActivity().getPackageName();
        int resId = getResources().getIdentifier(key, "string", packageName);
        return getString(resId);
    }

    // Handles validation
    public final boolean validateInputs(int delay) {
        String distanceInputString = distanceInput.getText().toString();
        String speedInputString = speedInput.getText().toString();

        // Remove any pending runnable to avoid overlap
        handler.removeCallbacksAndMessages(null);

        if (!TimeInputValidator.isPositiveDecimal(distanceInputString)) {
            handler.postDelayed(new ValidationErrorRunnable(distanceInput, timeOutput,
                    getStringResource("distanceValidationError"), getStringResource("errorText")), delay);
            return false;
        } else if (paceSwitch.isChecked() && !TimeInputValidator.isClockTime(speedInputString)) {
            handler.postDelayed(new ValidationErrorRunnable(speedInput, timeOutput,
                    getStringResource("paceValidationError"), getStringResource("errorText")), delay);
            return false;
        } else if (!paceSwitch.isChecked() && !TimeInputValidator.isPositiveDecimal(speedInputString)) {
            handler.postDelayed(new ValidationErrorRunnable(speedInput, timeOutput,
                    getStringResource("speedValidationError"), getStringResource("errorText")), delay);
            return false;
        } else if (speedInputString.equals("00:00") || speedInputString.equals("0:00")) {
            handler.postDelayed(new ValidationErrorRunnable(speedInput, timeOutput,
                    getStringResource("paceZeroError"), getStringResource("errorText")), delay);
            return false;
        }
        return true;
    }

    // Cleans up Handler callbacks
    @Override
    public final void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    // Rebuilds the views and cancels pending Handler callbacks
    @Override
    public final void onResume() {
        super.onResume();
        setupViews();
        // Clears any error that the watcher posted while setupViews was setting text.
        handler.removeCallbacksAndMessages(null);
    }

    // Updates the UI elements
    @Override
    public final void onStart() {
        // onStart and onResume both call setupViews, so on a normal start it runs twice and must
        // tolerate being repeated.
        super.onStart();
        // Update the UI elements
        setupViews();
    }

    // Cleans up Handler callbacks
    @Override
    public final void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    // Cleans up Handler callbacks
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    // Initializes and sets up the UI components within the fragment
    public final void setupViews() {
        distanceUnitSpinner = rootView.findViewById(R.id.fragmentTime_distance_unit_spinner);
        ArrayAdapter<CharSequence> distanceAdapter = new ArrayAdapter<>(requireActivity(), R.layout.input_spinner_item, getResources().getStringArray(R.array.distance_units_array));
        distanceAdapter.setDropDownViewResource(R.layout.input_spinner_dropdown_list);
        distanceUnitSpinner.setAdapter(distanceAdapter);
        // A fresh adapter is attached on each call, so the saved position has to be restored every
        // time.
        distanceUnitSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "distanceSpinnerPref"));

        // Links the speed units spinner to a custom adapter that is updated based on the pace switch
        speedUnitSpinner = rootView.findViewById(R.id.fragmentTime_speed_unit_spinner);
        // These adapters are not attached here; refreshUnitSpinners, called at the end of
        // setupViews, picks one.
        speedAdapter = new ArrayAdapter<>(requireActivity(), R.layout.input_spinner_item, getResources().getStringArray(R.array.average_speed_units_array));
        speedAdapter.setDropDownViewResource(R.layout.input_spinner_dropdown_list);
        paceAdapter = new ArrayAdapter<>(requireActivity(), R.layout.input_spinner_item, getResources().getStringArray(R.array.pace_units_array));
        paceAdapter.setDropDownViewResource(R.layout.input_spinner_dropdown_list);

        // Sets the background image
        ImageView fragmentBackground = rootView.findViewById(R.id.fragmentTime_backgroundImage);
        fragmentBackground.setImageResource(R.drawable.stopwatch);

        // Other view objects
        paceSwitch = rootView.findViewById(R.id.fragmentTime_speedPaceSwitch);
        speedLabel = rootView.findViewById(R.id.fragmentTime_speedLabel);
        speedInput = rootView.findViewById(R.id.fragmentTime_speedValue);
        distanceInput = rootView.findViewById(R.id.fragmentTime_distanceValue);
        timeOutput = rootView.findViewById(R.id.fragmentTime_timeValue);

        calculateButton = rootView.findViewById(R.id.fragmentTime_calculateButton);
        animalButton = rootView.findViewById(R.id.fragmentTime_animalButton);
        animalText = rootView.findViewById(R.id.fragmentTime_animalText);

        // Ensures all the previous values are selected when the text box is tapped
        speedInput.setSelectAllOnFocus(true);
        distanceInput.setSelectAllOnFocus(true);

        // Adjust output text size based on the milliseconds option and the device orientation
        if (PreferenceHelper.getBooleanPref(requireActivity(), "millisecondsEnabled")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                timeOutput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.landscape_output_time_value_milliseconds));
            } else {
                timeOutput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.output_time_value_milliseconds));
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                timeOutput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.landscape_output_time_value_non_milliseconds));
            } else {
                timeOutput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.output_time_value_non_milliseconds));
            }
        }


        // Converts the saved average speed to the selected pace or speed unit and displays it in the speed input field
        double averageSpeedMph = PreferenceHelper.getDoublePref(requireActivity(), "timeTabAverageSpeedInMph");
        String formattedSpeed;
        if (PreferenceHelper.getBooleanPref(requireActivity(), "paceModeEnabled")) {
            // On a repeated setupViews call, the switch listener from the previous call is still
            // attached, and it fires only if this changes the checked state.
            paceSwitch.setChecked(true);
            formattedSpeed = UnitConverter.mphToPaceString(averageSpeedMph, PreferenceHelper.getIntPref(requireActivity(), "paceSpinnerPref"));
            // The input type chooses a time keyboard for pace and a decimal number keyboard for
            // speed.
            speedInput.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
        } else {
            paceSwitch.setChecked(false);
            formattedSpeed = UnitConverter.mphToSpeedString(averageSpeedMph, PreferenceHelper.getIntPref(requireActivity(), "aveSpeedSpinnerPref"));
            speedInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // On repeated calls, the watcher from the previous call is still attached here, so this
        // setText can trigger validation and a save of the mph value.
        speedInput.setText(formattedSpeed);


        // Saves the speed whenever either input changes
        speedInput.removeTextChangedListener(unitWatcher);
        distanceInput.removeTextChangedListener(unitWatcher);
        speedInput.addTextChangedListener(unitWatcher);
        distanceInput.addTextChangedListener(unitWatcher);

        // Displays or hides the animal button and animal text based on user preferences
        if (PreferenceHelper.getBooleanPref(requireActivity(), "animalsEnabled")) {
            animalButton.setVisibility(View.VISIBLE);
            animalText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space these views take in the layout, unlike GONE.
            animalButton.setVisibility(View.INVISIBLE);
            animalText.setVisibility(View.INVISIBLE);
        }


        // Switches the speed input between pace mode and speed mode
        paceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The saved mph value, not the text on screen, is re-rendered in the new mode, so
            // toggling keeps the same underlying speed.
            double savedSpeedMph = PreferenceHelper.getDoublePref(requireActivity(), "timeTabAverageSpeedInMph");

            String newSpeedText;

            if (isChecked) {
                // The mode is saved before refreshUnitSpinners runs, because that method chooses
                // the adapter from this preference.
                PreferenceHelper.setBooleanPref(requireActivity(), "paceModeEnabled", true);
                newSpeedText = UnitConverter.mphToPaceString(savedSpeedMph, PreferenceHelper.getIntPref(requireActivity(), "paceSpinnerPref"));
                speedInput.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
            } else {
                PreferenceHelper.setBooleanPref(requireActivity(), "paceModeEnabled", false);
                newSpeedText = UnitConverter.mphToSpeedString(savedSpeedMph, PreferenceHelper.getIntPref(requireActivity(), "aveSpeedSpinnerPref"));
                speedInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            // This setText fires unitWatcher, which validates the new text under the new mode.
            speedInput.setText(newSpeedText);
            timeOutput.setText("");
            refreshUnitSpinners();
        });

        // Implements OnItemSelectedListener to define responses when an item (unit) is selected from the spinner 
        speedUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the unit keeps the number on screen and reinterprets it in the new
                // unit. For example, "10" stays 10 but becomes 10 of the newly selected unit, and
                // the stored mph changes to match.
                speedUnitIndex = position;
                String speedValue = speedInput.getText().toString();
                if (paceSwitch.isChecked() && TimeInputValidator.isClockTime(speedValue)) {
                    double speed = UnitConverter.paceToMph(speedValue, speedUnitIndex);
                    // The position is stored under the pref for the active mode, so pace and speed
                    // each remember their own unit.
                    PreferenceHelper.setIntPref(position, requireActivity(), "paceSpinnerPref");
                    PreferenceHelper.setDoublePref(requireActivity(), "timeTabAverageSpeedInMph", speed);
                } else if (!paceSwitch.isChecked() && TimeInputValidator.isPositiveDecimal(speedValue)) {
                    double speed = UnitConverter.speedToMph(Double.parseDouble(speedValue), speedUnitIndex);
                    PreferenceHelper.setIntPref(position, requireActivity(), "aveSpeedSpinnerPref");
                    PreferenceHelper.setDoublePref(requireActivity(), "timeTabAverageSpeedInMph", speed);
                } else {
                    // With invalid text, neither the position preference nor the stored speed is
                    // saved, and the output is left as it was.
                    return;
                }
                timeOutput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Implements OnItemSelectedListener to define responses when an item (unit) is selected from the spinner 
        distanceUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                distanceUnitIndex = position;
                // Unlike the speed spinner, the distance unit is saved whatever the input text
                // contains.
                PreferenceHelper.setIntPref(distanceUnitIndex, requireActivity(), "distanceSpinnerPref");
                timeOutput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Animal Button
        animalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateInputs(ZERO)) {
                    // returns a pseudo-random number between 0 and x
                    int randomAnimalPosition = new Random().nextInt(MainActivity.animals.size());
                    LabeledValue randomAnimal = MainActivity.animals.get(randomAnimalPosition);

                    double distance = Double.parseDouble(distanceInput.getText().toString());
                    double distanceInMiles = UnitConverter.distanceToMiles(distance, distanceUnitIndex);
                    // The animal's value is divided into miles, so it acts as a speed in miles per
                    // hour, and the result is in hours.
                    double time = distanceInMiles / randomAnimal.value;
                    // Hours become milliseconds. For example, 2.5 h × 3,600,000 gives 9,000,000
                    // ms.
                    long timeInMs = Math.round(time * (3600 * 1000));
                    String timeString = UnitConverter.formatTime(timeInMs, PreferenceHelper.getBooleanPref(requireActivity(), "millisecondsEnabled"));
                    // The animal label is a string resource name, resolved by name and put into
                    // the description format together with the time.
                    String descriptionFormatted = String.format(getStringResource("animal_time_description"), getStringResource(randomAnimal.label), timeString);
                    animalText.setText(descriptionFormatted);
                }
            }
        });

        // Calculate Button
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String distanceInputString = distanceInput.getText().toString();
                // Remove any pending runnable to avoid overlap
                handler.removeCallbacksAndMessages(null);
                if (validateInputs(ZERO)) {
                    // Parsing is safe to reach only because validateInputs has just accepted this
                    // same text.
                    double distance = Double.parseDouble(distanceInputString);
                    double distanceInMiles = UnitConverter.distanceToMiles(distance, distanceUnitIndex);
                    // The speed comes from the saved mph value that unitWatcher and the spinner
                    // listener keep updated, rather than from the speed text.
                    double averageSpeed = PreferenceHelper.getDoublePref(requireActivity(), "timeTabAverageSpeedInMph");
                    // For example, 10 miles at 4 mph gives 2.5 hours.
                    double time = distanceInMiles / averageSpeed;
                    long timeInMs = Math.round(time * (3600 * 1000));
                    String timeString = UnitConverter.formatTime(timeInMs, PreferenceHelper.getBooleanPref(requireActivity(), "millisecondsEnabled"));
                    timeOutput.setText(timeString);
                    // The animal line is cleared so it cannot be mistaken for a result of the new
                    // calculation.
                    animalText.setText("");

                    // Apply scale animation to the timeOutput TextView
                    ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(timeOutput, 
                            PropertyValuesHolder.ofFloat("scaleX", 1.1f), 
                            PropertyValuesHolder.ofFloat("scaleY", 1.1f));
                    scaleUp.setDuration(150); // Animation duration
                    // One reversed repeat makes the view grow to 110% over 150 ms and then shrink
                    // back over another 150 ms.
                    scaleUp.setRepeatCount(1);
                    scaleUp.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleUp.start();
                }
            }
        });
        refreshUnitSpinners();
    }

    // Updates the speed label, tab title and unit spinner adapter based on the pace mode
    public final void refreshUnitSpinners() {
        if (PreferenceHelper.getBooleanPref(requireActivity(), "paceModeEnabled")) {
            speedLabel.setText(getResources().getString(R.string.pace_label));
            ((MainActivity) requireActivity()).setTabTitle(getResources().getString(R.string.pace));
            speedUnitSpinner.setAdapter(paceAdapter);
            speedUnitSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "paceSpinnerPref"));
        } else {
            speedLabel.setText(getResources().getString(R.string.average_speed_label));
            ((MainActivity) requireActivity()).setTabTitle(getResources().getString(R.string.average_speed));
            speedUnitSpinner.setAdapter(speedAdapter);
            speedUnitSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "aveSpeedSpinnerPref"));
        }
    }

    /**
     * Runs on every edit of either field. Validation uses a 2500 ms delay, and because each call
     * cancels the previous pending error, an error appears only 2.5 s after the last keystroke
     * that left the input invalid. Valid input saves the converted mph value.
     */
    public TextWatcher unitWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String speedInputString = speedInput.getText().toString();
            if (validateInputs(2500)) {
                // Clears error marks that earlier delayed runnables may have set on the fields.
                distanceInput.setError(null);
                speedInput.setError(null);
                double newSpeed;
                if (paceSwitch.isChecked())
                    newSpeed = UnitConverter.paceToMph(speedInputString, speedUnitIndex);
                else
                    newSpeed = UnitConverter.speedToMph(Double.parseDouble(speedInputString), speedUnitIndex);
                PreferenceHelper.setDoublePref(requireActivity(), "timeTabAverageSpeedInMph", newSpeed);
                // The shown time no longer matches the inputs once they change, so it is cleared
                // until calculate is pressed again.
                timeOutput.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    };

}
