/*
 * Tidies a time field when it loses focus. If the fragment's validation passes, it pads the text
 * with a leading zero, and an empty field ends as "00" whether or not validation passed. Each
 * instance is bound to one field of a DistanceFragment.
 */
package app.calc;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public final class TimeFieldFocusListener implements View.OnFocusChangeListener {

    public final DistanceFragment fragment;
    public final EditText editText;

    public TimeFieldFocusListener(DistanceFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {

            if (fragment.validateInputs(2500)) {
                String text = editText.getText().toString();


                boolean isIntegerNumber;
                try {
                    Integer.parseInt(text);
                    isIntegerNumber = true;
                } catch (Exception e) {
                    isIntegerNumber = false;
                }

                if (isIntegerNumber) {
                    int numericValue = Integer.parseInt(text);
                    // Single digits gain a leading zero: "7" becomes "07".
                    if (numericValue < 10) {
                        text = "0" + numericValue;
                        editText.setText(text);
                    }

                    String id = v.getResources().getResourceEntryName(v.getId());
                    // Only the seconds field, found by its resource name, turns a zero into
                    // "00.000" when milliseconds are on.
                    if (numericValue == 0 && id.equalsIgnoreCase("fragmentDistance_timeSsValue")) {

                        if (PreferenceHelper.getBooleanPref(fragment.requireActivity(), "millisecondsEnabled")) {
                            editText.setText("00.000");
                        } else {
                            editText.setText("00");
                        }
                    }
                } else {

                    // Fractional seconds are padded to six characters: "5.5" becomes "05.5" and
                    // then "05.500".
                    double numericValue = Double.parseDouble(text);
                    if (numericValue < 10) {
                        text = "0" + numericValue;
                    }

                    String result = String.format("%-6s", text);
                    result = result.replace(' ', '0');

                    editText.setText(result);

                }
            }

            // Runs whether or not validation passed.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                editText.setText("00");
            }
        }
    }
}
