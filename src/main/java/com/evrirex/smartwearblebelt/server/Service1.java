package com.evrirex.smartwearblebelt.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service that keeps the app running after the main screen goes; it starts Service2.
 */
public class Service1 extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command starts Service2 again. START_STICKY asks the system to recreate this
		// service after it is killed.
		startService(new Intent(this, Service2.class));
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
