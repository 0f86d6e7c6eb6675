/*
 * Pins down the helper rules. DateUtil's formatting and calendar arithmetic are checked across
 * month ends, year ends and a leap day. MathUtils' rounding to whole and two-decimal strings is
 * checked, and so is SPUtils storing values by their runtime type and giving back the default when
 * a key is missing. Dates go through one local yyyy-MM-dd format, so each check compares calendar
 * days.
 */
package com.evrirex.smartwearblebelt.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.evrirex.smartwearblebelt.AppTestSupport;
import com.yc.pedometer.utils.GlobalVariable;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /**
     * Used both to parse input days and to render results, so comparisons ignore the time of day.
     */
    final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
    }

    private String day(Date d) {
        return f.format(d);
    }

    @Test
    public void dateFormatsAndArithmeticAcrossMonthAndYearEnds() throws Exception {
        assertEquals("2024-03-05", DateUtil.toDateYYYYMMDD(f.parse("2024-03-05")));
        String today = day(new Date());
        assertEquals(today, DateUtil.getCurrentDateymd());
        assertEquals(today, DateUtil.getCurrentDateyyyymmdd());
        // getCurrentDate gives the same day followed by a space and a time part.
        assertTrue(DateUtil.getCurrentDate().startsWith(today + " "));
        assertEquals("2024-01-01", day(DateUtil.dateAddDay(f.parse("2023-12-31"), 1)));
        // 2024 is a leap year, so the day before March 1 is February 29.
        assertEquals("2024-02-29", day(DateUtil.dateAddDay(f.parse("2024-03-01"), -1)));
        // A month after January 31 is clamped to the last day of February, which is 29 in 2024.
        assertEquals("2024-02-29", day(DateUtil.dateAddMonth(f.parse("2024-01-31"), 1)));
        assertEquals("2024-01-15", day(DateUtil.dateAddMonth(f.parse("2023-12-15"), 1)));
        // dateAddWeek moves by the number of days it is given: 7 days back from 2024-01-03 is
        // 2023-12-27.
        assertEquals("2023-12-27", day(DateUtil.dateAddWeek(f.parse("2024-01-03"), -7)));
        assertEquals("2024-01-10", day(DateUtil.dateAddWeek(f.parse("2024-01-03"), 7)));
    }

    @Test
    public void roundingHalfUpAndPreferencesTypedAsDefault() {
        // Halves round away from zero: 12.5 becomes 13 and -2.5 becomes -3.
        assertEquals("13", MathUtils.getZeroCount(12.5));
        assertEquals("-3", MathUtils.getZeroCount(-2.5));
        assertEquals("7", MathUtils.getZeroCount(7));
        assertEquals("3.00", MathUtils.getTwoCount(3));
        // 1.005 rounds up to 1.01, even though the nearest double is slightly below 1.005.
        assertEquals("1.01", MathUtils.getTwoCount(1.005));
        assertEquals("1.13", MathUtils.getTwoCount(1.125f));
        // A float such as 12.4f is padded to two decimals.
        assertEquals("12.40", MathUtils.getTwoCount(12.4f));

        Context ctx = RuntimeEnvironment.getApplication();
        // Each put stores the value under its runtime type: String, Integer, Boolean, Float or
        // Long.
        SPUtils.put(ctx, "DEVICE_NAME", "Belt");
        SPUtils.put(ctx, "i", 42);
        SPUtils.put(ctx, "b", true);
        SPUtils.put(ctx, "f", 1.5f);
        SPUtils.put(ctx, "l", 1L << 40);
        assertEquals("Belt", SPUtils.get(ctx, "DEVICE_NAME", ""));
        assertEquals(42, SPUtils.get(ctx, "i", 0));
        assertEquals(true, SPUtils.get(ctx, "b", false));
        assertEquals(1.5f, SPUtils.get(ctx, "f", 0f));
        assertEquals(1L << 40, SPUtils.get(ctx, "l", 0L));
        // Values land in the GlobalVariable.SettingSP preferences file, read here directly.
        assertEquals("Belt", ctx.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE)
                .getString("DEVICE_NAME", null));
        // A missing key returns the given default unchanged, in the default's own type.
        assertEquals("x", SPUtils.get(ctx, "none", "x"));
        assertEquals(9, SPUtils.get(ctx, "none", 9));
        assertEquals(false, SPUtils.get(ctx, "none", false));
        assertEquals(2.5f, SPUtils.get(ctx, "none", 2.5f));
        assertEquals(7L, SPUtils.get(ctx, "none", 7L));
    }
}
