package app.calc;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

/**
 * Opens this app's Play Store page when the feedback preference is clicked.
 */
public final class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;
    public FeedbackClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        String packageName = settingsFragment.requireContext().getPackageName();
        settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        // Returning true marks the click as handled.
        return true;
    }
}
