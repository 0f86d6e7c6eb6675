package com.yc.pedometer.utils;

import com.yc.pedometer.info.SleepTimeStatusInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonObjectUntil {
	/**
	 * Reads a day's stored sleep status string, a JSON array such as
	 * [{"start":1380,"end":60,"status":0}] (minutes of the day; status 0 deep, 1 light, 2 awake).
	 * Returns null when the string is not such an array.
	 */
	public static List<SleepTimeStatusInfo> jsonStringToSleepList(String json) {
		try {
			// Text that is not a JSON array throws JSONException, which gives null. "[]" gives an
			// empty list.
			JSONArray array = new JSONArray(json);
			List<SleepTimeStatusInfo> list = new ArrayList<SleepTimeStatusInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// A missing key or a value that is not a number throws, so the whole day gives
				// null rather than a partial list.
				list.add(new SleepTimeStatusInfo(item.getInt("start"), item.getInt("end"), item.getInt("status")));
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
