package units;

/**
 * Converts distances, speeds, paces and times for the calculator. Its base units are miles and
 * miles per hour; unit index 0 is metric (Kilometres, km/h, min/km) and 1 imperial (Miles, mph,
 * min/mile), in the order of the app's unit arrays.
 */
public final class UnitConverter {
    /** Kilometres in one mile. */
    public static final double KM_PER_MILE = 1.609344;

    private UnitConverter() {
    }

    /** A distance in the given unit, in miles. */
    public static double distanceToMiles(double distance, int unitIndex) {
        // Index 0 is kilometres; any other index is taken as miles unchanged.
        return unitIndex == 0 ? distance / KM_PER_MILE : distance;
    }

    /** A distance in miles, in the given unit. */
    public static double milesToDistanceUnit(double miles, int unitIndex) {
        return unitIndex == 0 ? miles * KM_PER_MILE : miles;
    }

    /** A speed in the given unit (km/h or mph), in mph. */
    public static double speedToMph(double speed, int unitIndex) {
        return unitIndex == 0 ? speed / KM_PER_MILE : speed;
    }

    /** A speed in mph as text in the given speed unit, with two decimals. */
    public static String mphToSpeedString(double mph, int unitIndex) {
        // String.format without a locale uses the default one, so some devices print a decimal
        // comma.
        return String.format("%.2f", unitIndex == 0 ? mph * KM_PER_MILE : mph);
    }

    /**
     * A speed in mph as a pace "m:ss" per km (unit 0) or per mile (unit 1). The seconds are
     * rounded and carried into the minutes, so 4:59.6 reads "5:00".
     */
    public static String mphToPaceString(double mph, int unitIndex) {
        // 10 km/h at index 0 gives 3600 / 10 = 360 s, "6:00". Zero speed gives Infinity, which
        // Math.round turns into Long.MAX_VALUE.
        long seconds = Math.round(3600 / (unitIndex == 0 ? mph * KM_PER_MILE : mph));
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /** A pace "m:ss" per km (unit 0) or per mile (unit 1), in mph. */
    public static double paceToMph(String pace, int unitIndex) {
        String[] parts = pace.split(":");
        // "5:00" is 300 s, 300 / 3600 = 0.0833 h per unit, so 12 units per hour. Both parts must
        // be whole numbers; "0:00" gives Infinity and a missing colon throws.
        double hoursPerUnit = (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) / 3600.0;
        return speedToMph(1 / hoursPerUnit, unitIndex);
    }

    /** Hours, minutes and seconds (which may have a fraction), in hours. */
    public static double timeToHours(String hours, String minutes, String seconds) {
        // Hours and minutes must be whole numbers; only seconds may carry a fraction. "01", "30",
        // "00" gives 1.5.
        return Integer.parseInt(hours) + Integer.parseInt(minutes) / 60.0 + Double.parseDouble(seconds) / 3600;
    }

    /** A time "hh:mm:ss" or "hh:mm:ss.sss", in milliseconds. */
    public static long parseTimeMillis(String time) {
        String[] parts = time.split(":");
        // 3,600,000 ms per hour; rounding absorbs floating-point error, so 00:00:01.5 gives 1500.
        return Math.round(timeToHours(parts[0], parts[1], parts[2]) * 3600000);
    }

    /**
     * Milliseconds as "hh:mm:ss", the seconds rounded, or as "hh:mm:ss.sss". Hours above 99 take
     * more digits.
     */
    public static String formatTime(long millis, boolean withMillis) {
        // Rounds to whole seconds before splitting, so 59,500 ms reads 00:01:00, not 00:00:59.
        long units = withMillis ? millis : Math.round(millis / 1000.0) * 1000;
        // Hours are not wrapped at 24.
        String time = String.format("%02d:%02d:%02d", units / 3600000, units / 60000 % 60, units / 1000 % 60);
        return withMillis ? time + String.format(".%03d", units % 1000) : time;
    }
}
