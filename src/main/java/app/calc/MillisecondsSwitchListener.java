package app.calc;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

/**
 * Keeps the milliseconds switch and its stored value in step when the switch is toggled.
 */
public final class MillisecondsSwitchListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment settingsFragment;
    public final SwitchPreferenceCompat switchPreference;
    public MillisecondsSwitchListener(SettingsFragment settingsFragment, SwitchPreferenceCompat switchPreference) {
        this.settingsFragment = settingsFragment;
        this.switchPreference = switchPreference;
    }
    // Toggles the setting and stores the new state.
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The stored value is the opposite of the switch's current state.
        PreferenceHelper.setBooleanPref(
                settingsFragment.requireContext(),
                "millisecondsEnabled",
                !switchPreference.isChecked());
        // The switch is flipped after the value is saved so both end in the same state.
        switchPreference.setChecked(!switchPreference.isChecked());
        return true;
    }
}
