/*
 * Opens the smartblekenuo.db SQLite database at version 1 and defines its schema. A fresh install
 * gets a records table with time, steps, distance and calories. SQLiteOpenHelper calls onUpgrade
 * only when the stored version differs from DATABASE_VERSION. It then drops records and device and
 * rebuilds records with added heartrate, spo, pace and duration columns, plus a device table of
 * mac and name, so every stored row is lost.
 */
package com.evrirex.smartwearblebelt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "smartblekenuo.db";
    /**
     * Raising this number is what makes existing installs run onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * 使用默认版本构造函数
     * @param context
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (" +
                "time VARCHAR ,"+
                "steps INTEGER, " +//步数
                "distance FLOAT, " + //距离
                "calories FLOAT);"); //卡路里
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        if (oldVersion != currentVersion) {
            db.execSQL("drop table if exists records");
            db.execSQL("drop table if exists device");

            db.execSQL("CREATE TABLE records (" +
                    "time VARCHAR ,"+
                    "heartrate INTEGER, "+ //心率
                    "spo INTEGER, "+ //血氧
                    "pace FLOAT, "+ //配速
                    "steps INTEGER, " +//步数
                    "distance FLOAT, " + //距离
                    "duration VARCHAR, " + //持续时间
                    "calories FLOAT);");//卡路里
            db.execSQL("CREATE TABLE device (" +
                    "mac VARCHAR ," +
                    "name VARCHAR );");  //设备名字
        }
    }


}
