package com.yc.pedometer.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The band store's database, kept apart from the app's own records database. Per-day tables
 * (step_table_, rate_table_, blood_pressure_) and dynamic_rate_table are made by UTESQLOperate
 * when it first writes them; the tables it reads before creating them are made here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Kept apart from the app's own records database, so a test or reset must clear both.
	 */
	private static final String DATABASE_NAME = "pedometer_sdk.db";
	private static final int DATABASE_VERSION = 1;
	private static DatabaseHelper instance = null;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so two threads cannot each create a helper. Holding the application context
	 * keeps no activity alive through this static instance.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Same columns as UTESQLOperate.isDeleteAllSQLTable and queryRefreshData create.
		db.execSQL("create table if not exists step_total_table(id integer primary key,date TEXT,step integer,distance integer,sport_time integer,calories integer )");
		db.execSQL("create table if not exists sleep_total_table(id integer primary key,date TEXT,time integer,sleep_time_status_array TEXT )");
		db.execSQL("create table if not exists swim_total_table(id integer primary key,date TEXT,time integer,swim_stroke_count integer,calories integer )");
		db.execSQL("create table if not exists refresh_table(id integer primary key," +
				"refresh_last_minute integer," +
				"refresh_current_minute integer," +
				"refresh_minute_distance integer," +
				"refresh_steps_distance integer," +
				"distance integer," +
				"calories integer )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
