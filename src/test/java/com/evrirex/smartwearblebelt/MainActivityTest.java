/*
 * Runs MainActivity under Robolectric and drives it through the band SDK's static controls. Each
 * test switches Bluetooth, saves a band in preferences, starts the screen, then reads the sent
 * command list, preferences, views and the pages' static text fields. Auto-connect runs off the
 * main thread, so helpers poll preferences and live thread stacks with bounded real-time waits.
 * The same helpers advance the main looper's clock so delayed posts run. Tests that need a
 * connection save the band before starting the screen, because start-up reads it.
 */
package com.evrirex.smartwearblebelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrirex.smartwearblebelt.db.StepsDB;
import com.evrirex.smartwearblebelt.fragment.FragmentMine;
import com.evrirex.smartwearblebelt.fragment.FragmentSport;
import com.evrirex.smartwearblebelt.server.PhoneService;
import com.evrirex.smartwearblebelt.util.DateUtil;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtils;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its pages, the band's connection and its live steps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Saved as the band's address by saveBand and bindBand, then expected back as the
     * last-connected address once auto-connect succeeds.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears static state that outlives a test in one JVM, such as the pages' static views and
        // the band SDK's sent commands and connection, so each test starts unconnected.
        AppTestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
    }

    // Sport first, tabs and swipes switch page and title, the band gets the profile and the battery shows.
    @Test
    public void openAppSwitchesPagesAndTalksToTheBand() {
        // With Bluetooth on, start-up asks for nothing, so the activity opens straight onto the
        // Sport page.
        AppTestSupport.setBluetooth(true);
        MainActivity main = AppTestSupport.startMain();
        assertPage(main, 0);
        AppTestSupport.bindBand(app, "Belt-1", ADDRESS);
        assertTrue(BLEServiceOperate.isConnected());
        // Set after binding and before opening Mine, so the battery read that Mine sends returns
        // 77.
        BLEServiceOperate.setBattery(77);

        main.findViewById(R.id.ly_main_mine).performClick();
        AppTestSupport.idle();
        assertPage(main, 1);
        // Opening Mine sends a battery read, and the reply shows as the number followed by a space
        // and a percent sign.
        assertTrue(BLEServiceOperate.getSentCommands().contains("sendToReadBLEBattery"));
        assertEquals("77 %", FragmentMine.tv_energy.getText().toString());

        main.findViewById(R.id.ly_main_sport).performClick();
        AppTestSupport.idle();
        assertPage(main, 0);
        List<String> sent = BLEServiceOperate.getSentCommands();
        // Coming back to Sport re-sends the profile, so it is the newest command; the whole
        // argument string is compared, pinning every value the app sends.
        assertEquals("sendStepLenAndWeightToBLE 170 60 10 0 false true 120", sent.get(sent.size() - 1));

        main.mPager.setCurrentItem(1);
        AppTestSupport.idle();
        assertPage(main, 1);
        main.mPager.setCurrentItem(0);
        AppTestSupport.idle();
        assertPage(main, 0);
    }

    // Bluetooth off asks to enable it; accepting keeps the app, declining closes it and
    // the closed screen stops polling for Bluetooth.
    @Test
    public void bluetoothOffPromptsAndDecliningCloses() throws Exception {
        // Bluetooth is not switched on here, so start-up launches the system enable request for a
        // result.
        ActivityController<MainActivity> controller = AppTestSupport.startMainController();
        MainActivity main = controller.get();
        Intent prompt = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());
        // Both replies go to the same activity: OK leaves it running, and only the cancel finishes
        // it.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
        shadowOf(main).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        // The check runnable may be posted from another thread, so this waits in real time, up to
        // three seconds, for it to sit on the handler before checking that destroy removes it.
        long end = System.currentTimeMillis() + 3000;
        while (!main.handler.hasCallbacks(main.runnable) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(main.handler.hasCallbacks(main.runnable));
        controller.pause().stop().destroy();
        // Destroy must take the runnable off the handler; otherwise it would keep firing for a
        // closed screen.
        assertFalse(main.handler.hasCallbacks(main.runnable));
    }

    // At start the app connects to the saved band by itself.
    @Test
    public void autoConnectsToTheSavedBand() {
        AppTestSupport.setBluetooth(true);
        saveBand();
        MainActivity main = AppTestSupport.startMain();
        assertTrue(awaitConnected(3000));
        // The address connected to is stored as the last-connected one, which the later reconnects
        // read.
        assertEquals(ADDRESS, SPUtils.get(app, "last_connect_device_address", ""));
        assertEquals(main.getString(R.string.bound), text(main, R.id.tv_sport_bind));
    }

    // Auto-connect rules: no band saved (all-zero default) means no connect; with Bluetooth off it waits until it is on.
    @Test
    public void autoConnectNeedsASavedBandAndWaitsForBluetooth() {
        AppTestSupport.setBluetooth(true);
        AppTestSupport.startMain();
        assertFalse(awaitConnected(300));
        assertFalse(BLEServiceOperate.isConnected());

        AppTestSupport.setBluetooth(false);
        saveBand();
        // The band is saved but Bluetooth is off, so this start must not connect; switching
        // Bluetooth on afterwards is enough to trigger the connect without restarting the screen.
        AppTestSupport.startMain();
        assertFalse(BLEServiceOperate.isConnected());
        AppTestSupport.setBluetooth(true);
        assertTrue(awaitConnected(3000));
    }

    // Connected shows the bound state and syncs (time, steps, sedentary as Mine saved it, call
    // service, Mine figures); a drop that cannot reconnect shows the unbound state.
    @Test
    public void connectedSyncsAndDisconnectedShowsUnbound() {
        AppTestSupport.setBluetooth(true);
        saveBand();
        // Mine's saved settings: sedentary reminder on with 45 minutes, call toggle on, and a goal
        // of 4000 steps, below the band's 5000.
        SPUtils.put(app, "Tog_sit", true);
        SPUtils.put(app, "totalTime", "45");
        SPUtils.put(app, "Tog_call", true);
        SPUtils.put(app, "SportGoal", "4000");
        BLEServiceOperate.setSteps(5000, 3.2f, 200);
        MainActivity main = AppTestSupport.startMain();
        assertTrue(awaitConnected(3000));

        assertEquals(colour(main, R.color.all_bg), bg(main.findViewById(R.id.ly_sport_up)));
        assertEquals(colour(main, R.color.all_bg), bg(main.findViewById(R.id.ly_all_bg)));
        assertEquals(main.getString(R.string.bound), text(main, R.id.tv_sport_bind));
        assertEquals("Belt-1", text(main, R.id.tv_sport_bind_name));
        // Time sync goes out at once on connect, before any looper time passes; the other syncs
        // below need delayed posts to run.
        assertTrue(BLEServiceOperate.getSentCommands().contains("syncBLETime"));

        // One second of looper time releases the step sync, the sedentary command built from
        // Tog_sit true and totalTime 45, and the phone service start that Tog_call true asks for.
        idleFor(1);
        List<String> sent = BLEServiceOperate.getSentCommands();
        assertTrue(sent.contains("syncAllStepData"));
        assertTrue(sent.toString(), sent.contains("sendSedentaryRemindCommand 1 45"));
        assertEquals(PhoneService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Mine's figures lag behind: still 0 after one second and 1 after five more, with the
        // band's 3.2 distance shown to two decimals.
        assertEquals("0", FragmentMine.mine_tv_standard_days.getText().toString());
        idleFor(5);
        assertEquals("1", FragmentMine.mine_tv_standard_days.getText().toString());
        assertEquals("3.20", FragmentMine.tv_mine_distance.getText().toString());

        // Bluetooth goes off before the drop so the reconnect that would otherwise follow cannot
        // succeed, leaving the unbound colours, the unbound text and an empty band name.
        AppTestSupport.setBluetooth(false);
        BLEServiceOperate.drop();
        AppTestSupport.idle();
        assertFalse(BLEServiceOperate.isConnected());
        assertFalse((Boolean) SPUtils.get(app, "ble_connected", true));
        assertEquals(colour(main, R.color.unbind_bg), bg(main.findViewById(R.id.ly_sport_up)));
        assertEquals(colour(main, R.color.unbind_bg), bg(main.findViewById(R.id.ly_all_bg)));
        assertEquals(main.getString(R.string.unbound), text(main, R.id.tv_sport_bind));
        assertEquals("", text(main, R.id.tv_sport_bind_name));
    }

    // Connection rules: toggles off send "off, 30" and start no service; a drop reconnects to the last band,
    // but not once the last address is cleared.
    @Test
    public void defaultsOnConnectAndReconnectToTheLastBand() {
        AppTestSupport.setBluetooth(true);
        saveBand();
        MainActivity main = AppTestSupport.startMain();
        assertTrue(awaitConnected(3000));
        idleFor(1);
        // With no toggles saved, the sedentary command carries the off flag and 30, and no phone
        // service is started.
        assertTrue(BLEServiceOperate.getSentCommands().contains("sendSedentaryRemindCommand 0 30"));
        assertNull(shadowOf(app).getNextStartedService());

        // Bluetooth is still on, so the drop is followed by a reconnect to the last-connected
        // address and the screen stays bound.
        BLEServiceOperate.drop();
        AppTestSupport.idle();
        assertTrue(BLEServiceOperate.isConnected());
        assertTrue((Boolean) SPUtils.get(app, "ble_connected", false));
        assertEquals(main.getString(R.string.bound), text(main, R.id.tv_sport_bind));

        // With the last-connected address overwritten, the next drop no longer reconnects and the
        // screen turns unbound.
        SPUtils.put(app, "last_connect_device_address", "00:00:00:00:00:00");
        BLEServiceOperate.drop();
        AppTestSupport.idle();
        assertFalse(BLEServiceOperate.isConnected());
        assertFalse((Boolean) SPUtils.get(app, "ble_connected", true));
        assertEquals(main.getString(R.string.unbound), text(main, R.id.tv_sport_bind));
    }

    // Connection rules: each connect replaces the RSSI thread; closing the screen stops it and the
    // pages stop listening for broadcasts.
    @Test
    public void closingStopsTheRssiThreadAndThePagesReceivers() throws Exception {
        AppTestSupport.setBluetooth(true);
        saveBand();
        // Threads that already match are noted first, so only threads started during this test are
        // counted.
        Set<Thread> before = rssiThreads();
        ActivityController<MainActivity> controller = AppTestSupport.startMainController();
        assertTrue(awaitConnected(3000));
        // The reconnect is a second connect; exactly one new RSSI thread afterwards shows the
        // first one was replaced rather than joined.
        BLEServiceOperate.drop();
        AppTestSupport.idle();
        assertTrue(BLEServiceOperate.isConnected());
        assertEquals(1, awaitRssiThreads(before, 1));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("UPDATE_PHOTO")));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("Update_goal")));

        controller.pause().stop().destroy();
        // Destroy must end the RSSI thread and unregister both pages' receivers.
        assertEquals(0, awaitRssiThreads(before, 0));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("UPDATE_PHOTO")));  // Mine
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("Update_goal")));   // Sport
    }

    // The band's totals show on Sport, move the goal percent and are stored for today.
    @Test
    public void liveStepsShowAndAreStored() {
        AppTestSupport.setBluetooth(true);
        saveBand();
        // With a 5000 goal, 1234 steps give 1234 / 5000 = 24.68%.
        SPUtils.put(app, "SportGoal", "5000");
        MainActivity main = AppTestSupport.startMain();
        assertTrue(awaitConnected(3000));
        BLEServiceOperate.setSteps(1234, 1.5f, 56);
        BLEServiceOperate.reportSteps();
        AppTestSupport.idle();

        assertEquals("1234", FragmentSport.tv_steps.getText().toString());
        // The shown distance is 1.5 + 0.01 = 1.51, while the stored rows keep the band's 1.5.
        assertEquals("1.51", FragmentSport.tv_distance.getText().toString());
        assertEquals("56", FragmentSport.tv_calorie.getText().toString());
        String goal = text(main, R.id.tv_set_sport_goal);
        assertTrue(goal, goal.contains("5000") && goal.endsWith("24.68%"));

        // Today's row in the app's own table holds the raw figures, and only one row exists for
        // the day.
        Cursor row = StepsDB.QueryAllSteps(app, DateUtil.getCurrentDateymd());
        assertTrue(row.moveToFirst());
        assertEquals(1234, row.getInt(row.getColumnIndex("steps")));
        assertEquals(1.5f, row.getFloat(row.getColumnIndex("distance")), 0.001f);
        assertEquals(56f, row.getFloat(row.getColumnIndex("calories")), 0.001f);
        assertEquals(1, row.getCount());
        row.close();

        StepInfo today = UTESQLOperate.getInstance(app).queryStepInfo(CalendarUtils.getCalendar(0));
        assertEquals(1234, today.getStep());
        assertEquals(56, today.getCalories());
        assertEquals(1.5f, today.getDistance(), 0.001f);
    }

    // Rules of updateSteps (0-3 smoothing) and updateDistance (cut-offs), one band report each.
    @Test
    public void stepSmoothingAndDistanceCutOffs() {
        // Each jump is measured from the band's previous report, not from the shown number: 102 to
        // 105 is a jump of 3 though 101 was shown. The reports must therefore run in this order,
        // since each depends on the one before.
        AppTestSupport.setBluetooth(true);
        saveBand();
        AppTestSupport.startMain();
        assertTrue(awaitConnected(3000));
        report(100, 0.005f, "100", "0");      // jump > 3: steps; distance < 0.01: "0"
        report(102, 123.45f, "101", "123");   // jump 2: steps - 1; >= 100: first three characters
        report(105, 3.456f, "103", "3.46");   // jump 3: steps - 2; else +0.01 cut to four
        report(105, 12.5f, "104", "12.5");    // repeat after a jump of 3: steps - 1
        report(106, 1234.5f, "106", "123");   // jump 1: steps
        report(50, -2f, "50", "0");           // negative jump: steps; negative distance: "0"
        report(0, 0f, "0", "0");              // steps <= 0: "0"
        report(4, 0.99f, "4", "1.00");        // +0.01 gives the three-character "1.0"
    }

    /**
     * Sends one band report with calories fixed at 1, lets the main thread handle it, and checks
     * Sport's two texts; the messages name the input so a failure shows which report broke.
     */
    private void report(int steps, float distance, String shownSteps, String shownDistance) {
        BLEServiceOperate.setSteps(steps, distance, 1);
        BLEServiceOperate.reportSteps();
        AppTestSupport.idle();
        assertEquals("steps " + steps, shownSteps, FragmentSport.tv_steps.getText().toString());
        assertEquals("distance " + distance, shownDistance, FragmentSport.tv_distance.getText().toString());
    }

    /** The threads now running a runnable of MainActivity's handler, such as the RSSI reader. */
    private static Set<Thread> rssiThreads() {
        // Scans every live thread's stack. A thread counts when a frame belongs to a class nested
        // at least two levels inside MainActivity: MainActivity$2 has one '$' and is skipped,
        // while MainActivity$2$1 has two and counts. The test's own thread is left out.
        Set<Thread> found = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                String name = e.getClassName();
                if (t.getKey() != Thread.currentThread() && name.startsWith(MainActivity.class.getName() + "$")
                        && name.indexOf('$') != name.lastIndexOf('$')) {
                    found.add(t.getKey());
                }
            }
        }
        return found;
    }

    /** Waits (bounded) for the count of such threads started after before to reach n; returns it. */
    private static int awaitRssiThreads(Set<Thread> before, int n) throws InterruptedException {
        // Sleeps before each look, so at least one scan runs after 50 ms even if the count already
        // matches; the actual count is returned so a failed assertion shows it.
        long end = System.currentTimeMillis() + 3000;
        Set<Thread> now;
        do {
            Thread.sleep(50);
            now = rssiThreads();
            now.removeAll(before);
        } while (now.size() != n && System.currentTimeMillis() < end);
        return now.size();
    }

    private void saveBand() {
        SPUtils.put(app, "DEVICE_NAME", "Belt-1");
        SPUtils.put(app, "DEVICE_ADDRESS", ADDRESS);
    }

    /** Polls (bounded) for the app to record the connection; auto-connect runs on a background thread. */
    private boolean awaitConnected(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Advancing the main looper's clock by 100 ms lets delayed posts run; the idle then
            // runs whatever became ready, and the preference flag is read only after both.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppTestSupport.idle();
            if ((Boolean) SPUtils.get(app, "ble_connected", false)) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward, running every post due within that time, then
        // runs anything those posts left ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppTestSupport.idle();
    }

    private static void assertPage(MainActivity main, int page) {
        // Page 0 is Sport and 1 is Mine: the pager, the title and exactly one selected tab must
        // agree.
        assertEquals(page, main.mPager.getCurrentItem());
        assertEquals(main.getString(page == 0 ? R.string.bel_sprot : R.string.mine), text(main, R.id.main_tv_title));
        assertEquals(page == 0, main.findViewById(R.id.ly_main_sport).isSelected());
        assertEquals(page == 1, main.findViewById(R.id.ly_main_mine).isSelected());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int bg(View v) {
        // Throws ClassCastException if the background is anything but a plain colour drawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static int colour(Activity a, int id) {
        return a.getResources().getColor(id);
    }
}
