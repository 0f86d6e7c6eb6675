/*
 * Stores pedometer readings in one SQLite database through a single shared instance: daily step
 * totals, hourly steps, heart rate, dynamic heart rate, sleep, swim, blood pressure and refresh
 * records. Per-day readings go into tables named by a prefix plus a date suffix, such as
 * step_table_, rate_table_ and blood_pressure_, which are made on demand with "create table if not
 * exists". Daily summaries go into fixed tables keyed by a date column. Most save methods look for
 * a row with the same date or minute and then insert or update it, so each key keeps one row. Many
 * query methods catch failures such as a missing table and return null, 0 or an empty list. The
 * running step, distance and calorie counters live in SharedPreferences; updateStepSQL and
 * insertLastDayStepSQL copy them into step_total_table and reset them, and queryStepInfo reads
 * them in place of the stored row for the date CalendarUtils.getCalendar(0) gives.
 */
package com.yc.pedometer.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.RateDynamicHistoryInfo;
import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.RefreshInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.SleepTimeStatusInfo;
import com.yc.pedometer.info.StatuTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneHourInfo;
import com.yc.pedometer.info.SwimInfo;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.GlobalVariable;
import com.yc.pedometer.utils.JsonObjectUntil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds one writable database handle and the settings preferences, opened once in the constructor
 * and then used by every method.
 */
public class UTESQLOperate {
	private final static String className = "UTESQLOperate";
	/**
	 * Set on the first getInstance call and reused afterwards, so the Context given then is the
	 * one every later call works with.
	 */
	private static UTESQLOperate instance = null;
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	private Context context;
	private SharedPreferences preferences;
	
	/**
	 * Private so instances come only from getInstance; opening the writable database here means no
	 * method has to open it again.
	 */
	private UTESQLOperate(Context context) {
		this.context = context;
		dbHelper = DatabaseHelper.getInstance(this.context);
		database = dbHelper.getWritableDatabase();
		preferences = this.context.getSharedPreferences(
				GlobalVariable.SettingSP, Context.MODE_PRIVATE);
	}
	
	/**
	 * Later calls return the existing instance and ignore the Context they pass.
	 */
	public static UTESQLOperate getInstance(Context context){
		if(instance == null){
			instance = new UTESQLOperate(context);
		}
		return instance;
	}
	
    /**
     * Upserts a day's totals into step_total_table by date. If the query throws, the cursor stays
     * null and the code takes the insert branch. The insert branch writes no sport_time column.
     */
    public  void inserOneDayOffLineAndBefore(String date,int step,float distance,int sportTime,int calories){
    	boolean isExistInTable = false;
    	Cursor cursor = null;
    	try {
    		cursor = database.query("step_total_table", null, "date=?",new String[]{date}, null, null, null);
    		isExistInTable = (cursor.getCount()>0)?true:false;
    	} catch (Exception e) {
    	}
    	// For a new date, only date, step, calories and distance are written.
    	if(!isExistInTable){
    		ContentValues contentValues = new ContentValues();
    		contentValues.put("date", date);
    		contentValues.put("step", step);
    		contentValues.put("calories", calories);
    		contentValues.put("distance", distance);
    		preferences = context.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
    		database.insert("step_total_table", "id", contentValues);
    	}else{
    		// keep the sport time already stored for this day
    		cursor.moveToFirst();
    		// The cursor is still open here because it is only closed after this branch; closing
    		// it earlier would make this read fail.
    		int savedSportTime = cursor.getInt(cursor.getColumnIndex("sport_time"));
    		ContentValues contentValues = new ContentValues();
    		contentValues.put("date", date);
    		contentValues.put("step", step);
    		contentValues.put("calories", calories);
    		contentValues.put("distance", distance);
    		contentValues.put("sport_time", savedSportTime);
    		database.update("step_total_table", contentValues, "date=?", new String[]{date});
    	}
    	if(cursor != null)
    		cursor.close();
    }
	
    /**
     * Keeps one row per minute-of-day value in that date's hourly table, replacing the step count
     * when the same minute is sent again.
     */
    public  void insertOneHourStep(int totalMinute,int hourStep,String date){
    	ContentValues contentValues = new ContentValues();
    	contentValues.put("time", totalMinute);
    	contentValues.put("step", hourStep);
    	// Creating the table first lets the lookup below work on a date that has no table yet.
    	database.execSQL("create table if not exists step_table_"+date+"(id integer primary key,time integer,step integer )");
    	boolean isExistInTable = false;
    	Cursor cursor = null;
    	try {
    		cursor = database.query("step_table_"+date, null, "time=?",new String[]{String.valueOf(totalMinute)}, null, null, null);
    		isExistInTable = (cursor.getCount()>0)?true:false;
    	} catch (Exception e) {
    	}
    	if(!isExistInTable)
    		database.insert("step_table_"+date, "id", contentValues);
    	else
    		database.update("step_table_"+date, contentValues, "time=?", new String[]{String.valueOf(totalMinute)});
    		
    	if(cursor != null)
    		cursor.close();
    }
    
    /**
     * Empties the rows of every step, sleep and heart-rate table (matched by name substring) but
     * keeps the tables. It then makes sure the fixed tables and today's rate and blood-pressure
     * tables exist again.
     */
    public  void isDeleteAllSQLTable(){
    	Cursor cursor = null;
    	try {
    		// sqlite_master lists every table, so the per-day tables of all dates are found
    		// without knowing their dates.
    		cursor = database.rawQuery("select name from sqlite_master where type='table' order by name", null);
    	} catch (Exception e) {
    	}
    	if(cursor != null){
    		while(cursor.moveToNext()){
    			String tableName = cursor.getString(0);
    			// The substring "step_table_" matches the hourly table of every date, and
    			// "step_total_table" matches the daily summary table.
    			if(tableName != null && (tableName.contains("step_total_table") || tableName.contains("step_table_"))){
    				try {
    					database.delete(tableName, null, null);
    				} catch (Exception e) {
    				}
    				continue;
    			}
    			if(tableName != null && tableName.contains("sleep_total_table")){
    				try {
    					database.delete(tableName, null, null);
    				} catch (Exception e) {
    				}
    				continue;
    			}
    			if(tableName != null && tableName.contains("rate_table_")){
    				try {
    					database.delete(tableName, null, null);
    				} catch (Exception e) {
    				}
    			}
    		}
    	}
    	// Runs after the clearing loop so the tables later save calls expect are present, even on
    	// a database that never had them.
    	database.execSQL("create table if not exists step_total_table(id integer primary key,date TEXT,step integer,distance integer,sport_time integer,calories integer )");
    	database.execSQL("create table if not exists sleep_total_table(id integer primary key,date TEXT,time integer,sleep_time_status_array TEXT )");
    	updateRateSQL();
    	database.execSQL("create table if not exists blood_pressure_"+formatDateOffset(0)+"(id integer primary key,time integer,blood_pressure_value_high integer ,blood_pressure_value_low integer )");
    	if(cursor != null)
    		cursor.close();
    }
    
    /**
     * Returns true only when the query runs and gives at least one row. A date whose table was
     * never created makes the query throw, which is caught, so the result is false.
     */
    public  boolean isExistHourStepTable(String date){
    	boolean isExistInTable = false;
    	Cursor cursor = null;
    	try {
    		cursor = database.query("step_table_"+date, null, "id",null, null, null, null);
    		isExistInTable = (cursor.getCount()>0)?true:false;
    	} catch (Exception e) {
    	}
    	if(cursor != null)
    		cursor.close();
    	return isExistInTable;
    }
    
    /**
     * Closes out the previous day. It writes the preference counters into step_total_table under
     * yesterday's date, then zeroes the counters. The write must come before the reset or the
     * day's totals would be lost.
     */
    public  void updateStepSQL(){
    	ContentValues contentValues = new ContentValues();
    	contentValues.put("date", formatDateOffset(-1));
    	contentValues.put("step",preferences.getInt("steps", 0));
    	contentValues.put("calories",preferences.getFloat("calories", 0));
    	contentValues.put("distance",preferences.getFloat("distance", 0));
    	boolean isExistInTable = false;
    	// This query is not wrapped in try, so a missing step_total_table makes the method throw
    	// before any counter is reset.
    	Cursor cursor = database.query("step_total_table", null, "date=?",new String[]{formatDateOffset(-1)}, null, null, null);
    	isExistInTable = (cursor.getCount()>0)?true:false;
    	if(!isExistInTable)
    		database.insert("step_total_table", "id", contentValues);
    	else
    		database.update("step_total_table", contentValues, "date=?", new String[]{formatDateOffset(-1)});
		
    	SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("steps", 0);
		editor.putFloat("distance", 0);
		editor.putFloat("calories", 0);
		editor.putInt("unfinish_hour_step", 0);
		editor.putInt("unfinish_hour_value", 0);
		editor.putInt("current_day_saved_step_count", 0);
		editor.commit();
		
		// Makes sure the new day's hourly table exists so insertOneHourStep and queries for today
		// find it.
		database.execSQL("create table if not exists step_table_"+formatDateOffset(0)+"(id integer primary key,time integer,step integer )");
    	
    	if(cursor != null)
    		cursor.close();
    }
    
	/**
	 * Does the same as updateStepSQL but under a date the caller picks. It also zeroes pace and
	 * speed, but not current_day_saved_step_count.
	 */
	public  void insertLastDayStepSQL(String date){
    	ContentValues contentValues = new ContentValues();
    	contentValues.put("date", date);
    	contentValues.put("step",preferences.getInt("steps", 0));
    	contentValues.put("calories",preferences.getFloat("calories", 0));
    	contentValues.put("distance",preferences.getFloat("distance", 0));
    	boolean isExistInTable = false;
    	Cursor cursor = database.query("step_total_table", null, "date=?",new String[]{date}, null, null, null);
    	isExistInTable = (cursor.getCount()>0)?true:false;
    	if(!isExistInTable)
    		database.insert("step_total_table", "id", contentValues);
    	else
    		database.update("step_total_table", contentValues, "date=?", new String[]{date});
		
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putInt("steps", 0);
		editor.putInt("pace", 0);
		editor.putFloat("distance", 0);
		editor.putFloat("speed", 0);
		editor.putFloat("calories", 0);
		editor.putInt("unfinish_hour_step", 0);
		editor.putInt("unfinish_hour_value", 0);
		editor.commit();
		
		database.execSQL("create table if not exists step_table_"+formatDateOffset(0)+"(id integer primary key,time integer,step integer )");
		if(cursor != null)
    		cursor.close();
    }
    
    /**
     * Returns the stored totals for a date, or null when none exist. When the loop sees more than
     * one row, the last one wins.
     */
    public  StepInfo queryStepInfo(String date){
    	int key = 0;
    	int sportTime = 0;
		String keyDate = "";
    	StepInfo stepInfo = null;
    	Cursor cursor = null;
    	try {
    		cursor = database.rawQuery("select * from step_total_table where date = ?", new String[]{date});
			// key is used only as a flag: 1 when rows exist, 0 when there are none or the query
			// failed.
			key = (cursor.getCount()>0)?key+1:key;
		} catch (Exception e) {
		}
    	if(key!=0){
    		cursor.moveToFirst();
    		for(int i = 0;i<cursor.getCount();i++){
    			keyDate = cursor.getString(cursor.getColumnIndex("date"));
    			int step = cursor.getInt(cursor.getColumnIndex("step"));
    			int calories = cursor.getInt(cursor.getColumnIndex("calories"));
    			float distance = cursor.getFloat(cursor.getColumnIndex("distance"));
    			sportTime = cursor.getInt(cursor.getColumnIndex("sport_time"));
    			stepInfo = new StepInfo(keyDate, step, calories, distance,sportTime);
    			cursor.moveToNext();
    		}
    	}
    	// For the date CalendarUtils.getCalendar(0) gives, the live preference counters replace
    	// step, calories and distance. sport_time still comes from any stored row, otherwise 0,
    	// and a StepInfo is returned even if nothing is stored.
    	if(date.equals(CalendarUtils.getCalendar(0))){
    		int step =preferences.getInt("steps", 0);
    		int calories =(int) preferences.getFloat("calories", 0);
			float distance = preferences.getFloat("distance", 0);
			stepInfo = new StepInfo(date, step, calories, distance,sportTime);
    	}
    	if(cursor != null)
    		cursor.close();
    	return stepInfo;
    }
    
    /**
     * Returns the step count stored for the date, or 0 when there is no row or the query fails.
     */
    public  int queryStepDate(String date){
    	int key = 0;
    	Cursor cursor = null;
    	try {
    		cursor = database.rawQuery("select * from step_total_table where date = ?", new String[]{date});
    		key = (cursor != null?cursor.getCount()>0?key+1:key:key);
		} catch (Exception e) {
		}
    	if(key!=0){
    		cursor.moveToFirst();
    		for(int i = 0;i<cursor.getCount();i++){
    			// key first marks that a row exists and is then overwritten with the step value,
    			// so the last row's steps are returned.
    			key = cursor.getInt(cursor.getColumnIndex("step"));
    			cursor.moveToNext();
    		}
    	}
    	if(cursor != null)
    		cursor.close();
    	return key;
    }
    
    /**
     * Lists the hourly step rows for a date, grouped and ordered by minute. A date with no table
     * gives an empty list.
     */
    public  List queryOneHourStepSQL(String date){
    	List stepinfo = new ArrayList();
    	StepOneHourInfo stepOneHourInfo = new StepOneHourInfo();
    	Cursor cursor = null;
    	try {
    		cursor = database.query("step_table_"+date, null, null, null, "time", null, "time");
		} catch (Exception e) {
		}
		if(cursor != null?cursor.getCount()>0?true:false:false){
			boolean result = cursor.moveToFirst();
			if(result==true){
				for(int i=0;i<cursor.getCount();i++){
					int time = cursor.getInt(cursor.getColumnIndex("time"));
					int step = cursor.getInt(cursor.getColumnIndex("step"));
					StepOneHourInfo hourInfo = new StepOneHourInfo(time, step);
					stepinfo.add(hourInfo);
					cursor.moveToNext();
				}
			}
		}
		if(cursor != null)
			cursor.close();
    	return stepinfo;
    }
    
    /**
     * Returns at most the seven latest readings of the day, in ascending time order.
     */
    public  List queryRateOneDayDetailInfo(String date){
    	List rateinfo = new ArrayList();
    	Cursor cursor = null;
    	try {
    		cursor = database.query("rate_table_"+date,null, null, null, "time", null, "time asc");
		} catch (Exception e) {
		}
    	if(cursor != null?cursor.getCount()>0?true:false:false){
			if(cursor.getCount()>7){
				// Example: 10 rows puts the cursor at position 3, and the loop reads positions 3
				// to 9.
				if(cursor.moveToPosition(cursor.getCount()-7)){
					for(int i=0;i<7;i++){
						int time = cursor.getInt(cursor.getColumnIndex("time"));
						int rate = cursor.getInt(cursor.getColumnIndex("rate"));
						rateinfo.add(new RateOneDayInfo(time, rate));
						cursor.moveToNext();
					}
				}
			}else{
				if(cursor.moveToFirst()){
					for(int i=0;i<cursor.getCount();i++){
						int time = cursor.getInt(cursor.getColumnIndex("time"));
						int rate = cursor.getInt(cursor.getColumnIndex("rate"));
						rateinfo.add(new RateOneDayInfo(time, rate));
						cursor.moveToNext();
					}
				}
			}
    	}
    	if(cursor != null)
    		cursor.close();
    	
    	return rateinfo;
    }
    
    /**
     * Sums up a day's heart rate into minimum, average, maximum and most recent value. It returns
     * null when the table is missing or empty.
     */
    public  RateOneDayInfo queryRateOneDayMainInfo(String date){
    	
    	
    	// Starts above any expected reading so the first rate always becomes the minimum.
    	int rateMin = 1000;
    	int rateMax = 0;
    	int rateTotal = 0;
    	int rateAverage = 0;
    	int rateRecent = 0;
    	
    	boolean haveData = false;
    	Cursor cursor = null;
    	try {
    		cursor = database.query("rate_table_"+date,null, null, null, "time", null, "time asc");
    		haveData = (cursor.getCount()>0)?true:false;
		} catch (Exception e) {
		}
    	RateOneDayInfo rateOneDayInfo = null;
        if(haveData){
        	
        	if(cursor.moveToFirst()){
				for(int i=0;i<cursor.getCount();i++){
					int time = cursor.getInt(cursor.getColumnIndex("time"));
					int rate = cursor.getInt(cursor.getColumnIndex("rate"));
					if(i==cursor.getCount()-1)
						rateRecent = rate;
					//计算最大心率
					if(rate>rateMax)
						rateMax = rate;
					//计算最小心率
					if(rate<=rateMin)
						rateMin = rate;
					//计算平均心率
					rateTotal = rateTotal+rate;
					// Recomputed on every row, but only the last pass, with the full total,
					// counts. Example: rates 60, 80 and 70 give total 210, average 70, minimum 60,
					// maximum 80 and recent 70. The integer division truncates, so 61 and 62
					// average to 61.
					rateAverage = rateTotal/cursor.getCount();
					cursor.moveToNext();
				}
			}
        	rateOneDayInfo = new RateOneDayInfo(rateMin, rateAverage, rateMax, rateRecent);
        }
        if(cursor != null)
        	cursor.close();
    	return rateOneDayInfo;
    }    
    
    
    
    
    /**
     * Upserts one sleep row per date, holding the total minutes and the status segments as a JSON
     * string.
     */
    public  void saveSleepData(String date,int totalTime,String sleepStatusArray){
    	ContentValues contentValues = new ContentValues();
    	contentValues.put("date", date);
    	contentValues.put("time", totalTime);
    	contentValues.put("sleep_time_status_array", sleepStatusArray);
    	boolean isExistInTable = false;
    	Cursor cursor = null;
    	try {
    		cursor = database.query("sleep_total_table", null, "date=?",new String[]{String.valueOf(date)}, null, null, null);
    		isExistInTable = (cursor != null?cursor.getCount()>0?true:false:false);
    	} catch (Exception e) {
    	}
    	if(!isExistInTable)
    		database.insert("sleep_total_table", "id", contentValues);
    	else
    		database.update("sleep_total_table", contentValues, "date=?", new String[]{String.valueOf(date)});
    	if(cursor != null)
    		cursor.close();
    }
    
    /**
     * This query is not wrapped in try, so a missing table throws to the caller.
     */
    public  int querySleepDate(String date){
    	int time = 0;
    	Cursor cursor = database.rawQuery("select * from sleep_total_table where date = ?", new String[]{date});
		boolean haveKey = (cursor.getCount()>0)?true:false;
		if(haveKey){
			cursor.moveToFirst();
			for(int i = 0;i<cursor.getCount();i++){
				time = cursor.getInt(cursor.getColumnIndex("time"));
				cursor.moveToNext();
			}
		}
		if(cursor != null)
			cursor.close();
		// Totals under 180 minutes count as no sleep. Example: 150 returns 0, and 200 returns 200.
		return time>=3*60?time:0;
    }
    
    /**
     * Rebuilds a night's sleep from the stored JSON status list. It returns null when there is no
     * row, the JSON string is empty, or parsing gives null.
     */
    public  SleepTimeInfo querySleepInfo(String date){
    	
    	int totalData = 0;
    	int deepTime = 0;
    	int lightTime = 0;
    	int awakeTime = 0;
    	int awakeCount = 0;
    	Cursor cursor = null;
    	try {
    		cursor = database.query("sleep_total_table", null, "date=?",new String[]{String.valueOf(date)}, null, null, null);
    		totalData = (cursor.getCount()>0)?1:0;
		} catch (Exception e) {
		}
    	SleepTimeInfo sleepTimeInfo = null;
    	if(totalData!=0){
			String sleepStatus = "";
			int timeTotal = 0;
			// The cursor starts before the first row, so moveToNext reaches it. With more than one
			// row, the last row's values remain.
			while(cursor.moveToNext()){
				timeTotal = cursor.getInt(cursor.getColumnIndex("time"));
				sleepStatus = cursor.getString(cursor.getColumnIndex("sleep_time_status_array"));
			}
			
			if(sleepStatus != null&& !(sleepStatus.equals(""))){
				List  statusTimeInfoList = new ArrayList();
				sleepTimeInfo = new SleepTimeInfo();
				List sleepStatusList = JsonObjectUntil.jsonStringToSleepList(sleepStatus);
				if(sleepStatusList==null){
					if(cursor != null)
						cursor.close();
					return null;
				}

				// merge adjoining entries with the same status into one segment
				int segmentStartTime = 0;
				int lastStatus = -1;
				int lastEndTime = 0;
				for(int i = 0;i<sleepStatusList.size();i++){
					SleepTimeStatusInfo sleepTimeStatusInfo = (SleepTimeStatusInfo)sleepStatusList.get(i);
					int timeStart = sleepTimeStatusInfo.getStartTime();
					int timeEnd = sleepTimeStatusInfo.getEndTime();
					int sleepStatue = sleepTimeStatusInfo.getSleepStatus();
					// An entry that does not start where the previous one ended closes the current
					// segment even if its status is the same.
					boolean isBreak = timeStart != lastEndTime;
					if(i == 0){
						segmentStartTime = timeStart;
					}else if(isBreak || sleepStatue != lastStatus){
						// When the start is later than the end, the segment crossed midnight, so
						// 1440 minutes are added to get its length.
						int temp = segmentStartTime > lastEndTime ? lastEndTime+1440-segmentStartTime : lastEndTime-segmentStartTime;
						statusTimeInfoList.add(new StatuTimeInfo(segmentStartTime, lastEndTime, temp, lastStatus));
						segmentStartTime = timeStart;
					}
					// The last entry's segment is emitted here, because no later entry would close
					// it.
					if(i == sleepStatusList.size()-1){
						int temp = segmentStartTime > timeEnd ? timeEnd+1440-segmentStartTime : timeEnd-segmentStartTime;
						statusTimeInfoList.add(new StatuTimeInfo(segmentStartTime, timeEnd, temp, sleepStatue));
					}
					lastStatus = sleepStatue;
					lastEndTime = timeEnd;
				}
				// An empty parsed list leaves sleepTimeInfo created but with none of its fields
				// set.
				if(statusTimeInfoList.size()!=0){
					int durationTimeArray[] = new int[statusTimeInfoList.size()];
					int sleepStatusArray[] = new int[durationTimeArray.length];
					int timePointArray[] = new int[durationTimeArray.length];
					
					int beginTime = 0;
					int endTime = 0;
					for(int i = 0;i<durationTimeArray.length;i++){
						int durationTime = ((StatuTimeInfo)(statusTimeInfoList.get(i))).getDurationTime();
						durationTimeArray[i] = durationTime;
						int sleepStatu = ((StatuTimeInfo)(statusTimeInfoList.get(i))).getStatus();
						sleepStatusArray[i] = sleepStatu;
						timePointArray[i] = ((StatuTimeInfo)(statusTimeInfoList.get(i))).getEndTime();
						// Status 0 adds to deep time, 1 to light and 2 to awake. Each merged awake
						// segment counts as one waking. Any other status shows up only in the
						// arrays.
						switch (sleepStatu) {
						case 0:
							deepTime = deepTime+((StatuTimeInfo)(statusTimeInfoList.get(i))).getDurationTime();
							break;
						case 1:
							lightTime = lightTime+((StatuTimeInfo)(statusTimeInfoList.get(i))).getDurationTime();
							break;
						case 2:
							awakeTime = awakeTime+((StatuTimeInfo)(statusTimeInfoList.get(i))).getDurationTime();
							awakeCount = awakeCount+1;
							break;
						}
						
						if(i == 0)
							beginTime =  ((StatuTimeInfo)(statusTimeInfoList.get(i))).getStartTime();
						if(i == durationTimeArray.length-1)
							endTime = timePointArray[i];
					}
					sleepTimeInfo.setBeginTime(beginTime);
					sleepTimeInfo.setEndTime(endTime);
					// The total comes from the stored time column, not from the sum of the segment
					// lengths.
					sleepTimeInfo.setSleepTotalTime(timeTotal);
					sleepTimeInfo.setDeepTime(deepTime);
					sleepTimeInfo.setLightTime(lightTime);
					sleepTimeInfo.setAwakeTime(awakeTime);
					sleepTimeInfo.setAwakeCount(awakeCount);
					sleepTimeInfo.setDurationTimeArray(durationTimeArray);
					sleepTimeInfo.setSleepStatueArray(sleepStatusArray);
					sleepTimeInfo.setTimePointArray(timePointArray);
				}
			}
		}
    	if(cursor != null)
			cursor.close();	
		return sleepTimeInfo;
    }
    
    /**
     * Keeps one heart-rate row per minute in that date's table. The lookup is not in try, but the
     * table is made just before it.
     */
    public  void saveRate(String date,int time,int rate){
    	
    	ContentValues contentValues = new ContentValues();
    	contentValues.put("time", time);
    	contentValues.put("rate", rate);
    	
    	
    	database.execSQL("create table if not exists rate_table_"+date+"(id integer primary key,time integer,rate integer )");
    	Cursor cursor = database.query("rate_table_"+date, null, "time=?",new String[]{String.valueOf(time)}, null, null, null);
    	boolean isExistInTable = (cursor.getCount()>0)?true:false;
    	if(!isExistInTable)
    		database.insert("rate_table_"+date, "id", contentValues);
    	else
    		database.update("rate_table_"+date, contentValues, "time=?", new String[]{String.valueOf(time)});
    	if(cursor != null)
    		cursor.close();
    }
    
    /**
     * Makes today's rate table exist, using the yyyyMMdd suffix from formatDateOffset.
     */
    public  void updateRateSQL(){
    	database.execSQL("create table if not exists rate_table_"+formatDateOffset(0)+"(id integer primary key,time integer,rate integer )");
    }
    
    /**
     * Appends one dynamic heart-rate record every time. There is no duplicate check, so repeated
     * calls add repeated rows.
     */
    public  void saveDynamicRate(String calendar,String currentTime,int currentRate,int testTime ,int averageRate ,int highestRate,int lowestRate){
    	database.execSQL("create table if not exists dynamic_rate_table(id integer primary key,date TEXT ,current_time TEXT ,current_rate integer ,test_time integer ," +
    			"average_rate integer ,max_rate integer ,min_rate integer )");
    	ContentValues contentValues = new ContentValues();
    	contentValues.put("date", calendar);
    	contentValues.put("current_time", currentTime);
    	contentValues.put("current_rate", currentRate);
    	contentValues.put("test_time", testTime);
    	contentValues.put("average_rate", averageRate);
    	contentValues.put("max_rate", highestRate);
    	contentValues.put("min_rate", lowestRate);
    	database.insert("dynamic_rate_table", "id", contentValues);
    }
    
    /**
     * Walks the cursor from the last row back to the first, so the list comes out in the reverse
     * of the query's row order. A missing table gives an empty list.
     */
    public  ArrayList queryDynamicRate(String calendar){
    	Cursor cursor = null;
    	try {
    		cursor = database.query("dynamic_rate_table",null, "date=?",new String[]{calendar}, null, null, null);
    	} catch (Exception e) {
    	}
    	int todayRateCount=cursor!=null?cursor.getCount():0;
		ArrayList dayRateHistoryList = new ArrayList();
		if(todayRateCount!=0){
			//遍历出本日动态心率数据
			boolean result = cursor.moveToLast();
			if(result == true){
				for(int i=0;i<todayRateCount;i++){
					RateDynamicHistoryInfo rateDynamicHistoryInfo = new RateDynamicHistoryInfo();
					String date = cursor.getString(cursor.getColumnIndex("date"));
					String current_time = cursor.getString(cursor.getColumnIndex("current_time"));
					int current_rate = cursor.getInt(cursor.getColumnIndex("current_rate"));
					int test_time = cursor.getInt(cursor.getColumnIndex("test_time"));
					int average_rate = cursor.getInt(cursor.getColumnIndex("average_rate"));
					int max_rate = cursor.getInt(cursor.getColumnIndex("max_rate"));
					int min_rate = cursor.getInt(cursor.getColumnIndex("min_rate"));
					rateDynamicHistoryInfo.setCalendar(date);
					rateDynamicHistoryInfo.setTheTime(current_time);
					rateDynamicHistoryInfo.setCurrentRate(current_rate);
					rateDynamicHistoryInfo.setTestTime(test_time);
					rateDynamicHistoryInfo.setAverageRate(average_rate);
					rateDynamicHistoryInfo.setHighestRate(max_rate);
					rateDynamicHistoryInfo.setLowestRate(min_rate);
					dayRateHistoryList.add(rateDynamicHistoryInfo);
					cursor.moveToPrevious();
				}
			}
		}
		if(cursor != null)
			cursor.close();
		return dayRateHistoryList;
    }
    
    /**
     * Appends a refresh record every time. The table is created in queryRefreshData.
     */
    public  void saveRefreshData(int lastMinute,int currentMinute,int minuteDistance,int stepsDistance,float distance,int calories){
    	ContentValues contentValues = new ContentValues();
    	contentValues.put("refresh_last_minute", lastMinute);
    	contentValues.put("refresh_current_minute", currentMinute);
    	contentValues.put("refresh_minute_distance", minuteDistance);
    	contentValues.put("refresh_steps_distance", stepsDistance);
    	contentValues.put("distance", distance);
    	contentValues.put("calories", calories);
    	database.insert("refresh_table", "id", contentValues);
    }
    
    /**
     * Empties refresh_table and resets the two refresh markers in preferences. If the delete
     * throws, the markers are left as they were because they come after it in the same try.
     */
    public  void isDeleteRefreshTable(){
        try {
        	database.delete("refresh_table",null,null);
            SharedPreferences.Editor editor = preferences.edit();
	        editor.putInt("last_refresh_step", 0);
            editor.putInt("last_refresh_phone_minute", 0);
            editor.commit();
        } catch (Exception e) {
        }
    }
    
    /**
     * Creates refresh_table if needed, so this query does not fail on a fresh database. It returns
     * the records with the newest current minute first.
     */
    public  List queryRefreshData(){
    	Cursor cursor = null;
    	List refreshList = new ArrayList();
    	database.execSQL("create table if not exists refresh_table(id integer primary key," +
    			"refresh_last_minute integer," +
    			"refresh_current_minute integer," +
    			"refresh_minute_distance integer," +
    			"refresh_steps_distance integer," +
    			"distance integer," +
    			"calories integer )");
    	cursor = database.query("refresh_table", null, null, null, null, null, "refresh_current_minute DESC");
		boolean haveData = (cursor.getCount()>0)?true:false;
		if(haveData){
			boolean result = cursor.moveToFirst();
			if(result == true){
				for(int i=0;i<cursor.getCount();i++){
					int lastMinute = cursor.getInt(cursor.getColumnIndex("refresh_last_minute"));
					int currentMinute = cursor.getInt(cursor.getColumnIndex("refresh_current_minute"));
					int minuteDistance = cursor.getInt(cursor.getColumnIndex("refresh_minute_distance"));
					int stepsDistance = cursor.getInt(cursor.getColumnIndex("refresh_steps_distance"));
					float distance = cursor.getFloat(cursor.getColumnIndex("distance"));
					int calories = cursor.getInt(cursor.getColumnIndex("calories"));
					refreshList.add(new RefreshInfo(lastMinute, currentMinute, minuteDistance, stepsDistance, distance, calories));
					cursor.moveToNext();
				}
			}
		}
		if(cursor != null)
			cursor.close();
    	return refreshList;
    }
    
    /**
     * Returns the swim totals for a date, or null when the table or row is missing. With more than
     * one row, the last one wins.
     */
    public  SwimInfo querySwimData(String date){
    	SwimInfo swimInfo = null;
    	boolean haveData = false;
    	Cursor cursor = null;
    	try {
    		cursor = database.rawQuery("select * from swim_total_table where date = ?", new String[]{date});
    		haveData = (cursor.getCount()>0)?true:false;
    	} catch (Exception e) {
    	}
    	if(haveData && cursor.moveToFirst()){
    		for(int i=0;i<cursor.getCount();i++){
    			String keyDate = cursor.getString(cursor.getColumnIndex("date"));
    			int time = cursor.getInt(cursor.getColumnIndex("time"));
    			int strokeCount = cursor.getInt(cursor.getColumnIndex("swim_stroke_count"));
    			int calories = cursor.getInt(cursor.getColumnIndex("calories"));
    			swimInfo = new SwimInfo(keyDate, time, strokeCount, calories);
    			cursor.moveToNext();
    		}
    	}
    	if(cursor != null)
    		cursor.close();
    	return swimInfo;
    }
    
    /**
     * Upserts the swim totals by date. The lookup is not in try, so a missing swim_total_table
     * throws.
     */
    public  void saveSwimData(String date,int time,int strokeCount,int calories){
    	ContentValues contentValues = new ContentValues();
    	contentValues.put("date", date);
    	contentValues.put("time", time);
    	contentValues.put("swim_stroke_count", strokeCount);
    	contentValues.put("calories", calories);
    	Cursor cursor = database.query("swim_total_table", null, "date=?",new String[]{date}, null, null, null);
    	boolean isExistInTable = (cursor.getCount()>0)?true:false;
    	if(!isExistInTable)
    		database.insert("swim_total_table", "id", contentValues);
    	else
    		database.update("swim_total_table", contentValues, "date=?", new String[]{date});
    	if(cursor != null)
    		cursor.close();
    }
    
	
	//save Blood Pressure value to sql
	public  void saveBloodPressure(String date,int totalMinute,int highPress,int lowPress){
		
		// Keeps one blood-pressure row per minute in that date's table, replacing the values when
		// the same minute comes again.
		ContentValues contentValues = new ContentValues();
		contentValues.put("time", totalMinute);
		contentValues.put("blood_pressure_value_high", highPress);
		contentValues.put("blood_pressure_value_low", lowPress);
		
    	database.execSQL("create table if not exists blood_pressure_"+date+"(id integer primary key,time integer,blood_pressure_value_high integer ,blood_pressure_value_low integer )");
    	boolean isExistInTable = false;
    	Cursor cursor = null;
    	try {
    		cursor = database.query("blood_pressure_"+date, null, "time=?",new String[]{String.valueOf(totalMinute)}, null, null, null);
    		isExistInTable = (cursor.getCount()>0)?true:false;
    	} catch (Exception e) {
    	}
    	if(!isExistInTable)
    		database.insert("blood_pressure_"+date, "id", contentValues);
    	else
        	database.update("blood_pressure_"+date, contentValues, "time=?", new String[]{String.valueOf(totalMinute)});
    	
    	if(cursor != null)
    		cursor.close();
	}
	
    /**
     * Removes the rows and keeps the table. Failures, such as the table not existing, are caught
     * and ignored.
     */
    public  void isDeleteBpTable(String date){
        try {
        	database.delete("blood_pressure_"+date,null,null);
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns the local date moved by offset days as eight digits, year then month then day, which
     * is the suffix the per-day tables use. Locale.ENGLISH keeps the digits ASCII so the table
     * names stay valid.
     */
    private String formatDateOffset(int offset){
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(new Date());
    	calendar.add(Calendar.DATE, offset);
    	Date d = calendar.getTime();
    	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    	return format.format(d);
    }
    
    /**
     * Clears that date's hourly step rows and keeps the table. A missing table is caught and
     * ignored.
     */
    public  void isDeleteStepTable(String date){
        try {
        	database.delete("step_table_"+date,null,null);
        } catch (Exception e) {
        }
    }
    
    /**
     * Clears that date's heart-rate rows and keeps the table. A missing table is caught and
     * ignored.
     */
    public  void isDeleteRateTable(String date){
        try {
        	database.delete("rate_table_"+date,null,null);
        } catch (Exception e) {
        }
    }
	
	
	/**
	 * Lists a day's blood-pressure readings grouped by minute in ascending order. A missing or
	 * empty table gives an empty list.
	 */
	public  List queryBloodPressureOneDayInfo(String date){
    	List bpvList = new ArrayList();
    	boolean haveData = false;
    	Cursor cursor = null;
    	try {
    		cursor = database.query("blood_pressure_"+date,null, null, null, "time", null, "time asc");
    		haveData = (cursor.getCount()>0)?true:false;
		} catch (Exception e) {
		}
        if(haveData){
        	
        	int count = cursor.getCount();
        	if(cursor.moveToFirst()){
				for(int i=0;i<count;i++){
					int time = cursor.getInt(cursor.getColumnIndex("time"));
					int highValue = cursor.getInt(cursor.getColumnIndex("blood_pressure_value_high"));
					int lowValue = cursor.getInt(cursor.getColumnIndex("blood_pressure_value_low"));
					BPVOneDayInfo bpvOneDayInfo = new BPVOneDayInfo(time, highValue, lowValue);
					bpvList.add(bpvOneDayInfo);
					cursor.moveToNext();
				}
			}
        }
        if(cursor != null)
			cursor.close();	
    	return bpvList;
    }
	
}
