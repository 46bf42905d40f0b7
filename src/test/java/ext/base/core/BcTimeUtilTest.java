/*
 * Checks how BcTimeUtil compares calendars, nulls included, and how it turns a calendar into a
 * yyyyMMdd number or formatted text and milliseconds into duration text.
 */
package ext.base.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import ext.base.util.BcCompareUtil.Comparison;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class BcTimeUtilTest {

    @Test
    void compareTreatsTwoNullsAsEqualAndNullAsDifferent() {
        Calendar t1 = new GregorianCalendar(2000, Calendar.JANUARY, 2, 3, 4, 5);
        // A clone holds the same instant in another object, so the equal result below comes from
        // the values and not from identity.
        Calendar t1Again = (Calendar) t1.clone();
        Calendar t2 = new GregorianCalendar(2000, Calendar.JANUARY, 2, 3, 4, 6);
        assertEquals(Comparison.equals.value, BcTimeUtil.compare(null, null));
        assertEquals(Comparison.equals.value, BcTimeUtil.compare(t1, t1Again));
        // One null against one calendar is not equal, whichever side the null is on.
        assertNotEquals(Comparison.equals.value, BcTimeUtil.compare(null, t1));
        assertNotEquals(Comparison.equals.value, BcTimeUtil.compare(t1, null));
        assertEquals(Comparison.less.value, BcTimeUtil.compare(t1, t2));
        assertEquals(Comparison.greater.value, BcTimeUtil.compare(t2, t1));
    }

    @Test
    void conversionsForConditionsNamesAndDurations() {
        Calendar c = new GregorianCalendar(2000, Calendar.JANUARY, 2, 3, 4, 5);
        assertEquals(20000102, BcTimeUtil.toYyyyMMdd(c));
        assertEquals(0, BcTimeUtil.toYyyyMMdd(null));
        assertEquals("2000/01/02 03:04:05", BcTimeUtil.toString(c, "yyyy/MM/dd HH:mm:ss"));
        // 25 h, 1 min, 5 s and 7 ms: the hours run past 24 without wrapping, and the 7 ms do not
        // show.
        long millis = ((25 * 60 + 1) * 60 + 5) * 1000L + 7;
        assertEquals("25:01:05", BcTimeUtil.toDurationString(millis));
        // 999 ms, under a second, shows as 0:00:00, with one hour digit.
        assertEquals("0:00:00", BcTimeUtil.toDurationString(BcTimeUtil.toTimeStructure(999), false));
    }
}
