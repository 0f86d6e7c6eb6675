package com.evrirex.smartwearblebelt.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrirex.smartwearblebelt.application.SmartWearBleBeltApplication;

/**
 * Incoming-call reminder: while it runs, the application's CallReceiver hears the phone state.
 */
public class PhoneService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		// Registration lasts exactly as long as this service. onDestroy undoes it, so calls reach
		// the band only while it runs.
		SmartWearBleBeltApplication.RegisterReceiver(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SmartWearBleBeltApplication.UnRegisterReceiver(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
