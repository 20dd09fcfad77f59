package app.calc;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

// Helper class to serve as the click listener for the suggested speed preference
public final class SuggestedSpeedClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;
    public SuggestedSpeedClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    // Click handler
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Taken from the parent of the settings view so the new screen takes over the whole
        // settings container.
        int rootResId = ((ViewGroup) settingsFragment.requireView().getParent()).getId();
        // Declare and initialise an instance of the preference fragment to show.
        SuggestedSpeedFragment suggestedSpeedFragment = new SuggestedSpeedFragment();
        // Instantiate the fragment transaction helper class
        FragmentManager fragmentManager = settingsFragment.getParentFragmentManager();
        // A fresh transaction per click, bound to the settings fragment's manager so back returns
        // to settings.
        FragmentTransaction fragmentHelper = fragmentManager.beginTransaction();
        // Replace the current fragment
        fragmentHelper.addToBackStack(null);
        // Tagged so the suggested speed screen can be looked up later; repeated clicks stack
        // further entries.
        fragmentHelper.replace(rootResId, suggestedSpeedFragment, "SUGGESTED_SPEED_FRAGMENT");
        fragmentHelper.commit();
        return true;
    }
}
