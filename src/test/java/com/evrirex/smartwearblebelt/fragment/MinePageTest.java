/*
 * Drives the Mine tab of MainActivity. It covers the sport goal dialog and its percent text, the
 * average and counts built from StepsDB rows after the sync broadcast, the call and sit toggles
 * with and without a band, the sit minute picker, unbinding, About and exit. Each test reaches the
 * page by starting MainActivity, clicking the Mine tab and idling. connectedMine also turns
 * Bluetooth on and binds a band, for the tests that expect commands to be sent. Dialog buttons are
 * clicked through the latest dialog and followed by an idle, so results are visible before they
 * are checked.
 */
package com.evrirex.smartwearblebelt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrirex.smartwearblebelt.AppTestSupport;
import com.evrirex.smartwearblebelt.MainActivity;
import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.activity.AboutUsActivity;
import com.evrirex.smartwearblebelt.db.StepsDB;
import com.evrirex.smartwearblebelt.numberpi.NumberPicker;
import com.evrirex.smartwearblebelt.server.PhoneService;
import com.evrirex.smartwearblebelt.server.Service1;
import com.evrirex.smartwearblebelt.server.Service2;
import com.evrirex.smartwearblebelt.util.DateUtil;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.utils.GlobalVariable;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine page: goal dialog, figures, toggles, picker, unbind, exit, about. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    /**
     * NONE is the address that unbinding writes over both saved band addresses.
     */
    private static final String BAND = "AA:BB:CC:DD:EE:FF", NONE = "00:00:00:00:00:00";
    private Application app;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        // day spans are counted in whole 24 h steps: keep daylight saving out of the average
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        // Restores the machine zone so later test classes are unaffected.
        TimeZone.setDefault(zone);
    }

    private static MainActivity mine(MainActivity main) {
        main.findViewById(R.id.ly_main_mine).performClick();
        // Switching tabs may post work, so the looper is idled before any view is read.
        AppTestSupport.idle();
        return main;
    }

    /** Bluetooth on, a band picked and "ContectBlue" sent as the search screen does. */
    private MainActivity connectedMine() {
        AppTestSupport.setBluetooth(true);
        MainActivity main = AppTestSupport.startMain();
        // Binding goes through the application context, because the same preferences are read from
        // there.
        AppTestSupport.bindBand(app, "Band", BAND);
        assertTrue(BLEServiceOperate.isConnected());
        return mine(main);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, "").toString();
    }

    private static void click(int id) {
        // Clicks inside the dialog shown last, then idles so any update it posts has landed.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** Opens the goal dialog from the Mine page's goal row and types into its field. */
    private static EditText goalField(MainActivity main, String typed) {
        main.findViewById(R.id.ly_sprot_goal).performClick();
        EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_sportgoal);
        // The field is returned so callers can see what it kept once its input rules ran on the
        // typed text.
        field.setText(typed);
        return field;
    }

    @Test
    public void goalRowSetsGoalShownOnMineAndSport() {
        MainActivity main = mine(AppTestSupport.startMain());
        goalField(main, "5000");
        click(R.id.sport_goal_sure);

        assertEquals("5000", pref("SportGoal"));
        assertEquals("5000", text(main, R.id.tv_sport_goal));
        assertEquals("Goal: 5000 steps, done 0%", text(main, R.id.tv_set_sport_goal));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void goalFieldRulesAndPercent() {
        MainActivity main = mine(AppTestSupport.startMain());
        // The Sport page's step count is a static view set directly. The percent is worked out
        // from it.
        FragmentSport.tv_steps.setText("1234");

        // a lone "0" is cleared; above Integer.MAX_VALUE is cleared with a warning
        assertEquals("", goalField(main, "0").getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // 2147483648 is one above Integer.MAX_VALUE.
        assertEquals("", goalField(main, "2147483648").getText().toString());
        assertEquals(app.getString(R.string.sport_warm), ShadowToast.getTextOfLatestToast());
        // Integer.MAX_VALUE itself is kept
        assertEquals("2147483647", goalField(main, "2147483647").getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // below the goal: two decimals; at the goal: 100
        goalField(main, "5000");
        click(R.id.sport_goal_sure);
        // 1234 / 5000 = 0.2468, which is shown with two decimals as 24.68.
        assertEquals("Goal: 5000 steps, done 24.68%", text(main, R.id.tv_set_sport_goal));
        goalField(main, "1234");
        click(R.id.sport_goal_sure);
        // When steps equal the goal the text reads exactly 100, with no decimals.
        assertEquals("Goal: 1234 steps, done 100%", text(main, R.id.tv_set_sport_goal));

        // empty stores "0": Mine shows 0, Sport asks for a goal
        goalField(main, "");
        click(R.id.sport_goal_sure);
        assertEquals("0", pref("SportGoal"));
        assertEquals("0", text(main, R.id.tv_sport_goal));
        assertEquals(app.getString(R.string.set_goal), text(main, R.id.tv_set_sport_goal));
    }

    @Test
    public void mineFiguresFromDayRows() {
        SPUtils.put(app, "Nick", "Ann");
        MainActivity main = mine(AppTestSupport.startMain());
        assertEquals("Ann", text(main, R.id.tv_user_name));

        StepsDB db = new StepsDB(app);
        // Rows sit 10, 5, 3 and 2 days before today, and the oldest one sets the ten-day span.
        int[] ago = {10, 5, 3, 2};
        int[] steps = {5000, 3000, 4000, 0};
        float[] km = {1.5f, 2.25f, 1f, 0f};
        for (int i = 0; i < ago.length; i++) {
            Date day = DateUtil.dateAddDay(new Date(), -ago[i]);
            // Each day is written through UpdateSteps with 10 as its last value, in the date
            // format StepsDB is keyed by.
            db.UpdateSteps(app, DateUtil.toDateYYYYMMDD(day), steps[i], km[i], 10);
        }
        // the band's sync ends with this broadcast; goal 0: every day with steps counts
        main.sendBroadcast(new Intent("SYNCALLSTEPDATA"));
        AppTestSupport.idle();
        assertEquals("1200", text(main, R.id.tv_mine_ave_step)); // 12000 steps over 10 days
        // Distance is the plain sum 1.5 + 2.25 + 1 + 0 = 4.75.
        assertEquals("4.75", text(main, R.id.tv_mine_distance));
        // Three days have steps. The zero-step day does not count, even with goal 0.
        assertEquals("3", text(main, R.id.mine_tv_standard_days));

        // a new goal counts days at or above it
        SPUtils.put(app, "SportGoal", "4000");
        // The broadcast makes Mine reload the goal. Against 4000, the 5000 and 4000 days count and
        // the 3000 day does not.
        main.sendBroadcast(new Intent("UPDATE_SportGoal"));
        AppTestSupport.idle();
        assertEquals("4000", text(main, R.id.tv_sport_goal));
        assertEquals("2", text(main, R.id.mine_tv_standard_days));
    }

    @Test
    public void togglesGoBackWhenNotConnected() {
        MainActivity main = mine(AppTestSupport.startMain());
        String warning = app.getString(R.string.unconnect_device);

        ToggleButton call = (ToggleButton) main.findViewById(R.id.tog_call);
        call.performClick();
        assertFalse(call.isChecked());
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        // Tog_call is checked as absent from the settings file: the call toggle writes nothing
        // when refused, and no service is started.
        assertFalse(app.getSharedPreferences(GlobalVariable.SettingSP, 0).contains("Tog_call"));
        assertNull(shadowOf(app).getNextStartedService());

        ShadowToast.reset();
        ToggleButton sit = (ToggleButton) main.findViewById(R.id.tog_sit_long);
        sit.performClick();
        assertFalse(sit.isChecked());
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        // Read with a default of true, so this result means the sit toggle did write false.
        assertFalse((Boolean) SPUtils.get(app, "Tog_sit", true));
        // The sit settings stay hidden while the toggle is refused.
        assertEquals(View.GONE, main.findViewById(R.id.ly_sit_setting).getVisibility());
    }

    @Test
    public void connectedTogglesAndMinutePicker() {
        MainActivity main = connectedMine();

        ToggleButton call = (ToggleButton) main.findViewById(R.id.tog_call);
        call.performClick();
        // Turning call on starts PhoneService and saves true. Turning it off stops the service and
        // saves false.
        assertEquals(PhoneService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue((Boolean) SPUtils.get(app, "Tog_call", false));
        call.performClick();
        assertEquals(PhoneService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse((Boolean) SPUtils.get(app, "Tog_call", true));

        main.findViewById(R.id.tog_sit_long).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_sit_setting).getVisibility());
        List<String> sent = BLEServiceOperate.getSentCommands();
        // Enabling the sit reminder shows its settings and sends the command with 1 and 30
        // minutes, before any minutes are picked.
        assertEquals("sendSedentaryRemindCommand 1 30", sent.get(sent.size() - 1));
        assertTrue((Boolean) SPUtils.get(app, "Tog_sit", false));

        // the minute row opens the picker; closing it sends and saves the picked minutes
        View row = main.findViewById(R.id.ly_sit_time_per);
        // The minute row opens the picker on one click and closes it on the next. Only closing it
        // sends and saves.
        row.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_setSitTime).getVisibility());
        ((NumberPicker) main.findViewById(R.id.min)).setValue(45);
        row.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ly_setSitTime).getVisibility());
        sent = BLEServiceOperate.getSentCommands();
        assertEquals("sendSedentaryRemindCommand 1 45", sent.get(sent.size() - 1));
        // The minutes are saved as a string under totalTime and shown on the row.
        assertEquals("45", pref("totalTime"));
        assertEquals("45", text(main, R.id.tv_sit_warm_time_));
    }

    @Test
    public void unbindForgetsTheBand() {
        MainActivity main = connectedMine();
        main.findViewById(R.id.ly_mine_unbind).performClick();
        click(R.id.exit_sure);

        // Unbinding overwrites both saved addresses and ends the connection.
        assertEquals(NONE, pref("DEVICE_ADDRESS"));
        assertEquals(NONE, pref("last_connect_device_address"));
        assertFalse(BLEServiceOperate.isConnected());
        // Stopped services come off the queue in order: Service1 first, then Service2.
        assertEquals(Service1.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Service2.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aboutUsShowsVersionAndBackThenExitFinishesMain() {
        AppTestSupport.setBluetooth(true); // no enable prompt among the started activities
        MainActivity main = mine(AppTestSupport.startMain());

        main.findViewById(R.id.ly_mine_aboutus).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started).setup().get();
        // The About screen shows 1.0 as its version text.
        assertEquals("1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.about_us_back).performClick();
        // The back button finishes About without touching main.
        assertTrue(about.isFinishing());

        main.findViewById(R.id.btn_exit_login).performClick();
        // Exit asks for confirmation, and only the sure button finishes main.
        click(R.id.exit_sure);
        assertTrue(main.isFinishing());
    }
}
