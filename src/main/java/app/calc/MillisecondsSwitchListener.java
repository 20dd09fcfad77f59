package app.calc;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

/**
 * Keeps the milliseconds switch and its stored value in step when the switch is toggled.
 */
public final class MillisecondsSwitchListener implements Preference.d {
    public final SettingsFragment settingsFragment;
    public final SwitchPreferenceCompat switchPreference;
    public MillisecondsSwitchListener(SettingsFragment settingsFragment, SwitchPreferenceCompat switchPreference) {
        this.settingsFragment = settingsFragment;
        this.switchPreference = switchPreference;
    }
    // Toggles the setting and stores the new state.
    @Override
    public final void a() {
        // Both branches pass the same context; the stored value is the opposite of the switch's
        // current state.
        PreferenceHelper.setBooleanPref(
                (switchPreference.P) ? settingsFragment.U() : settingsFragment.U(),
                "millisecondsEnabled",
                !switchPreference.P);
        // The switch is flipped after the value is saved so both end in the same state.
        switchPreference.y(!switchPreference.P);
    }
}
