package app.calc;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

// Event hub for the help preference item click event
public final class HelpClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;
    public HelpClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    // Event handler for the help preference item click event
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The help screen goes into the same container that holds the settings view, so it covers
        // the settings list rather than nesting inside it.
        int rootResId = ((ViewGroup) settingsFragment.requireView().getParent()).getId();
        // Create an instance of the help fragment.
        HelpFragment helpFragment = new HelpFragment();
        // Use the fragment manager to manage the fragment transactions.
        // Use the fragment transaction helper to change the fragment.
        FragmentManager fragmentManager = settingsFragment.getParentFragmentManager();
        // The transaction is committed against the settings fragment's manager, so back navigation
        // returns to settings.
        FragmentTransaction fragmentHelper = fragmentManager.beginTransaction();
        // Add to the stack
        fragmentHelper.addToBackStack(null);
        // The tag lets the help fragment be found later by name; each click adds a new entry.
        fragmentHelper.replace(rootResId, helpFragment, "HELP_FRAGMENT");
        fragmentHelper.commit();
        return true;
    }
}
