package com.evrirex.smartwearblebelt.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evrirex.smartwearblebelt.MainActivity;

/**
 * Phone-state receiver (android.intent.action.PHONE_STATE), registered by PhoneService through
 * SmartWearBleBeltApplication: a ringing phone sends the caller's number to the band; answering or
 * ending the call tells the band to stop.
 */
public class CallReceiver extends BroadcastReceiver {

	/** Made once by the application, with itself as the context. */
	public CallReceiver(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing state extra matches no branch, so the broadcast is ignored.
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			// The number is forwarded as the intent carries it, which can be null.
			MainActivity.mWriteCommand.sendToPhoneComeCommand(
					intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)
				|| TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			MainActivity.mWriteCommand.sendToPhoneStopCommand();
		}
	}
}
