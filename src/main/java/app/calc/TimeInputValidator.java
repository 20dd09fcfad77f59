package app.calc;

import java.util.regex.Pattern;

// This class provides validation logic for time parsing.
public final class TimeInputValidator {
    // Pattern to match valid strings of hours (e.g., 1, 12, 134).
    public static final Pattern hoursPattern = Pattern.compile("^\\d{1,3}$");
    // Pattern to match valid strings of minutes (e.g., 5, 05, 59).
    public static final Pattern minutesPattern = Pattern.compile("^[0-5]?[0-9]$");

    /**
     * Matches a strictly positive decimal: either the integer part has a nonzero digit, or it is
     * all zeros and a nonzero digit follows the point. "5", "007.5" and "0.25" match, while "0",
     * "0.0", ".5" and "5." do not.
     */
    public static final Pattern secondsPattern = Pattern.compile("^(0*[1-9][0-9]*(\\.[0-9]+)?|0+\\.[0-9]*[1-9][0-9]*)$");
    // Pattern to match valid strings of time in hours and minutes (HH:MM).
    public static final Pattern clockPattern = Pattern.compile("^\\d{1,4}:[0-5][0-9]$");

    //This checks to make sure the supplied value is a valid "double".
    //Once the string has been checked with the parseDouble method the next criteria is to ensure the value is positive
	//or a formatted zero, then check that it is less than 60, or a typical maximum time in MMSS e.g. 59.00
    public static boolean isValidSeconds(String secondsString) {

        // Accepts a value that parses as a double, matches secondsPattern or one of the listed
        // zero spellings, and is below 60. "59.999" passes, while "60", "-1" and "000" fail.
        boolean validSecsString = false;

        //Check the value of the string can be parsed to a double value.
        try {
            // A null or malformed string throws here and the catch turns it into false. Forms like
            // "1e1" or "NaN" get past this step, but the pattern check below rejects them.
            Double.parseDouble(secondsString);
            validSecsString = true;
        } catch(Exception ignored) {
            //Do nothing
        }

        //If the string is not valid, there's no point carrying on.
        if (!validSecsString) {
            return false;
        }

        // This cannot throw, because the same string already parsed above.
        double secondsValue = Double.parseDouble(secondsString);

        //Use a regular expression to make sure the input contains only a formatted zero, or only the characters 0 to 9, or a decimal
		// place.
        return (secondsPattern.matcher(secondsString).matches() || secondsString.equalsIgnoreCase("0")
                || secondsString.equalsIgnoreCase("0.0") || secondsString.equalsIgnoreCase("0.00") ||
                secondsString.equalsIgnoreCase("0.000") || secondsString.equalsIgnoreCase("0.0000") ||
				secondsString.equalsIgnoreCase("00") || secondsString.equalsIgnoreCase("00.0") || secondsString.equalsIgnoreCase("00.00")
		|| secondsString.equalsIgnoreCase("00.000")) && secondsValue < 60.0;

    }

    //Make sure a value is a positive decimal greater than zero with an optional decimal point followed by one or
	//more decimal places.
    public static boolean isPositiveDecimal(String decString) {
        // Reuses the seconds pattern, so zero and a leading point are rejected, and there is no
        // upper bound.
        return secondsPattern.matcher(decString).matches();
    }

    /**
     * One to four hour digits and exactly two minute digits from 00 to 59, e.g. "1234:05". "1:5"
     * fails.
     */
    public static boolean isClockTime(String timeString) {
        return clockPattern.matcher(timeString).matches();
    }

}
