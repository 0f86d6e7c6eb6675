/*
 * Stand-in for the band SDK's Bluetooth side: the band is a device that is not on this machine.
 * The commands the app sends to the band. While connected each one is recorded by the band
 * (BLEServiceOperate.getSentCommands) and answered the way the app listens; while not connected
 * nothing is sent and nothing answers.
 */
package com.yc.pedometer.sdk;

import android.content.Context;
import android.content.Intent;

import com.yc.pedometer.utils.GlobalVariable;

public class WriteCommandToBLE {
	static WriteCommandToBLE instance;
	private final Context context;

	private WriteCommandToBLE(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized WriteCommandToBLE getInstance(Context context) {
		if (instance == null) {
			instance = new WriteCommandToBLE(context);
		}
		return instance;
	}

	/** Answered with OnServiceStatuslt(SET_STEPLEN_WEIGHT_OK). */
	public void sendStepLenAndWeightToBLE(int height, int weight, int offScreenTime, int stepGoal,
			boolean isRaiseHandBrightScreen, boolean isHighestRateOpen, int highestRate) {
		if (BLEServiceOperate.send("sendStepLenAndWeightToBLE " + height + " " + weight + " "
				+ offScreenTime + " " + stepGoal + " " + isRaiseHandBrightScreen + " "
				+ isHighestRateOpen + " " + highestRate)) {
			BLEServiceOperate.answerStatus(ICallbackStatus.SET_STEPLEN_WEIGHT_OK);
		}
	}

	/** Answered with a READ_BATTERY_ACTION broadcast carrying "get_ble_battery". */
	public void sendToReadBLEBattery() {
		if (BLEServiceOperate.send("sendToReadBLEBattery")) {
			final Intent intent = new Intent(GlobalVariable.READ_BATTERY_ACTION);
			intent.putExtra("get_ble_battery", BLEServiceOperate.battery);
			BLEServiceOperate.post(new Runnable() {
				@Override
				public void run() {
					context.sendBroadcast(intent);
				}
			});
		}
	}

	public void sendToQueryPasswardStatus() {
		BLEServiceOperate.send("sendToQueryPasswardStatus");
	}

	public void syncBLETime() {
		BLEServiceOperate.send("syncBLETime");
	}

	/** Answered with StepChangeListener.onStepChange(steps, distance, calories). */
	public void syncAllStepData() {
		if (BLEServiceOperate.send("syncAllStepData")) {
			DataProcessing.answerSteps();
		}
	}

	/** onOff 1 turns the reminder on, 0 off; minutes is the sitting time before it buzzes. */
	public void sendSedentaryRemindCommand(int onOff, int minutes) {
		BLEServiceOperate.send("sendSedentaryRemindCommand " + onOff + " " + minutes);
	}

	/** The phone rings: the band shows the caller's number. */
	public void sendToPhoneComeCommand(String number) {
		BLEServiceOperate.send("sendToPhoneComeCommand " + number);
	}

	/** The call was answered or ended: the band stops ringing. */
	public void sendToPhoneStopCommand() {
		BLEServiceOperate.send("sendToPhoneStopCommand");
	}
}
