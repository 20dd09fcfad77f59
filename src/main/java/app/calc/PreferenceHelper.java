/*
 * Reads and writes typed values in one private shared preferences file, which every method opens
 * by the same name. Getters return fixed defaults for keys never written: 0 for ints, false for
 * booleans, 10.0 for doubles and "Grey" for the theme colour. Setters use apply, so later reads
 * see the change at once while the disk write happens in the background.
 */
package app.calc;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

public final class PreferenceHelper {

    public static int getIntPref(Context context, String pref) {

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs",
                        Context.MODE_PRIVATE);


        // Missing keys read as 0, so callers that use this for spinners get the first item by
        // default.
        return sharedPreferences.getInt(pref, 0);
    }

    public static void setIntPref(int value, Context context, String pref) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs",
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(pref, value);
        editor.apply();
    }

    public static void setBooleanPref(Context context, String pref, boolean value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs",
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(pref, value);
        editor.apply();
    }

    /**
     * Returns a boxed value, but getBoolean with a primitive default never yields null here.
     * Callers unbox it directly in conditions.
     */
    public static Boolean getBooleanPref(Context context, String pref) {

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs",
                        Context.MODE_PRIVATE);


        return sharedPreferences.getBoolean(pref, false);
    }

    public static double getDoublePref(FragmentActivity activity, String pref) {

        SharedPreferences sharedPreferences =
                activity.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs",
                        Context.MODE_PRIVATE);

        // contains is checked first because an absent key and a stored 0.0 would both read as long
        // 0.
        if (!sharedPreferences.contains(pref)) {
            return 10.0d;
        } else {
            // Doubles are stored as the raw bits of a long, since SharedPreferences has no double
            // type; this decodes them exactly, so 12.5 written by setDoublePref reads back as
            // 12.5.
            return Double.longBitsToDouble(sharedPreferences.getLong(pref, 0));
        }
    }

    public static void setDoublePref(Context context, String pref, double value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs",
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Raw bits keep the full precision of the double, which storing it as a float would lose.
        editor.putLong(pref, Double.doubleToRawLongBits(value));
        editor.apply();
    }

    public static String getThemeColour(Context context) {

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs",
                        Context.MODE_PRIVATE);

        return sharedPreferences.getString("activeThemeColour", "Grey");
    }

    public static void setThemeColour(Context context, String colour) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs",
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("activeThemeColour", colour);
        editor.apply();
    }

    public static void setLastReviewDatePrompt(Context context, long timeInMillis) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.dranetor.apps.speeddistancetimecalculator.sharedprefs",
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastReviewDatePrompt", timeInMillis);
        editor.apply();
    }
}
