package app.calc;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

/**
 * Opens the privacy screen over the settings list when the privacy preference is clicked.
 */
public final class PrivacyClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;
    public PrivacyClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Uses the parent of the settings view so the privacy screen replaces the whole list.
        int rootResId = ((ViewGroup) settingsFragment.requireView().getParent()).getId();
        // Initialise an instance of the fragment to show
        PrivacyFragment privacyFragment = new PrivacyFragment();
        // Instantiate the fragment manager and fragment transaction helper
        // Use the fragment transaction helper to change the fragment.
        FragmentManager fragmentManager = settingsFragment.getParentFragmentManager();
        FragmentTransaction fragmentHelper = fragmentManager.beginTransaction();
        // Add to the back stack
        fragmentHelper.addToBackStack(null);
        // Tagged "PRIVACY_FRAGMENT" and added to the back stack so back returns to settings.
        fragmentHelper.replace(rootResId, privacyFragment, "PRIVACY_FRAGMENT");
        fragmentHelper.commit();
        return true;
    }
}
