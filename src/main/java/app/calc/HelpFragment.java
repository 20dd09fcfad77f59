package app.calc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dranetor.apps.speeddistancetimecalculator.R;

import java.util.Objects;

public class HelpFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This screen has no options menu; the title bar instead shows the path Settings > Help.
        Z(false);
        View view = inflater.inflate(R.layout.preferences_help, container, false);

        String titleBarText = p().getString(R.string.settings_title) + " > " + p().getString(R.string.help_title);

        // The host activity is cast to e.d, and the action bar it returns must exist or the next
        // line throws.
        e.a_2 actionBar = ((e.d) S()).r();

        Objects.requireNonNull(actionBar);

        actionBar.o(titleBarText);

        return view;
    }
}
