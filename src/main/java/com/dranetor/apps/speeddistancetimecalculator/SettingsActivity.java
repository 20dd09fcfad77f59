/*
 * Hosts the settings screens in the activity's content view. onCreate picks a theme from the
 * stored colour preference. On a fresh start it adds the main SettingsFragment; after recreation
 * it rebuilds the screen named by the CLASS string that onSaveInstanceState saved for the visible
 * fragment. Sub-screens are pushed on the back stack over the menu, and Back plays a slide
 * animation set in onBackPressed. Touches outside a focused text field clear its focus and hide
 * the keyboard.
 */
package com.dranetor.apps.speeddistancetimecalculator;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.calc.AboutFragment;
import app.calc.ColourPickerFragment;
import app.calc.ConversionToolFragment;
import app.calc.HelpFragment;
import app.calc.PreferenceHelper;
import app.calc.PrivacyFragment;
import app.calc.SettingsFragment;
import app.calc.SuggestedSpeedFragment;

import java.util.List;
import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stays true on a fresh start. Only a restore without a saved CLASS sets it false, which
		// triggers the SettingsFragment fallback at the end.
		boolean fragmentPresent = true;

		String settingsPageTheme = PreferenceHelper.getThemeColour(this);

		// setTheme runs before any fragment view is created, so the chosen theme applies to them.
		// Any stored name not listed selects OrangeGrey.
		switch (settingsPageTheme) {
			case "PinkBlue":
				setTheme(R.style.AppTheme_Settings_PinkBlue);
				break;
			case "Blue":
				setTheme(R.style.AppTheme_Settings_Blue);
				break;
			case "DarkTurquoise":
				setTheme(R.style.AppTheme_Settings_DarkTurquoise);
				break;
			case "YellowBlack":
				setTheme(R.style.AppTheme_Settings_YellowBlack);
				break;
			case "CoralWhite":
				setTheme(R.style.AppTheme_Settings_CoralWhite);
				break;
			case "GreenWhite":
				setTheme(R.style.AppTheme_Settings_GreenWhite);
				break;
			default:
				setTheme(R.style.AppTheme_Settings_OrangeGrey);
				break;
		}

		if (savedInstanceState != null) {
			String fragmentClass = savedInstanceState.getString("CLASS");
			String fragmentTag = savedInstanceState.getString("TAG");

			// findViewById on android.R.id.content returns that view, so this id equals
			// android.R.id.content, the same container the SettingsFragment cases use.
			int settingsPageContainer = findViewById(android.R.id.content).getId();

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment fragment;
			String fragmentTagNew;

			if (fragmentClass == null) {
				fragmentPresent = false;
			}

			if (fragmentClass != null) {
				// Each sub-screen case replaces the container with a fresh instance under a fixed
				// tag and adds the change to the back stack, so Back returns to what was shown
				// before. A name matching no case adds nothing here. Because fragmentPresent stays
				// true, the fallback does not run either.
				switch (fragmentClass) {
					case "SuggestedSpeedFragment":
						fragment = new SuggestedSpeedFragment();
						fragmentTagNew = "SUGGESTED_SPEED_FRAGMENT";

						fragmentTransaction.replace(settingsPageContainer, fragment, fragmentTagNew);
						fragmentTransaction.addToBackStack(null);

						fragmentTransaction.commit();
						break;
					case "ColourPickerFragment":
						fragment = new ColourPickerFragment();
						fragmentTagNew = "COLOUR_FRAGMENT";

						fragmentTransaction.replace(settingsPageContainer, fragment, fragmentTagNew);
						fragmentTransaction.addToBackStack(null);

						fragmentTransaction.commit();
						break;
					case "HelpFragment":
						fragment = new HelpFragment();
						fragmentTagNew = "HELP_FRAGMENT";

						fragmentTransaction.replace(settingsPageContainer, fragment, fragmentTagNew);
						fragmentTransaction.addToBackStack(null);

						fragmentTransaction.commit();
						break;
					case "ConversionToolFragment":
						fragment = new ConversionToolFragment();
						fragmentTagNew = "CONVERSION_TOOL_FRAGMENT";
						fragmentTransaction.replace(settingsPageContainer, fragment, fragmentTagNew);
						fragmentTransaction.addToBackStack(null);

						fragmentTransaction.commit();
						break;
					case "AboutFragment":
                        fragment = new AboutFragment();
                        fragmentTagNew = "ABOUT_FRAGMENT";

                        fragmentTransaction.replace(settingsPageContainer, fragment, fragmentTagNew);
                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();

                        break;
					case "PrivacyFragment":
						fragment = new PrivacyFragment();
						fragmentTagNew = "PRIVACY_FRAGMENT";

						fragmentTransaction.replace(settingsPageContainer, fragment, fragmentTagNew);
						fragmentTransaction.addToBackStack(null);

						fragmentTransaction.commit();
						break;
					case "SettingsFragment":

                        // The menu is restored in its own transaction with no tag and no back
                        // stack entry, as on a fresh start.
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(android.R.id.content, new SettingsFragment(), null);
                        fragmentTransaction.commit();

                        break;
				}
			}

			// commit() only schedules a transaction. This lookup therefore finds a fragment the
			// manager already holds under the saved tag, such as one restored from the saved
			// state, not the instance created above. That fragment is removed and one back stack
			// entry is popped.
			if (fragmentClass != null && !fragmentClass.equals("SettingsFragment")) {
				Fragment restoredFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

				if (restoredFragment != null) {
					fragmentManager = getSupportFragmentManager();
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.remove(restoredFragment);
					fragmentTransaction.commit();

					fragmentManager.popBackStack();
				}
			}
		} else { // savedInstanceState is null
			// On a fresh start the menu goes in with no back stack entry, which makes it the base
			// screen.
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			fragmentTransaction.replace(android.R.id.content, new SettingsFragment(), null);

			fragmentTransaction.commit();
			//Instantiates and adds the main menu Fragment (SettingsFragment class) to the specified Activity
		}

		if (!fragmentPresent) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(android.R.id.content, new SettingsFragment(), null);
			fragmentTransaction.commit();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> activeFragments = fragmentManager.getFragments();

		if (activeFragments != null) {
			for (Fragment activeFragment : activeFragments) {
				if (activeFragment != null) {
					// Every fragment that is added, not hidden, attached to a window and visible
					// has its class name and tag saved. If several qualify, the last one in the
					// list overwrites the earlier values.
					if (activeFragment.isAdded() && !activeFragment.isHidden()
							&& activeFragment.getView() != null
							&& activeFragment.getView().getWindowToken() != null
							&& activeFragment.getView().getVisibility() == View.VISIBLE) {

						fragmentManager.putFragment(outState, "KEY", activeFragment);
						// onCreate matches this simple class name against its case labels, for
						// example HelpFragment.
						outState.putString("CLASS", activeFragment.getClass().getSimpleName());
						outState.putString("TAG", activeFragment.getTag());
					}
				}
			}
        }
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// Clear focus and hide the keyboard when touching outside the focused text field
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				Rect outRect = new Rect();
				v.getGlobalVisibleRect(outRect);
				// Only a press that starts outside the field's visible rectangle dismisses the
				// keyboard. Presses inside leave focus alone.
				if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
					v.clearFocus();
					// requireNonNull throws NullPointerException if the input method service is
					// unavailable.
					InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		// The event is always passed on, so the touch that hid the keyboard still reaches its
		// target view.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed(), because overridePendingTransition must follow the call
		// that starts the transition it overrides.
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
	}
}
