package app.calc;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

/**
 * Opens the colour theme screen in place of the settings list when the colour preference is
 * clicked.
 */
public final class ColourClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;
    public ColourClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Get the ID of the root ViewGroup
        int rootResId = ((ViewGroup) settingsFragment.requireView().getParent()).getId();
        // Initialise an instance of the colour preference screen
        ColourPickerFragment colourPickerFragment = new ColourPickerFragment();
        // Instantiate the fragment manager and helper
        // Use the fragment transaction helper to change the fragment.
        FragmentManager fragmentManager = settingsFragment.getParentFragmentManager();
        // Bound to the settings fragment's manager so pressing back returns to the settings list.
        FragmentTransaction fragmentHelper = fragmentManager.beginTransaction();
        // Add to the back stack
        fragmentHelper.addToBackStack(null);
        // The colour screen is ColourPickerFragment, tagged "COLOUR_FRAGMENT"; keep the tag if other code
        // looks it up.
        fragmentHelper.replace(rootResId, colourPickerFragment, "COLOUR_FRAGMENT");
        fragmentHelper.commit();
        return true;
    }
}
