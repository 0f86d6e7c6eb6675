package com.evrirex.smartwearblebelt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.evrirex.smartwearblebelt.db.StepsDB;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.UTESQLOperate;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/** What the app tests share: fresh static state, Bluetooth, the app's start and the main looper. */
public class AppTestSupport {

    /** Clears the static state that outlives one test's Application and database files. */
    public static void resetStatics() throws Exception {
        BLEServiceOperate.reset();
        clear(StepsDB.class, "db");
        clear(UTESQLOperate.class, "instance");
        clear(com.yc.pedometer.sdk.DatabaseHelper.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void setBluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /** Opens the app as its launcher does and runs what the main looper has due. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Runs the main looper's due tasks, twice over so answers posted by answers arrive too. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
