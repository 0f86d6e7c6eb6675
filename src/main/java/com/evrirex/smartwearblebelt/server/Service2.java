package com.evrirex.smartwearblebelt.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Second background service, started by Service1; both keep running until unbinding stops them.
 */
public class Service2 extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY: the system recreates this service after a kill, calling this with a null
		// intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
