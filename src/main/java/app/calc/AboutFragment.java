/*
 * Shows the about screen. It inflates the about layout, sets the logo image and appends a version
 * number to the version text. It also sets the host activity's action bar subtitle to the settings
 * title and the about title, joined by " > ".
 */
package app.calc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dranetor.apps.speeddistancetimecalculator.R;

public class AboutFragment extends Fragment {

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflate the layout for this fragment
        setHasOptionsMenu(false);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View me = inflater.inflate(
                R.layout.preferences_about, container, false
        );

        ((ImageView) me.findViewById(R.id.about_company_logo))
                .setImageResource(R.drawable.company_logo);

        ((TextView) me.findViewById(R.id.about_text_view_version))
                .append(" 1.5.1");

        // Builds a breadcrumb subtitle from two string resources, with the settings title first
        // and the about title after it.
        String title =
                getResources().getString(R.string.settings_title) + " > " +
                getResources().getString(R.string.about_title);

        ((AppCompatActivity) requireActivity()).getSupportActionBar().setSubtitle(title);

        return me;
    }
}
