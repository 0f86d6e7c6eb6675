/*
 * Drives the band screens through Robolectric. Each test starts with statics cleared, Bluetooth on
 * and MainActivity running, then clicks views and follows the intents those clicks start. The
 * shared helpers are connect, follow and text. connect binds a band through the support class and
 * checks that the SDK stub reports a connection. follow checks the class of the next started
 * activity and builds it. text reads a TextView. The phone test needs four steps in order: the
 * call toggle saved, a band connected, the delayed service start allowed to fire, and the service
 * created before any call-state broadcast is sent.
 */
package com.evrirex.smartwearblebelt.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.smartwearblebelt.AppTestSupport;
import com.evrirex.smartwearblebelt.MainActivity;
import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.server.PhoneService;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.yc.pedometer.sdk.BLEServiceOperate;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The device menu, finding and binding a band, and the incoming-call reminder. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * Used both as the bound address and as the scanned band's address, so the saved preferences
     * can be compared against it.
     */
    static final String MAC = "AA:BB:CC:DD:EE:FF";
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Statics are reset before Bluetooth is set and MainActivity starts, so startup sees this
        // test's state.
        AppTestSupport.resetStatics();
        AppTestSupport.setBluetooth(true);
        main = AppTestSupport.startMain();
    }

    /** Saves the band and sends "ContectBlue" as the search screen does. */
    void connect() {
        AppTestSupport.bindBand(main, "Band-7", MAC);
        // Tests that rely on a connection fail here, before any later check that would be harder
        // to read.
        assertTrue(BLEServiceOperate.isConnected());
    }

    <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call uses up one start. If
        // nothing was started, next is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from the same intent so that its extras reach onCreate. setup then
        // runs it through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceMenuTogglesBoundRowWhenConnectedOpensSearchAndCloses() {
        connect();
        main.findViewById(R.id.main_add).performClick();
        ChooseActivity choose = follow(main, ChooseActivity.class);
        View row = choose.findViewById(R.id.ly_blue_device);
        // The bound-device row starts hidden. While connected, each click on ly_blue flips it, so
        // two clicks bring it back to GONE.
        assertEquals(View.GONE, row.getVisibility());
        choose.findViewById(R.id.ly_blue).performClick();
        assertEquals(View.VISIBLE, row.getVisibility());
        // The row shows the name passed to bindBand.
        assertEquals("Band-7", text(choose, R.id.tv_bind_blue_device));
        choose.findViewById(R.id.ly_blue).performClick();
        assertEquals(View.GONE, row.getVisibility());
        choose.findViewById(R.id.ly_addDevice).performClick();
        // Add device starts the search screen and also finishes the menu.
        follow(choose, SearchBlueActivity.class);
        assertTrue(choose.isFinishing());

        // A second menu is opened because the first one is finishing. Its close icon finishes it
        // too.
        main.findViewById(R.id.main_add).performClick();
        choose = follow(main, ChooseActivity.class);
        choose.findViewById(R.id.iv_chooce_close).performClick();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void deviceMenuWarnsAndKeepsRowClosedWhenNotConnected() {
        main.findViewById(R.id.main_add).performClick();
        ChooseActivity choose = follow(main, ChooseActivity.class);
        // With no connection, tapping the Bluetooth row only shows the choose_blue_warm toast.
        choose.findViewById(R.id.ly_blue).performClick();
        assertEquals(choose.getString(R.string.choose_blue_warm), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, choose.findViewById(R.id.ly_blue_device).getVisibility());
    }

    @Test
    public void searchListsEachBandOnceAndBindsThePickedOneThenShowsItAsBound() {
        SearchBlueActivity search = Robolectric.buildActivity(SearchBlueActivity.class).setup().get();
        // Nothing is saved yet, so the bound panel is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ly_binded).getVisibility());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice band = adapter.getRemoteDevice(MAC);
        shadowOf(band).setName("Band-7");
        // Setup leaves one LE scan callback registered. The same callback object is fed every
        // result below, including those after the refresh.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        // This result arrives before the refresh, and the refresh must discard it.
        scan.onLeScan(adapter.getRemoteDevice("11:22:33:44:55:66"), -70, new byte[0]);
        search.findViewById(R.id.iv_search).performClick(); // a new scan starts from an empty list
        ListView list = search.findViewById(R.id.list_search_device);
        assertEquals(0, list.getAdapter().getCount());
        // Three reports follow: the named band, the same MAC again through a new device object
        // with another signal level, and a second device with no name. Rows are kept once per
        // address, so two remain, with the band first.
        scan.onLeScan(band, -50, new byte[0]);
        scan.onLeScan(adapter.getRemoteDevice(MAC), -48, new byte[0]);
        scan.onLeScan(adapter.getRemoteDevice("11:22:33:44:55:66"), -70, new byte[0]);
        // Counts are read only after the main looper idles, so any list update the callback posts
        // has landed.
        AppTestSupport.idle();
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the device with no name, which shows the unknown_device string.
        View unnamed = list.getAdapter().getView(1, null, list);
        assertEquals(search.getString(R.string.unknown_device),
                ((TextView) unnamed.findViewById(R.id.tv_device_name)).getText().toString());

        // Picking row 0 does several things at once: it finishes the screen, leaves no LE
        // callbacks registered, and saves the name and address. The connection and
        // last_connect_device_address appear only after the next idle.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(Collections.emptySet(), shadowOf(adapter).getLeScanCallbacks());
        assertEquals("Band-7", SPUtils.get(main, "DEVICE_NAME", ""));
        assertEquals(MAC, SPUtils.get(main, "DEVICE_ADDRESS", ""));
        AppTestSupport.idle();
        assertTrue(BLEServiceOperate.isConnected());
        assertEquals(MAC, SPUtils.get(main, "last_connect_device_address", ""));

        // A fresh screen reads the saved pair back into its bound panel.
        search = Robolectric.buildActivity(SearchBlueActivity.class).setup().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ly_binded).getVisibility());
        assertEquals("Band-7", text(search, R.id.blue_device_name));
        assertEquals(MAC, text(search, R.id.blue_device_mac));
    }

    void phone(String state, String number) {
        // The extras carry state and number under the telephony keys. The idle lets receivers run
        // before anything is asserted.
        main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        AppTestSupport.idle();
    }

    @Test
    public void ringingPhoneReachesTheBandOnlyWhilePhoneServiceRuns() {
        // Tog_call is set before connecting, since connecting is what leads to PhoneService being
        // started.
        SPUtils.put(main, "Tog_call", true);
        connect();
        // The service start shows up only after one second of main-looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(PhoneService.class.getName(), started.getComponent().getClassName());
        // The service is created but not started. That alone is enough for the ringing broadcast
        // below to reach the band.
        ServiceController<PhoneService> service = Robolectric.buildService(PhoneService.class, started).create();

        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        // Ringing sends the come command with the incoming number appended.
        assertTrue(BLEServiceOperate.getSentCommands().contains("sendToPhoneComeCommand 5551234"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Off-hook and idle each send one stop command, so two are counted.
        assertEquals(2, Collections.frequency(BLEServiceOperate.getSentCommands(), "sendToPhoneStopCommand"));

        // Once the service is destroyed, a new ringing number no longer reaches the band.
        service.destroy();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5559999");
        assertFalse(BLEServiceOperate.getSentCommands().contains("sendToPhoneComeCommand 5559999"));
    }
}
