package app.calc;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

// Helper class to serve as the click listener for the about preference
public final class AboutClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;
    public AboutClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    // Click handler
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The about screen reuses the container that holds the settings view.
        int rootResId = ((ViewGroup) settingsFragment.requireView().getParent()).getId();
        // Initialise an instance of the preference fragment
        AboutFragment aboutFragment = new AboutFragment();
        // Instantiate the fragment manager and fragment transaction helper
        // Use the fragment transaction helper to change the fragment.
        FragmentManager fragmentManager = settingsFragment.getParentFragmentManager();
        // A new transaction on the settings fragment's manager, so back navigation lands on
        // settings again.
        FragmentTransaction fragmentHelper = fragmentManager.beginTransaction();
        // Add to the back stack
        fragmentHelper.addToBackStack(null);
        // Tagged "ABOUT_FRAGMENT"; each click pushes another entry onto the back stack.
        fragmentHelper.replace(rootResId, aboutFragment, "ABOUT_FRAGMENT");
        fragmentHelper.commit();
        return true;
    }
}
