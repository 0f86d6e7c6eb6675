/*
 * Exercises the band SDK's storage against a real SQLite database, checking each record kind and
 * also reading and changing the database and settings preferences directly. Each kind is written
 * through the store and read back, including the rules for replacing or keeping repeated entries,
 * the row ordering, and the answers for dates with no data. Other cases cover the day rollover,
 * which moves totals from preferences into the step table and clears those preferences, and the
 * bulk deletes. The sleep and heart-rate cases include worked numbers for how segments merge and
 * how day summaries are computed.
 */
package com.yc.pedometer.sdk;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evrirex.smartwearblebelt.AppTestSupport;
import com.yc.pedometer.info.*;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.GlobalVariable;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The band SDK's store on a real SQLite; expected values worked out from its rules. */
@RunWith(RobolectricTestRunner.class)
public class UTESQLOperateTest {
    /**
     * A fixed date key in the same yyyyMMdd form the store uses for its date column and per-day
     * table names.
     */
    private static final String D = "20240101";
    private UTESQLOperate store;
    private SharedPreferences sp;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
        Context app = RuntimeEnvironment.getApplication();
        store = UTESQLOperate.getInstance(app);
        sp = app.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        // A direct handle on the store's database, used to change columns the store's API never
        // writes and to count rows.
        db = DatabaseHelper.getInstance(app).getWritableDatabase();
    }

    /**
     * Writes sport_time straight into the day's total row, because the store's own insert leaves
     * that column alone.
     */
    private void setSportTime(String date, int minutes) {
        ContentValues v = new ContentValues();
        v.put("sport_time", minutes);
        db.update("step_total_table", v, "date=?", new String[]{date});
    }
    private long rows(String table, String date) {
        return DatabaseUtils.queryNumEntries(db, table, "date=?", new String[]{date});
    }

    private static void assertStep(StepInfo s, int step, int cal, float dist, int sport) {
        assertEquals(step, s.getStep());
        assertEquals(cal, s.getCalories());
        assertEquals(dist, s.getDistance(), 0.001f);
        assertEquals(sport, s.getSportTime());
    }

    @Test
    public void dayTotalsInsertThenUpdateKeepingStoredSportTime() {
        // Arguments are date, steps, distance, sport time and calories; the second call for the
        // same date must update that row and not add one.
        store.inserOneDayOffLineAndBefore(D, 1000, 0.8f, 30, 40);
        // the sportTime argument is never written
        assertStep(store.queryStepInfo(D), 1000, 40, 0.8f, 0);
        setSportTime(D, 45);
        store.inserOneDayOffLineAndBefore(D, 2500, 1.9f, 99, 110);
        assertStep(store.queryStepInfo(D), 2500, 110, 1.9f, 45);
        assertEquals(1, rows("step_total_table", D));
        assertEquals(2500, store.queryStepDate(D));
        // A date with no row reads as 0 steps from queryStepDate and as null from queryStepInfo.
        assertEquals(0, store.queryStepDate("20240102"));
        assertNull(store.queryStepInfo("20240102"));
    }

    @Test
    public void dayRolloverMovesPreferenceTotalsIntoTheTable() {
        String yesterday = CalendarUtils.getCalendar(-1), today = CalendarUtils.getCalendar(0);
        sp.edit().putInt("steps", 3210).putFloat("distance", 2.5f).putFloat("calories", 123f)
                .putInt("unfinish_hour_step", 5).putInt("current_day_saved_step_count", 7).commit();
        // Rollover: the preference totals become yesterday's row, the five preference keys are
        // zeroed, and an hourly table named step_table_ plus today's date is created.
        store.updateStepSQL();
        assertStep(store.queryStepInfo(yesterday), 3210, 123, 2.5f, 0);
        assertEquals(0, sp.getInt("steps", -1));
        assertEquals(0f, sp.getFloat("distance", -1), 0f);
        assertEquals(0f, sp.getFloat("calories", -1), 0f);
        assertEquals(0, sp.getInt("unfinish_hour_step", -1));
        assertEquals(0, sp.getInt("current_day_saved_step_count", -1));
        // The hourly table is looked up in sqlite_master by its per-day name.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name=?",
                new String[]{"step_table_" + today}));
        // a second rollover replaces yesterday's row rather than adding one
        sp.edit().putInt("steps", 500).commit();
        store.updateStepSQL();
        assertEquals(500, store.queryStepDate(yesterday));
        assertEquals(1, rows("step_total_table", yesterday));

        // the same under a caller-given date: pace and speed cleared, saved step count kept
        sp.edit().putInt("steps", 800).putFloat("distance", 0.6f).putFloat("calories", 30f)
                .putInt("pace", 4).putFloat("speed", 3.5f).putInt("current_day_saved_step_count", 9).commit();
        // Unlike updateStepSQL, this form also zeroes pace and speed but keeps
        // current_day_saved_step_count, which stays at 9.
        store.insertLastDayStepSQL(D);
        assertStep(store.queryStepInfo(D), 800, 30, 0.6f, 0);
        assertEquals(0, sp.getInt("steps", -1));
        assertEquals(0, sp.getInt("pace", -1));
        assertEquals(0f, sp.getFloat("speed", -1), 0f);
        assertEquals(9, sp.getInt("current_day_saved_step_count", -1));
    }

    @Test
    public void todayReadsPreferencesWithTheStoredSportTime() {
        String today = CalendarUtils.getCalendar(0);
        store.inserOneDayOffLineAndBefore(today, 100, 0.1f, 0, 5);
        setSportTime(today, 20);
        sp.edit().putInt("steps", 4321).putFloat("distance", 3.25f).putFloat("calories", 45.9f).commit();
        // For today, step, distance and calories come from the preferences and sport time from the
        // table; 45.9 calories reads back as 45, so the fraction is dropped.
        StepInfo s = store.queryStepInfo(today);
        assertEquals(today, s.getDate());
        assertStep(s, 4321, 45, 3.25f, 20);
        // queryStepDate reads the table only
        assertEquals(100, store.queryStepDate(today));
    }

    @Test
    public void hourlyStepsOnePerMinuteValueInTimeOrder() {
        // Before the first insert there is no hourly table, and the query gives an empty list, not
        // null.
        assertFalse(store.isExistHourStepTable(D));
        assertTrue(store.queryOneHourStepSQL(D).isEmpty());
        // Arguments are minute, steps and date; the second write at minute 120 replaces 300 with
        // 350, and rows come back in ascending minute order although 120 was written first.
        store.insertOneHourStep(120, 300, D);
        store.insertOneHourStep(60, 200, D);
        store.insertOneHourStep(120, 350, D);
        List list = store.queryOneHourStepSQL(D);
        assertEquals(2, list.size());
        StepOneHourInfo a = (StepOneHourInfo) list.get(0), b = (StepOneHourInfo) list.get(1);
        assertEquals(60, a.getTime());
        assertEquals(200, a.getStep());
        assertEquals(120, b.getTime());
        assertEquals(350, b.getStep());
        assertTrue(store.isExistHourStepTable(D));
    }

    /**
     * Builds one sleep segment as JSON: start and end are minutes of the day, and status is 0
     * deep, 1 light, 2 awake, with other codes kept but left out of the totals.
     */
    private static String seg(int start, int end, int status) {
        return "{\"start\":" + start + ",\"end\":" + end + ",\"status\":" + status + "}";
    }

    @Test
    public void sleepTotalsAndSegmentAnalysis() {
        assertEquals(0, store.querySleepDate(D));
        assertNull(store.querySleepInfo(D));
        // A total of 179 minutes with no segments leaves nothing readable, whereas the later call
        // with 240 and no segments is stored.
        store.saveSleepData(D, 179, "");
        assertEquals(0, store.querySleepDate(D));
        assertNull(store.querySleepInfo(D));
        // Adjacent segments of the same status merge: 1380 to 1430 is light 50; 1430 to 60 crosses
        // midnight, 1440 minus 1430 plus 60 is 70, and with 60 to 90 gives deep 100; the gap at 90
        // to 100 starts a new deep run of 30.
        String json = "[" + seg(1380, 1400, 1) + "," + seg(1400, 1430, 1) // merged: light 50
                + "," + seg(1430, 60, 0) + "," + seg(60, 90, 0)              // over midnight: deep 100
                + "," + seg(100, 130, 0)                                     // gap: deep 30
                + "," + seg(130, 150, 2) + "," + seg(150, 400, 1)            // awake 20, light 250
                + "," + seg(400, 410, 3) + "]";                              // other status: no total
        store.saveSleepData(D, 420, json);
        assertEquals(1, rows("sleep_total_table", D));
        assertEquals(420, store.querySleepDate(D));
        SleepTimeInfo s = store.querySleepInfo(D);
        // Deep is 100 plus 30, light is 50 plus 250, and awake is 20 in one run; the status-3 run
        // adds 10 to the arrays but to no total.
        assertEquals(130, s.getDeepTime());
        assertEquals(300, s.getLightTime());
        assertEquals(20, s.getAwakeTime());
        assertEquals(1, s.getAwakeCount());
        // The total is the 420 passed in, not the segment sum of 460.
        assertEquals(420, s.getSleepTotalTime());
        assertEquals(1380, s.getBeginTime());
        assertEquals(410, s.getEndTime());
        assertArrayEquals(new int[]{50, 100, 30, 20, 250, 10}, s.getDurationTimeArray());
        assertArrayEquals(new int[]{1, 0, 0, 2, 1, 3}, s.getSleepStatueArray());
        // Each time point is the end minute of a merged run; begin is the first start, 1380, and
        // end is the last end, 410.
        assertArrayEquals(new int[]{1430, 90, 130, 150, 400, 410}, s.getTimePointArray());

        // a single entry across midnight
        store.saveSleepData("20240102", 200, "[" + seg(1380, 60, 0) + "]");
        s = store.querySleepInfo("20240102");
        assertEquals(120, s.getDeepTime());
        assertArrayEquals(new int[]{120}, s.getDurationTimeArray());
        // Segment text that does not parse as JSON makes querySleepInfo return null.
        store.saveSleepData("20240103", 200, "not json");
        assertNull(store.querySleepInfo("20240103"));
    }

    @Test
    public void heartRateLastSevenAndDaySummary() {
        assertTrue(store.queryRateOneDayDetailInfo(D).isEmpty());
        assertNull(store.queryRateOneDayMainInfo(D));
        // Each pair is minute then rate; minute 20 appears twice, so 66 replaces 65, leaving nine
        // readings.
        int[][] readings = {{90, 80}, {10, 60}, {20, 65}, {30, 70}, {40, 75}, {50, 100},
                {60, 55}, {70, 90}, {80, 85}, {20, 66}};
        for (int[] r : readings) {
            store.saveRate(D, r[0], r[1]);
        }
        // by time: 60 66 70 75 100 55 90 85 80
        List list = store.queryRateOneDayDetailInfo(D);
        // The detail list holds the latest seven readings by minute, 30 to 90.
        int[] rates = {70, 75, 100, 55, 90, 85, 80};
        assertEquals(7, list.size());
        for (int i = 0; i < 7; i++) {
            RateOneDayInfo r = (RateOneDayInfo) list.get(i);
            assertEquals(30 + 10 * i, r.getTime());
            assertEquals(rates[i], r.getRate());
        }
        RateOneDayInfo main = store.queryRateOneDayMainInfo(D);
        assertEquals(55, main.getMinRate());
        // The summary covers all nine: 60+66+70+75+100+55+90+85+80 is 681, and integer division by
        // 9 gives 75; the current rate, 80, is the reading at the latest minute, 90, although it
        // was saved first.
        assertEquals(681 / 9, main.getAverageRate());
        assertEquals(100, main.getMaxRate());
        assertEquals(80, main.getCurrentRate());

        store.saveRate("20240102", 500, 72);
        store.saveRate("20240102", 400, 68);
        // Readings come back in minute order, so minute 400 precedes minute 500 despite being
        // saved second.
        list = store.queryRateOneDayDetailInfo("20240102");
        assertEquals(2, list.size());
        assertEquals(68, ((RateOneDayInfo) list.get(0)).getRate());
        assertEquals(72, ((RateOneDayInfo) list.get(1)).getRate());
    }

    @Test
    public void dynamicRateHistoryNewestFirstPerDate() {
        assertTrue(store.queryDynamicRate(D).isEmpty());
        // Arguments are date, time label, current, test time, average, highest and lowest; a
        // repeated label is kept as a separate row, unlike the other per-minute records.
        store.saveDynamicRate(D, "08:00", 70, 5, 72, 90, 60);
        store.saveDynamicRate("20240102", "10:00", 99, 1, 99, 99, 99);
        store.saveDynamicRate(D, "09:00", 75, 6, 74, 95, 62);
        store.saveDynamicRate(D, "09:00", 77, 7, 76, 96, 63);
        // Only the requested date is returned, in reverse order of saving.
        List list = store.queryDynamicRate(D);
        assertEquals(3, list.size());
        RateDynamicHistoryInfo h = (RateDynamicHistoryInfo) list.get(0);
        assertEquals(D, h.getCalendar());
        assertEquals("09:00", h.getTheTime());
        assertEquals(77, h.getCurrentRate());
        assertEquals(7, h.getTestTime());
        assertEquals(76, h.getAverageRate());
        assertEquals(96, h.getHighestRate());
        assertEquals(63, h.getLowestRate());
        assertEquals(75, ((RateDynamicHistoryInfo) list.get(1)).getCurrentRate());
        assertEquals("08:00", ((RateDynamicHistoryInfo) list.get(2)).getTheTime());
    }

    @Test
    public void bloodPressureSwimAndRefreshRecords() {
        assertTrue(store.queryBloodPressureOneDayInfo(D).isEmpty());
        // Arguments are date, minute, high and low; a repeated minute replaces the earlier values,
        // and rows come back by ascending minute.
        store.saveBloodPressure(D, 600, 120, 80);
        store.saveBloodPressure(D, 300, 130, 85);
        store.saveBloodPressure(D, 600, 125, 82);
        List bp = store.queryBloodPressureOneDayInfo(D);
        assertEquals(2, bp.size());
        BPVOneDayInfo a = (BPVOneDayInfo) bp.get(0), b = (BPVOneDayInfo) bp.get(1);
        assertArrayEquals(new int[]{300, 130, 85, 600, 125, 82}, new int[]{a.getTime(),
                a.getHighValue(), a.getLowValue(), b.getTime(), b.getHighValue(), b.getLowValue()});

        assertNull(store.querySwimData(D));
        // Swim holds one row per date, and the second save replaces the first.
        store.saveSwimData(D, 30, 500, 200);
        store.saveSwimData(D, 45, 700, 260);
        assertEquals(1, rows("swim_total_table", D));
        SwimInfo swim = store.querySwimData(D);
        assertEquals(D, swim.getDate());
        assertEquals(45, swim.getTime());
        assertEquals(700, swim.getStrokeCount());
        assertEquals(260, swim.getCalories());
        assertNull(store.querySwimData("20240102"));

        assertTrue(store.queryRefreshData().isEmpty());
        // Arguments are last minute, current minute, minute distance, steps distance, distance and
        // calories.
        store.saveRefreshData(100, 160, 60, 500, 0.4f, 20);
        store.saveRefreshData(160, 200, 40, 300, 0.25f, 12);
        store.saveRefreshData(0, 100, 100, 900, 0.7f, 35);
        // Rows come back by descending current minute (200, 160, 100), not in saving order.
        List refresh = store.queryRefreshData();
        assertEquals(3, refresh.size());
        RefreshInfo r = (RefreshInfo) refresh.get(0);
        assertArrayEquals(new int[]{160, 200, 40, 300, 12}, new int[]{r.getLastMinute(),
                r.getCurrentMinute(), r.getMinuteDistance(), r.getStepsDistance(), r.getCalories()});
        assertEquals(0.25f, r.getDistance(), 0.001f);
        assertEquals(160, ((RefreshInfo) refresh.get(1)).getCurrentMinute());
        assertEquals(100, ((RefreshInfo) refresh.get(2)).getCurrentMinute());
        sp.edit().putInt("last_refresh_step", 77).putInt("last_refresh_phone_minute", 88).commit();
        // Besides emptying the refresh table, this zeroes the two refresh preference keys.
        store.isDeleteRefreshTable();
        assertTrue(store.queryRefreshData().isEmpty());
        assertEquals(0, sp.getInt("last_refresh_step", -1));
        assertEquals(0, sp.getInt("last_refresh_phone_minute", -1));
    }

    @Test
    public void deleteAllEmptiesStepSleepRateTablesAndRecreates() {
        store.inserOneDayOffLineAndBefore(D, 1000, 0.8f, 0, 40);
        store.insertOneHourStep(60, 200, D);
        store.saveSleepData(D, 300, "[" + seg(0, 300, 0) + "]");
        store.saveRate(D, 60, 70);
        store.saveSwimData(D, 30, 500, 200);
        // Step, hourly, sleep and heart-rate data go, and the hourly table itself is removed,
        // while swim data stays.
        store.isDeleteAllSQLTable();
        assertNull(store.queryStepInfo(D));
        assertFalse(store.isExistHourStepTable(D));
        assertEquals(0, store.querySleepDate(D));
        assertNull(store.queryRateOneDayMainInfo(D));
        assertEquals(500, store.querySwimData(D).getStrokeCount());

        // dropped totals tables come back, and the emptied ones take new rows
        db.execSQL("drop table step_total_table");
        db.execSQL("drop table sleep_total_table");
        store.isDeleteAllSQLTable();
        store.inserOneDayOffLineAndBefore(D, 1500, 1f, 0, 50);
        assertEquals(1500, store.queryStepDate(D));
        store.saveSleepData(D, 240, "");
        assertEquals(240, store.querySleepDate(D));
        store.insertOneHourStep(60, 210, D);
        assertEquals(210, ((StepOneHourInfo) store.queryOneHourStepSQL(D).get(0)).getStep());
        store.saveRate(D, 60, 71);
        assertEquals(71, store.queryRateOneDayMainInfo(D).getCurrentRate());
    }
}
