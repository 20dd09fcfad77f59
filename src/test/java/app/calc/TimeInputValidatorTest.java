/*
 * Checks the calculator's input-text rules against sample strings: seconds, positive decimals and
 * minute:second clock times. Each rule has cases that must pass and cases that must fail.
 */
package app.calc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeInputValidatorTest {

    @Test
    public void secondsAreZeroSpellingsOrPositiveDecimalsBelowSixty() {
        assertTrue(TimeInputValidator.isValidSeconds("59.999"));
        assertTrue(TimeInputValidator.isValidSeconds("00.000"));
        assertTrue(TimeInputValidator.isValidSeconds("7"));
        assertFalse(TimeInputValidator.isValidSeconds("60"));
        assertFalse(TimeInputValidator.isValidSeconds("-1"));
        // Three zeros with no point fail while 00.000 passes, so zero is accepted only in certain
        // spellings.
        assertFalse(TimeInputValidator.isValidSeconds("000"));
        assertFalse(TimeInputValidator.isValidSeconds("1e1"));
        // Empty text and exponent notation such as 1e1 are refused.
        assertFalse(TimeInputValidator.isValidSeconds(""));
    }

    @Test
    public void distancesAndSpeedsMustBePositiveDecimals() {
        assertTrue(TimeInputValidator.isPositiveDecimal("0.25"));
        assertTrue(TimeInputValidator.isPositiveDecimal("007.5"));
        // A zero value fails, and so does a point with no digit before it or after it.
        assertFalse(TimeInputValidator.isPositiveDecimal("0.0"));
        assertFalse(TimeInputValidator.isPositiveDecimal(".5"));
        assertFalse(TimeInputValidator.isPositiveDecimal("5."));
    }

    @Test
    public void clockTimesHaveTwoMinuteDigits() {
        // Hours take any number of digits, while minutes take exactly two and must be below 60.
        assertTrue(TimeInputValidator.isClockTime("1234:05"));
        assertFalse(TimeInputValidator.isClockTime("1:5"));
        assertFalse(TimeInputValidator.isClockTime("1:60"));
    }
}
