/*
 * Opens the conversion tool screen from the settings list. On click it replaces the settings
 * fragment in its container with a new ConversionToolFragment, using a transaction added to the
 * back stack so that Back returns to settings.
 */
package app.calc;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

public final class ConversionToolClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;
    public ConversionToolClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The parent of the settings view is the container that holds it, and its ID is the target
        // for replace; requireView throws if the fragment has no view yet.
        int rootResId = ((ViewGroup) settingsFragment.requireView().getParent()).getId();
        // Declare and initialise an instance of the preference fragment to show.
        ConversionToolFragment conversionToolFragment = new ConversionToolFragment();
        // Instantiate the fragment transaction helper class
        FragmentManager fragmentManager = settingsFragment.getParentFragmentManager();
        FragmentTransaction fragmentHelper = fragmentManager.beginTransaction();
        // Replace the current fragment
        fragmentHelper.addToBackStack(null);
        fragmentHelper.replace(rootResId, conversionToolFragment, "CONVERSION_TOOL_FRAGMENT");
        fragmentHelper.commit();
        // Returning true marks the click as handled.
        return true;
    }
}
