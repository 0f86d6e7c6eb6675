/*
 * Reads and writes the records table through one SQLiteDatabase held in a static field. The first
 * StepsDB constructed opens it writable, and every later instance and the static query methods
 * share it, so those methods rely on some instance having been built first. Rows are matched by
 * their time string, though the schema does not make it unique. Returned cursors are left to the
 * caller to close, and the Context parameters go unused.
 */
package com.evrirex.smartwearblebelt.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;

public class StepsDB {
	private DatabaseHelper helper;
	static SQLiteDatabase db = null;

	public StepsDB(Context context) {
		helper = new DatabaseHelper(context);
		if (db == null) {
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * 添加数据
	 * @param context
	 * @param stepsnumber
	 * @param distancenumber
	 * @param caloriesnumber
	 */
	public void AddNum(Context context, String time, int stepsnumber, float distancenumber, float caloriesnumber) {

		Object obj[] = {time,stepsnumber, distancenumber, caloriesnumber};

		db.execSQL("insert into records(time,steps,distance,calories) values(?,?,?,?)", obj);
	}
	/**
	 * 更新步数 距离 卡路里 --查找以当前时间为主键时刻的数据。
	 * //更新当前步数    * //更新当前距离    * //更新当前卡路里
	 *   如果没有查询到数值，则插入数据。
	 * @param stepsnumber
	 * @param distancenumber
	 * @param caloriesnumber
	 */
	public void UpdateSteps(Context context, String time, int stepsnumber, float distancenumber, float caloriesnumber){
		// The values follow the placeholder order of both the update and the insert, with time
		// last.
		Object obj[] = {stepsnumber, distancenumber, caloriesnumber, time};
		Cursor cu = db.rawQuery("SELECT * FROM records where time=?", new String[]{time});
		Log.e("tag", "--updateSteps---" + cu.getCount() + "  ");
		// Acts as an upsert: any row with this time is overwritten, and otherwise a new row is
		// added.
		if (cu.getCount() != 0) {
			db.execSQL("update records set steps=?,distance=? ,calories = ? where time=?", obj);
		} else {
			db.execSQL("insert into records(steps,distance,calories,time) values(?,?,?,?)", obj);
		}
		cu.close();
	}

	/**
	 * 查找步数
	 * @param context
	 * @param time
	 * @return
	 */
	public static Cursor QuerySteps(Context context,String time) {
		return db.rawQuery("SELECT steps FROM records where time = ?", new String[]{time});
	}

	/**
	 *  查找all步数
	 * @param context
	 * @param time
	 * @return
	 */
	public static Cursor QueryAllSteps(Context context,String time) {
		return db.rawQuery("SELECT * FROM records where time = ?", new String[]{time});
	}
    public Cursor QueryAll(Context context){
        return db.rawQuery("SELECT * FROM records" , null);
    }
	
    public String[][] queryALL(Context context){
    	String [][] s ;
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Cursor cu = db.rawQuery("SELECT * FROM records order by time" , null);
		if (cu.getCount()!=0) {
			// Each row becomes three strings read by column position: column 1 as an int, column 2
			// as an int, and a short date built from column 0.
			s= new String [cu.getCount()][3];
			int i = 0;
			while(cu.moveToNext()){
	    		Log.e("tag","-时间--"+cu.getString(0)+" 步数 "+cu.getInt(1)+" 距离 "+cu.getFloat(2)+" 卡路里 "+cu.getFloat(3));
	    		s[i][0] = cu.getInt(1)+"";
	    		s[i][1] = cu.getInt(2)+"";
	    	 	// Keeps the second and third dash-separated parts of time, so a yyyy-MM-dd value
	    	 	// becomes MM-dd.
	    	 	s[i][2] = cu.getString(0).split("-")[1]+"-"+cu.getString(0).split("-")[2];
	    		i++;
			}
		}else{
			// An empty table still yields one placeholder row, so callers always receive at least
			// one entry.
			s= new String [1][3];
			s[0][0] = "0";
			s[0][1] = "0";
		 	s[0][2] = "0-0";
		}
		cu.close();
		return s;
	}
	/** 删除all */
	public void DeleteAll(Context context) {
		db.execSQL("delete from records");
	}
}
