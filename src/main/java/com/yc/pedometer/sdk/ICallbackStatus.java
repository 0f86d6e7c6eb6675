/*
 * Defines integer keys that name callback status events: step and sleep data, device command
 * replies, heart rate, reminders, alarms, connection, passwords, swimming, blood pressure and
 * weather. They are plain int constants, so a receiver tells events apart by comparing an incoming
 * status against them. Each value from 0 to 51 is used exactly once, so a new key needs a value
 * not yet taken.
 */
package com.yc.pedometer.sdk;

public class ICallbackStatus {
    /**
     * ********************************** 实时计步 及 离线计步、睡眠同步 相关回调key值 **********************************
     */
    public static final int REAL_TIME_STEP = 0;        //实时步数
    /**
     * Sleep is 3 even though it is declared next to the step key, so the values do not follow
     * source order and matching should use the constant name.
     */
    public static final int REAL_TIME_SLEEP = 3;    //实时睡眠

    /**
     * Sync keys pair an in-progress code with a completion code one higher: 1 and 2 for steps, 4
     * and 5 for sleep, and likewise 22/23, 44/45 and 46/47.
     */
    public static final int OFFLINE_STEP_SYNCING = 1;    // 正在同步离线计步数据
    public static final int OFFLINE_STEP_SYNC_OK = 2;    // 同步离线计步完毕
    public static final int OFFLINE_SLEEP_SYNCING = 4;    // 正在同步离线睡眠数据
    public static final int OFFLINE_SLEEP_SYNC_OK = 5;    // 同步离线睡眠完毕
    //    向蓝牙发送指令返回从机返回内容
    public static final int SYNC_TIME_OK = 6;
    public static final int GET_BLE_VERSION_OK = 7;
    public static final int SET_STEPLEN_WEIGHT_OK = 8;
    public static final int GET_SPORT_STATUS_OK = 9;
    public static final int GET_BLE_BATTERY_OK = 10;
    public static final int PRESS_DEVICE_BUTTON = 11;
    public static final int SEND_INCALL_OR_SMS_NAME_OK = 12;
    public static final int SENG_INCALL_NUMBER_OK = 13;
    public static final int SEND_SMS_NUMBER_OK = 14;
    public static final int SENG_OFFHOOK_OK = 15;
    public static final int SENG_QQ_COMMAND_OK = 16;
    public static final int SENG_WECHAT_COMMAND_OK = 17;
    public static final int OPERATION_FAILE = 18;
    public static final int DISCONNECT_STATUS = 19;
    public static final int CONNECTED_STATUS = 20;
    public static final int DISCOVERY_DEVICE_SHAKE = 21;

    /**
     * ********************************** 实时心率 及 离线心率、血压同步 相关回调key值 **********************************
     */
    public static final int OFFLINE_RATE_SYNCING = 22;        // 正在同步离线心率
    public static final int OFFLINE_RATE_SYNC_OK = 23;        // 同步离线心率完毕
    public static final int RATE_TEST_FAILE = 24;                        // 实时心率测试失败

    /**
     * Close is 26 and open is 25, which is the reverse of their declaration order.
     */
    public static final int SEDENTARY_REMIND_CLOSE = 26;        // 久坐提醒关闭
    public static final int SEDENTARY_REMIND_OPEN = 25;        // 久坐提醒打开

    public static final int SET_METRICE_OK = 27;
    public static final int SET_INCH_OK = 28;

    public static final int SET_FIRST_ALARM_CLOCK_OK = 29;    // 设置第一组闹钟成功
    public static final int SET_SECOND_ALARM_CLOCK_OK = 30;    // 设置第二组闹钟成功
    public static final int SET_THIRD_ALARM_CLOCK_OK = 31;    // 设置第三组闹钟成功

    public static final int OPEN_CHANNEL_OK = 32;    // 蓝牙连接成功
    public static final int CLOSE_CHANNEL_OK = 33;        // 断开蓝牙连接成功
    public static final int BLE_DATA_BACK_OK = 34;        // 设置成功之后，回调出去
    public static final int GET_UV_BACK_OK = 35;        // 获取UV成功之后，回调出去
    public static final int SEND_QQ_WHAT_SMS_CONTENT_OK = 36;
    public static final int SEND_PHONE_NAME_NUMBER_OK = 37;
    public static final int IS_SUPPOERT_PUSH_CONTENT = 38;    // 是否支持推送内容
    public static final int BLE_SERVICE_START_OK = 39;        // 蓝牙服务启动成功

    /**
     * The four password keys take 40 to 43.
     */
    public static final int PASSWORD_SET = 40;            // 设置密码
    public static final int PASSWORD_INPUT = 41;        // 请输入密码
    public static final int PASSWORD_AUTHENTICATION_OK = 42;        // 密码验证成功
    public static final int PASSWORD_INPUT_AGAIN = 43;        // 请再次输入密码

    public static final int OFFLINE_SWIM_SYNCING = 44;        //同步离线游泳过程
    public static final int OFFLINE_SWIM_SYNC_OK = 45;        //同步离线游泳完毕

    public static final int OFFLINE_BLOOD_PRESSURE_SYNCING = 46;
    public static final int OFFLINE_BLOOD_PRESSURE_SYNC_OK = 47;

    /**
     * The blood pressure test outcomes, 48 to 50, are separate from the sync pair just above.
     */
    public static final int BLOOD_PRESSURE_TEST_TIME_OUT = 48;
    public static final int BLOOD_PRESSURE_TEST_ERROR = 49;
    public static final int BLOOD_PRESSURE_TEST_STAT = 50;

    /**
     * 51 is the highest key in use.
     */
    public static final int SEVEN_DAY_WEATHER_SYNC_SUCCESS = 51;    //七日天气同步成功
}
