/*
 * Checks the per-day steps table. UpdateSteps replaces the row for a day or adds one, AddNum adds
 * a row, and the queries read one day, all rows, or a day-ordered string table for the bar chart.
 * Each test creates a StepsDB on the application context after statics are reset.
 */
package com.evrirex.smartwearblebelt.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import com.evrirex.smartwearblebelt.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StepsDBTest {
    Context ctx;
    StepsDB db;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
        ctx = RuntimeEnvironment.getApplication();
        db = new StepsDB(ctx);
    }

    @Test
    public void updateOrInsertPerDayAndQueries() {
        // AddNum and UpdateSteps on two different days give two rows. A second UpdateSteps on an
        // existing day replaces that row, so the count stays 2.
        db.AddNum(ctx, "2024-05-02", 800, 0.5f, 30f);
        db.UpdateSteps(ctx, "2024-05-01", 100, 0.1f, 5f);
        assertEquals(2, count(db.QueryAll(ctx)));
        db.UpdateSteps(ctx, "2024-05-01", 4321, 2.5f, 120.5f);
        assertEquals(2, count(db.QueryAll(ctx)));
        // QuerySteps puts steps in column 0 and returns a single row for the day.
        Cursor c = StepsDB.QuerySteps(ctx, "2024-05-01");
        assertTrue(c.moveToFirst());
        assertEquals(4321, c.getInt(0));
        assertEquals(1, c.getCount());
        c.close();
        // QueryAllSteps exposes the named columns steps, distance and calories.
        c = StepsDB.QueryAllSteps(ctx, "2024-05-02");
        assertTrue(c.moveToFirst());
        assertEquals(800, c.getInt(c.getColumnIndex("steps")));
        assertEquals(0.5f, c.getFloat(c.getColumnIndex("distance")), 1e-4);
        assertEquals(30f, c.getFloat(c.getColumnIndex("calories")), 1e-4);
        c.close();
        // A day with no row gives an empty cursor.
        assertEquals(0, count(StepsDB.QuerySteps(ctx, "2024-05-03")));
    }

    @Test
    public void barChartTableOrderedByDayThenDeleteAllGivesPlaceholder() {
        db.AddNum(ctx, "2024-06-10", 900, 1.8f, 40f);
        // Rows are inserted out of date order on purpose.
        db.UpdateSteps(ctx, "2023-12-31", 12000, 7.9f, 400f);
        db.AddNum(ctx, "2024-01-05", 50, 0f, 2f);
        String[][] t = db.queryALL(ctx);
        // Each row holds steps, the distance truncated to whole units (7.9 becomes 7, 1.8 becomes
        // 1) and the day as MM-dd. Rows are sorted by full date, so 2023-12-31 comes before the
        // 2024 days.
        assertArrayEquals(new String[][]{{"12000", "7", "12-31"}, {"50", "0", "01-05"},
                {"900", "1", "06-10"}}, t);
        db.DeleteAll(ctx);
        assertEquals(0, count(db.QueryAll(ctx)));
        // An empty table still returns one placeholder row, so callers get at least one row.
        assertArrayEquals(new String[][]{{"0", "0", "0-0"}}, db.queryALL(ctx));
    }

    private static int count(Cursor c) {
        // The cursor is closed right after counting, so callers can pass query results inline.
        int n = c.getCount();
        c.close();
        return n;
    }
}
