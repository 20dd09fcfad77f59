/*
 * Computes average speed or pace from a distance and an hours, minutes and seconds time.
 * onCreateView only inflates rootView; setupViews runs from both onStart and onResume, finds every
 * view through rootView, restores pace mode and spinner choices from PreferenceHelper, and
 * attaches listeners. Inputs are checked by validateInputs on each edit (InputWatcher) and on
 * focus loss (ZeroPadFocusListener), and errors are posted to the shared handler as delayed
 * ValidationErrorRunnable tasks. The calculate button converts the distance to miles and the time
 * to hours with UnitConverter, then formats the result as either a speed or a pace string.
 */
package app.calc;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.dranetor.apps.speeddistancetimecalculator.MainActivity;
import com.dranetor.apps.speeddistancetimecalculator.R;
import com.dranetor.apps.speeddistancetimecalculator.SettingsActivity;

import units.UnitConverter;

public class AverageSpeedFragment extends Fragment {

	public Spinner distanceUnitSpinner;
	public Spinner speedUnitSpinner;
	/**
	 * Set only by the distance spinner listener and passed to UnitConverter.distanceToMiles as the
	 * unit index.
	 */
	public int distanceUnitIndex;
	/**
	 * Position in whichever adapter the speed spinner holds at the moment, so its meaning depends
	 * on pace mode.
	 */
	public int speedUnitIndex;
	public EditText hoursInput;
	public EditText minutesInput;
	public EditText secondsInput;
	public EditText distanceInput;
	public TextView averageSpeedValue;
	public TextView averageSpeedLabel;
	public SwitchCompat paceSwitch;
	public TextView hhmmColon;
	public TextView mmssColon;
	public Button calculateButton;
	/**
	 * averageSpeedAdapter and paceAdapter are swapped into speedUnitSpinner by refreshUnitSpinner,
	 * depending on pace mode.
	 */
	public ArrayAdapter<String> averageSpeedAdapter;
	public ArrayAdapter<String> paceAdapter;
	public View rootView;
	/**
	 * Holds queued validation-error tasks; it is cleared before every validation and on pause,
	 * resume, stop and destroy, so a stale error never appears later.
	 */
	public final Handler handler = new Handler();
	/**
	 * A single shared instance, so setupViews can detach exactly this watcher before attaching it
	 * again.
	 */
	public InputWatcher watcher = new InputWatcher();
	public static final int defaultIndex = 0;


	@Override
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState
	) {
		// Inflate the layout for this fragment
		setHasOptionsMenu(true);
		// Kept in a field because setupViews, which runs later, finds every view through it.
		rootView = inflater.inflate(R.layout.fragment_ave_speed, container, false);
		
		return rootView;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Drops queued error messages so none of them fire while the fragment is paused.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// On a normal start this runs right after the call made in onStart, so setupViews must be
		// safe to repeat.
		setupViews();
		// setupViews may rewrite the seconds text while the watcher from an earlier call is still
		// attached, which queues delayed errors; clearing the handler here discards them.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onStart() {
		super.onStart();
		setupViews();
	}

	@Override
	public final void onStop() {
		super.onStop();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Looks every view up from rootView, so rootView must already be inflated.
	 * addTextChangedListener appends, so the watcher is removed from each field before it is added.
	 */
	public final void setupViews() {

		// Set the spinner adapter and selected value
		distanceUnitSpinner = rootView.findViewById(R.id.fragmentAveSpeed_distance_unit_spinner);
		// Create an ArrayAdapter that uses the input spinner item layout
		ArrayAdapter<String> distanceAdapter = new ArrayAdapter<>(
		requireActivity(), R.layout.input_spinner_item,
				                                                          getResources().getStringArray(R.array.distance_units_array));
		distanceAdapter.setDropDownViewResource(R.layout.input_spinner_dropdown_list);
		distanceUnitSpinner.setAdapter(distanceAdapter);
		// The stored index feeds UnitConverter.distanceToMiles through distanceUnitIndex.
		distanceUnitSpinner.setSelection(PreferenceHelper.getIntPref(requireActivity(), "distanceSpinnerPref"));
		speedUnitSpinner = rootView.findViewById(R.id.fragmentAveSpeed_averageSpeed_unit_spinner);
		averageSpeedAdapter = new ArrayAdapter<>(
		requireActivity(), R.layout.input_spinner_item,
		getResources().getStringArray(R.array.average_speed_units_array)
		);
		averageSpeedAdapter.setDropDownViewResource(R.layout.input_spinner_dropdown_list);
		// Both adapters are built up front, so switching pace mode only has to swap them.
		paceAdapter = new ArrayAdapter<>(
		requireActivity(), R.layout.input_spinner_item,
		getResources().getStringArray(R.array.pace_units_array)
		);
		paceAdapter.setDropDownViewResource(R.layout.input_spinner_dropdown_list);

		((ImageView) rootView.findViewById(R.id.fragmentAveSpeed_backgroundImage))
		.setImageResource(R.drawable.speedo);

		distanceInput = rootView.findViewById(R.id.fragmentAveSpeed_distanceValue);
		hoursInput = rootView.findViewById(R.id.fragmentAveSpeed_timeHhValue);
		minutesInput = rootView.findViewById(R.id.fragmentAveSpeed_timeMmValue);
		secondsInput = rootView.findViewById(R.id.fragmentAveSpeed_timeSsValue);
		averageSpeedValue = rootView.findViewById(R.id.fragmentAveSpeed_averageSpeedValue);
		averageSpeedLabel = rootView.findViewById(R.id.fragmentAveSpeed_averageSpeedLabel);
		paceSwitch = rootView.findViewById(R.id.fragmentAveSpeed_speedPaceSwitch);
		calculateButton = rootView.findViewById(R.id.fragmentAveSpeed_calculateButton);
		hhmmColon = rootView.findViewById(R.id.fragmentAveSpeed_HHMM_colon);
		mmssColon = rootView.findViewById(R.id.fragmentAveSpeed_MMSS_colon);
		// Selecting all text on focus lets a newly typed value replace the old one instead of
		// being added to it.
		distanceInput.setSelectAllOnFocus(true);
		hoursInput.setSelectAllOnFocus(true);
		minutesInput.setSelectAllOnFocus(true);
		secondsInput.setSelectAllOnFocus(true);

		// Restores the switch from the stored pace mode; after that, the check-change listener
		// keeps this preference in step with the switch.
		if (PreferenceHelper.getBooleanPref(requireActivity(), "paceModeEnabled")) {

			paceSwitch.setChecked(true);

		} else {

			paceSwitch.setChecked(false);

		}

		float inputFont;

		// In milliseconds mode a different font size is used and a bare "00" seconds value is
		// widened to "00.000"; otherwise any fraction is cut off.
		if (PreferenceHelper.getBooleanPref(requireActivity(), "millisecondsEnabled")) {

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				inputFont = getResources().getDimension(R.dimen.landscape_input_time_value_milliseconds);

			} else {

				inputFont = getResources().getDimension(R.dimen.input_time_value_milliseconds);


			}

			if (secondsInput.getText().toString().equals("00")) {

				secondsInput.setText("00.000");

			}

		} else {

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				inputFont = getResources().getDimension(R.dimen.landscape_input_time_value_non_milliseconds);

			} else {

				inputFont = getResources().getDimension(R.dimen.input_time_value_non_milliseconds);

			}

			String secondsText = secondsInput.getText().toString();

			if (secondsText.contains(".")) {

				// Keeps the text before the first dot, so "07.250" becomes "07"; the value is cut
				// off, not rounded.
				String wholeSeconds = secondsText.substring(0, secondsText.indexOf("."));

				secondsInput.setText(wholeSeconds);

			}
		}

		// getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
		// scaling it a second time as sp.
		secondsInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputFont);
		minutesInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputFont);
		hoursInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputFont);
		hhmmColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputFont);
		mmssColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputFont);

		distanceInput.removeTextChangedListener(watcher);
		hoursInput.removeTextChangedListener(watcher);
		minutesInput.removeTextChangedListener(watcher);
		secondsInput.removeTextChangedListener(watcher);
		distanceInput.addTextChangedListener(watcher);
		hoursInput.addTextChangedListener(watcher);
		minutesInput.addTextChangedListener(watcher);
		secondsInput.addTextChangedListener(watcher);

		// A view holds only one focus listener, so these replace the ones from any earlier call;
		// the distance field gets none and is never padded.
		hoursInput.setOnFocusChangeListener(new ZeroPadFocusListener(this, hoursInput));
		minutesInput.setOnFocusChangeListener(new ZeroPadFocusListener(this, minutesInput));
		secondsInput.setOnFocusChangeListener(new ZeroPadFocusListener(this, secondsInput));
		//Set the listener to handle the changing of the toggle switch.
		paceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Saves the mode before refreshUnitSpinner, which reads it back to choose the label,
			// tab title and adapter; the old result is cleared because its units no longer apply.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Initialise the units for the average speed output and save them for later use.

				PreferenceHelper.setBooleanPref(requireActivity(), "paceModeEnabled", isChecked);
				refreshUnitSpinner();
				averageSpeedValue.setText("");

			}
		});

		//Set the listener to handle the item being selected in the spinner.
		speedUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
									int position, long l) {

				// Remembered for the calculate button, and saved under a key that follows the
				// switch, so speed and pace each keep their own chosen unit.
				speedUnitIndex = position;

				PreferenceHelper.setIntPref(position,
					requireActivity(),
					paceSwitch.isChecked() ? "paceSpinnerPref" : "aveSpeedSpinnerPref");

				averageSpeedValue.setText("");

			}
			@Override
			public void onNothingSelected(AdapterView<?> item) {

				// Do nothing

			}
		});
		//Set the listener to handle the item being selected in the spinner.
		distanceUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
								   int position, long l) {

				// Used by the calculate button to convert the distance to miles, and saved so the
				// choice survives the next setupViews.
				distanceUnitIndex = position;

				PreferenceHelper.setIntPref(position, requireActivity(), "distanceSpinnerPref");

				averageSpeedValue.setText("");

			}
			@Override
			public void onNothingSelected(AdapterView<?> item) {

				// Do nothing

			}
		});
		//Set a listener for the calculate button.
		calculateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				String distance = distanceInput.getText().toString();
				// Joins the fields as hours:minutes:seconds, for example "1:30:00", for
				// UnitConverter.parseTimeMillis.
				String time = hoursInput.getText().toString()+":"
					+minutesInput.getText().toString()+":"
					+secondsInput.getText().toString();

				// Cancels errors queued while typing; validateInputs(0) below posts any new error
				// with no delay.
				handler.removeCallbacksAndMessages(null);

				// The parses below are reached only after validation has accepted every field, so
				// they do not throw.
				if (validateInputs(0)) {

					double distanceMiles = UnitConverter.distanceToMiles(
							Double.parseDouble(distance), distanceUnitIndex
					);
					// Dividing milliseconds by 3,600,000 gives hours; for example, 5,400,000 ms is
					// 1.5 h.
					double timeHours = UnitConverter.parseTimeMillis(time)/3.6E06;
					// Miles over hours, e.g. 10 miles in 1.5 h gives about 6.67 mph. A zero time
					// gives 0 instead of dividing by zero.
					double speedMph = timeHours > 0 ? distanceMiles/timeHours : 0;

					// Pace mode is read from the preference, which the switch listener keeps equal
					// to the switch state.
					String output =
					PreferenceHelper.getBooleanPref(requireActivity(),"paceModeEnabled")
					? UnitConverter.mphToPaceString(speedMph, speedUnitIndex)
					: UnitConverter.mphToSpeedString(speedMph, speedUnitIndex);

					averageSpeedValue.setText(output);

					// Grows the result by 10% over 150 ms, and one reversed repeat shrinks it
					// back, about 300 ms in total.
					ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(
							averageSpeedValue,
							PropertyValuesHolder.ofFloat("scaleX", 1.1f),
							PropertyValuesHolder.ofFloat("scaleY", 1.1f)
					);
					scaleUp.setDuration(150);
					scaleUp.setRepeatCount(1);
					scaleUp.setRepeatMode(ObjectAnimator.REVERSE);
					scaleUp.start();

				}

			}
		});
		refreshUnitSpinner();

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu_ave_speed, menu);
		// Tint menu icons with the menuButtonColour attribute
		TypedValue typedValue = new TypedValue();
		// Passing true follows attribute references, so typedValue.data is used as the final
		// colour value.
		requireContext().getTheme().resolveAttribute(R.attr.menuButtonColour, typedValue, true);
		int colour = typedValue.data;
		// Items without an icon are skipped.
		for (int i = 0; i < menu.size(); i++) {
			Drawable icon = menu.getItem(i).getIcon();
			if (icon != null) {
				icon.setTint(colour);
			}
		}
	}

	@Override
	public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_aveSpeed) {
			Intent intent = new Intent(getActivity(), SettingsActivity.class);
			startActivity(intent);
			// Add a nice transition animation
			if (rootView.getContext() instanceof Activity) {
				((Activity) rootView.getContext()).overridePendingTransition(
					R.anim.enter_from_right, R.anim.exit_to_left
				);
			}
		}
		// Returns true for every item, so the event counts as handled even when the id matched
		// nothing.
		return true;
	}

	/**
	 * Called from setupViews and on each switch change. Setting an adapter resets the spinner, so
	 * the index stored for the current mode is applied after it; that index was saved by the speed
	 * spinner listener under the same mode's key.
	 */
	public final void refreshUnitSpinner() {
		if (PreferenceHelper.getBooleanPref(requireActivity(), "paceModeEnabled")) {
			averageSpeedLabel.setText(getResources().getString(R.string.pace_label));
			((MainActivity)requireActivity()).setTabTitle(getResources().getString(R.string.pace));
			speedUnitSpinner.setAdapter(paceAdapter);
			speedUnitSpinner.setSelection(
				PreferenceHelper.getIntPref(requireActivity(), "paceSpinnerPref")
			);
		} else {
			averageSpeedLabel.setText(getResources().getString(R.string.average_speed_label));
			((MainActivity)requireActivity()).setTabTitle(getResources().getString(R.string.average_speed));
			speedUnitSpinner.setAdapter(averageSpeedAdapter);
			speedUnitSpinner.setSelection(
			PreferenceHelper.getIntPref(requireActivity(), "aveSpeedSpinnerPref")
			);
		}
	}

	/**
	 * Checks fields in this order: hours (1 to 3 digits), minutes (0 to 59), seconds, distance,
	 * and then a time that is all zero. Only the first failure is reported, as an error for that
	 * field posted after delay ms. A delay of 0 shows the error at once on calculate, while 2500
	 * lets typing finish. Returns true only when every check passes.
	 */
	public final boolean validateInputs(final int delay) {

		String hoursStr = hoursInput.getText().toString();
		String minutesStr = minutesInput.getText().toString();
		String secondsStr = secondsInput.getText().toString();
		String distanceStr = distanceInput.getText().toString();
		// Earlier queued errors are dropped, so only an error for the current text can appear.
		handler.removeCallbacksAndMessages(null);

		// Validation

		if (!TimeInputValidator.hoursPattern.matcher(hoursStr).matches()) {

			handler.postDelayed(new ValidationErrorRunnable(
			hoursInput,
			averageSpeedValue,
			getStringResource("timeHhValidationError"),
			getStringResource("errorText")
			), delay);

		} else if (!TimeInputValidator.minutesPattern.matcher(minutesStr).matches()) {

			handler.postDelayed(new ValidationErrorRunnable(
			minutesInput,
			averageSpeedValue,
			getStringResource("timeMmValidationError"),
			getStringResource("errorText")
			), delay);

		} else if (!TimeInputValidator.isValidSeconds(secondsStr)) {

			handler.postDelayed(new ValidationErrorRunnable(
			secondsInput,
			averageSpeedValue,
			getStringResource("timeSsValidationError"),
			getStringResource("errorText")
			), delay);

		} else if (!TimeInputValidator.isPositiveDecimal(distanceStr)) {

			handler.postDelayed(new ValidationErrorRunnable(
			distanceInput,
			averageSpeedValue,
			getStringResource("distanceValidationError"),
			getStringResource("errorText")
			), delay);

		} else if (
		Integer.parseInt(hoursStr) == 0 &&
		Integer.parseInt(minutesStr) == 0 &&
		Double.parseDouble(secondsStr) == 0
		) {

			// Every spelling of zero counts, so "0" or "00.000" seconds are refused too.
			handler.postDelayed(new ValidationErrorRunnable(
			secondsInput,
			averageSpeedValue,
			getStringResource("timeZeroError"),
			getStringResource("errorText")
			), delay);

		} else {

			// Nothing is posted, so any error removed above stays cancelled.
			return true;

		}

		return false;
	}

	/**
	 * Finds a string id by name at run time. getIdentifier gives 0 for an unknown name, and
	 * getString then throws, so every name passed in must exist as a string resource.
	 */
	public final String getStringResource(String resourceName) {
		String packageName = requireActivity().getPackageName();
		@SuppressLint("DiscouragedApi")
		int resourceId = getResources().getIdentifier(
		resourceName, "string", packageName
		);
		return getString(resourceId);
	}

	/**
	 * Only afterTextChanged does any work. It revalidates on each edit with a 2.5 s delay, and
	 * when all fields are valid it clears the field errors and the old result, which no longer
	 * matches the inputs.
	 */
	private class InputWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(
		CharSequence s, int start, int count, int after
		) {

		}

		@Override
		public void onTextChanged(
		CharSequence s, int start, int before, int count
		) {

		}

		@Override
		public void afterTextChanged(Editable e) {
			// Valid input posts no error, so the field errors can be cleared right away.
			if (validateInputs(2500)) {
				hoursInput.setError(null);
				minutesInput.setError(null);
				secondsInput.setError(null);
				distanceInput.setError(null);
				averageSpeedValue.setText("");
			}
		}

	}

}
