package app.calc;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import com.dranetor.apps.speeddistancetimecalculator.R;

import java.util.Objects;

/**
 * Settings preference screen.
 *
 * Contains preferences to control various facets of the calculator's usage, and changes to other
 * fragments when the appropriate preference is clicked.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Change the tint of every preference icon to the specified colour
     * @param object       The preference object to tint the icon of.
     */
    public static void tintPreferenceIcons(Preference object, int drawableColour) {
        // If object is a preference group, recursively call this method for each preference in the group
        if (object instanceof PreferenceGroup) {
            // Groups hold no icon of their own; recursion reaches every leaf preference at any
            // depth.
            PreferenceGroup preferenceGroup = (PreferenceGroup) object;
            for (int i=0; i<preferenceGroup.getPreferenceCount(); ++i) {
                tintPreferenceIcons(preferenceGroup.getPreference(i), drawableColour);
            }
        } else {
            // If the icon is not already initialised, retrieve the resource to set it to.
            // An icon id of 0 means no icon was set, so nothing is loaded and nothing is
            // tinted.
            Drawable icon = object.getIcon();
            // Change the colour with the provided drawable colour.
            if (icon != null) icon.setTint(drawableColour);
        }
    }
    @Override
    public final void onResume() {
        // Must be called when overriding this lifecycle callback, or the fragment framework treats
        // the call as incomplete.
        super.onResume();
        // Update the subtitle of the action bar.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        //noinspection ConstantConditions
        actionBar.setSubtitle(getResources().getString(R.string.settings_title));
        // Refresh the icon tint.
        refreshIconColour();
    }
    /**
     * Builds the screen from R.xml.app_preferences, then restores saved switch states and attaches
     * all listeners.
     */
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.app_preferences);
        // Get the saved preferences
        String colourTheme = PreferenceHelper.getThemeColour(requireContext());
        boolean animalsEnabled = PreferenceHelper.getBooleanPref(requireContext(), "animalsEnabled");
        boolean millisecondsEnabled = PreferenceHelper.getBooleanPref(requireContext(), "millisecondsEnabled");

        // Preference items
        Preference preferenceHelp = findPreference("keyHelp");
        Preference preferenceGuidance = findPreference("keyGuidance");
        Preference preferenceColour = findPreference("keyColour");
        Preference preferenceAbout = findPreference("keyAbout");
        Preference preferenceFeedback = findPreference("keyFeedback");
        SwitchPreferenceCompat preferenceAnimals = findPreference("keyAnimalOption");
        SwitchPreferenceCompat preferenceMilliseconds = findPreference("keyMilliseconds");
        Preference preferenceConverter = findPreference("keyConversion");
        Preference preferencePrivacy = findPreference("keyPrivacy");

        // Restore the user preference.
        Objects.requireNonNull(preferenceAnimals);
        // Switch states are set before the listeners are attached, so restoring them does not
        // write the settings again.
        preferenceAnimals.setChecked(animalsEnabled);
        Objects.requireNonNull(preferenceMilliseconds);
        preferenceMilliseconds.setChecked(millisecondsEnabled);

        // Determine what colour string to set the colour option to.
        String colourOption = "";
        // An unrecognised theme name leaves the summary as an empty string.
        switch (colourTheme) {
            case "PinkBlue": colourOption = getString(R.string.colourPinkBlue); break;
            case "Blue": colourOption = getString(R.string.colourBlue); break;
            case "DarkTurquoise": colourOption = getString(R.string.colourDarkTurquoise); break;
            case "OrangeGrey": colourOption = getString(R.string.colourOrangeGrey); break;
            case "YellowBlack": colourOption = getString(R.string.colourYellowBlack); break;
            case "CoralWhite": colourOption = getString(R.string.colourCoralWhite); break;
            case "GreenWhite": colourOption = getString(R.string.colourGreenWhite); break;
        }

        // Set the summary for the colour preference.
        Objects.requireNonNull(preferenceColour);
        preferenceColour.setSummary(colourOption);

        // Refresh the icon tint.
        refreshIconColour();

        // Set the onPreferenceClick listeners
        Objects.requireNonNull(preferenceHelp);
        preferenceHelp.setOnPreferenceClickListener(new HelpClickListener(this));
        Objects.requireNonNull(preferenceGuidance);
        preferenceGuidance.setOnPreferenceClickListener(new SuggestedSpeedClickListener(this));
        preferenceColour.setOnPreferenceClickListener(new ColourClickListener(this));
        // Switches use a change listener, the other items use click listeners that open new
        // screens.
        preferenceMilliseconds.setOnPreferenceChangeListener(new MillisecondsSwitchListener(this, preferenceMilliseconds));
        Objects.requireNonNull(preferenceAbout);
        preferenceAbout.setOnPreferenceClickListener(new AboutClickListener(this));
        Objects.requireNonNull(preferencePrivacy);
        preferencePrivacy.setOnPreferenceClickListener(new PrivacyClickListener(this));
        Objects.requireNonNull(preferenceFeedback);
        preferenceFeedback.setOnPreferenceClickListener(new FeedbackClickListener(this));
        preferenceAnimals.setOnPreferenceChangeListener(new AnimalsSwitchListener(this, preferenceAnimals));
        Objects.requireNonNull(preferenceConverter);
        preferenceConverter.setOnPreferenceClickListener(new ConversionToolClickListener(this));
    }
    public final void refreshIconColour() {
        // Obtain the typed value from the current theme
        TypedValue typedValue = new TypedValue();
        // The colour comes from the current theme, so icons follow the theme chosen on the colour
        // screen.
        requireContext().getTheme().resolveAttribute(R.attr.preferenceIconColour, typedValue, true);
        // Get the integer representation of the colour
        // Tint all preference icons in the settings preference screen.
        tintPreferenceIcons(getPreferenceScreen(), typedValue.data);
    }
}
