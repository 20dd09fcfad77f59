/*
 * Hosts the calculator's tabbed screen. On creation it seeds first-run preferences, applies the
 * stored theme before inflating the layout, fills the shared animal list and wires a ViewPager to
 * a TabLayout in both directions. Each creation bumps a usage counter, and each tab selection
 * checks that counter and the stored last-prompt time to decide whether to request and launch the
 * Play in-app review flow. Touches outside a focused text field dismiss the keyboard, and resuming
 * rebuilds the activity when the stored theme differs from the applied one.
 */
package com.dranetor.apps.speeddistancetimecalculator;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import i2.i_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import n2.h_2;

import q2.j_2;

import app.calc.LabeledValue;
import app.calc.FragmentTabAdapter;
import app.calc.PreferenceHelper;

import callback.Callback;
import callback.UsageResult;

public class MainActivity extends AppCompatActivity {

  // List of animals
  public static ArrayList<LabeledValue> animals;

  // Object containing view pager element
  public ViewPager viewPager;

  // Object containing tab layout element
  public TabLayout tabLayout;

  // String containing theme name of current active theme
  public String currentTheme;

  @Override
  public void onCreate(final Bundle savedInstanceState) {

    // Used when app started
    // Setting up all shared preferences on first start
    if (!PreferenceHelper.getBooleanPref(this, "usedBefore")) {
      // Runs once, because usedBefore is written true inside this block, so later launches keep
      // whatever the user changed. The ct_ output spinners start at 1 while their inputs start at
      // 0.
      PreferenceHelper.setDoublePref(this, "distanceTabAverageSpeedInMph", 13.0);
      PreferenceHelper.setDoublePref(this, "timeTabAverageSpeedInMph", 13.0);
      PreferenceHelper.setBooleanPref(this, "paceModeEnabled", false);
      PreferenceHelper.setIntPref(0, this, "distanceSpinnerPref");
      PreferenceHelper.setIntPref(0, this, "aveSpeedSpinnerPref");
      PreferenceHelper.setIntPref(0, this, "paceSpinnerPref");
      PreferenceHelper.setBooleanPref(this, "usedBefore", true);
      PreferenceHelper.setThemeColour(this, "OrangeGrey");
      PreferenceHelper.setBooleanPref(this, "animalsEnabled", false);
      PreferenceHelper.setBooleanPref(this, "millisecondsEnabled", false);
      PreferenceHelper.setIntPref(0, this, "ct_distanceUnitInputSpinnerPref");
      PreferenceHelper.setIntPref(1, this, "ct_distanceUnitOutputSpinnerPref");
      PreferenceHelper.setIntPref(0, this, "ct_speedUnitInputSpinnerPref");
      PreferenceHelper.setIntPref(1, this, "ct_speedToSpeedUnitOutputSpinnerPref");
      PreferenceHelper.setIntPref(0, this, "ct_speedToPaceUnitOutputSpinnerPref");
      PreferenceHelper.setIntPref(0, this, "ct_paceUnitInputSpinnerPref");
      PreferenceHelper.setIntPref(0, this, "ct_paceToSpeedUnitOutputSpinnerPref");
      PreferenceHelper.setIntPref(1, this, "ct_paceToPaceUnitOutputSpinnerPref");
      PreferenceHelper.setIntPref(0, this, "appUsageCount");
      // Zero marks that no prompt time is stored yet; the check after the layout is set replaces
      // it with a time one day back.
      PreferenceHelper.setLastReviewDatePrompt(this, 0);
    }


    // Get newest theme choice
    currentTheme = PreferenceHelper.getThemeColour(this);

    // Set new theme
    switch (currentTheme) {
      // Any unrecognised theme name falls through to the default branch and gets OrangeGrey.
      case "OrangeGrey":
      default:
        setTheme(R.style.AppTheme_OrangeGrey);
        break;
      case "YellowBlack":
        setTheme(R.style.AppTheme_YellowBlack);
        break;
      case "DarkTurquoise":
        setTheme(R.style.AppTheme_DarkTurquoise);
        break;
      case "CoralWhite":
        setTheme(R.style.AppTheme_CoralWhite);
        break;
      case "Blue":
        setTheme(R.style.AppTheme_Blue);
        break;
      case "PinkBlue":
        setTheme(R.style.AppTheme_PinkBlue);
        break;
      case "GreenWhite":
        setTheme(R.style.AppTheme_GreenWhite);
        break;
    }

    // Create new list of animals
    animals = new ArrayList<>();

    // Populate list
    animals.add(new LabeledValue("a_jellyfish", 0.23));
    // animals is static and reassigned on every onCreate, so a recreate, for example after a theme
    // change, starts a fresh list of these 28 entries instead of appending to the old one.
    animals.add(new LabeledValue("a_emperor_penguin", 6));
    animals.add(new LabeledValue("a_barracuda", 27));
    animals.add(new LabeledValue("a_black_marlin", 80));
    animals.add(new LabeledValue("a_snail", 0.029));
    animals.add(new LabeledValue("a_giant_tortoise", 1));
    animals.add(new LabeledValue("a_mouse", 8));
    animals.add(new LabeledValue("a_cat", 29));
    animals.add(new LabeledValue("a_greyhound", 46));
    animals.add(new LabeledValue("a_cheetah", 70));
    animals.add(new LabeledValue("a_peregrine_falcon", 240));
    animals.add(new LabeledValue("a_ostrich", 60));
    animals.add(new LabeledValue("a_komodo_dragon", 13));
    animals.add(new LabeledValue("a_springbok", 55));
    animals.add(new LabeledValue("a_lion", 50));
    animals.add(new LabeledValue("a_kangaroo", 44));
    animals.add(new LabeledValue("a_elephant", 24.9));
    animals.add(new LabeledValue("a_galapagos_tortoise", 0.2));
    animals.add(new LabeledValue("a_rabbit", 29.8));
    animals.add(new LabeledValue("a_sloth", 0.13));
    animals.add(new LabeledValue("a_black_mamba", 20));
    animals.add(new LabeledValue("a_grizzly_bear", 34.8));
    animals.add(new LabeledValue("a_pig", 22));
    animals.add(new LabeledValue("a_zebra", 40));
    animals.add(new LabeledValue("a_pigeon", 36.66));
    animals.add(new LabeledValue("a_blue_whale", 31.07));
    animals.add(new LabeledValue("a_great_white_shark", 24.9));
    animals.add(new LabeledValue("a_bottlenose_dolphin", 21.7));

    // setTheme has to come before super.onCreate and setContentView; called after inflation, the
    // existing views would keep the old theme's styling.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Create toolbar element
    final Toolbar toolbar;

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // requireNonNull makes a missing action bar fail here with a NullPointerException rather than
    // at a later use.
    Objects.requireNonNull(getSupportActionBar()).show();

    tabLayout = findViewById(R.id.tabMenu);

    final TabItem tabAverageSpeed = findViewById(R.id.averageSpeedTab);
    final TabItem tabDistance = findViewById(R.id.distanceTab);
    final TabItem tabTime = findViewById(R.id.timeTab);

    viewPager = findViewById(R.id.viewPager);

    // The adapter is sized from the tab count declared in the layout, so there is one page per
    // tab.
    final FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
    viewPager.setAdapter(adapter);

    // Keep the tab layout in sync with page changes
    TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
    // Together with the tab-selected listener below, this keeps pager and tabs in step both ways:
    // swipes select tabs and taps move the pager.
    viewPager.addOnPageChangeListener(pageChangeListener);

    // Counts every onCreate, including the ones caused by the recreate() in onResume, not only
    // cold starts.
    PreferenceHelper.setIntPref(PreferenceHelper.getIntPref(getApplicationContext(), "appUsageCount") + 1, getApplicationContext(), "appUsageCount");
    // Reads the key straight from the shared preferences file. A stored 0 is replaced by now minus
    // 86,400,000 ms (1000*60*60*24, which still fits in an int), so the 60-day wait counts from
    // about a day before the first launch.
    if (getApplicationContext().getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs", MODE_PRIVATE).getLong("lastReviewDatePrompt", 0) == 0) {
      Date yesterday_date = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
      PreferenceHelper.setLastReviewDatePrompt(getApplicationContext(), yesterday_date.getTime());
    }

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

      @Override
      public void onTabSelected(final TabLayout.Tab tab) {
        // The review check rides on tab selection, so it runs on every tab change rather than at
        // startup.
        viewPager.setCurrentItem(tab.getPosition());

        int appCount = PreferenceHelper.getIntPref(getApplicationContext(), "appUsageCount");
        long lastReviewDate = getApplicationContext().getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs", MODE_PRIVATE).getLong("lastReviewDatePrompt", 0);
        Date lastReviewDateD = new Date(lastReviewDate);
        Date todayDate = new Date();
        long differenceBetweenLastReviewAndToday = todayDate.getTime() - lastReviewDateD.getTime();
        // TimeUnit.convert truncates: a gap of 60 days and 23 hours gives days = 60, which fails
        // the check below.
        long days = TimeUnit.DAYS.convert(differenceBetweenLastReviewAndToday, TimeUnit.MILLISECONDS);


        // Both tests are strict, so a usage count of 21 and 61 whole days are the earliest values
        // that pass.
        if (appCount > 20 && days > 60) {
          Context applicationContext = getApplicationContext();
          Context baseAppContext = applicationContext.getApplicationContext();
          // Uses the application context's own getApplicationContext() when it is non-null,
          // otherwise the application context itself.
          Context context = baseAppContext != null ? baseAppContext : applicationContext;
          final n2.e_2 manager = new n2.e_2(new h_2(context));

          // Request the review info from the Play Store
          h_2 reviewService = manager.a;
          l2.e_2 logger = h_2.c;
          logger.d("requestInAppReview (%s)", reviewService.b);
          UsageResult request;
          // With reviewService.a null no request is sent; the result is built and completed on the
          // spot with an n2.a_2 error. The exception text shows that c marks completion, so the
          // check under the request.a lock prevents completing it twice.
          if (reviewService.a == null) {
            logger.b("Play Store app is either not installed or not the official version");
            n2.a_2 error = new n2.a_2();
            request = new UsageResult<>();
            synchronized (request.a) {
              if (request.c) {
                throw new IllegalStateException("Task is already complete");
              }
              request.c = true;
              request.e = error;
            }
            request.b.b(request);
          } else {
            j_2 requestSource = new j_2();
            reviewService.a.b(new i_2(reviewService, requestSource, requestSource, 2), requestSource);
            request = requestSource.a;
          }

          // The anonymous UsageOwner is itself the callback; recordUsage does nothing when
          // task.b() is false.
          Callback<ReviewInfo> onRequestComplete = new UsageOwner() {
            @Override
            public void recordUsage(UsageResult task) {
              if (task.b()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = (ReviewInfo) task.a();
                Activity activity = MainActivity.this;

                // Launch the in-app review flow
                UsageResult flow;
                // When reviewInfo.k() is true no dialog is started: the flow result is completed
                // at once with a null value, under the same c guard as the request above.
                if (reviewInfo.k()) {
                  flow = new UsageResult<>();
                  synchronized (flow.a) {
                    if (flow.c) {
                      throw new IllegalStateException("Task is already complete");
                    }
                    flow.c = true;
                    flow.d = null;
                  }
                  flow.b.b(flow);
                } else {
                  // Otherwise the wrapper activity is started with reviewInfo.j() as
                  // confirmation_intent, this window's decor view system UI visibility as
                  // window_flags and an n2.d receiver tied to flowSource, whose a field becomes
                  // the flow.
                  Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                  intent.putExtra("confirmation_intent", reviewInfo.j());
                  intent.putExtra("window_flags",
                    activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                  j_2 flowSource = new j_2();
                  intent.putExtra("result_receiver", new n2.d(manager.b, flowSource));
                  activity.startActivity(intent);
                  flow = flowSource.a;
                }
                // The flow listener gets this UsageOwner rather than the activity, and is attached
                // through the q2.d.a executor before flow.c() is called.
                AppUsageCallback onFlowComplete = new AppUsageCallback(this);
                q2.m_2 flowExecutor = q2.d.a;
                flow.b.a(new q2.e_2(flowExecutor, onFlowComplete));
                flow.c();
              }
            }
          };
          // Same pattern as for the flow: the listener wrapped with the q2.d.a executor is
          // attached to request.b, then request.c() is called. In the branch where reviewService.a
          // is null, the request was already completed before this listener was attached.
          q2.m_2 requestExecutor = q2.d.a;
          request.b.a(new q2.e_2(requestExecutor, onRequestComplete));
          request.c();
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    };
    tabLayout.addOnTabSelectedListener(tabSelectedListener);
  }

  //Handle on TouchListener for hiding keyboard
  @Override
  public boolean dispatchTouchEvent(final MotionEvent ev) {
    // Only ACTION_DOWN is checked, so the keyboard goes away at the start of a touch outside the
    // field, while moves and ups pass straight through.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v instanceof EditText) {
        Rect outRect = new Rect();
        v.getGlobalVisibleRect(outRect);
        // The raw coordinates, cast to int, are tested against the field's visible rectangle; a
        // touch inside it keeps both focus and keyboard.
        if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
          v.clearFocus();
          InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          Objects.requireNonNull(imm).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
      }
    }
    // The event is passed on in every case, so a tapped button still gets its click after the
    // keyboard is hidden; returning early would swallow such taps.
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onResume() {
    // A theme mismatch triggers recreate(), which runs onCreate again: that re-applies the theme,
    // rebuilds the animal list and increments appUsageCount once more.
    super.onResume();
    // When app is resumed, check if current active theme is matching what is set in preferences (if theme has changed, refresh app)
    if (PreferenceHelper.getThemeColour(this) != currentTheme) {

      // Reset app to apply new theme
      recreate();
    }

    // Set app icon color in taskbar (recents menu)
    Bitmap icon = BitmapFactory.decodeResource(getResources(),
      getApplicationInfo().icon);
    // Runs on every resume: the recents entry gets the app name, the icon decoded from
    // getApplicationInfo().icon, and white as its primary colour.
    setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
      icon,
      Color.WHITE));
  }

  // The review request listener: it hands itself to AppUsageCallback, which reaches this activity
  // through its activity field.
  public abstract class UsageOwner implements Callback<ReviewInfo> {
    /**
     * Set when the listener is constructed, so it refers to the activity whose tab selection
     * created it.
     */
    public final MainActivity activity = MainActivity.this;
  }

  // Method to set the title of the first tab
  public void setTabTitle(final String tabTitle) {
    // Looks the TabLayout up again by id rather than using the tabLayout field. getTabAt(0)
    // returns null when there are no tabs, which requireNonNull turns into a NullPointerException.
    Objects.requireNonNull(((TabLayout) findViewById(R.id.tabMenu)).getTabAt(0)).setText(tabTitle);
  }
}
