/*
 * Plain JUnit tests of UnitConverter, with no Android runtime: pace rounding with carry, kilometre
 * and mile conversion, and parsing and formatting of times. In the unit argument, 0 means
 * kilometres and 1 means miles, as distanceToMiles(5, 1) returning 5 shows.
 */
package units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitConverterTest {

    @Test
    public void paceRoundsItsSecondsAndCarriesThemIntoTheMinutes() {
        // 4:59.6 per km rounds up to 5:00, never 4:60.
        double mph = UnitConverter.speedToMph(3600 / 299.6, 0);
        assertEquals("5:00", UnitConverter.mphToPaceString(mph, 0));
        assertEquals("8:03", UnitConverter.mphToPaceString(UnitConverter.paceToMph("5:00", 0), 1));
        assertEquals("12.00", UnitConverter.mphToSpeedString(UnitConverter.paceToMph("5:00", 0), 0));
        assertEquals("7.46", UnitConverter.mphToSpeedString(UnitConverter.paceToMph("5:00", 0), 1));
    }

    @Test
    public void distancesConvertBetweenKilometresAndMiles() {
        // 5 / 1.609344 = 3.10686; with unit 1 the value is already in miles.
        assertEquals(3.10686, UnitConverter.distanceToMiles(5, 0), 1e-5);
        assertEquals(5, UnitConverter.distanceToMiles(5, 1), 0);
        // 5 × 1.609344 = 8.04672.
        assertEquals(8.04672, UnitConverter.milesToDistanceUnit(5, 0), 1e-9);
    }

    @Test
    public void timesParseAndFormatWithAndWithoutMilliseconds() {
        // 1 h 30 min is 5,400,000 ms, plus 250 ms.
        assertEquals(5400250, UnitConverter.parseTimeMillis("01:30:00.250"));
        // A seconds value of 60 is accepted: 1 h 29 min 60 s is 1.5 h.
        assertEquals(1.5, UnitConverter.timeToHours("01", "29", "60"), 1e-12);
        // 5,999,600 ms is 1:39:59.6, which rounds to 01:40:00 when milliseconds are hidden.
        assertEquals("01:40:00", UnitConverter.formatTime(5999600, false));
        assertEquals("01:39:59.600", UnitConverter.formatTime(5999600, true));
        // 432,001,000 ms is 120 h and 1 s; hours neither wrap at 24 nor stop at two digits.
        assertEquals("120:00:01", UnitConverter.formatTime(432001000, false));
    }
}
