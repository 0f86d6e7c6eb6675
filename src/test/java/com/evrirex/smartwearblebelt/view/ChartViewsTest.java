/*
 * Checks two chart views under Robolectric's native graphics by reading the pixels they draw. The
 * first test drives the history line chart by hand, taps one plotted point, and waits until a
 * white highlight shows on that point but not on its neighbour. The second test stores 19 days of
 * steps, builds the bar chart into a LinearLayout, and checks that three image pages arrive, each
 * with visible pixels. Both tests poll against a deadline because the redraw and the pages arrive
 * after the triggering call returns.
 */
package com.evrirex.smartwearblebelt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.smartwearblebelt.AppTestSupport;
import com.evrirex.smartwearblebelt.db.StepsDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewsTest {
    Activity act;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tapOnPointRedrawsWithItsHighlight() throws Exception {
        DrawlineViewhistory v = new DrawlineViewhistory(act, act, 700, 500,
                new int[]{500, 3000, 8000, 10000, 12000, 25000, 20000},
                new String[]{"2024-05-01", "2024-05-02", "2024-05-03", "2024-05-04",
                        "2024-05-05", "2024-05-06", "2024-05-07"});
        v.run(); // what the surface's thread does: loads the bubble image, draws the plain chart
        DrawlineViewhistory.Chart b = v.chart;
        // points holds an (x, y) pair per value in input order, so index 3 is the 10000-step day;
        // its expected position is fixed by the 700 by 500 size and the largest value, 25000.
        int x = (int) b.points[3][0], y = (int) b.points[3][1];
        assertEquals(330, x);
        assertEquals(245, y);
        assertEquals(0, (int) b.points[6][1]); // 20000 steps: the top
        // The pixel must start non-white, or the later white check would pass without any
        // highlight being drawn.
        assertNotEquals(Color.WHITE, b.bit.getPixel(x, y));
        // The arguments are downTime, eventTime, action, x, y and metaState; the tap lands exactly
        // on the plotted point.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        assertTrue(v.dispatchTouchEvent(down));
        down.recycle();
        long end = SystemClock.uptimeMillis() + 5000;
        // Waits up to five seconds, sleeping 20 ms between reads, because dispatchTouchEvent
        // returns before the highlighted chart is drawn into the bitmap.
        while (b.bit.getPixel(x, y) != Color.WHITE && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(Color.WHITE, b.bit.getPixel(x, y));
        // the point to its left stays plain
        assertNotEquals(Color.WHITE, b.bit.getPixel((int) b.points[2][0], (int) b.points[2][1]));
    }

    @Test
    public void barChartPagesShownInTheLayout() throws Exception {
        StepsDB db = new StepsDB(act);
        // 19 days: 5 bars on the first page, 10 on the second, the last 4 on the third
        for (int d = 10; d <= 28; d++) {
            db.AddNum(act, "2024-05-" + d, d * 500, d * 100f, 10f);
        }
        LinearLayout lin = new LinearLayout(act);
        // The last argument is 20000; the view adds one ImageView page per group of bars to lin.
        new NewView(act, lin, db.queryALL(act), 20000);
        long end = SystemClock.uptimeMillis() + 10000;
        while (lin.getChildCount() < 3 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(50);
            // Idling the main looper on each pass runs work the view posted there; without it the
            // pages would never be added and the loop would time out.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, lin.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView page = (ImageView) lin.getChildAt(i);
            assertTrue("page " + i + " shows no bitmap", page.getDrawable() instanceof BitmapDrawable);
            Bitmap bm = ((BitmapDrawable) page.getDrawable()).getBitmap();
            assertNotNull(bm);
            int[] px = new int[bm.getWidth() * bm.getHeight()];
            bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
            int drawn = 0;
            for (int p : px) {
                // A pixel counts as drawn when its alpha is non-zero, so a page left fully
                // transparent fails.
                if (Color.alpha(p) != 0) drawn++;
            }
            assertTrue("page " + i + " is blank", drawn > 0);
        }
    }
}
