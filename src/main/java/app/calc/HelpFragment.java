/*
 * Shows the help layout without an options menu, and sets the action bar subtitle to the settings
 * title and the help title joined by " > ".
 */
package app.calc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dranetor.apps.speeddistancetimecalculator.R;

import java.util.Objects;

public class HelpFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Turns the options menu off, so the host's menu callbacks are not asked for entries from
        // this fragment.
        setHasOptionsMenu(false);
        View view = inflater.inflate(R.layout.preferences_help, container, false);

        String titleBarText = getResources().getString(R.string.settings_title) + " > " + getResources().getString(R.string.help_title);

        // The host activity is cast to AppCompatActivity, and the action bar it returns must exist or the next
        // line throws.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        Objects.requireNonNull(actionBar);

        actionBar.setSubtitle(titleBarText);

        return view;
    }
}
