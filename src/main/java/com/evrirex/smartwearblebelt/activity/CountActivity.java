/*
 * Shows step history from StepsDB in three tabs: a single-day panel with arrow buttons, and line
 * charts of seven weekly or seven 30-day totals that horizontal swipes page through. onCreate asks
 * a connected device to sync, then init copies today's record from the UTESQLOperate store into
 * StepsDB and fills the per-window arrays by querying StepsDB once per date. The selected tab is
 * held only in the selected state of the three tab TextViews: SetView sets it, SetText and
 * SetLinDay read it, and SetLinDay swaps between the day panel and a newly built chart. The
 * offsets and arrays are shared between CountBtn and TouchListener, which recompute a tab's arrays
 * before redrawing. The share button writes a screenshot PNG that the dialog's WeChat and QQ
 * actions then send.
 */
package com.evrirex.smartwearblebelt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.Tencent;
import com.evrirex.smartwearblebelt.MainActivity;
import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.application.SmartWearBleBeltApplication;
import com.evrirex.smartwearblebelt.db.StepsDB;
import com.evrirex.smartwearblebelt.util.BaseUIListener;
import com.evrirex.smartwearblebelt.util.CompressBitmap;
import com.evrirex.smartwearblebelt.util.Constants;
import com.evrirex.smartwearblebelt.util.DateUtil;
import com.evrirex.smartwearblebelt.util.MathUtils;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.evrirex.smartwearblebelt.util.ScreenShot;
import com.evrirex.smartwearblebelt.util.T;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtils;

import java.io.File;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class CountActivity extends Activity {

    ImageView  iv_count_left, iv_count_right;
    TextView count_tv_day, count_tv_week, count_tv_month, count_tv_ave_steps, count_tv_total_steps,
            count_tv_ave_distance, count_tv_total_dis,tv_count_steps,tv_count_distance,tv_count_cocal,tv_query_time;
    LinearLayout lin_day, lin_today;
    StepsDB stepsDB;
    Context context;
    Dialog ShareDialog;
    /**
     * Paging state. dayOffset, weekOffset and monthOffset count how many windows back a swipe has
     * moved each tab, where 0 is the newest and the forward swipe stops at 0. dayIndex counts days
     * back from today for the day panel's arrow buttons.
     */
    int dayOffset = 0, weekOffset = 0, monthOffset = 0,dayIndex=0;

    /**
     * Scratch list of the seven dates in the week window being summed; every window overwrites it.
     */
    String[] weekDates = new String[7];

    /**
     * Weekly totals, newest first: index 0 is the 7-day window ending at the current offset, index
     * 6 the window six weeks before it. They are copied in reverse into weekSteps.
     */
    int[] weekTotals = new int[7];

    /**
     * The seven dates summed into daySteps, oldest first, matched index by index.
     */
    String[] dayDates = new String[7];

    /**
     * Text labels for the weekly chart, one per point, built with DateUtil.dateAddWeek.
     */
    String[] weekLabels = new String[7];

    /**
     * Text labels for the monthly chart, one per point, built with DateUtil.dateAddMonth, oldest
     * first.
     */
    String[] monthLabels = new String[7];

    /**
     * Per-day step totals, oldest first. dayCalories and dayDistance are derived from them with
     * the same formulas as the week and month arrays.
     */
    int[] daySteps = new int[7];
    int[] dayCalories = new int[7];
    int[] dayDistance = new int[7];

    /**
     * Weekly step totals in chart order, oldest first, so index 6 is the newest window and is
     * drawn at the right edge.
     */
    int[] weekSteps = new int[7];
    int[] weekCalories = new int[7];
    int[] weekDistance = new int[7];

    /**
     * Totals of the seven 30-day windows in chart order, oldest first, drawn with monthLabels.
     */
    int[] monthSteps = new int[7];
    int[] monthCalories = new int[7];
    int[] monthDistance = new int[7];

    int[] stepCounts = new int[7];
    int[] calorieCounts = new int[7];
    int[] distances = new int[7];
    int[] data;
    int width, height;
    private String date;
    private Date showdate;
    private IWXAPI api;
    SmartWearBleBeltApplication app;
    Tencent mTencent;
    File filePath =null;
    /**
     * Coordinates of the last ACTION_DOWN. ACTION_UP compares its own position against them to
     * detect a horizontal swipe.
     */
    float x = 0, y = 0;
    boolean isoff = true;
    /**
     * Side length in pixels of the square thumbnail attached to WeChat image messages.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Device-side step store. init reads today's record from it.
     */
    UTESQLOperate mySQLOperate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status and navigation bar flags exist from API 19 on, so they are only
        // added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        setContentView(R.layout.activity_count);
        context = this;
        mySQLOperate = UTESQLOperate.getInstance(context);
        app = (SmartWearBleBeltApplication) getApplication();
        // Screenshot target. The share methods build the same path again as a literal string, so
        // the two must stay in step.
        filePath = new File(Environment.getExternalStorageDirectory() + "/smartble/share/", "share.png");
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        try{
            // The stored flag is cast to Boolean. Any exception from the sync request, such as an
            // unset MainActivity.mWriteCommand, is only printed, so the screen still opens without
            // a device.
            if((Boolean)SPUtils.get(context,"ble_connected",false)){
                MainActivity.mWriteCommand.syncAllStepData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // init runs on the data already stored, so the first display does not wait for the sync.
        init();
        // The Handler is created on the main thread, so the broadcast is sent from the UI thread
        // 5000 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent("SYNCALLSTEPDATA"));
            }
        }, 5000);
    }

    /**
     * Sets the reference date, copies today's device record into StepsDB, binds the views, selects
     * the day tab, and precomputes the day, week and month arrays before drawing. Each array slot
     * comes from one StepsDB.QuerySteps cursor per date.
     */
    public void init() {
        date = DateUtil.getCurrentDate();
        showdate = new Date();
        stepsDB = new StepsDB(context);
        try {
            // If queryStepInfo returns null or fails, the next line throws and control goes to the
            // catch block's delayed retry.
            Log.e("tag", "--CalendarUtils.getCalendar(0)-" + CalendarUtils.getCalendar(0) + "-\tmySQLOperate.queryStepInfo(CalendarUtils.getCalendar(0)).getDistance()--" + mySQLOperate.queryStepInfo(CalendarUtils.getCalendar(0)));
            // queryStepInfo is called once for each of step, distance and calories, and the values
            // are stored under today's date in DateUtil.getCurrentDateymd format.
            stepsDB.UpdateSteps(context, DateUtil.getCurrentDateymd(), mySQLOperate.queryStepInfo(CalendarUtils.getCalendar(0)).getStep(), mySQLOperate.queryStepInfo(CalendarUtils.getCalendar(0)).getDistance(), mySQLOperate.queryStepInfo(CalendarUtils.getCalendar(0)).getCalories());
        } catch (Exception e) {
            e.printStackTrace();
            // A single retry after 10 seconds. If it also fails, the exception is ignored and
            // today's row stays as it was.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        stepsDB.UpdateSteps(context, DateUtil.getCurrentDateymd(), mySQLOperate.queryStepInfo(CalendarUtils.getCalendar(0)).getStep(), mySQLOperate.queryStepInfo(CalendarUtils.getCalendar(0)).getDistance(), mySQLOperate.queryStepInfo(CalendarUtils.getCalendar(0)).getCalories());
                    }catch (Exception e){}
                }
            }, 10000);
        }


        iv_count_left = (ImageView) findViewById(R.id.iv_count_left);

        iv_count_right = (ImageView) findViewById(R.id.iv_count_right);

        count_tv_day = (TextView) findViewById(R.id.count_tv_day);

        count_tv_week = (TextView) findViewById(R.id.count_tv_week);

        count_tv_month = (TextView) findViewById(R.id.count_tv_month);

        count_tv_ave_steps = (TextView) findViewById(R.id.count_tv_ave_steps);

        count_tv_total_steps = (TextView) findViewById(R.id.count_tv_total_steps);

        count_tv_ave_distance = (TextView) findViewById(R.id.count_tv_ave_distance);

        count_tv_total_dis = (TextView) findViewById(R.id.count_tv_total_dis);

        lin_day = (LinearLayout) findViewById(R.id.lin_day);
        lin_day.setOnTouchListener(new TouchListener());

        lin_today = (LinearLayout) findViewById(R.id.lin_today);

        tv_count_steps = (TextView) findViewById(R.id.tv_count_steps);
        tv_count_distance =(TextView)findViewById(R.id.tv_count_distance);
        tv_count_cocal=(TextView)findViewById(R.id.tv_count_cocal);

        tv_query_time =(TextView)findViewById(R.id.tv_query_time);
        tv_query_time.setText(DateUtil.getCurrentDateyyyymmdd());
        // The day tab must be selected before SetText, because SetText picks which averages to
        // show from the selected tab.
        SetView(0);

        SetText();

        // Builds seven 7-day totals. Window e covers the days 7e+6 down to 7e days before
        // showdate, so e = 0 ends today and e = 6 ends 42 days ago.
        int weekSum = 0;
        int y = 0;

        for (int e = 0; e < 7; e++) {
            y = 6;
            for (int x = 0; x < 7; x++) {

                // The date is showdate minus (y + 7e) days. For e = 1, y runs 6..0, giving the
                // dates 13 down to 7 days ago.
                weekDates[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -y - e * 7));

                // These labels do not depend on e, so each outer pass writes the same seven
                // values.
                weekLabels[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddWeek(showdate, -7 * y));

                Cursor cua = StepsDB.QuerySteps(context, weekDates[x]);

                Log.e("tag", "==cua=" + cua + "  " + cua.getCount());
                // Adds column 0 of every row stored for the date. A date with no rows adds
                // nothing.
                while (cua.moveToNext()) {

                    weekSum += cua.getInt(0);
                }
                cua.close();

                y--;
            }

            weekTotals[e] = weekSum;

            weekSum = 0;
            Log.e("abc", "Week[e]  " + weekTotals[e]);

        }

        // Reverses newest-first totals into chart order: i counts down while p counts up, so
        // weekSteps[6] = weekTotals[0].
        for (int i = 6, p = 0; i > -1; i--, p++) {
            weekSteps[i] = weekTotals[p];
            // Calories are 0.11 per step, truncated by the int cast. For example, 10000 steps give
            // 1100, and 9 steps give 0.
            weekCalories[i] =  (int)(weekSteps[i]*0.11);
            // Distance is steps times SmartWearBleBeltApplication.stepLength divided by 100000, in
            // integer math, and the multiplication is done first. For example, 10000 steps with
            // a step length of 70 gives 700000/100000 = 7.
            weekDistance[i] =  weekSteps[i]  * SmartWearBleBeltApplication.stepLength/100000;
        }

        // Builds seven 30-day totals. y runs 30 down to 1, so window i covers the days 30 + 30i
        // back to 1 + 30i before showdate. Window 0 is the 30 days ending yesterday, and today is
        // not included.
        int monthSum = 0;

        // Has 31 slots, but only indices 0..29 are written.
        String[] monthDates = new String[31];

        int[] monthTotals = new int[7];

        for (int i = 0; i < monthTotals.length; i++) {

            y = 30;
            for (int x = 0; x < 30; x++) {

                monthDates[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -y - i * 30));

                Cursor mc = StepsDB.QuerySteps(context, monthDates[x]);

                while (mc.moveToNext()) {
                    monthSum += mc.getInt(0);
                }
                mc.close();

                y--;
            }
            monthTotals[i] = monthSum;
            monthSum = 0;
            Log.e("abc", "Month[i]  " + monthTotals[i]);
        }

        // Same reversal as the weekly arrays: monthSteps[6] holds the window ending yesterday.
        for (int i = 6, p = 0; i > -1; i--, p++) {
            monthSteps[i] = monthTotals[p];
            monthCalories[i] = (int)(monthSteps[i]*0.11);
            // Uses the same integer distance formula as the weekly arrays.
            monthDistance[i] = monthSteps[i]*SmartWearBleBeltApplication.stepLength/100000;

        }

        int daySum = 0;
        y = 6;

        // j and x advance together while y falls from 6 to 0, so dayDates[0] is six days ago and
        // dayDates[6] is today.
        for (int j = 0, x = 0; x < 7; x++, y--) {
            dayDates[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -y));

            // One label per month going back, oldest first: monthLabels[6] comes from showdate
            // itself.
            monthLabels[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddMonth(showdate, -y));

            Cursor cu = StepsDB.QuerySteps(this, dayDates[x]);

            while (cu.moveToNext()) {
                daySum += cu.getInt(0);
            }
            cu.close();
            daySteps[j] = daySum;
            dayCalories[j] =  (int)(daySum *0.11);
            dayDistance[j] = SmartWearBleBeltApplication.stepLength*daySum/ 100000;
            Log.e("abc", "DayBushu[j]  " + daySteps[j] + "  " + dayDates[x]);
            daySum = 0;
            j++;

        }

        // Draws whichever tab is selected, which is the day tab at this point.
        SetLinDay();
        // Sets a new TouchListener, replacing the one attached when lin_day was bound.
        lin_day.setOnTouchListener(new TouchListener());
    }

    /**
     * Redraws the body for the selected tab. The day tab shows the totals panel for today. The
     * week and month tabs rebuild the chart from weekSteps or monthSteps and show the newest label
     * as the query time.
     */
    public void SetLinDay() {

        if (count_tv_day.isSelected()) {
            lin_day.setVisibility(View.GONE);
            lin_today.setVisibility(View.VISIBLE);
            // Resetting dayIndex makes the arrow buttons count from today again.
            dayIndex=0;
            Log.e("tag","- countactivity-nowtime-"+DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, 0)));
SetDayData(DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, 0)));
        } else if (count_tv_week.isSelected()) {
            lin_day.setVisibility(View.VISIBLE);
            lin_today.setVisibility(View.GONE);
            lin_day.removeAllViews();
            // SportGoal defaults to "0", which getGraphicalView raises to its 20000 floor. The old
            // chart view is removed first so only one is ever shown.
            lin_day.addView(getGraphicalView(weekLabels, weekSteps, SPUtils.get(context, "SportGoal", "0").toString()));
            tv_query_time.setText(weekLabels[weekLabels.length-1]);
        } else {
            lin_day.setVisibility(View.VISIBLE);
            lin_today.setVisibility(View.GONE);
            lin_day.removeAllViews();
            lin_day.addView(getGraphicalView(monthLabels, monthSteps, SPUtils.get(context, "SportGoal", "0").toString()));
            // Both label arrays have seven entries, so this index selects the last month label.
            tv_query_time.setText(monthLabels[weekLabels.length-1]);
        }
    }
    /**
     * Loads the row for ToTime into the day panel and returns it as {steps, distance, calories}.
     * If several rows match, the last one read wins. If none match, all three stay 0. The array is
     * sized by the cursor's column count, so the query must return at least three columns.
     */
    public float[] SetDayData(String ToTime){
        Cursor cu = StepsDB.QueryAllSteps(this,ToTime);
        float[] steps  =new float[cu.getColumnCount()];
        while (cu.moveToNext()) {
            steps[0] =cu.getInt(1);
            steps[1]=cu.getFloat(2);
            steps[2]=cu.getFloat(3);
        }
        cu.close();

        // Steps are shown with no decimals, distance and calories with two, using the MathUtils
        // formatters.
        tv_count_steps.setText(MathUtils.getZeroCount(steps[0])+"");
        tv_count_distance.setText(MathUtils.getTwoCount(steps[1])+"");
        tv_count_cocal.setText(MathUtils.getTwoCount(steps[2]) +"");
        tv_query_time.setText(ToTime);
        return  steps;
    }
    /**
     * Dispatches clicks by view id: back, share, the three tabs, and the two day-panel arrows.
     */
    public void CountBtn(View v) {
        switch (v.getId()) {
            case R.id.count_back:
                // All array references are dropped before finish(), so no handler may use them
                // after this point.
                weekDates = null;
                weekTotals=null;
                dayDates = null;
                weekLabels =null;
                monthLabels =null;
                daySteps = null;
                dayCalories = null;
                dayDistance = null;
                weekSteps =null;
                weekCalories =null;
                weekDistance = null;
                monthSteps = null;
                monthCalories = null;
                monthDistance = null;
                stepCounts = null;
                calorieCounts = null;
                distances = null;
                data = null;
                finish();
                break;
            case R.id.iv_count_share:
            // The screenshot is written before the dialog opens, so each share action finds the
            // file already on disk.
            ScreenShot.shoot(this,filePath);
                ShareDialog();
                break;
            case R.id.count_tv_day:
                SetView(0);
                SetLinDay();
                break;
            case R.id.count_tv_week:
                SetView(1);
                SetLinDay();
                break;
            case R.id.count_tv_month:
                SetView(2);
                SetLinDay();
                break;

            case R.id.iv_count_left:
                // Each left tap moves one day further back. There is no lower limit.
                dayIndex=dayIndex+1;

                SetDayData(DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -dayIndex)));
                break;
            case R.id.iv_count_right:
                dayIndex=dayIndex-1;
                // The right arrow never passes today. If dayIndex would go below 0, it is restored
                // and a message is shown instead of loading data.
                if(dayIndex<0){
                    T.showShort(context,getResources().getString(R.string.lastest_date));
                    dayIndex=dayIndex+1;
                    break;
                }
                SetDayData(DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -dayIndex)));
                break;

        }
    }

    /**
     * Marks exactly one tab as selected and then recomputes the summary. SetText comes after the
     * selection because it reads it. Values other than 0, 1 and 2 change nothing.
     */
    public void SetView(int tab) {
        switch (tab) {
            case 0:
                count_tv_day.setSelected(true);
                count_tv_week.setSelected(false);
                count_tv_month.setSelected(false);
                SetText();
                break;

            case 1:
                count_tv_day.setSelected(false);
                count_tv_week.setSelected(true);
                count_tv_month.setSelected(false);
                SetText();
                break;

            case 2:
                count_tv_day.setSelected(false);
                count_tv_week.setSelected(false);
                count_tv_month.setSelected(true);
                SetText();
                break;

        }
    }

    /**
     * Fills the total and average text fields from every row in StepsDB. The totals add up all
     * rows. The averages depend on the selected tab and are only refreshed when the final row read
     * is dated today.
     */
    public void SetText() {
        int AllSteps = 0;
        float AllDistance = 0;

        Cursor allcu = stepsDB.QueryAll(context);

        // Both arrays are sized by the row count. The break when i reaches that count keeps i
        // inside them.
        float[][] AllData = new float[allcu.getCount()][3];
        String[] AllTime = new String[allcu.getCount()];
        int i = 0;

        while (allcu.moveToNext()) {
            Log.e("tag", i + "----" + allcu.getString(0) + "  " + allcu.getInt(1));

            // Column 1 is the step count and column 2 the distance. Column 3 is copied into
            // AllData but is not used in the averages below.
            AllSteps += allcu.getInt(1);
            AllDistance += allcu.getFloat(2);

            AllTime[i] = allcu.getString(0);

            AllData[i][0] = allcu.getInt(1);
            AllData[i][1] = allcu.getFloat(2);
            AllData[i][2] = allcu.getFloat(3);
            i++;
            if (i == allcu.getCount()) {
                break;
            }
        }
        allcu.close();

        count_tv_total_steps.setText(MathUtils.getZeroCount(AllSteps));

        count_tv_total_dis.setText(MathUtils.getTwoCount(AllDistance));
        // With no rows at all, both average fields show "0". When rows exist but the final one is
        // not dated today, the average fields keep their previous text.
        if(AllTime.length!=0){
            if (AllTime[AllTime.length - 1].equals(DateUtil.getCurrentDateymd())) {

                if (count_tv_day.isSelected()) {
                    // On the day tab, the average fields show the final row's own steps and
                    // distance.
                    count_tv_ave_steps.setText(MathUtils.getZeroCount(AllData[AllData.length-1][0]));

                    count_tv_ave_distance.setText(MathUtils.getTwoCount(AllData[AllData.length-1][1]));
                } else if (count_tv_week.isSelected()) {

                    // Sums the last seven rows, or all rows when there are seven or fewer, and
                    // always divides by 7. For example, 3 rows totalling 2105 steps give the
                    // integer 2105/7 = 300.
                    int WeekSteps = 0;
                    float WeekDistance = 0;
                    if(AllData.length>7){
                        for (int iw =AllData.length-7; iw <AllData.length; iw++) {
                            WeekSteps += AllData[iw][0];
                            WeekDistance += AllData[iw][1];
                        }}else{

                        for (int iw = 0; iw < AllData.length; iw++) {
                            WeekSteps += AllData[iw][0];
                            WeekDistance += AllData[iw][1];
                        }}
                    count_tv_ave_steps.setText(MathUtils.getZeroCount(WeekSteps/7));

                    count_tv_ave_distance.setText(MathUtils.getTwoCount(WeekDistance/7));

                } else if (count_tv_month.isSelected()) {

                    // Sums the last 30 rows and always divides by 30. For example, with 45 rows it
                    // sums rows 15 through 44.
                    int MonthSteps = 0;
                    float MonthDistance = 0;
                    if(AllData.length>30){
                        for (int iw = AllData.length-30; iw < AllData.length; iw++) {
                            MonthSteps += AllData[iw][0];
                            MonthDistance += AllData[iw][1];
                        }}else{

                        for (int iw = 0; iw < AllData.length; iw++) {
                            MonthSteps += AllData[iw][0];
                            MonthDistance += AllData[iw][1];
                        }}

                    count_tv_ave_steps.setText(MathUtils.getZeroCount(MonthSteps/30));

                    count_tv_ave_distance.setText(MathUtils.getTwoCount(MonthDistance/30));

                }

            }

        }else{
            count_tv_ave_steps.setText("0");
            count_tv_ave_distance.setText("0");
        }



    }

    /**
     * Builds the share dialog once and reuses it on later calls. Every action button dismisses the
     * dialog after starting its share.
     */
    public void ShareDialog(){
        if(ShareDialog==null){
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

            v.findViewById(R.id.ly_weixin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ShareWx(0);
                    ShareDialog.dismiss();
                }
            });
            v.findViewById(R.id.ly_weixinfriend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ShareWx(1);
                    ShareDialog.dismiss();
                }
            });
            v.findViewById(R.id.ly_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onClickShare();
                    ShareDialog.dismiss();
                }
            });
            v.findViewById(R.id.ly_zrone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    shareToQzone();
                    ShareDialog.dismiss();
                }
            });
            v.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ShareDialog.dismiss();
                }
            });

            ShareDialog = new Dialog(context, R.style.WarmRemindDialog);
            ShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ShareDialog.setContentView(v);

            // Back dismisses the dialog and then returns false, so the dialog's default key
            // handling still runs.
            ShareDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && ShareDialog.isShowing()) {
                        ShareDialog.dismiss();
                    }
                    return false;
                }
            });
            Window window = ShareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is the screen width minus 100 raw pixels, not dp.
            lp.width = window.getWindowManager().getDefaultDisplay().getWidth() - 100;
            window.setAttributes(lp);
        }

        ShareDialog.show();
    }

    /**
     * Creates a new Tencent instance on every call. It passes the screenshot's local path and the
     * given req_type to shareToQQ, and results go to a BaseUIListener.
     */
    private void onClickShare() {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl",   Environment.getExternalStorageDirectory() + "/smartble/share/share.png");
        params.putString("appName", "返回");
        //分享类型
        params.putInt("req_type", 5);
        mTencent.shareToQQ(this, params, new BaseUIListener(context));
    }

    /**
     * Like onClickShare, but calls shareToQzone with its own req_type, a title, the local image
     * and a target URL.
     */
    private void shareToQzone () {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);

        final Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        params.putString("title","我的成就");
        params.putString("imageLocalUrl", Environment.getExternalStorageDirectory() + "/smartble/share/share.png");
        params.putString("targetUrl", "http://www.qq.com");
        mTencent.shareToQzone(this, params, new BaseUIListener(context));
    }



    /**
     * Sends the screenshot as a WeChat image message. A scene of 0 targets a chat session, and any
     * other value targets the timeline.
     */
    public void ShareWx(int scene) {
        Bitmap bmp = CompressBitmap.getLocalBitmap(Environment.getExternalStorageDirectory() + "/smartble/share/share.png");

        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail must be scaled before bmp.recycle(), because createScaledBitmap reads from
        // bmp. bmp itself is not touched after this.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a transaction string of "img" followed by the current milliseconds.
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

    }

    /**
     * Prefixes the type to the current time in milliseconds. A null type yields the time alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The step goal, given as a string, sets the y-axis ceiling. Any goal of 20000 or below is
     * raised to 20000, so the axis is never shorter than that. Integer.valueOf throws on
     * non-numeric text. Points above the ceiling fall outside the plotted range.
     */
    private GraphicalView getGraphicalView(String[] labels, int[] values, String goal) {

        // For example, a goal of "8000" draws the axis from 0 to 20000, while "25000" is kept as
        // given.
        if (Integer.valueOf(goal) <= 20000) {
            goal = "20000";
        }
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYSeries series = new XYSeries("步数");

        for (int i = 0; i < labels.length; i++) {
            // The x position is the array index, so labels[i] and values[i] must line up.
            series.add(i, values[i]);
        }
        dataset.addSeries(series);
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        renderer.setYAxisMin(0);
        renderer.setYAxisMax(Integer.valueOf(goal));
        renderer.setXAxisMin(0);
        // Seven labels give an x range of 0..6, one point per index.
        renderer.setXAxisMax(labels.length-1);
        renderer.setShowLegend(false);
        // Margins are top, left, bottom and right, each converted from dp to pixels.
        renderer.setMargins(new int[]{dp2px(20), dp2px(20), dp2px(20), dp2px(40)});
        renderer.setMarginsColor(Color.argb(0x00, 0x00, 0x7b, 0x9e));
        renderer.setPanEnabled(false, false);
        renderer.setPointSize(3 * Constants.Rate);//设置点的大小
        renderer.setAxesColor(Color.rgb(0x24, 0xce, 0xff));
        renderer.setZoomEnabled(false, false);
        for (int i = 0; i < labels.length; i++) {
            // Uses the second and third '-' separated parts, so "yyyy-MM-dd" becomes "MM-dd". A
            // label with fewer than two hyphens throws ArrayIndexOutOfBoundsException.
            renderer.addXTextLabel(i, (labels[i].split("-")[1] + "-" + labels[i].split("-")[2]));
        }
        renderer.setXLabelsColor(Color.rgb(0x00, 0x7b, 0x9e));
        renderer.setLabelsTextSize(10 * Constants.Rate);
        renderer.setXLabels(0);//设置要显示的XLabel标签数量
        renderer.setYLabels(0);//设置要显示的YLabel标签数量
        XYSeriesRenderer r = new XYSeriesRenderer();//用于描述一个点或者一条线的颜色等信息
        r.setColor(Color.rgb(0xfe, 0xd5, 0x19));
        r.setLineWidth(4);
        r.setPointStyle(PointStyle.CIRCLE);
        r.setFillPoints(true);
        r.setDisplayChartValues(true);//设置是否显示点的数值
        r.setChartValuesSpacing(10);
        r.setChartValuesTextSize(8 * Constants.Rate);
        renderer.addSeriesRenderer(r);
        return ChartFactory.getLineChartView(context, dataset, renderer); //得到线性图
    }

    /**
     * Converts dp to pixels with the display density, truncated to int. For example, 20 dp at
     * density 2.0 gives 40.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * 手势切换数据
     */
    class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN stores the touch point in the outer x and y fields. ACTION_UP compares
            // against them: a release more than 30 px to the right pages the selected tab one
            // window older, and more than 30 px to the left pages it one window newer. Returning
            // true for every event keeps the rest of the gesture coming to this listener.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    y = event.getY();
                    x = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    try {
                        // For example, with a down at x = 100, a release at 140 pages older, while
                        // a release at 120 does nothing.
                        if (event.getX() > x + 30) {
                            Log.e("TOUCH","向左移");
                            if (count_tv_day.isSelected()) {
                                // Each offset step moves the seven days back by a week. With an
                                // offset of 1, the dates run from 13 down to 7 days ago.
                                dayOffset = dayOffset + 1;
                                int daySum = 0;
                                // These loop locals x and y hide the outer touch fields only
                                // inside the loop. The field x still holds the touch-down position
                                // for the second check below.
                                for (int j = 0, x = 0, y = 6; x < 7; x++, y--) {
                                    dayDates[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -y - dayOffset * 7));
                                    Cursor c = StepsDB.QuerySteps(context, dayDates[x]);
                                    if(!c.equals(null)){
                                        while (c.moveToNext()) {
                                            daySum += c.getInt(0);

                                        }
                                    }else{
                                        daySum=0;
                                    }
                                    c.close();
                                    daySteps[j] = daySum;
                                    dayCalories[j] =  (int)(daySum *0.11);
                                    dayDistance[j] = SmartWearBleBeltApplication.stepLength*daySum/ 100000;
                                    daySum = 0;
                                    j++;

                                }
                            }
                            if ( count_tv_week.isSelected()) {
                                // Every week window, and every label, moves back a further 7 days
                                // for each unit of weekOffset.
                                weekOffset = weekOffset + 1;
                                int weekSum = 0;
                                for (int e = 0, m = 6; e < 7; e++, m--) {
                                    weekLabels[e] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddWeek(showdate, -7 * m - weekOffset * 7));
                                    for (int y = 6, x = 0; x < 7; x++, y--) {

                                        weekDates[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -y - e * 7 - weekOffset * 7));

                                        Cursor cua = StepsDB.QuerySteps(context, weekDates[x]);
                                        if(!cua.equals(null)){
                                            while (cua.moveToNext()) {
                                                weekSum += cua.getInt(0);
                                            }
                                              } else{
                                            weekSum=0;
                                        }
                                        cua.close();
                                    }
                                    weekTotals[e] = weekSum;
                                    weekSum = 0;
                                    Log.e("abc", "Week[e]  zuo" + weekTotals[e] + "    ww[e]  " + weekLabels[e]);
                                }

                               for (int i=6,e=0;i>-1;i--, e++){
                                   weekSteps[i] = weekTotals[e];
                                   weekCalories[i] = (int)(weekSteps[i]*0.11);
                                   weekDistance[i] =  weekSteps[i]  * SmartWearBleBeltApplication.stepLength/100000;
                                }

                            }
                            if ( count_tv_month.isSelected()) {
                                // monthOffset shifts the day windows by 30 days and the labels by
                                // one month for each step.
                                monthOffset = monthOffset + 1;
                                int monthSum = 0;
                                String[] monthDates = new String[31];
                                int[] monthTotals = new int[7];
                                for (int i = 0, mon = 6; i < monthTotals.length; i++, mon--) {
                                    monthLabels[i] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddMonth(showdate, -mon -  monthOffset));
                                    for (int y = 30, x = 0; x < 30; x++, y--) {

                                        monthDates[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -y - i * 30 - monthOffset * 30));

                                        Cursor mc = StepsDB.QuerySteps(context, monthDates[x]);
                                        try {
                                            while (mc.moveToNext()) {
                                                monthSum += mc.getInt(0);
                                            }
                                        } catch (Exception e) {
                                            monthSum = 0;
                                        }
                                        mc.close();
                                    }
                                    monthTotals[i] = monthSum;
                                    monthSum = 0;
                                    Log.e("abc", "Month[i]  " + monthTotals[i] + "   mm[i]  " + monthLabels[i]);
                                }
                                for (int i = 6, y = 0; i > -1; i--, y++) {
                                    monthSteps[i] = monthTotals[y];
                                    monthCalories[i] = (int)(monthSteps[i]*0.11);
                                    monthDistance[i] = monthSteps[i]*SmartWearBleBeltApplication.stepLength/100000;
                                }
                            }
                            // Redraws using the arrays recomputed above for the selected tab.
                            SetLinDay();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // The mirror check: a release more than 30 px left of the touch-down point
                        // pages the selected tab toward today.
                        if (event.getX() + 30 < x) {
                            Log.e("TOUCH", "向右移");
                            // An offset of 0 means the newest window is already shown, so moving
                            // further forward is refused, with a message for the selected tab.
                            if(dayOffset!=0){
                                if (count_tv_day.isSelected()) {
                                    dayOffset = dayOffset - 1;
                                    int daySum = 0;
                                    for (int j = 0, x = 0, y = 6; x < 7; x++, y--) {
                                        // Uses the same formula as the backward swipe, now with
                                        // the reduced dayOffset.
                                        dayDates[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -y - dayOffset * 7));

                                        Cursor c = StepsDB.QuerySteps(context, dayDates[x]);
                                        while (c.moveToNext()) {
                                            daySum += c.getInt(0);
                                        }
                                        c.close();
                                        daySteps[j] = daySum;
                                        dayCalories[j] = (int)(daySum* 0.11);
                                        dayDistance[j] = SmartWearBleBeltApplication.stepLength*daySum/ 100000;
                                        daySum = 0;
                                        j++;

                                    }
                                }
                            }else if (count_tv_day.isSelected()){
                                Toast.makeText(context,getResources().getString(R.string.lastest_date),100).show();
                            }
                              if(weekOffset!=0){
                                if (count_tv_week.isSelected()) {

                                    // Moves one week toward today and recomputes weekTotals and
                                    // the labels with the same formulas as the backward swipe.
                                    weekOffset = weekOffset - 1;
                                    int weekSum = 0;
                                    for (int e = 0, m = 6; e < 7; e++, m--) {
                                        weekLabels[e] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddWeek(showdate, -7 * m - weekOffset * 7));
                                        for (int y = 6, x = 0; x < 7; x++, y--) {

                                            weekDates[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -y - e * 7 - weekOffset * 7));

                                            Cursor cua = StepsDB.QuerySteps(context, weekDates[x]);
                                            while (cua.moveToNext()) {
                                                weekSum += cua.getInt(0);
                                            }
                                            cua.close();
                                        }
                                        weekTotals[e] = weekSum;
                                        weekSum = 0;
                                        Log.e("abc", "Week[e] you  " + weekTotals[e] + "    ww[e]  " + weekLabels[e]);
                                    }


                                    for (int i = 6, e = 0; i > -1; i--, e++) {
                                        weekSteps[i] = weekTotals[e];
                                    }

                                }
                            }else if (count_tv_week.isSelected()){
                                Toast.makeText(context,getResources().getString(R.string.lastest_date),100).show();
                            }
                            if(monthOffset!=0){
                                if (count_tv_month.isSelected()) {
                                    monthOffset = monthOffset - 1;
                                    int monthSum = 0;
                                    String[] monthDates = new String[31];
                                    int[] monthTotals = new int[7];
                                    for (int i = 0, mon = 6; i < monthTotals.length; i++, mon--) {
                                        // Labels move back by month while the summed dates move
                                        // back by 30 days per step, so the two are computed
                                        // independently.
                                        monthLabels[i] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddMonth(showdate, -mon - monthOffset));

                                        for (int y = 30, x = 0; x < 30; x++, y--) {

                                            monthDates[x] = DateUtil.toDateYYYYMMDD(DateUtil.dateAddDay(showdate, -y - i * 30 - monthOffset * 30));
                                            try {
                                                Cursor mc = StepsDB.QuerySteps(context, monthDates[x]);
                                                try {
                                                    while (mc.moveToNext()) {
                                                        monthSum += mc.getInt(0);
                                                    }
                                                } catch (Exception e) {
                                                    monthSum = 0;
                                                }
                                                mc.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                monthOffset = monthOffset + 1;
                                            }
                                        }
                                        monthTotals[i] = monthSum;
                                        monthSum = 0;
                                        Log.e("abc", "Month[i]  " + monthTotals[i] + "   mm[i]  " + monthLabels[i]);
                                    }
                                    for (int i = 6, y = 0; i > -1; i--, y++) {
                                        monthSteps[i] = monthTotals[y];
                                        Log.e("abc", "MonthBushu[i]  " + monthSteps[i] );
                                    }
                                }
                            }else if (count_tv_month.isSelected()){
                                Toast.makeText(context,getResources().getString(R.string.lastest_date),100).show();
                            }
                            // Redraws the selected tab, including when an offset was already 0 and
                            // only a message was shown.
                            SetLinDay();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returns true for every event, whether or not it caused a page change.
            return true;
        }
    }
}
