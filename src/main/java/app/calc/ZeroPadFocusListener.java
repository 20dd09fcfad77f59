/*
 * Pads a time field when it loses focus, but only if AverageSpeedFragment.validateInputs(2500)
 * accepts every field. Whole numbers under 10 get a leading zero, and a zero seconds field becomes
 * "00" or "00.000" depending on the milliseconds preference. Decimal seconds are padded on the
 * right with zeros to six characters. An empty field becomes "00" even when validation fails.
 */
package app.calc;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public final class ZeroPadFocusListener implements View.OnFocusChangeListener {

    public final AverageSpeedFragment fragment;
    public final EditText editText;

    public ZeroPadFocusListener(AverageSpeedFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Passing validation means the text is numeric, so the parses below do not throw.
            if (fragment.validateInputs(2500)) {
                int valueTime;
                String value = editText.getText().toString();
                boolean number = false;
                try {
                    Integer.parseInt(value);
                    number= true;
                } catch (Exception e) {

                }
                if (number) {
                    valueTime = Integer.parseInt(value);
                    // For example, "7" becomes "07" and "0" becomes "00".
                    if (valueTime < 10) {
                        editText.setText("0" + valueTime);
                    }
                    // The view's resource entry name is what identifies the seconds field.
                    String id = v.getResources().getResourceEntryName(v.getId());
                    if (valueTime == 0 && id.equalsIgnoreCase("fragmentAveSpeed_timeSsValue")) {
                        if (PreferenceHelper.getBooleanPref(fragment.requireActivity(), "millisecondsEnabled")) {
                            editText.setText("00.000");
                        } else {
                            editText.setText("00");
                        }
                    }
                } else {
                    // Reached only for decimal seconds: "5.5" becomes "05.5", and padding to six
                    // characters with zeros then gives "05.500".
                    double dubTime = Double.parseDouble(value);
                    if (dubTime < 10) {
                        value = "0" + dubTime;
                    }
                    String formatted = String.format("%-6s", value);
                    formatted = formatted.replace(' ', '0');
                    editText.setText(formatted);
                }
            }
            // Runs even when validation failed, so a field left empty becomes "00".
            if (TextUtils.isEmpty(editText.getText().toString())) {
                editText.setText("00");
            }
        }
    }
}
