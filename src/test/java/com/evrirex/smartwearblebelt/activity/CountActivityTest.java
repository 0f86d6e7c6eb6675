/*
 * Drives the statistics screen from the app's start. Rows are seeded in the app's StepsDB, and
 * today's figures go into the band SDK's store and preferences. The screen opens by clicking the
 * Sport page's button and building the activity that click starts. Arrows, tabs and swipes are
 * then checked against the shown totals and the chart series read from lin_day. Share tests check
 * the screenshot file and read what WeChat and Tencent last received through static fields. Every
 * date is relative to today, so the expected values hold on any run day.
 */
package com.evrirex.smartwearblebelt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.smartwearblebelt.AppTestSupport;
import com.evrirex.smartwearblebelt.MainActivity;
import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.db.StepsDB;
import com.evrirex.smartwearblebelt.util.DateUtil;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtils;

import java.io.File;
import java.util.Date;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The statistics screen (day view, week and month charts, totals) and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class CountActivityTest {
    /**
     * Toast text expected whenever a step or swipe would go past today or past the newest week or
     * month.
     */
    private static final String LATEST = "This is the latest date";
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
        // These static fields keep the last share request; clearing them lets the nulls in the
        // cancel test mean nothing was sent during that test.
        WXAPIFactory.lastReq = null;
        Tencent.lastShare = null;
        Tencent.lastParams = null;
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Today minus daysAgo, in the form tv_query_time shows.
     */
    private static String day(int daysAgo) {
        return DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(new Date(), -daysAgo));
    }

    /**
     * Writes one day's row into the app's table; the totals test depends on the order in which
     * rows are written.
     */
    private void row(int daysAgo, int steps, float distance, float calories) {
        new StepsDB(ctx).UpdateSteps(ctx, day(daysAgo), steps, distance, calories);
    }

    /** Today as the band SDK's store holds it after a sync: its day row and its running totals. */
    private void sdkToday(int steps, float distance, int calories) {
        // The SDK store takes calories as an int, while the preferences hold them as a float.
        UTESQLOperate.getInstance(ctx).inserOneDayOffLineAndBefore(CalendarUtils.getCalendar(0), steps, distance, 0, calories);
        SPUtils.put(ctx, "steps", steps);
        SPUtils.put(ctx, "distance", distance);
        SPUtils.put(ctx, "calories", (float) calories);
    }

    /** From the app's start: the Sport page's statistics button opens CountActivity. */
    private CountActivity open() {
        return open(AppTestSupport.startMain());
    }

    private CountActivity open(MainActivity main) {
        // The click may start other activities first, so started intents are skipped until
        // CountActivity's; running out of them fails the test.
        main.findViewById(R.id.rl_into_count).performClick();
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
            assertNotNull("CountActivity not started", next);
        } while (!CountActivity.class.getName().equals(next.getComponent().getClassName()));
        // Built from the started intent so its extras reach the screen; setup runs create, start
        // and resume.
        return Robolectric.buildActivity(CountActivity.class, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The step values the chart in lin_day plots, oldest period first. */
    private static double[] chart(Activity a) {
        LinearLayout lin = (LinearLayout) a.findViewById(R.id.lin_day);
        // Exactly one child: each period change must replace the chart view, not add another.
        assertEquals(1, lin.getChildCount());
        XYSeries s = ((GraphicalView) lin.getChildAt(0)).getDataset().getSeriesAt(0);
        double[] y = new double[s.getItemCount()];
        for (int i = 0; i < y.length; i++) {
            y[i] = s.getY(i);
        }
        return y;
    }

    /** A finger on lin_day moving dx px (right = older, left = newer). */
    private static void swipe(Activity a, float dx) {
        View lin = a.findViewById(R.id.lin_day);
        // Only down and up are sent, 50 ms apart, so the screen must judge the swipe by the
        // distance between those two points.
        lin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        lin.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
    }

    @Test
    public void dayViewShowsTodayFromTheBandStoreAndStepsThroughDays() {
        row(1, 6000, 4.25f, 250f);
        row(0, 100, 0.5f, 5f); // stale: opening the screen copies today from the SDK store
        // The screen shows the SDK figures 8000, 5.5 and 330, with distance and calories to two
        // decimals, instead of the stale row.
        sdkToday(8000, 5.5f, 330);
        CountActivity a = open();
        assertEquals("8000", text(a, R.id.tv_count_steps));
        assertEquals("5.50", text(a, R.id.tv_count_distance));
        assertEquals("330.00", text(a, R.id.tv_count_cocal));
        assertEquals(day(0), text(a, R.id.tv_query_time));

        click(a, R.id.iv_count_left);
        assertEquals("6000", text(a, R.id.tv_count_steps));
        assertEquals("4.25", text(a, R.id.tv_count_distance));
        assertEquals("250.00", text(a, R.id.tv_count_cocal));
        assertEquals(day(1), text(a, R.id.tv_query_time));
        click(a, R.id.iv_count_left); // a day without a row
        assertEquals("0", text(a, R.id.tv_count_steps));
        assertEquals("0.00", text(a, R.id.tv_count_distance));
        assertEquals(day(2), text(a, R.id.tv_query_time));

        // Two steps right return from two days ago to today.
        click(a, R.id.iv_count_right);
        click(a, R.id.iv_count_right);
        assertEquals("8000", text(a, R.id.tv_count_steps));
        assertEquals(day(0), text(a, R.id.tv_query_time));
        ShadowToast.reset();
        click(a, R.id.iv_count_right); // nothing after today
        assertEquals(LATEST, ShadowToast.getTextOfLatestToast());
        assertEquals(day(0), text(a, R.id.tv_query_time));
        click(a, R.id.iv_count_left); // the refused step was not counted
        assertEquals(day(1), text(a, R.id.tv_query_time));
    }

    @Test
    public void dayArrowsStartFromTodayAfterATabSwitch() {
        row(1, 6000, 4.25f, 250f);
        CountActivity a = open();
        click(a, R.id.iv_count_left);
        click(a, R.id.iv_count_left);
        click(a, R.id.count_tv_week);
        // Back on the day tab the date is today again, so one left step lands on yesterday rather
        // than three days ago.
        click(a, R.id.count_tv_day);
        assertEquals(day(0), text(a, R.id.tv_query_time));
        click(a, R.id.iv_count_left);
        assertEquals("6000", text(a, R.id.tv_count_steps));
        assertEquals(day(1), text(a, R.id.tv_query_time));
    }

    @Test
    public void dayViewShowsTheBandsLiveStepsForToday() {
        AppTestSupport.setBluetooth(true);
        MainActivity main = AppTestSupport.startMain();
        // No SDK row or preferences are seeded; the day view's 5000 comes only from the band's
        // live report, which is also today's only row, hence the same total.
        AppTestSupport.bindBand(ctx, "Band", "AA:BB:CC:DD:EE:FF");
        BLEServiceOperate.setSteps(5000, 3.5f, 200);
        BLEServiceOperate.reportSteps();
        AppTestSupport.idle();
        CountActivity a = open(main);
        assertEquals("5000", text(a, R.id.tv_count_steps));
        assertEquals("3.50", text(a, R.id.tv_count_distance));
        assertEquals("5000", text(a, R.id.count_tv_total_steps));
    }

    @Test
    public void weekChartSumsSevenDaysEndingTodayAndSwipesBetweenWeeks() {
        row(14, 500, 0, 0);
        row(7, 3000, 0, 0);
        row(6, 200, 0, 0);
        row(1, 1000, 0, 0);
        sdkToday(40, 0, 0);
        CountActivity a = open();
        click(a, R.id.count_tv_week);
        // Seven weekly sums, oldest first: the last covers days -6..0, 200 + 1000 + 40 = 1240;
        // days -13..-7 hold 3000 and days -20..-14 hold 500.
        double[] thisWeek = {0, 0, 0, 0, 500, 3000, 1240};
        assertArrayEquals(thisWeek, chart(a), 0);
        assertEquals(day(0), text(a, R.id.tv_query_time));

        swipe(a, 30); // not more than 30 px: no swipe
        assertArrayEquals(thisWeek, chart(a), 0);
        // A 100 px move right goes one week older: every sum shifts one place and the date reads
        // seven days ago.
        swipe(a, 100);
        assertArrayEquals(new double[]{0, 0, 0, 0, 0, 500, 3000}, chart(a), 0);
        assertEquals(day(7), text(a, R.id.tv_query_time));
        swipe(a, -100);
        assertArrayEquals(thisWeek, chart(a), 0);
        assertEquals(day(0), text(a, R.id.tv_query_time));
        ShadowToast.reset();
        swipe(a, -100); // no newer week
        assertEquals(LATEST, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(thisWeek, chart(a), 0);
    }

    @Test
    public void monthChartSumsThirtyDayBlocksEndingYesterdayAndSwipes() {
        row(61, 7, 0, 0);
        row(31, 30000, 0, 0);
        row(30, 2000, 0, 0);
        row(1, 100, 0, 0);
        sdkToday(40, 0, 0); // today is in no month block
        CountActivity a = open();
        click(a, R.id.count_tv_month);
        // Thirty-day blocks end yesterday: days -30..-1 give 2000 + 100 = 2100, days -60..-31 give
        // 30000 and days -90..-61 give 7, while today's 40 is left out.
        double[] thisMonth = {0, 0, 0, 0, 7, 30000, 2100};
        assertArrayEquals(thisMonth, chart(a), 0);
        assertEquals(day(0), text(a, R.id.tv_query_time));

        swipe(a, 100);
        assertArrayEquals(new double[]{0, 0, 0, 0, 0, 7, 30000}, chart(a), 0);
        // The date label moves back one calendar month, though the blocks are thirty days long.
        assertEquals(DateUtil.toDateYYYYMMDD(DateUtil.dateAddMonth(new Date(), -1)), text(a, R.id.tv_query_time));
        swipe(a, -100);
        assertArrayEquals(thisMonth, chart(a), 0);
        ShadowToast.reset();
        // After returning, a newer swipe is refused: the toast shows, and both the chart and
        // today's date stay.
        swipe(a, -100);
        assertEquals(LATEST, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(thisMonth, chart(a), 0);
        assertEquals(day(0), text(a, R.id.tv_query_time));
    }

    @Test
    public void totalsAndAveragesPerTabOnlyWhileTheLastRowIsToday() {
        for (int k = 1; k <= 8; k++) {
            row(9 - k, 1000 * k, 0.5f * k, 0); // days -8..-1: 1000..8000 steps, 0.5..4 km
        }
        sdkToday(9000, 4.5f, 0);
        CountActivity a = open();
        // Totals cover all nine rows: 1000 + ... + 9000 = 45000 steps and 0.5 + ... + 4.5 = 22.5
        // km.
        assertEquals("45000", text(a, R.id.count_tv_total_steps));
        assertEquals("22.50", text(a, R.id.count_tv_total_dis));
        assertEquals("9000", text(a, R.id.count_tv_ave_steps)); // day: today's row
        assertEquals("4.50", text(a, R.id.count_tv_ave_distance));
        click(a, R.id.count_tv_week); // last 7 rows / 7
        // The week average uses the last seven rows, days -6..0: 42000 / 7 = 6000 steps and 21 / 7
        // = 3.00.
        assertEquals("6000", text(a, R.id.count_tv_ave_steps));
        assertEquals("3.00", text(a, R.id.count_tv_ave_distance));
        click(a, R.id.count_tv_month); // 9 rows / 30
        // The month average divides all nine rows by 30: 45000 / 30 = 1500 and 22.5 / 30 = 0.75.
        assertEquals("1500", text(a, R.id.count_tv_ave_steps));
        assertEquals("0.75", text(a, R.id.count_tv_ave_distance));

        row(20, 1000, 1f, 0); // stored after today: the last row is no longer today
        click(a, R.id.count_tv_week);
        // Totals take in the new row, 45000 + 1000 = 46000 and 22.5 + 1 = 23.5, but the week tab
        // no longer recomputes its averages: 1500 and 0.75 are the month tab's figures left on
        // screen.
        assertEquals("46000", text(a, R.id.count_tv_total_steps));
        assertEquals("23.50", text(a, R.id.count_tv_total_dis));
        assertEquals("1500", text(a, R.id.count_tv_ave_steps));
        assertEquals("0.75", text(a, R.id.count_tv_ave_distance));
    }

    @Test
    public void shareWritesTheScreenshotAndSendsItToWeChatChatAndMoments() {
        File file = new File(Environment.getExternalStorageDirectory() + "/smartble/share/", "share.png");
        // Deleted first so the decode below proves this click wrote the file.
        file.delete();
        CountActivity a = open();
        click(a, R.id.iv_count_share);
        Bitmap shot = BitmapFactory.decodeFile(file.getPath());
        // The screenshot has the window's full size.
        assertEquals(a.getWindow().getDecorView().getWidth(), shot.getWidth());
        assertEquals(a.getWindow().getDecorView().getHeight(), shot.getHeight());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ly_weixin).performClick();
        // Choosing a target closes the dialog and sends a session request whose image decodes at
        // the screenshot's width, with a thumbnail 150 px wide.
        assertFalse(dialog.isShowing());
        SendMessageToWX.Req req = WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] image = req.message.mediaObject.imageData;
        assertEquals(shot.getWidth(), BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        byte[] thumb = req.message.thumbData;
        assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());

        // A second share through the other WeChat button sends to the timeline scene instead.
        click(a, R.id.iv_count_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_weixinfriend).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
        assertTrue(WXAPIFactory.lastReq.message.mediaObject.imageData.length > 0);
    }

    @Test
    public void shareHandsTheScreenshotToQqAndQzoneAndCancelSendsNothing() {
        File file = new File(Environment.getExternalStorageDirectory() + "/smartble/share/", "share.png");
        CountActivity a = open();
        click(a, R.id.iv_count_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_qq).performClick();
        assertEquals("shareToQQ", Tencent.lastShare);
        // QQ gets the local path of the written screenshot rather than image bytes, and the toast
        // that follows reports the share failed.
        assertEquals(file, new File(Tencent.lastParams.getString("imageLocalUrl")));
        assertTrue(file.length() > 0);
        assertEquals("Share failed: QQ is not installed", ShadowToast.getTextOfLatestToast());

        click(a, R.id.iv_count_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_zrone).performClick();
        assertEquals("shareToQzone", Tencent.lastShare);
        assertEquals(file, new File(Tencent.lastParams.getString("imageLocalUrl")));
        // Qzone gets the same file, and the dialog closes after the choice.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cleared so that a null after cancel shows cancel sent nothing; no WeChat request was
        // made in this test, so lastReq is still null from setUp.
        Tencent.lastShare = null;
        click(a, R.id.iv_count_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_share_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(Tencent.lastShare);
        assertNull(WXAPIFactory.lastReq);
    }
}
