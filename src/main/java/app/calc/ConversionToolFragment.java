/*
 * Runs a unit conversion screen with three separate sections for distance, speed and pace. Each
 * section has an input field, a convert button, unit spinners and one or two result views.
 * onCreateView inflates the layout, restores every spinner's unit index from integer preferences,
 * wires the watchers and the focus and click listeners, then converts all three inputs once. Each
 * convert method validates its input, reads the unit indexes back from those preferences and calls
 * UnitConverter, using miles or miles per hour as the common unit. onItemSelected writes each
 * chosen index to the same preferences, and delayed validation errors share one Handler that every
 * lifecycle override empties.
 */
package app.calc;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import units.UnitConverter;

import com.dranetor.apps.speeddistancetimecalculator.R;

import java.util.Objects;

/**
   The fragment showing the conversion tool.
 */
public class ConversionToolFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
       A zero constant, used as the immediate validation delay.
     */
    public static final int ZERO = 0;

    /**
     * The inflated layout returned by onCreateView. Every widget field below is looked up in it,
     * so all of them stay null until onCreateView has run.
     */
    public View rootView;
    public EditText distanceInput;
    public EditText speedInput;
    public EditText paceInput;
    public Button distanceConvertButton;
    public Button speedConvertButton;
    public Button paceConvertButton;
    public TextView distanceOutputText;
    public TextView speedToSpeedOutputText;
    public TextView speedToPaceOutputText;
    public TextView paceToSpeedOutputText;
    public TextView paceToPaceOutputText;
    /**
     * Both distance spinners get the same adapter, built from the distance unit array, so an index
     * means the same unit on either side.
     */
    public Spinner distanceUnitInputSpinner;
    public Spinner distanceUnitOutputSpinner;

    /**
     * The input spinner and the speed-to-speed output list speed units, while the speed-to-pace
     * output lists pace units.
     */
    public Spinner speedUnitInputSpinner;
    public Spinner speedToSpeedUnitOutputSpinner;
    public Spinner speedToPaceUnitOutputSpinner;

    /**
     * The input spinner and the pace-to-pace output list pace units, while the pace-to-speed
     * output lists speed units.
     */
    public Spinner paceUnitInputSpinner;
    public Spinner paceToSpeedUnitOutputSpinner;
    public Spinner paceToPaceUnitOutputSpinner;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. Each validator posts with its input EditText as the token, so
     * removeCallbacksAndMessages(input) cancels that input's pending error while null cancels
     * every one.
     */
    public final Handler handler = new Handler();
    /**
     * Static, so the anonymous focus listeners pass ConversionToolFragment.this explicitly.
     * requireActivity throws IllegalStateException if the fragment is no longer attached when
     * focus leaves a field.
     */
    public static void hideKeyboard(final ConversionToolFragment fragment, View v) {
        // Hide the on-screen keyboard on field focus loss.
        InputMethodManager inputMethodManager = (InputMethodManager)fragment.requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the view that just lost focus, and flag 0 asks for no
        // special hide behaviour. requireNonNull throws instead of silently skipping if the system
        // service lookup returns null.
        Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(v.getWindowToken(), ZERO);
    }

    @Override
    public final void onPause() {
        // Each of these overrides calls its super method and drops every queued validation error,
        // so no delayed error runs against views after this point.
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing again on resume also drops any error posted after the last pause, so the screen
        // comes back with nothing pending.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
       Pulse the text view at the object scale level
       @param textView the TextView object to animate
     */
    public static void pulseText(TextView textView) {
        // Only end values are given, so each axis animates from its current scale to 1.25. With
        // one reverse repeat it grows for 150 ms and then shrinks back for 150 ms, about 300 ms in
        // all.
        ObjectAnimator pulseAnimation = ObjectAnimator.ofPropertyValuesHolder(textView,
                                                                              PropertyValuesHolder.ofFloat("scaleX", 1.25f),
                                                                              PropertyValuesHolder.ofFloat("scaleY", 1.25f));
        pulseAnimation.setDuration(150);
        pulseAnimation.setRepeatCount(1);
        pulseAnimation.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimation.start();
    }

    /**
       Get a string resource for a given resource name.
       @param resourceName The string resource name.
     */
    public final String getStringResource(String resourceName) {
        // Use helpers to translate the String name into the appropriate resource and value.
        return getString(getResources().getIdentifier(resourceName, "string", requireActivity().getPackageName()));
    }

    /**
     * Returns true when TimeInputValidator.isPositiveDecimal accepts the distance text. Otherwise
     * it posts the distance error to run delay milliseconds from now and returns false. Callers
     * pass ZERO for an immediate error on convert and 2500 from the watcher. In both cases any
     * earlier pending distance error is cancelled first, so a valid edit also withdraws an error
     * still waiting to show.
     */
    public final boolean validateDistance(int delay) {
        String inputText = distanceInput.getText().toString();
        handler.removeCallbacksAndMessages(distanceInput);
        if (!TimeInputValidator.isPositiveDecimal(inputText)) {
            // The message and the shared error text are looked up by resource name, and
            // getStringResource throws Resources.NotFoundException if either name is missing from
            // the string resources.
            ValidationErrorRunnable error = new ValidationErrorRunnable(distanceInput,
                                                                        distanceOutputText,
                                                                        getStringResource("distanceValidationError"),
                                                                        getStringResource("errorText"));
            // The deadline is measured in uptime, so with delay 2500 the error runs 2.5 s of
            // uptime after this call, and that clock does not advance while the device is in deep
            // sleep.
            handler.postAtTime(error, distanceInput, SystemClock.uptimeMillis() + delay);
            return false;
        }
        return true;
    }

    public final boolean validateSpeed(int delay) {
        String inputText = speedInput.getText().toString();
        handler.removeCallbacksAndMessages(speedInput);
        // All validators share one handler, and each posts and clears its errors under its own
        // input, so a newer validation cancels an older delayed error of the same input only.
        if (!TimeInputValidator.isPositiveDecimal(inputText)) {
            // Unlike distance, the speed error is given both speed outputs, the speed-to-speed
            // view first and the speed-to-pace view last.
            ValidationErrorRunnable error = new ValidationErrorRunnable(speedInput,
                                                                        speedToSpeedOutputText,
                                                                        getStringResource("speedValidationError"),
                                                                        getStringResource("errorText"),
                                                                        speedToPaceOutputText);
            handler.postAtTime(error, speedInput, SystemClock.uptimeMillis() + delay);
            return false;
        }
        return true;
    }

    /**
     * Two failure cases share one post at the end. Text that TimeInputValidator.isClockTime
     * rejects gets the format message. Text that passes but equals exactly "00:00" or "0:00" gets
     * the separate zero-pace message.
     */
    public final boolean validatePace(int delay) {
        String inputText = paceInput.getText().toString();
        handler.removeCallbacksAndMessages(paceInput);
        // Left unassigned here because each failing branch assigns it and the valid branch returns
        // early, so the post below always has a runnable.
        ValidationErrorRunnable error;
        if (!TimeInputValidator.isClockTime(inputText)) {
            error = new ValidationErrorRunnable(paceInput,
                                                paceToSpeedOutputText,
                                                getStringResource("paceValidationError"),
                                                getStringResource("errorText"),
                                                paceToPaceOutputText);
        } else if (inputText.equals("00:00") || inputText.equals("0:00")) {
            error = new ValidationErrorRunnable(paceInput,
                                                paceToSpeedOutputText,
                                                getStringResource("paceZeroError"),
                                                getStringResource("errorText"),
                                                paceToPaceOutputText);
        } else {
            return true;
        }

        handler.postAtTime(error, paceInput, SystemClock.uptimeMillis() + delay);
        return false;
    }

    /**
       Convert the distance between the selected units.
     */
    public final void convertDistance() {
        // Passing ZERO makes an invalid input's error due at once. The early return means
        // parseDouble below only ever sees text the validator accepted.
        if (!validateDistance(ZERO)) {
            return;
        }
        String input = distanceInput.getText().toString();
        double dist = Double.parseDouble(input);
        // Miles are the pivot unit. The value goes to miles using the stored input unit index,
        // then from miles to the stored output unit. Both indexes come from preferences, which
        // onItemSelected keeps in step with the spinners.
        dist = UnitConverter.distanceToMiles(dist, PreferenceHelper.getIntPref(requireActivity(), "ct_distanceUnitInputSpinnerPref"));
        dist = UnitConverter.milesToDistanceUnit(dist, PreferenceHelper.getIntPref(requireActivity(), "ct_distanceUnitOutputSpinnerPref"));
        // %.2f rounds to two decimals in the default locale, so 3.14159 becomes "3.14", or "3,14"
        // where the locale uses a decimal comma.
        distanceOutputText.setText(String.format("%.2f", dist));
        pulseText(distanceOutputText);
    }

    /**
       Convert between speed and pace.
     */
    public final void convertSpeed() {
        if (!validateSpeed(ZERO)) {
            return;
        }
        String input = speedInput.getText().toString();
        double speed = Double.parseDouble(input);
        // Speed is converted to mph once, and both results are built from that one value, each
        // with its own stored output unit index.
        speed = UnitConverter.speedToMph(speed, PreferenceHelper.getIntPref(requireActivity(), "ct_speedUnitInputSpinnerPref"));
        String outputText = UnitConverter.mphToSpeedString(speed, PreferenceHelper.getIntPref(requireActivity(), "ct_speedToSpeedUnitOutputSpinnerPref"));
        speedToSpeedOutputText.setText(outputText);
        outputText = UnitConverter.mphToPaceString(speed, PreferenceHelper.getIntPref(requireActivity(), "ct_speedToPaceUnitOutputSpinnerPref"));
        speedToPaceOutputText.setText(outputText);
        // Both pulses start after both texts are set, so the two views animate together.
        pulseText(speedToSpeedOutputText);
        pulseText(speedToPaceOutputText);
    }

    /**
       Convert between pace and speed.
     */
    public final void convertPace() {
        if (!validatePace(ZERO)) {
            return;
        }
        String input = paceInput.getText().toString();
        // paceToMph takes the raw clock text, so nothing is parsed here. The pace becomes mph and
        // is then formatted exactly as convertSpeed formats its two results.
        double speed = UnitConverter.paceToMph(input, PreferenceHelper.getIntPref(requireActivity(), "ct_paceUnitInputSpinnerPref"));
        String outputText = UnitConverter.mphToSpeedString(speed, PreferenceHelper.getIntPref(requireActivity(), "ct_paceToSpeedUnitOutputSpinnerPref"));
        paceToSpeedOutputText.setText(outputText);
        outputText = UnitConverter.mphToPaceString(speed, PreferenceHelper.getIntPref(requireActivity(), "ct_paceToPaceUnitOutputSpinnerPref"));
        paceToPaceOutputText.setText(outputText);
        pulseText(paceToSpeedOutputText);
        pulseText(paceToPaceOutputText);
    }

    /**
       Called when an item in one of the spinners is selected.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Store the current selection and clear the affected outputs.
        switch (parent.getId()) {
        // Each case stores the position under the key that the matching convert method reads, then
        // clears the results built from that section. An id not listed leaves preferences and
        // outputs unchanged.
        case R.id.conversionTool_distanceUnitInputSpinner:
            PreferenceHelper.setIntPref(pos, requireActivity(), "ct_distanceUnitInputSpinnerPref");
            distanceOutputText.setText("");
            break;
        case R.id.conversionTool_distanceUnitOutputSpinner:
            PreferenceHelper.setIntPref(pos, requireActivity(), "ct_distanceUnitOutputSpinnerPref");
            distanceOutputText.setText("");
            break;
        // A change to any of the three pace spinners clears both pace results, not only the result
        // that uses the changed unit.
        case R.id.conversionTool_paceUnitInputSpinner:
            PreferenceHelper.setIntPref(pos, requireActivity(), "ct_paceUnitInputSpinnerPref");
            paceToPaceOutputText.setText("");
            paceToSpeedOutputText.setText("");
            break;
        case R.id.conversionTool_paceToSpeedUnitOutputSpinner:
            PreferenceHelper.setIntPref(pos, requireActivity(), "ct_paceToSpeedUnitOutputSpinnerPref");
            paceToPaceOutputText.setText("");
            paceToSpeedOutputText.setText("");
            break;
        case R.id.conversionTool_paceToPaceUnitOutputSpinner:
            PreferenceHelper.setIntPref(pos, requireActivity(), "ct_paceToPaceUnitOutputSpinnerPref");
            paceToPaceOutputText.setText("");
            paceToSpeedOutputText.setText("");
            break;
        // The speed cases follow the same pattern, and a change to any speed spinner clears both
        // speed results.
        case R.id.conversionTool_speedUnitInputSpinner:
            PreferenceHelper.setIntPref(pos, requireActivity(), "ct_speedUnitInputSpinnerPref");
            speedToPaceOutputText.setText("");
            speedToSpeedOutputText.setText("");
            break;
        case R.id.conversionTool_speedToSpeedUnitOutputSpinner:
            PreferenceHelper.setIntPref(pos, requireActivity(), "ct_speedToSpeedUnitOutputSpinnerPref");
            speedToPaceOutputText.setText("");
            speedToSpeedOutputText.setText("");
            break;
        case R.id.conversionTool_speedToPaceUnitOutputSpinner:
            PreferenceHelper.setIntPref(pos, requireActivity(), "ct_speedToPaceUnitOutputSpinnerPref");
            speedToPaceOutputText.setText("");
            speedToSpeedOutputText.setText("");
            break;
        }
    }

    /**
       Required callback listener for spinners.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    // Watchers that validate input changes and clear the output fields.
    public TextWatcher distanceWatcher = new TextWatcher() {
            // Fires after every change to the field, including changes made by setText. On valid
            // text it removes the field's error and the old result. On invalid text
            // validateDistance has already queued the error 2.5 s out, and each further edit
            // cancels and re-queues it, so the error appears 2.5 s after the last invalid edit.
            public void afterTextChanged(Editable s) {
                if (validateDistance(2500)) {
                    distanceInput.setError(null);
                    distanceOutputText.setText("");
                }
            }

            // Left empty, since TextWatcher requires this callback and onTextChanged even though
            // only afterTextChanged is used.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

    public TextWatcher speedWatcher = new TextWatcher() {
            // Works as distanceWatcher does, but a valid value clears both speed results.
            public void afterTextChanged(Editable s) {
                if (validateSpeed(2500)) {
                    speedInput.setError(null);
                    speedToSpeedOutputText.setText("");
                    speedToPaceOutputText.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

    public TextWatcher paceWatcher = new TextWatcher() {
            // Works as distanceWatcher does. Pace text that is malformed or zero keeps its queued
            // error, and only a valid pace clears both pace results.
            public void afterTextChanged(Editable s) {
                if (validatePace(2500)) {
                    paceInput.setError(null);
                    paceToSpeedOutputText.setText("");
                    paceToPaceOutputText.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Initialize the layout and widgets.
        setHasOptionsMenu(false);
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.conversion_tool, container, false);

        // Set the title.
        String settingsTitle = getResources().getString(R.string.settings_title);
        String convertTitle = getResources().getString(R.string.conversions_title);
        // The settings and conversions titles are joined with " > " into one breadcrumb-style
        // action bar title.
        String title = settingsTitle + " > " + convertTitle;
        ActionBar actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
        // Fails fast if the hosting activity has no action bar; the cast also assumes the
        // host is an AppCompatActivity.
        Objects.requireNonNull(actionBar).setTitle(title);

        // Create index adapters for the spinners.
        ArrayAdapter<CharSequence> distanceUnitAdapter = new ArrayAdapter<CharSequence>
            (requireActivity(),
             R.layout.convert_spinner_item,
             getResources().getStringArray(R.array.distance_units_array));
        // One instance is shared by the speed input, speed-to-speed and pace-to-speed spinners, so
        // every spinner that shows a speed offers the same list.
        ArrayAdapter<CharSequence> speedUnitAdapter = new ArrayAdapter<CharSequence>
            (requireActivity(),
             R.layout.convert_spinner_item,
             getResources().getStringArray(R.array.average_speed_units_array));
        // Shared by the speed-to-pace, pace input and pace-to-pace spinners, so every spinner that
        // shows a pace offers the same list.
        ArrayAdapter<CharSequence> paceUnitAdapter = new ArrayAdapter<CharSequence>
            (requireActivity(),
             R.layout.convert_spinner_item,
             getResources().getStringArray(R.array.pace_units_array));

        // Set the style of the spinner dropdown.
        distanceUnitAdapter.setDropDownViewResource(R.layout.convert_spinner_dropdown_list);
        speedUnitAdapter.setDropDownViewResource(R.layout.convert_spinner_dropdown_list);
        paceUnitAdapter.setDropDownViewResource(R.layout.convert_spinner_dropdown_list);

        // Apply the adapters to the spinners and set the default selections.
        distanceUnitInputSpinner = rootView.findViewById(R.id.conversionTool_distanceUnitInputSpinner);
        distanceUnitInputSpinner.setAdapter(distanceUnitAdapter);
        // Restores the last saved unit; spinners that share an adapter still keep their own
        // selections.
        // Selecting without animation lays each spinner out at once, before its listener is set,
        // so a restored unit is not reported as a change that clears the results below.
        distanceUnitInputSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "ct_distanceUnitInputSpinnerPref"), false);
        distanceUnitOutputSpinner = rootView.findViewById(R.id.conversionTool_distanceUnitOutputSpinner);
        distanceUnitOutputSpinner.setAdapter(distanceUnitAdapter);
        distanceUnitOutputSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "ct_distanceUnitOutputSpinnerPref"), false);

        speedUnitInputSpinner = rootView.findViewById(R.id.conversionTool_speedUnitInputSpinner);
        speedUnitInputSpinner.setAdapter(speedUnitAdapter);
        speedUnitInputSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "ct_speedUnitInputSpinnerPref"), false);
        speedToSpeedUnitOutputSpinner = rootView.findViewById(R.id.conversionTool_speedToSpeedUnitOutputSpinner);
        speedToSpeedUnitOutputSpinner.setAdapter(speedUnitAdapter);
        speedToSpeedUnitOutputSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "ct_speedToSpeedUnitOutputSpinnerPref"), false);
        speedToPaceUnitOutputSpinner = rootView.findViewById(R.id.conversionTool_speedToPaceUnitOutputSpinner);
        // This spinner gets the pace adapter because its result is a pace, even though it sits in
        // the speed section.
        speedToPaceUnitOutputSpinner.setAdapter(paceUnitAdapter);
        speedToPaceUnitOutputSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "ct_speedToPaceUnitOutputSpinnerPref"), false);

        paceUnitInputSpinner = rootView.findViewById(R.id.conversionTool_paceUnitInputSpinner);
        paceUnitInputSpinner.setAdapter(paceUnitAdapter);
        paceUnitInputSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "ct_paceUnitInputSpinnerPref"), false);
        paceToSpeedUnitOutputSpinner = rootView.findViewById(R.id.conversionTool_paceToSpeedUnitOutputSpinner);
        // This spinner gets the speed adapter because its result is a speed, even though it sits
        // in the pace section.
        paceToSpeedUnitOutputSpinner.setAdapter(speedUnitAdapter);
        paceToSpeedUnitOutputSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "ct_paceToSpeedUnitOutputSpinnerPref"), false);
        paceToPaceUnitOutputSpinner = rootView.findViewById(R.id.conversionTool_paceToPaceUnitOutputSpinner);
        paceToPaceUnitOutputSpinner.setAdapter(paceUnitAdapter);
        paceToPaceUnitOutputSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "ct_paceToPaceUnitOutputSpinnerPref"), false);

        // Find the input, button and output views.
        distanceInput = rootView.findViewById(R.id.conversionTool_distanceInputValue);
        // The input and output views must be found before the watchers, listeners and first
        // conversions below, which all dereference these fields.
        distanceConvertButton = rootView.findViewById(R.id.conversionTool_distanceConvertButton);
        distanceOutputText = rootView.findViewById(R.id.conversionTool_distanceOutputValue);
        speedInput = rootView.findViewById(R.id.conversionTool_speedInputValue);
        speedConvertButton = rootView.findViewById(R.id.conversionTool_speedConvertButton);
        speedToSpeedOutputText = rootView.findViewById(R.id.conversionTool_speedToSpeedOutputValue);
        speedToPaceOutputText = rootView.findViewById(R.id.conversionTool_speedToPaceOutputValue);
        paceInput = rootView.findViewById(R.id.conversionTool_paceInputValue);
        paceConvertButton = rootView.findViewById(R.id.conversionTool_paceConvertButton);
        paceToSpeedOutputText = rootView.findViewById(R.id.conversionTool_paceToSpeedOutputValue);
        paceToPaceOutputText = rootView.findViewById(R.id.conversionTool_paceToPaceOutputValue);

        // Set the validation watchers on the inputs.
        distanceInput.addTextChangedListener(distanceWatcher);
        speedInput.addTextChangedListener(speedWatcher);
        paceInput.addTextChangedListener(paceWatcher);

        // Have input fields select all text when they receive focus.
        distanceInput.setSelectAllOnFocus(true);
        // With select-all on focus, typing into a field replaces its previous value instead of
        // appending to it.
        speedInput.setSelectAllOnFocus(true);
        paceInput.setSelectAllOnFocus(true);

        // Add focus loss listeners to hide the keyboard after switching out of input fields.
        distanceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {public void onFocusChange(View v, boolean hasFocus) {if(!hasFocus){hideKeyboard(ConversionToolFragment.this, v);}}});
        // v is the EditText that lost focus, and hideKeyboard uses its window token. Gaining focus
        // does nothing here.
        speedInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {public void onFocusChange(View v, boolean hasFocus) {if(!hasFocus){hideKeyboard(ConversionToolFragment.this, v);}}});
        paceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {public void onFocusChange(View v, boolean hasFocus) {if(!hasFocus){hideKeyboard(ConversionToolFragment.this, v);}}});

        // Apply listeners to all the spinner item selections.
        distanceUnitInputSpinner.setOnItemSelectedListener(this);
        distanceUnitOutputSpinner.setOnItemSelectedListener(this);

        speedUnitInputSpinner.setOnItemSelectedListener(this);
        speedToSpeedUnitOutputSpinner.setOnItemSelectedListener(this);
        speedToPaceUnitOutputSpinner.setOnItemSelectedListener(this);

        paceUnitInputSpinner.setOnItemSelectedListener(this);
        paceToSpeedUnitOutputSpinner.setOnItemSelectedListener(this);
        paceToPaceUnitOutputSpinner.setOnItemSelectedListener(this);

        // Perform conversions on all the input values.
        convertDistance();
        // The first conversions use the restored units and whatever text the inputs hold at this
        // point. An input that fails validation posts its error with no delay instead of
        // converting.
        convertSpeed();
        convertPace();

        // Apply listeners to all the button taps.
        distanceConvertButton.setOnClickListener(new View.OnClickListener() {
                // Each button reruns its section's conversion, which validates again with delay
                // ZERO before reading the stored units.
                public void onClick(View v) {
                    convertDistance();
                }
            });

        speedConvertButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    convertSpeed();
                }
            });

        paceConvertButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    convertPace();
                }
            });

        // The returned view becomes the fragment's view, and rootView keeps a reference so later
        // calls can reach the same layout.
        return rootView;
    }
}
