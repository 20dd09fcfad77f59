/*
 * Keeps the "animalsEnabled" setting in step with its switch. When the user toggles the switch,
 * the opposite of its current checked state is saved through PreferenceHelper, and the switch is
 * then flipped to show the saved value.
 */
package app.calc;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

public final class AnimalsSwitchListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment settingsFragment;
    public final SwitchPreferenceCompat switchPreference;
    public AnimalsSwitchListener(SettingsFragment settingsFragment, SwitchPreferenceCompat switchPreference) {
        this.settingsFragment = settingsFragment;
        this.switchPreference = switchPreference;
    }
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Update the SharedPreferences setting when the switch is toggled.
        PreferenceHelper.setBooleanPref(
                settingsFragment.requireContext(),
                "animalsEnabled",
                !switchPreference.isChecked());
        // The change listener runs before the preference applies the new value, so isChecked still
        // reads the old state both here and in the save above.
        switchPreference.setChecked(!switchPreference.isChecked());
        return true;
    }
}
