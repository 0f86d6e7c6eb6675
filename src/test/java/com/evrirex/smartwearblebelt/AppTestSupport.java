package com.evrirex.smartwearblebelt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrirex.smartwearblebelt.db.StepsDB;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.UTESQLOperate;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the app tests share: fresh static state, Bluetooth, the app's start and the main looper. */
public class AppTestSupport {

    /** Clears the static state that outlives one test's Application and database files. */
    public static void resetStatics() throws Exception {
        // These singletons would otherwise keep the previous test's database handle. Nulling them
        // makes the next getInstance build against this test's Application.
        BLEServiceOperate.reset();
        clear(StepsDB.class, "db");
        clear(UTESQLOperate.class, "instance");
        clear(com.yc.pedometer.sdk.DatabaseHelper.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        // getDeclaredField throws when a field is renamed, so the names "db" and "instance" must
        // follow the classes.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the fields are static.
        field.set(null, null);
    }

    public static void setBluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /** Opens the app as its launcher does and runs what the main looper has due. */
    public static MainActivity startMain() {
        return startMainController().get();
    }

    /** The same start, keeping the controller so that a test can close the screen. */
    public static ActivityController<MainActivity> startMainController() {
        // setup runs create, start and resume and makes the window visible, as a launch from the
        // launcher does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Saves a band and sends "ContectBlue" as the search screen does: MainActivity connects to it. */
    public static void bindBand(Context context, String name, String address) {
        // Same order as SearchBlueActivity: both keys are committed before the broadcast, so the
        // connect reads this band.
        SPUtils.put(context, "DEVICE_NAME", name);
        SPUtils.put(context, "DEVICE_ADDRESS", address);
        context.sendBroadcast(new Intent("ContectBlue"));
        idle();
    }

    /** Runs the main looper's due tasks, twice over so answers posted by answers arrive too. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
