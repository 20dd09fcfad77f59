package app.calc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.dranetor.apps.speeddistancetimecalculator.R;

import java.util.Objects;

import activity.ActionBarHolder;
import activity.ActivityBase;
import preferences.PreferenceXmlInflater;
import resources.DrawableLoader;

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
            for (int i=0; i<preferenceGroup.A(); ++i) {
                tintPreferenceIcons(preferenceGroup.z(i), drawableColour);
            }
        } else {
            // If the icon is not already initialised, retrieve the resource to set it to.
            if (object.m == null) {
                // An icon id of 0 means no icon was set, so nothing is loaded and nothing is
                // tinted.
                int sharedIconId = object.l;
                if (sharedIconId != 0) object.m = DrawableLoader.getDrawable(object.c, sharedIconId);
            }
            // Change the colour with the provided drawable colour.
            if (object.m != null) object.m.setTint(drawableColour);
        }
    }
    @Override
    public final void F() {
        // Must be set when overriding this lifecycle callback, or the fragment framework treats
        // the call as incomplete.
        G = true;
        // Update the subtitle of the action bar.
        ActionBarHolder r = ((ActivityBase) S()).getActionBarHolder();
        //noinspection ConstantConditions
        r.setSubtitle(p().getString(R.string.settings_title));
        // Refresh the icon tint.
        refreshIconColour();
    }
    /**
     * Builds the screen from R.xml.app_preferences, then restores saved switch states and attaches
     * all listeners.
     */
    @Override
    public final void e0() {
        // Preference manager
        PreferenceManager preferenceManager = X;
        if (preferenceManager == null) {
            // The preference manager only exists after the base onCreate has run.
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        // Builder for preference screen, sets the root
        Context context = U();
        PreferenceScreen screen = X.g;
        // Kept true only while inflating so defaults are written through one editor, applied once
        // below.
        preferenceManager.e = true;
        PreferenceXmlInflater builder = new PreferenceXmlInflater(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.app_preferences);
        PreferenceGroup prefGroup;
        try {
            prefGroup = builder.inflate(parser, screen);
        } finally {
            // Closed in finally so the parser is released even if inflation throws.
            parser.close();
        }
        PreferenceScreen newPreferenceScreen = (PreferenceScreen) prefGroup;
        newPreferenceScreen.k(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.d;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.e = false;
        // Check whether the screen has changed
        boolean result = false;
        // Only a different screen replaces the old one; the old root is detached first.
        if (newPreferenceScreen != X.g) {
            if (X.g != null) {
                X.g.n();
            }
            X.g = newPreferenceScreen;
            result = true;
        }
        // Notify that we are changing any of these
        if (result) {
            Z = true;
            // Posts at most one bind message, and only once the list is ready to be bound.
            if (a0 && !c0.hasMessages(1)) {
                c0.obtainMessage(1).sendToTarget();
            }
        }
        // Get the saved preferences
        String colourTheme = PreferenceHelper.getThemeColour(U());
        boolean animalsEnabled = PreferenceHelper.getBooleanPref(U(), "animalsEnabled");
        boolean millisecondsEnabled = PreferenceHelper.getBooleanPref(U(), "millisecondsEnabled");

        // Preference items
        Preference preferenceHelp_t = d("keyHelp");
        Preference preferenceGuidance_t = d("keyGuidance");
        Preference preferenceColour_t = d("keyColour");
        Preference preferenceAbout_t = d("keyAbout");
        Preference preferenceFeedback_t = d("keyFeedback");
        SwitchPreferenceCompat preferenceA_t = (SwitchPreferenceCompat) d("keyAnimalOption");
        SwitchPreferenceCompat preferenceM_t = (SwitchPreferenceCompat) d("keyMilliseconds");
        Preference preferenceConverter_t = d("keyConversion");
        Preference preferencePrivacy_t = d("keyPrivacy");

        // Restore the user preference.
        Objects.requireNonNull(preferenceA_t);
        // Switch states are set before the listeners are attached, so restoring them does not
        // write the settings again.
        preferenceA_t.y(animalsEnabled);
        Objects.requireNonNull(preferenceM_t);
        preferenceM_t.y(millisecondsEnabled);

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
        Objects.requireNonNull(preferenceColour_t);
        preferenceColour_t.v(colourOption);

        // Refresh the icon tint.
        refreshIconColour();

        // Set the onPreferenceClick listeners
        Objects.requireNonNull(preferenceHelp_t);
        preferenceHelp_t.h = new HelpClickListener(this);
        Objects.requireNonNull(preferenceGuidance_t);
        preferenceGuidance_t.h = new SuggestedSpeedClickListener(this);
        preferenceColour_t.h = new ColourClickListener(this);
        // Switches use a change listener, the other items use click listeners that open new
        // screens.
        preferenceM_t.g = new MillisecondsSwitchListener(this, preferenceM_t);
        Objects.requireNonNull(preferenceAbout_t);
        preferenceAbout_t.h = new AboutClickListener(this);
        Objects.requireNonNull(preferencePrivacy_t);
        preferencePrivacy_t.h = new PrivacyClickListener(this);
        Objects.requireNonNull(preferenceFeedback_t);
        preferenceFeedback_t.h = new FeedbackClickListener(this);
        preferenceA_t.g = new AnimalsSwitchListener(this, preferenceA_t);
        Objects.requireNonNull(preferenceConverter_t);
        preferenceConverter_t.h = new ConversionToolClickListener(this);
    }
    public final void refreshIconColour() {
        // Obtain the typed value from the current theme
        TypedValue typedValue = new TypedValue();
        // The colour comes from the current theme, so icons follow the theme chosen on the colour
        // screen.
        U().getTheme().resolveAttribute(R.attr.preferenceIconColour, typedValue, true);
        // Get the integer representation of the colour
        // Tint all preference icons in the settings preference screen.
        tintPreferenceIcons(X.g, typedValue.data);
    }
}
