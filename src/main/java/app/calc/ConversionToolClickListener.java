package app.calc;

import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

/**
 * Opens the conversion tool screen in the settings container when its preference is clicked.
 */
public final class ConversionToolClickListener implements Preference.e_2 {
    public final SettingsFragment settingsFragment;
    public ConversionToolClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final void a(Preference preference) {
        // The container is the parent of the settings view, so the tool screen covers the list.
        int rootResId = ((ViewGroup) settingsFragment.V().getParent()).getId();
        // Declare and initialise an instance of the preference fragment to show.
        ConversionToolFragment conversionToolFragment = new ConversionToolFragment();
        // Instantiate the fragment transaction helper class
        FragmentManager fragmentManager = settingsFragment.n();
        BackStackRecord fragmentHelper = new BackStackRecord(fragmentManager);
        // Replace the current fragment
        fragmentHelper.f();
        // Tagged "CONVERSION_TOOL_FRAGMENT"; each click pushes another back stack entry.
        fragmentHelper.e(rootResId, conversionToolFragment, "CONVERSION_TOOL_FRAGMENT");
        fragmentHelper.c();
        fragmentHelper.h();
    }
}
