/*
 * Stand-in for the band SDK's Bluetooth side: the band is a device that is not on this machine.
 * This class plays the band and its Bluetooth service. It holds the band's whole state in static
 * fields (connected or not, battery level, step/distance/calorie totals, the commands it was sent)
 * and answers the app on the main looper, as the SDK's callbacks would. The band's figures start at
 * zero and change only through the test hooks at the bottom (setBattery, setSteps, reportSteps,
 * drop, getSentCommands, reset).
 */
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yc.pedometer.utils.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class BLEServiceOperate {
	private static final String NO_ADDRESS = "00:00:00:00:00:00";

	static BLEServiceOperate instance;
	static BluetoothLeService service;
	static ServiceStatusCallback statusCallback;

	// the band
	static volatile boolean connected;
	static int battery, steps, calories;
	static float distance;
	private static final List<String> commands = new ArrayList<String>();

	private final Context context;

	private BLEServiceOperate(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized BLEServiceOperate getInstance(Context context) {
		if (instance == null) {
			instance = new BLEServiceOperate(context);
		}
		return instance;
	}

	/** Starts the Bluetooth service; it reports BLE_SERVICE_START_OK on the main looper. */
	public void setServiceStatusCallback(ServiceStatusCallback callback) {
		statusCallback = callback;
		if (service == null) {
			service = new BluetoothLeService();
		}
		answerStatus(ICallbackStatus.BLE_SERVICE_START_OK);
	}

	/** The service once setServiceStatusCallback started it, null before. */
	public BluetoothLeService getBleService() {
		return service;
	}

	public boolean connect(String address) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (!BluetoothAdapter.checkBluetoothAddress(address) || NO_ADDRESS.equals(address)
				|| adapter == null || !adapter.isEnabled()) {
			return false;
		}
		connected = true;
		context.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE).edit()
				.putString("last_connect_device_address", address).commit();
		answerResult(true, ICallbackStatus.CONNECTED_STATUS);
		return true;
	}

	public void disConnect() {
		drop();
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static void answerStatus(final int status) {
		post(new Runnable() {
			@Override
			public void run() {
				if (statusCallback != null) {
					statusCallback.OnServiceStatuslt(status);
				}
			}
		});
	}

	static void answerResult(final boolean result, final int status) {
		post(new Runnable() {
			@Override
			public void run() {
				if (service != null && service.callback != null) {
					service.callback.OnResult(result, status);
				}
			}
		});
	}

	/** The band receives a command: recorded and true while connected, else dropped and false. */
	static synchronized boolean send(String command) {
		if (!connected) {
			return false;
		}
		commands.add(command);
		return true;
	}

	// ---- test hooks: a test plays the band with these ----

	public static synchronized void setBattery(int level) {
		battery = level;
	}

	public static synchronized void setSteps(int stepTotal, float distanceTotal, int calorieTotal) {
		steps = stepTotal;
		distance = distanceTotal;
		calories = calorieTotal;
	}

	/** The band pushes its totals now (StepChangeListener.onStepChange), if connected. */
	public static void reportSteps() {
		if (connected) {
			DataProcessing.answerSteps();
		}
	}

	/** The link drops: if connected, OnResult(false, DISCONNECT_STATUS). */
	public static void drop() {
		if (connected) {
			connected = false;
			answerResult(false, ICallbackStatus.DISCONNECT_STATUS);
		}
	}

	public static boolean isConnected() {
		return connected;
	}

	/** The commands the band received, in order, e.g. "sendSedentaryRemindCommand 1 30". */
	public static synchronized List<String> getSentCommands() {
		return new ArrayList<String>(commands);
	}

	/** Back to a band that is off-line with zero figures, and no SDK objects made yet. */
	public static synchronized void reset() {
		connected = false;
		battery = 0;
		steps = 0;
		distance = 0;
		calories = 0;
		commands.clear();
		instance = null;
		service = null;
		statusCallback = null;
		WriteCommandToBLE.instance = null;
		DataProcessing.instance = null;
	}
}
