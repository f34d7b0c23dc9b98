/*
 * Pins the ConvertUtil and NullUtil rules with plain JUnit, with no Android runtime involved.
 * Dates are parsed and formatted through the pattern constants. Numbers are parsed strictly, and 0
 * is returned instead of throwing. Emptiness checks and placeholders cover nulls, blank strings,
 * collections and arrays.
 */
package com.quaranex.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaranex.basemodule.util.ConvertUtil;
import com.quaranex.basemodule.util.NullUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

/** The ConvertUtil and NullUtil rules the screens rest on. */
public class UtilRulesTest {

    @Test
    public void datesRoundTripAndFallBackToZero() {
        long millis = ConvertUtil.strDateToLongDate("2024-03-05", ConvertUtil.DATE_y_M_d);
        // An empty pattern falls back to the full year-to-seconds layout, and two lines down a
        // null pattern parses that same layout back to the same millis.
        assertEquals("2024-03-05 00:00:00", ConvertUtil.longDateToStrDate(millis, ""));
        assertEquals("03-05", ConvertUtil.longDateToStrDate(millis, ConvertUtil.DATE_M_d));
        assertEquals(millis, (long) ConvertUtil.strDateToLongDate("2024-03-05 00:00:00", null));
        // A null input or text not in the pattern gives 0 rather than an exception, so callers
        // cannot tell a bad date from the epoch.
        assertEquals(0L, (long) ConvertUtil.strDateToLongDate(null, ConvertUtil.DATE_y_M_d));
        assertEquals(0L, (long) ConvertUtil.strDateToLongDate("5 March", ConvertUtil.DATE_y_M_d));
    }

    @Test
    public void numbersParseOrGiveZero() {
        assertEquals(-12, ConvertUtil.strToInt("-12"));
        // Only a whole number within int range parses. 12.5, a lone minus sign, and 99999999999
        // (above 2147483647) all come back as 0.
        assertEquals(0, ConvertUtil.strToInt("12.5"));
        assertEquals(0, ConvertUtil.strToInt("-"));
        assertEquals(0, ConvertUtil.strToInt("99999999999"));
        assertEquals(2.5, ConvertUtil.strToDouble("2.5"), 0);
        // A second decimal point or a null makes strToDouble return 0.0.
        assertEquals(0, ConvertUtil.strToDouble("1.2.3"), 0);
        assertEquals(0, ConvertUtil.strToDouble(null), 0);
        // With no digit count two decimals are kept, and the tie 0.125 comes out as 0.12, not
        // 0.13. With 3 digits 1.2346 rounds to 1.235, and 0 digits leaves the value as it is.
        assertEquals("0.12", ConvertUtil.doubleToStr(0.125));
        assertEquals("1.235", ConvertUtil.doubleToStr(1.2346, 3));
        assertEquals("1.2346", ConvertUtil.doubleToStr(1.2346, 0));
    }

    @Test
    public void nullChecksAndPlaceholders() {
        assertTrue(NullUtil.isNull(new ArrayList<>()));
        assertTrue(NullUtil.isNotNull(Collections.singletonList(1)));
        // A blank string is neither null nor not-null, so for whitespace the two checks are not
        // complements.
        assertFalse(NullUtil.isNotNull("  "));
        assertFalse(NullUtil.isNull("  "));
        assertEquals("-", NullUtil.nullTohengxian(null));
        // The literal text "null" gets the same dash placeholder as a real null.
        assertEquals("-", NullUtil.nullTohengxian("null"));
        assertEquals("3", NullUtil.nullTohengxian("3"));
        assertEquals("无", NullUtil.nullToWu(""));
        // An empty array counts as null, as an empty list does.
        assertTrue(NullUtil.isNull(new Object[0]));
    }
}
