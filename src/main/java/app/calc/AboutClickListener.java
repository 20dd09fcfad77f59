package app.calc;

import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

// Helper class to serve as the click listener for the about preference
public final class AboutClickListener implements Preference.e_2 {
    public final SettingsFragment settingsFragment;
    public AboutClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    // Click handler
    @Override
    public final void a(Preference preference) {
        // The about screen reuses the container that holds the settings view.
        int rootResId = ((ViewGroup) settingsFragment.V().getParent()).getId();
        // Initialise an instance of the preference fragment
        AboutFragment aboutFragment = new AboutFragment();
        // Instantiate the fragment manager and fragment transaction helper
        // Use the fragment transaction helper to change the fragment.
        FragmentManager fragmentManager = settingsFragment.n();
        // A new transaction on the settings fragment's manager, so back navigation lands on
        // settings again.
        BackStackRecord fragmentHelper = new BackStackRecord(fragmentManager);
        // Add to the back stack
        fragmentHelper.f();
        // Tagged "ABOUT_FRAGMENT"; each click pushes another entry onto the back stack.
        fragmentHelper.e(rootResId, aboutFragment, "ABOUT_FRAGMENT");
        fragmentHelper.c();
        fragmentHelper.h();
    }
}
