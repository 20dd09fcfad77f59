package app.calc;

import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

/**
 * Opens the colour theme screen in place of the settings list when the colour preference is
 * clicked.
 */
public final class ColourClickListener implements Preference.e_2 {
    public final SettingsFragment settingsFragment;
    public ColourClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final void a(Preference preference) {
        // Get the ID of the root ViewGroup
        int rootResId = ((ViewGroup) settingsFragment.V().getParent()).getId();
        // Initialise an instance of the colour preference screen
        SpeedFragment speedFragment = new SpeedFragment();
        // Instantiate the fragment manager and helper
        // Use the fragment transaction helper to change the fragment.
        FragmentManager fragmentManager = settingsFragment.n();
        // Bound to the settings fragment's manager so pressing back returns to the settings list.
        BackStackRecord fragmentHelper = new BackStackRecord(fragmentManager);
        // Add to the back stack
        fragmentHelper.f();
        // The colour screen is SpeedFragment, tagged "COLOUR_FRAGMENT"; keep the tag if other code
        // looks it up.
        fragmentHelper.e(rootResId, speedFragment, "COLOUR_FRAGMENT");
        fragmentHelper.c();
        fragmentHelper.h();
    }
}
