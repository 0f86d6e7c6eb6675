/*
 * Keeps app-wide state in static fields: the main activity and its application context, the
 * call-reminder flag, a step length of 60, and the phone-state filter and call receiver built once
 * in onCreate. Callers register and unregister that receiver through the static RegisterReceiver
 * and UnRegisterReceiver methods, which use the static receiver and filter and so depend on
 * onCreate having run first.
 */
package com.evrirex.smartwearblebelt.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.evrirex.smartwearblebelt.server.CallReceiver;
import com.evrirex.smartwearblebelt.util.SPUtils;

public class SmartWearBleBeltApplication extends Application {
    public static IntentFilter intentFilter = null;
    private static CallReceiver phoneBroadcastReceiver = null;
    public static Context Maincontext = null;
    public static Activity Mainactivity = null;
    public static boolean isCall = false;

    public static int stepLength = 60;
    @Override
    public void onCreate() {
        super.onCreate();
        phoneRegisterReceiver();
    }
    public void SetApplication(Activity Mainactivity){
        this.Mainactivity = Mainactivity;
        this.Maincontext = Mainactivity.getApplicationContext();
        // Loads the saved cb_tel_remind preference, falling back to false when nothing is stored.
        isCall =(Boolean) SPUtils.get(Maincontext,"cb_tel_remind",false);
    }
    private void phoneRegisterReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        phoneBroadcastReceiver = new CallReceiver(this);
    }
    public static void RegisterReceiver(Context context){
        context.registerReceiver(phoneBroadcastReceiver, intentFilter);
    }
    public static void UnRegisterReceiver(Context context){
        context.unregisterReceiver(phoneBroadcastReceiver);
    }
}
