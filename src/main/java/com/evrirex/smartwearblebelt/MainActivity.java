/*
 * Hosts the app's main two-page screen (sport and mine) and drives a Bluetooth LE belt through the
 * pedometer SDK singletons. onCreate fetches those singletons, registers this activity as the
 * service-status and connection callback and as the step listener, builds the pager and registers
 * two broadcast receivers. Step readings arrive in mOnStepChangeListener, are kept in fields and
 * preferences, then pushed into FragmentSport's static views through mHandler. Connection results
 * arrive in OnResult and become mHandler messages that start RSSI polling and the time and step
 * sync, or try to reconnect. The "ble_connected" preference written there is what the auto-connect
 * runnable reads before connecting.
 */
package com.evrirex.smartwearblebelt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirex.smartwearblebelt.activity.ChooseActivity;
import com.evrirex.smartwearblebelt.adapter.MainPagerAdapter;
import com.evrirex.smartwearblebelt.db.StepsDB;
import com.evrirex.smartwearblebelt.fragment.FragmentMine;
import com.evrirex.smartwearblebelt.fragment.FragmentSport;
import com.evrirex.smartwearblebelt.server.PhoneService;
import com.evrirex.smartwearblebelt.server.Service1;
import com.evrirex.smartwearblebelt.util.DateUtil;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.evrirex.smartwearblebelt.util.ShowWaitDialog;
import com.evrirex.smartwearblebelt.util.T;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.ICallbackStatus;
import com.yc.pedometer.sdk.OnServerCallbackListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.StepChangeListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.GlobalVariable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the SDK callbacks: ICallback for connection results, ServiceStatusCallback for
 * service start and command status, and OnServerCallbackListener. The two SDK handles below are
 * static, so they can be reached as MainActivity.mBLEServiceOperate, as the DISCONNECT_MSG branch
 * does.
 */
public class MainActivity extends FragmentActivity implements ICallback, ServiceStatusCallback, OnServerCallbackListener {
    public static final String EXTRAS_DEVICE_NAME = "device_name";
    public static final String EXTRAS_DEVICE_ADDRESS = "device_address";
    Context context;
    /**
     * Both static handles are null until the first onCreate assigns them from getInstance.
     */
    public static BLEServiceOperate mBLEServiceOperate;
    public static WriteCommandToBLE mWriteCommand;
    LinearLayout ly_main_sport, ly_main_mine, ly_all_bg;

    /**
     * Countdown timer created by StartTime; cancelled by StopTime or by its own last tick.
     */
    Timer timer;
    /**
     * Background thread that polls RSSI once a second; replaced on each connect and interrupted in
     * onDestroy.
     */
    Thread rssiThread;
    private Fragment[] fragments;
    private MainPagerAdapter mMainAdapter;
    public ViewPager mPager;
    /**
     * Seconds left in the StartTime countdown; decremented on the Timer's thread.
     */
    int time_num;
    /**
     * Created in onCreate on the main thread, so the auto-connect runnable's reposts run on the
     * main looper.
     */
    Handler handler = null;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Message codes dispatched by mHandler; the step after SYNC_STEP_DATA_MSG uses the literal 5
     * instead of a named constant.
     */
    private final int UPDATE_STEP_UI_MSG = 0x00;
    private final int DISCONNECT_MSG = 0x12;
    private final int CONNECTED_MSG = 0x13;
    private static final int NEW_DAY_MSG = 3;
    private final int SYNC_STEP_DATA_MSG = 0x04;
    private boolean isFirstOpenAPK = false;
    private int currentDay = 1, lastDay = 0;
    private String currentDayString = "20101202";
    private String lastDayString = "20101201";
    /**
     * Latest totals from the step listener; UPDATE_STEP_UI_MSG reads them on the handler thread.
     */
    private int mSteps = 0;
    private float mDistance = 0;
    private int mCalories = 0;
    /**
     * stepDistance is the difference between this step reading and the previous one;
     * lastStepDistance is the difference from the call before. updateSteps uses both to pick what
     * to show.
     */
    private int stepDistance = 0;
    private int lastStepDistance = 0;

    private BluetoothLeService mBluetoothLeService;
    private String mDeviceAddress, mDeviceName;
    /**
     * Previous step count, 0 before the first reading, so the first reading gives a difference
     * equal to the whole count.
     */
    private int mLastStepValue;
    private UTESQLOperate mySQLOperate;
    private DataProcessing mDataProcessing;

    StepsDB stepsDB;

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Time in ms of the last accepted back press; it starts at 0, so the first press always shows
     * the toast.
     */
    double exitTime;
    TextView main_tv_title;

    /**
     * Auto-connect loop, first run on a fresh thread by onStart. While Bluetooth is off it reposts
     * itself every 100 ms. Once Bluetooth is on, it connects to the saved address only if an
     * address other than the all-zero default is stored and "ble_connected" is false; otherwise it
     * stops.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Log.e("tag", "---mBluetoothAdapter.isEnabled()-" + mBluetoothAdapter.isEnabled()+" sp deviceaddress "+SPUtils.get(context, "DEVICE_ADDRESS", "00:00:00:00:00:00")
            +"  "+sp.getBoolean("ble_connected", false));
            if (mBluetoothAdapter.isEnabled()) {
                if (!SPUtils.get(context, "DEVICE_ADDRESS", "00:00:00:00:00:00")
                        .equals("00:00:00:00:00:00") && !sp.getBoolean("ble_connected", false)) {
                    // The address is read again from the SettingSP preferences file, with the same
                    // all-zero default, to pass to connect.
                    mDeviceAddress = sp.getString("DEVICE_ADDRESS",
                            "00:00:00:00:00:00");
                    Log.e("tag", "-自动连接--mBLEServiceOperate-" + mBLEServiceOperate);
                    mBLEServiceOperate.connect(mDeviceAddress);
                    // The countdown starts only if the preference already reads true straight
                    // after connect. When it runs out it removes the runnable and dismisses the
                    // wait dialog.
                    if (sp.getBoolean("ble_connected", false)) {
                        StartTime(10);
                    }
                } else {
                    // Nothing to connect to, or already connected, so any pending repost is
                    // dropped and the loop ends.
                    handler.removeCallbacks(runnable);
                }
            } else {
                // Polls for Bluetooth to come on; the user may still be answering the enable
                // request sent from onStart.
                handler.postDelayed(runnable, 100);
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        context = this;
        // The same SettingSP preferences file is used for "ble_connected", "DEVICE_ADDRESS",
        // "last_connect_device_address" and the step values written by the listener.
        sp = context.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        editor = sp.edit();

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        handler = new Handler();
        //数据库
        mySQLOperate = UTESQLOperate.getInstance(context);
        //入口调用
        mWriteCommand = WriteCommandToBLE.getInstance(context);
        mBLEServiceOperate = BLEServiceOperate.getInstance(context);
        // Service status changes are delivered to OnServiceStatuslt below.
        mBLEServiceOperate.setServiceStatusCallback(this);
        //计步
        mDataProcessing = DataProcessing.getInstance(context);
        // Step, distance and calorie updates from the device are delivered to
        // mOnStepChangeListener.
        mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
        // The BLE service may not have started yet. If it is null here, OnServiceStatuslt fetches
        // it and attaches the callback once the service reports a successful start.
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        Log.e("tag", "------mBluetoothLeService-------" + mBluetoothLeService + "---mBLEServiceOperate----" + mBLEServiceOperate);
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setICallback(this);
        }
        // init must run before the pager setup below, because it is what looks up mPager and the
        // tab views.
        init();
        fragments = new Fragment[2];
        fragments[0] = new FragmentSport();
        fragments[1] = new FragmentMine();
        mMainAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(mMainAdapter);
        mPager.setCurrentItem(0);
        // Selects the sport tab and, through setview(0), sends the stored height, weight and goal
        // to the device.
        setview(0);

        // Listens for connect requests, disconnects, battery readings and the step-data reload
        // signal; unregistered in onDestroy.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

        // Keeps the tab highlight, title and per-page device command in step with swipes, since
        // swiping does not go through MainClick.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setview(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Registers mFinishReceiver for the "finish" action.
        IntentFilter filter = new IntentFilter("finish");
        registerReceiver(mFinishReceiver, filter);

    }


    public void init() {
        stepsDB = new StepsDB(context);
        ly_main_sport = (LinearLayout) findViewById(R.id.ly_main_sport);
        ly_main_mine = (LinearLayout) findViewById(R.id.ly_main_mine);
        mPager = (ViewPager) findViewById(R.id.m_view_pager);
        main_tv_title = (TextView) findViewById(R.id.main_tv_title);
        ly_all_bg = (LinearLayout) findViewById(R.id.ly_all_bg);
    }

    /**
     * Clears both tab highlights first, then selects one. A position other than 0 or 1 leaves both
     * cleared and the title unchanged. Page 0 sends the stored Height, Weight and SportGoal, which
     * default to 170, 60 and 0 when nothing is saved. Each stored value is parsed with
     * Integer.valueOf, so stored text that is not an integer throws. Page 1 asks the device for
     * its battery level; the level is shown when a READ_BATTERY_ACTION broadcast reaches
     * mGattUpdateReceiver.
     */
    public void setview(int position) {
        ly_main_sport.setSelected(false);
        ly_main_mine.setSelected(false);
        switch (position) {
            case 0:
                mWriteCommand.sendStepLenAndWeightToBLE(
                        Integer.valueOf(SPUtils.get(context, "Height", "170")
                                .toString()),
                        Integer.valueOf(SPUtils.get(context, "Weight", "60")
                                .toString()),
                        10,
                        Integer.valueOf(SPUtils.get(context, "SportGoal", "0")
                                .toString()), false, true, 120);
                ly_main_sport.setSelected(true);
                ly_main_mine.setSelected(false);
                main_tv_title.setText(getResources().getString(R.string.bel_sprot));
                break;
            case 1:
                mWriteCommand.sendToReadBLEBattery();
                ly_main_sport.setSelected(false);
                ly_main_mine.setSelected(true);
                main_tv_title.setText(getResources().getString(R.string.mine));
                break;

            default:
                break;
        }
    }


    /**
     * Tab clicks update the highlight and move the pager. The add button opens ChooseActivity.
     */
    public void MainClick(View v) {
        switch (v.getId()) {
            case R.id.main_add:
                startActivity(new Intent(MainActivity.this, ChooseActivity.class));
                break;
            case R.id.ly_main_sport:
                setview(0);
                mPager.setCurrentItem(0);
                break;
            case R.id.ly_main_mine:
                setview(1);
                mPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks the user to turn Bluetooth on; the answer comes back to onActivityResult under
        // REQUEST_ENABLE_BT.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        // The runnable is started again on every onStart, so returning to the activity retries the
        // auto-connect.
        new Thread(runnable).start();
    }

    private final int REQUEST_ENABLE_BT = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the user declines to enable Bluetooth, the activity closes. Any other result goes to
        // the superclass.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces any running countdown with a new one that ticks every second, starting after one
     * second. For StartTime(10), ticks one to ten count time_num down from 10 to 0. The eleventh
     * tick, about 11 s in, cancels the timer, removes the auto-connect runnable and dismisses the
     * wait dialog.
     */
    public void StartTime(int time) {
        time_num = time;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time_num > 0) {
                    time_num--;
                } else {
                    timer.cancel();
                    timer = null;
                    handler.removeCallbacks(runnable);
                    ShowWaitDialog.DismissWaitDialog();
                }
            }
        }, 1000, 1000);
    }

    /**
     * Cancels the countdown without removing the runnable or dismissing the dialog, unlike the
     * countdown's own final tick.
     */
    public void StopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void OnServiceStatuslt(int status) {
        Log.e("tag", "---Mainactivity--status--" + status);
        // Once the service has started, the BLE service is fetched here when it was null during
        // onCreate. The callback is attached only once, while the field is still unset.
        if (status == ICallbackStatus.BLE_SERVICE_START_OK) {
            if (mBluetoothLeService == null) {
                mBluetoothLeService = mBLEServiceOperate.getBleService();
                mBluetoothLeService.setICallback(this);
            }
        } else if (status == ICallbackStatus.SET_STEPLEN_WEIGHT_OK) {
            // Shows a short toast when the device reports SET_STEPLEN_WEIGHT_OK.
            T.showShort(context, "同步数据成功！");
        }
    }

    @Override
    public void OnResult(boolean result, int status) {
        // The disconnect and connect results are both routed through mHandler so the UI work
        // below runs on the main thread.
        if (status == ICallbackStatus.DISCONNECT_STATUS) {
            Log.e("tag", "---MainActivity----连接失败----");
            mHandler.sendEmptyMessage(DISCONNECT_MSG);
        } else if (status == ICallbackStatus.CONNECTED_STATUS) {
            Log.e("tag", "---MainActivity--连接成功------");
            mHandler.sendEmptyMessage(CONNECTED_MSG);

            // 600 ms after the connect result, the password-status query is sent from mHandler's
            // thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWriteCommand.sendToQueryPasswardStatus();
                }
            }, 600);

            // "Device_Connected" is not in this activity's own filters; it goes only to other
            // receivers.
            sendBroadcast(new Intent("Device_Connected"));
        }
    }

    /**
     * These interface callbacks do nothing in this activity.
     */
    @Override
    public void OnDataResult(boolean result, int status, byte[] data) {

    }


    @Override
    public void onQueryDialModeCallback(boolean isResultState,
                                        int productCode, int controlMode, int screenStyle) {

    }

    @Override
    public void onControlDialCallback(boolean isResultState, int productCode,
                                      int controlMode) {

    }

    @Override
    public void OnServerCallback(int status) {

    }

    @Override
    public void onIbeaconWriteCallback(boolean success, int status,
                                       int dataCallbackType, String cmd) {

    }

    @Override
    public void onCharacteristicWriteCallback(int cmd) {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_STEP_UI_MSG:
                    // Pushes the latest totals into FragmentSport's views, then broadcasts
                    // "Update_goal" for anything tracking the goal.
                    updateSteps(mSteps);
                    updateCalories(mCalories);
                    updateDistance(mDistance);
                    sendBroadcast(new Intent("Update_goal"));
                    break;
                // Each connect replaces the RSSI thread, which reads RSSI every second while the
                // service is non-null, until it is interrupted here or in onDestroy.
                case CONNECTED_MSG:
                    // Hands mHandler to the BLE service before polling starts.
                    mBluetoothLeService.setRssiHandler(mHandler);
                    // Stops the previous poller so that repeated connects do not leave two threads
                    // reading RSSI.
                    if (rssiThread != null) {
                        rssiThread.interrupt();
                    }
                    rssiThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (!Thread.interrupted()) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    // An interrupt during sleep clears the interrupted flag, so
                                    // without this break the loop would keep running after
                                    // rssiThread.interrupt().
                                    break;
                                }
                                if (mBluetoothLeService != null) {
                                    mBluetoothLeService.readRssi();
                                }
                            }
                        }
                    });
                    rssiThread.start();
                    T.showShort(context,
                            getResources().getString(R.string.contected));
                    // The device clock is synced before the step sync that SYNC_STEP_DATA_MSG
                    // schedules.
                    mWriteCommand.syncBLETime();
                    // This starts a chain: SYNC_STEP_DATA_MSG waits 1 s to sync steps and the
                    // sedentary settings, then sends message 5, which broadcasts SYNCALLSTEPDATA
                    // 5 s later so the "mine" page reloads its totals.
                    mHandler.sendEmptyMessage(SYNC_STEP_DATA_MSG);
                    sendBroadcast(new Intent("ContectedBle"));
                    Log.e("tag", "---Mainactivity-连接成功-contect-");
                    // The background colour marks the connected state; DISCONNECT_MSG switches it
                    // back to unbind_bg.
                    ly_all_bg.setBackgroundResource(R.color.all_bg);
                    // Setting "ble_connected" to true makes the auto-connect runnable skip
                    // connecting from now on.
                    SPUtils.put(context, "ble_connected", true);
                    SPUtils.put(context, "IsFirstlost", true);
                    break;
                case NEW_DAY_MSG:
                    // Updates the step tables and refreshes the stored table through the SDK's
                    // database helper.
                    mySQLOperate.updateStepSQL();
                    mySQLOperate.isDeleteRefreshTable();
                    break;
                case DISCONNECT_MSG:
                    // Tries to reconnect at once to "last_connect_device_address", a different key
                    // from the "DEVICE_ADDRESS" used elsewhere, with the all-zero default when the
                    // key is absent.
                    String mLastConnectedDeviceAddr = sp.getString("last_connect_device_address", "00:00:00:00:00:00");
                    boolean connectResult = MainActivity.mBLEServiceOperate.connect(mLastConnectedDeviceAddr);
                    Log.i("TAG", "connectResult0=" + connectResult);
                    Log.e("tag", "---Mainactivity-断开连接-contect-");
                    // Clearing "ble_connected" lets the auto-connect runnable try again on the
                    // next onStart.
                    SPUtils.put(context, "ble_connected", false);
                    ly_all_bg.setBackgroundResource(R.color.unbind_bg);
                    // mGattUpdateReceiver also receives this action but only logs it.
                    sendBroadcast(new Intent("UnContectBle"));
                    break;
                case SYNC_STEP_DATA_MSG:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("upDateSteps", "mHandler===同步计步数据======SYNC_STEP_DATA_MSG =");
                            mWriteCommand.syncAllStepData();
                            // The Mine page saves the toggle as "Tog_sit" (boolean) and the
                            // minutes as "totalTime" (text).
                            if ((boolean) SPUtils.get(context, "Tog_sit", false)) {
                                mWriteCommand.sendSedentaryRemindCommand(
                                        1,
                                        Integer.valueOf(SPUtils.get(context, "totalTime", "30").toString()));
                            } else {
                                mWriteCommand.sendSedentaryRemindCommand(
                                        0,
                                        Integer.valueOf(SPUtils.get(context, "totalTime", "30").toString()));
                            }

                            // The phone-listening service is started only when the toggle is on;
                            // nothing here stops it when the toggle is off.
                            if ((boolean) SPUtils.get(context, "Tog_call", false)) {
                                // 开启电话监听服务
                                Intent intent = new Intent(context, PhoneService.class);
                                startService(intent);
                            }
                            // Moves on to the delayed reload step, so the "SYNCALLSTEPDATA"
                            // broadcast goes out about 6 s after the connect message.
                            mHandler.sendEmptyMessage(5);
                        }
                    }, 1000);
                    break;

                case 5:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast(new Intent("SYNCALLSTEPDATA"));
                        }
                    }, 5000);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Can fire on every reading from the device. It saves the values to fields and preferences,
     * schedules the UI refresh, and updates the database row for today's date.
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {

        @Override
        public void onStepChange(int steps, float distance, int calories) {
            Log.d("onStepHandler", "steps =" + steps + ",distance =" + distance + ",calories =" + calories);
            mSteps = steps;
            mDistance = distance;
            mCalories = calories;

            // Each value is committed on its own, synchronously; the int calorie count is stored
            // as a float.
            sp.edit().putInt("steps", steps).commit();
            sp.edit().putFloat("distance", distance).commit();
            sp.edit().putFloat("calories", calories).commit();

            // The views are updated through mHandler; the database write on the next line happens
            // right away in the listener.
            mHandler.sendEmptyMessage(UPDATE_STEP_UI_MSG);
            stepsDB.UpdateSteps(context, DateUtil.getCurrentDateymd(), steps, distance, calories);

        }
    };


    /**
     * Smooths the step display when the count rises by 0 to 3. A jump of more than 3, or a drop,
     * shows the real count at once. A rise of 1 shows the real count, 2 shows one less and 3 shows
     * two less. A repeat reading (difference 0) then catches up based on the previous difference.
     * Example: 100 then 102 shows 101; another 102 (last difference 2) shows 102 after a 400 ms
     * pause. 100 then 103 shows 101; another 103 (last difference 3) shows 102 after 200 ms.
     */
    private void updateSteps(int steps) {
        stepDistance = steps - mLastStepValue;
        Log.d("upDateSteps", "stepDistance =" + stepDistance + ",lastStepDistance=" + lastStepDistance + ",steps =" + steps);
        /*
        当步数差为0-3步时，需要延时刷新的效果
         */
        if (stepDistance > 3 || stepDistance < 0) {
            if (null != (FragmentSport.tv_distance)) {
                // A count of zero or less is shown as "0" in every branch.
                if (steps <= 0) {
                    FragmentSport.tv_steps.setText("0");
                } else {
                    FragmentSport.tv_steps.setText("" + steps);
                }
            }
        } else {
            switch (stepDistance) {
                case 0:
                    switch (lastStepDistance) {
                        case 0:
                            if (null != (FragmentSport.tv_steps)) {
                                if (steps <= 0) {
                                    FragmentSport.tv_steps.setText("0");
                                } else {
                                    /*
                                     隔0.4s
                                     */
                                    try {
                                        // The pause blocks whichever thread calls updateSteps
                                        // before the text changes.
                                        Thread.sleep(400);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    FragmentSport.tv_steps.setText("" + steps);
                                }
                            }
                            break;
                        case 1:
                            if (null != (FragmentSport.tv_steps)) {
                                if (steps <= 0) {
                                    FragmentSport.tv_steps.setText("0");
                                } else {
                                    FragmentSport.tv_steps.setText("" + steps);
                                }
                            }
                            break;
                        case 2:
                            if (null != (FragmentSport.tv_steps)) {
                                if (steps <= 0) {
                                    FragmentSport.tv_steps.setText("0");
                                } else {
                                    /*
                                      隔0.4s
                                     */
                                    try {
                                        Thread.sleep(400);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    FragmentSport.tv_steps.setText("" + steps);
                                }
                            }
                            break;
                        case 3:
                            if (null != (FragmentSport.tv_steps)) {
                                if (steps <= 0) {
                                    FragmentSport.tv_steps.setText("0");
                                } else {
                                    /*
                                     隔0.2s
                                     */
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // After a rise of 3 had shown two steps fewer, this repeat
                                    // reading shows one step fewer.
                                    FragmentSport.tv_steps.setText("" + (steps - 1));
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                case 1:
                    if (null != (FragmentSport.tv_steps)) {
                        if (steps <= 0) {
                            FragmentSport.tv_steps.setText("0");
                        } else {
                            FragmentSport.tv_steps.setText("" + steps);
                        }
                    }
                    break;
                case 2:
                    if (null != (FragmentSport.tv_steps)) {
                        if (steps <= 0) {
                            FragmentSport.tv_steps.setText("0");
                        } else {
                            /*
                            少刷新一步
                             */
                            FragmentSport.tv_steps.setText("" + (steps - 1));
                        }
                    }
                    break;
                case 3:
                    if (null != (FragmentSport.tv_steps)) {
                        if (steps <= 0) {
                            FragmentSport.tv_steps.setText("0");
                        } else {
                            /*
                            少刷新两步
                             */
                            FragmentSport.tv_steps.setText("" + (steps - 2));
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        // Stored only after the display is chosen, so the next call compares against this reading
        // and this difference.
        mLastStepValue = steps;
        lastStepDistance = stepDistance;

    }

    /**
     * The parameter hides the field of the same name. Zero or negative calories are shown as "0".
     */
    private void updateCalories(int mCalories) {
        if (mCalories <= 0) {
            FragmentSport.tv_calorie.setText("0");
        } else {
            FragmentSport.tv_calorie.setText("" + mCalories);
        }

    }

    private void updateDistance(float mDistance) {
        // Distances below 0.01 are shown as "0".
        if (mDistance < 0.01) {
            FragmentSport.tv_distance.setText("0");
        } else {
            if (mDistance >= 100) {
                // Large values keep their first three characters, for example 123.45 becomes
                // "123".
                FragmentSport.tv_distance.setText((mDistance + "").substring(0, 3));
            } else {
                // Adding 0.01 nudges the value before four characters are kept. 3.456 becomes
                // "3.46" and 12.5 becomes "12.5", but a value like 1.0E-2 or one with a short
                // string such as 1.0 ("1.01") depends on the float's text form. A trailing "0"
                // pads a three-character text such as "1.0" to "1.00".
                FragmentSport.tv_distance.setText(((mDistance + 0.01f) + "0").substring(0, 4));
            }
        }
    }

    /**
     * Handles the actions from makeGattUpdateIntentFilter. "ContectBlue" connects to the saved
     * DEVICE_ADDRESS. A battery broadcast without the extra shows "-1 %". "SYNCALLSTEPDATA"
     * reloads the totals on the mine page.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("ContectBlue")) {
                Log.e("tag", "---Mainactivity-receiver-contect-mBLEServiceOperate--" + mBLEServiceOperate);
                mDeviceName = sp.getString("DEVICE_NAME", "");
                mDeviceAddress = sp.getString("DEVICE_ADDRESS",
                        "00:00:00:00:00:00");
                mBLEServiceOperate.connect(mDeviceAddress);
            } else if (action.equals("UnContectBle")) {
                Log.e("tag", "---Mainactivity-receiver-discontect-");
            } else if (action.equals(GlobalVariable.READ_BATTERY_ACTION)) {
                int battery = intent.getIntExtra("get_ble_battery", -1);
                Log.e("tag", "---mainactivity--battery--" + battery);
                FragmentMine.tv_energy.setText(battery + " %");
            } else if (action.equals("SYNCALLSTEPDATA")) {
                FragmentMine.SetAllStepsData();
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ContectBlue");
        intentFilter.addAction("UnContectBle");
        intentFilter.addAction(GlobalVariable.READ_BATTERY_ACTION);
        intentFilter.addAction("SYNCALLSTEPDATA");
        // Android uses receiver priority only for ordered broadcasts.
        intentFilter.setPriority(1000);
        return intentFilter;
    }

    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each "finish" broadcast that reaches this receiver starts Service1.
            Intent intentService = new Intent(MainActivity.this, Service1.class);
            startService(intentService);
            // The receiver unregisters itself after the first "finish"; the cleared field tells
            // onDestroy not to unregister it a second time.
            unregisterReceiver(mFinishReceiver);
            mFinishReceiver = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("tag", "----onDestroy---");
        // The saved address is read here only for the log line below.
        mDeviceAddress = sp.getString("DEVICE_ADDRESS",
                "00:00:00:00:00:00");
        Log.e("tag", "-ondestory--mBLEServiceOperate-" + mBLEServiceOperate + "---mDeviceAddress-" + mDeviceAddress);
        GlobalVariable.BLE_UPDATE = false;
        // Clears the SDK's BLE_UPDATE flag and disconnects before the receivers and the polling
        // are torn down.
        mBLEServiceOperate.disConnect();

        if (mGattUpdateReceiver != null) {
            unregisterReceiver(mGattUpdateReceiver);
        }
        if (mFinishReceiver != null) {
            unregisterReceiver(mFinishReceiver);
        }
        // Drops any pending auto-connect repost so that the runnable does not run after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        if (rssiThread != null) {
            rssiThread.interrupt();
        }
    }

    /**
     * The first back press, or one more than 2 s after the last, shows the exit toast and records
     * the time. A second press within 2 s finishes the activity. For example, presses at 0 and
     * 1500 ms exit; presses at 0 and 2500 ms show the toast again. Key repeats are ignored, and
     * super is not called for the back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.exit),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
