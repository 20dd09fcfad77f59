/*
 * Shows the privacy screen: it inflates the privacy layout and sets the action bar subtitle to the
 * settings title, then " > ", then the privacy title.
 */
package app.calc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dranetor.apps.speeddistancetimecalculator.R;

public class PrivacyFragment extends Fragment {

    /**
     * This runs each time the view is built; when Back leaves this screen,
     * SettingsFragment.onResume restores the plain settings subtitle.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This fragment adds no options menu items.
        setHasOptionsMenu(false);

        // Inflate the fragment layout
        View view = inflater.inflate(R.layout.preferences_privacy, container, false);

        // Set the subtitled action bar.
        //noinspection ConstantConditions
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setSubtitle(getResources().getString(R.string.settings_title) + " > " + getResources().getString(R.string.privacy_title));

        // Return the inflated view
        return view;
    }
}
