package app.calc;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

/**
 * Keeps the animals switch and its stored setting matched on each toggle.
 */
public final class AnimalsSwitchListener implements Preference.d {
    public final SettingsFragment settingsFragment;
    public final SwitchPreferenceCompat switchPreference;
    public AnimalsSwitchListener(SettingsFragment settingsFragment, SwitchPreferenceCompat switchPreference) {
        this.settingsFragment = settingsFragment;
        this.switchPreference = switchPreference;
    }
    @Override
    public final void a() {
        // Update the SharedPreferences setting when the switch is toggled.
        PreferenceHelper.setBooleanPref(
                (switchPreference.P) ? settingsFragment.U() : settingsFragment.U(),
                "animalsEnabled",
                !switchPreference.P);
        // The visible state is inverted to match the value just written under "animalsEnabled".
        switchPreference.y(!switchPreference.P);
    }
}
