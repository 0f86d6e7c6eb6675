/*
 * Shows the user's profile, a summary of stored step data, and reminder and device settings. Most
 * state lives in SharedPreferences, read through SPUtils or the settings file held in sp. Each
 * view creation runs init, which binds views, fills them from preferences and computes the step
 * summary through the static SetAllStepsData. It then registers a receiver that refreshes photo,
 * nickname, goal and device row when matching broadcasts arrive. SetAllStepsData reads the static
 * context, stepsDB and text views, so it works only after init has assigned them.
 */
package com.evrirex.smartwearblebelt.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrirex.smartwearblebelt.MainActivity;
import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.activity.AboutUsActivity;
import com.evrirex.smartwearblebelt.activity.ChooseActivity;
import com.evrirex.smartwearblebelt.activity.MyInfoActivity;
import com.evrirex.smartwearblebelt.db.StepsDB;
import com.evrirex.smartwearblebelt.numberpi.NumberPicker;
import com.evrirex.smartwearblebelt.server.PhoneService;
import com.evrirex.smartwearblebelt.server.Service1;
import com.evrirex.smartwearblebelt.server.Service2;
import com.evrirex.smartwearblebelt.util.CompressBitmap;
import com.evrirex.smartwearblebelt.util.DateUtil;
import com.evrirex.smartwearblebelt.util.MathUtils;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.evrirex.smartwearblebelt.util.T;
import com.evrirex.smartwearblebelt.view.CircleImageView;
import com.yc.pedometer.utils.GlobalVariable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class FragmentMine extends Fragment {

	/**
	 * Static so the static SetAllStepsData can use it; it holds the activity from the most recent
	 * onCreateView.
	 */
	static Context context;
	LinearLayout ly_myInfo, ly_bind_device,  ly_mine_add_device, ly_sprot_goal, ly_setSitTime,
			ly_sit_setting, ly_mine_aboutus, ly_sit_time_per, ly_mine_unbind;
	ToggleButton tog_call, tog_sit_long;
	Button btn_exit_login;
	TextView tv_sport_goal, tv_device_name, tv_user_name, tv_sit_warm_time_,
			tv_dialog_title;
	CircleImageView iv_mine_photo;
	ImageView iv_start_time_nb, iv_end_time_nb, iv_sit_time_nb;
	SharedPreferences.Editor ed;
	SharedPreferences sp;
	/**
	 * Snapshot taken in init; the toggle handlers re-read the preference at click time instead of
	 * trusting it.
	 */
	boolean ble_connected;
	TextView exit_sure;
	Bitmap bitmap;
	Dialog ExitLoginDialog, SportGoalDialog, UnBindDialog;
	View view_bind_device;
	/**
	 * Recreated in each init; SetAllStepsData queries it for all stored day rows.
	 */
	static StepsDB stepsDB;

	/**
	 * Minute picker for the sedentary interval, limited to 10 to 60 in SetNumber and read when the
	 * settings panel collapses.
	 */
	NumberPicker  min = null;

	/**
	 * Public static views, reassigned on every init, that SetAllStepsData writes into.
	 */
	public static TextView tv_energy, mine_tv_standard_days;
	public static TextView tv_mine_ave_step, tv_mine_distance;
	/**
	 * Last computed average as text; it is only overwritten when the day span is positive, so
	 * otherwise the previous value, or "0", is shown.
	 */
	static String ave_step = "0";
	/**
	 * newmin holds the sedentary interval, first from "totalTime" in SetNumber and later from the
	 * picker; time copies it before it is shown.
	 */
	int time = 0;
	int newstarthour = 0, newendhour = 0, newmin = 0, newstartmin = 0,
			newendmin = 0;
	Boolean is_new = true;
	Boolean isfirstIn = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_mine, null);
		context = getActivity();
		// The settings file supplies the "ble_connected" flag checked by both reminder toggles.
		sp = context.getSharedPreferences(
				GlobalVariable.SettingSP, Context.MODE_PRIVATE);
		ed = sp.edit();

		// init runs before the receiver is registered because every receiver branch writes to
		// views that init assigns.
		init(layout);
		// The receiver is registered with the activity context on every view creation and
		// unregistered in onDestroyView.
		context.registerReceiver(mGattUpdateReceiver,
				makeGattUpdateIntentFilter());
		return layout;
	}

	/**
	 * Binds views, gives each clickable view a listener that dispatches on view id, and fills
	 * labels, toggles and photo from stored preferences.
	 */
	public void init(View v) {
		stepsDB =new StepsDB(context);
		iv_mine_photo = (CircleImageView) v.findViewById(R.id.iv_mine_photo);
		tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
		// An empty string is shown when no nickname has been stored.
		tv_user_name.setText(SPUtils.get(context, "Nick", "").toString());

		iv_mine_photo.setOnClickListener(new OnclickListener());

		ly_myInfo = (LinearLayout) v.findViewById(R.id.ly_myInfo);
		ly_myInfo.setOnClickListener(new OnclickListener());

		ly_mine_add_device = (LinearLayout) v
				.findViewById(R.id.ly_mine_add_device);
		ly_mine_add_device.setOnClickListener(new OnclickListener());

		tog_call = (ToggleButton) v.findViewById(R.id.tog_call);
		tog_call.setOnClickListener(new OnclickListener());
		tog_sit_long = (ToggleButton) v.findViewById(R.id.tog_sit_long);
		tog_sit_long.setOnClickListener(new OnclickListener());

		ly_sit_setting = (LinearLayout) v.findViewById(R.id.ly_sit_setting);
		ly_sit_setting.setOnClickListener(new OnclickListener());

		ly_mine_aboutus = (LinearLayout) v.findViewById(R.id.ly_mine_aboutus);
		ly_mine_aboutus.setOnClickListener(new OnclickListener());

		btn_exit_login = (Button) v.findViewById(R.id.btn_exit_login);
		btn_exit_login.setOnClickListener(new OnclickListener());

		ly_sit_time_per = (LinearLayout) v.findViewById(R.id.ly_sit_time_per);
		ly_sit_time_per.setOnClickListener(new OnclickListener());

		ly_mine_unbind = (LinearLayout) v.findViewById(R.id.ly_mine_unbind);
		ly_mine_unbind.setOnClickListener(new OnclickListener());

		ly_sprot_goal = (LinearLayout) v.findViewById(R.id.ly_sprot_goal);
		ly_sprot_goal.setOnClickListener(new OnclickListener());
		ly_bind_device = (LinearLayout) v.findViewById(R.id.ly_bind_device);
		view_bind_device = v.findViewById(R.id.view_bind_device);

		tv_sport_goal = (TextView) v.findViewById(R.id.tv_sport_goal);

		// 运动目标
		tv_sport_goal.setText(SPUtils.get(context, "SportGoal", "0").toString());
		tv_device_name = (TextView) v.findViewById(R.id.tv_device_name);
		tv_energy = (TextView) v.findViewById(R.id.tv_energy);

		iv_sit_time_nb = (ImageView) v.findViewById(R.id.iv_sit_time_nb);

		tv_mine_ave_step = (TextView) v.findViewById(R.id.tv_mine_ave_step);
		tv_mine_distance = (TextView) v.findViewById(R.id.tv_mine_distance);
		mine_tv_standard_days = (TextView) v.findViewById(R.id.mine_tv_standard_days);

		// SetNumber assigns tv_sit_warm_time_, ly_setSitTime and the picker, which the click
		// handlers use later.
		SetNumber(v);
		SetAllStepsData();

		ble_connected = sp.getBoolean("ble_connected", false);
		tog_call.setChecked((Boolean) SPUtils.get(context, "Tog_call", false));
		tog_sit_long.setChecked((Boolean) SPUtils.get(context, "Tog_sit", false));

		// The sedentary settings row is shown only while the saved sedentary toggle is on.
		if ((Boolean) SPUtils.get(context, "Tog_sit", false)) {
			ly_sit_setting.setVisibility(View.VISIBLE);
		} else
			ly_sit_setting.setVisibility(View.GONE);
		
		// An empty stored path means no custom photo, so the bundled head drawable is used; the
		// UPDATE_PHOTO branch repeats this rule.
		String path = SPUtils.get(context, "PhotoPath", "").toString();
		if (path.equals("")) {
			iv_mine_photo.setImageResource(R.drawable.head);
		} else {
			bitmap = CompressBitmap.getSmallBitmap(path);
			iv_mine_photo.setImageBitmap(bitmap);
		}
	}

	/**
	 * One shared switch on view id handles every clickable view bound in init.
	 */
	public class OnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_exit_login:
				ExitLoginDialog();
				break;
			case R.id.ly_mine_unbind:
				UnBindDialog();
				break;
			case R.id.ly_myInfo:
				context.startActivity(new Intent(context, MyInfoActivity.class));
				break;
			case R.id.iv_mine_photo:
				context.startActivity(new Intent(context, MyInfoActivity.class));
				break;
			case R.id.ly_mine_add_device:
				context.startActivity(new Intent(context, ChooseActivity.class));
				break;
			case R.id.tog_call:
				// Re-read at click time, since the connection can change after init.
				ble_connected = sp.getBoolean("ble_connected", false);
				if (ble_connected) {

					// The ToggleButton has already flipped its state when onClick runs, so
					// isChecked is the state the user just chose.
					if (tog_call.isChecked()) {
						Intent i = new Intent(context, PhoneService.class);
						context.startService(i);
						Log.e("tag", "----开启来电提醒服务----");

					} else {

						Intent i = new Intent(context, PhoneService.class);
						context.stopService(i);
						Log.e("tag", "----关闭来电提醒服务----");
					}
					// Saved only when connected; otherwise the else branch puts the toggle back to
					// the stored value and nothing is saved.
					SPUtils.put(context, "Tog_call", tog_call.isChecked());

				} else {

					tog_call.setChecked((Boolean) SPUtils.get(context,
							"Tog_call", false));

					T.showShort(
							context,
							getResources().getString(R.string.unconnect_device));

				}
				break;
			case R.id.tog_sit_long:
				ble_connected = sp.getBoolean("ble_connected", false);
				if (ble_connected) {
					if (tog_sit_long.isChecked()) {
						ly_sit_setting.setVisibility(View.VISIBLE);
						// Sends flag 1 when turning on and 0 when turning off, together with the
						// minutes currently shown; Integer.valueOf throws if that label is not a
						// whole number.
						MainActivity.mWriteCommand.sendSedentaryRemindCommand(
								1,
								Integer.valueOf(tv_sit_warm_time_.getText()
										.toString()));

					} else {
						ly_sit_setting.setVisibility(View.GONE);
						MainActivity.mWriteCommand.sendSedentaryRemindCommand(
								0,
								Integer.valueOf(tv_sit_warm_time_.getText()
										.toString()));

					}
				} else {

					// Undoes the user's flip by restoring the stored value, because no command
					// could be sent.
					tog_sit_long.setChecked((Boolean) SPUtils.get(context,
							"Tog_sit", false));

					T.showShort(
							context,
							getResources().getString(R.string.unconnect_device));

				}
				// Runs in both branches; after a revert the toggle equals the stored value, so the
				// write leaves it unchanged.
				SPUtils.put(context, "Tog_sit", tog_sit_long.isChecked());

				break;
			case R.id.ly_sprot_goal:
				SportGoalDialog(tv_sport_goal.getText().toString());
				break;
			case R.id.ly_sit_time_per:
				// Opening the panel only restyles it. Closing reads the picker, shows the value,
				// sends it with flag 1 and saves it. Example: picker at 45 gives the label "45",
				// the command (1, 45) and "totalTime" = "45".
				if (ly_setSitTime.getVisibility() == View.GONE) {
					iv_sit_time_nb.setImageResource(R.drawable.downward);
					ly_setSitTime.setVisibility(View.VISIBLE);
					ly_sit_time_per.setBackgroundColor(getResources().getColor(
							R.color.fragment_choose_bg));
					tv_sit_warm_time_.setTextColor(getResources().getColor(
							R.color.mine_text_bg_));
				} else {
					iv_sit_time_nb.setImageResource(R.drawable.into_right);
					ly_setSitTime.setVisibility(View.GONE);
					ly_sit_time_per.setBackgroundColor(getResources().getColor(
							R.color.white));
					tv_sit_warm_time_.setTextColor(getResources().getColor(
							R.color.mine_text_bg_ok));
					newmin = min.getValue();
					time = newmin;
					tv_sit_warm_time_.setText(time + "");
					MainActivity.mWriteCommand.sendSedentaryRemindCommand(
							1,
							Integer.valueOf(tv_sit_warm_time_.getText()
									.toString()));
					// Stored as text so SetNumber can restore both the label and the picker on the
					// next view creation.
					SPUtils.put(context, "totalTime", tv_sit_warm_time_
							.getText().toString());

				}

				break;
			case R.id.ly_mine_aboutus:
				context.startActivity(new Intent(context, AboutUsActivity.class));
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Walks every row from QueryAll, with column 0 a date, column 1 steps and column 2 distance.
	 * It sums steps and distance and counts days whose steps are non-zero and at least the goal.
	 * It divides total steps by the days from the first row's date to today. Example: rows of
	 * 3000, 0 and 6000 steps with goal 5000 give a total of 9000 and 1 standard day; with a first
	 * date 3 days back the average is 9000 / 3.0 = 3000.0, then formatted by
	 * MathUtils.getZeroCount.
	 */
	public static void SetAllStepsData() {
		// Defaults to today, so with no rows the day span is 0 and the average is not recomputed.
		String FirstDate = DateUtil.getCurrentDateymd();
		int AllSteps = 0, StandardDays = 0;
		float AllDistance = 0;

		Cursor cu = stepsDB.QueryAll(context);
		int i = 0;	
		while (cu.moveToNext()) {

			Log.e("tag", i+"----cu.getCount()-" +cu.getString(0));
			
			// Only the first row returned by QueryAll supplies the start date for the average.
			if(i==0){
				FirstDate = cu.getString(0);
			}	
						
			AllSteps += cu.getInt(1);
			AllDistance += cu.getFloat(2);

		 // The goal is parsed again for each row; a row with 0 steps never counts, even when the
		 // goal is "0".
		 if (cu.getInt(1)>=Integer.valueOf(SPUtils.get(context, "SportGoal", "0").toString()) && cu.getInt(1)!=0) {
                StandardDays = StandardDays+1;
			}
									
			i++;	
			if(i==cu.getCount()+1)
				break;
		}
		
		
		// The division runs only when the span is positive, which also excludes a first date of
		// today or later.
		if(CountDay(FirstDate.replace("-", ""), DateUtil.getCurrentDateymd().replace("-", ""))>0){
			// AllSteps is an int divided by the double from CountDay, so the average keeps its
			// fraction until getZeroCount formats it.
			ave_step  = MathUtils.getZeroCount(AllSteps/CountDay(FirstDate.replace("-", ""), DateUtil.getCurrentDateymd().replace("-", "")));
		}
		
		// Closed only after the loop finishes reading from it.
		cu.close();
		Log.e("tag", "--time --" +   FirstDate.replace("-", "")   +"----"+ DateUtil.getCurrentDateymd().replace("-", "")    + "--ave_step--" + ave_step);
		tv_mine_ave_step.setText(ave_step);
		tv_mine_distance.setText(MathUtils.getTwoCount(AllDistance));
		mine_tv_standard_days.setText(StandardDays+"");
		
		

	}

	/**
	 * Returns the number of whole days from beginTime to NowTime, both given as yyyyMMdd. A
	 * string that fails to parse leaves its date null, and setTime then throws.
	 */
	public static double CountDay(String beginTime, String NowTime) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd");

		Date date1 = null;
		try {
			date1 = simpleDateFormat.parse(beginTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date2 = null;
		try {
			date2 = simpleDateFormat.parse(NowTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();
		cal1.setTime(date1);
		cal2.setTime(date2);

		// The millisecond difference is divided by 86,400,000 in long arithmetic, so a partial day
		// is dropped before the result becomes a double; a 2.5-day gap gives 2.0.
		return (cal2.getTimeInMillis() - cal1.getTimeInMillis())
				/ (1000 * 60 * 60 * 24);// 从间隔毫秒变成间隔天数
	}

	/**
	 * Restores the sedentary interval from "totalTime", default "30", into both the label and the
	 * picker.
	 */
	public void SetNumber(View v) {
		ly_setSitTime = (LinearLayout) v.findViewById(R.id.ly_setSitTime);
		tv_sit_warm_time_ = (TextView) v.findViewById(R.id.tv_sit_warm_time_);
		tv_sit_warm_time_
				.setText(SPUtils.get(context, "totalTime", "30").toString());

		// Integer.valueOf throws NumberFormatException if the stored text is not a whole number.
		newmin = Integer.valueOf(SPUtils.get(context, "totalTime", "30")
				.toString());
		min = (NumberPicker) v.findViewById(R.id.min);
		min.setLabel(getResources().getString(R.string.minute));
		// The 10 to 60 range is set before setValue, so the stored value is applied against that
		// range.
		min.setMaxValue(60);
		min.setMinValue(10);
		min.setFocusable(true);
		min.setFocusableInTouchMode(true);
		min.setValue(newmin);

	}

	/**
	 * Builds the dialog only on the first call and caches it; later calls only show it, so
	 * SportGoal seeds the edit box just once and afterwards the box keeps its last text.
	 */
	public void SportGoalDialog(String SportGoal) {
		if (SportGoalDialog == null) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.dialog_sportgoal, null);
			final EditText ed_sportgoal = (EditText) v
					.findViewById(R.id.ed_sportgoal);
			ed_sportgoal.setText(SportGoal);
			
			ed_sportgoal.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Clearing s fires afterTextChanged again with empty text, which the empty
					// check skips. Example: a lone "0" is cleared, while "10" is kept.
					String text = s.toString();
					int len = s.toString().length();
					if(!text.equals("")){
						if(len==1&&text.equals("0")){
							s.clear();
						}
					
						// Goals above Integer.MAX_VALUE are cleared, because SetAllStepsData
						// parses the stored goal with Integer.valueOf; more than ten digits is
						// over it without parsing, so a value longer than a long does not throw.
						if (len > 10 || Long.valueOf(text) > Integer.MAX_VALUE){
							s.clear();
							T.showShort(context, getResources().getString(R.string.sport_warm));
						}
					}
				}
			});
			
			v.findViewById(R.id.sport_goal_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							SportGoalDialog.dismiss();

						}
					});
			v.findViewById(R.id.sport_goal_sure).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The label gets the raw text, even empty, while the preference gets
							// "0" for empty text; the broadcast below then reloads the label from
							// the preference.
							tv_sport_goal.setText(ed_sportgoal.getText()
									.toString());

							if (ed_sportgoal.getText().toString().equals("")) {
								SPUtils.put(context, "SportGoal", "0");
							} else
								SPUtils.put(context, "SportGoal", ed_sportgoal
										.getText().toString());

							// mGattUpdateReceiver handles this action by reloading the goal label
							// and recomputing the standard-day count.
							context.sendBroadcast(new Intent("UPDATE_SportGoal"));

							SportGoalDialog.dismiss();

						}
					});
			SportGoalDialog = new Dialog(context, R.style.WarmRemindDialog);
			SportGoalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			SportGoalDialog.setContentView(v);
			// Back dismisses the dialog; returning false leaves the key unconsumed, so default
			// handling still runs.
			SportGoalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& SportGoalDialog.isShowing()) {
						SportGoalDialog.dismiss();
					}
					return false;
				}
			});

			Window window = SportGoalDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			// The dialog is centred and as wide as the display minus 100 pixels; the other two
			// dialogs use the same sizing.
			lp.width = window.getWindowManager().getDefaultDisplay()
					.getWidth() - 100;
			window.setAttributes(lp);

		}
		SportGoalDialog.show();

	}

	/**
	 * Reuses the exit-login layout but changes its title and confirm text; it is built once and
	 * cached like the other dialogs.
	 */
	public void UnBindDialog() {
		if (UnBindDialog == null) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.dialog_exit_login, null);
			tv_dialog_title = (TextView) v.findViewById(R.id.tv_dialog_title);
			tv_dialog_title.setText(getResources().getString(R.string.sure_unbind));
			exit_sure = (TextView) v.findViewById(R.id.exit_sure);
			exit_sure.setText(getResources().getString(R.string.unbind_ok));
			v.findViewById(R.id.exit_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							UnBindDialog.dismiss();

						}
					});
			exit_sure.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// forget the bound device and stop the background services
							SPUtils.put(context, "DEVICE_ADDRESS",
									"00:00:00:00:00:00");
							// Disconnects through MainActivity's static BLE object between the two
							// address writes; both stored addresses end up with the same fixed
							// value.
							MainActivity.mBLEServiceOperate.disConnect();
							SPUtils.put(context, "last_connect_device_address",
									"00:00:00:00:00:00");
							// Stops Service1 and Service2 after the disconnect so they no longer
							// run for the unbound device.
							Intent i = new Intent(context, Service1.class);
							context.stopService(i);
							Intent ii = new Intent(context, Service2.class);
							context.stopService(ii);
							UnBindDialog.dismiss();
						}
					});
			UnBindDialog = new Dialog(context, R.style.WarmRemindDialog);
			UnBindDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			UnBindDialog.setContentView(v);

			UnBindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& UnBindDialog.isShowing()) {
						UnBindDialog.dismiss();
					}
					return false;
				}
			});

			Window window = UnBindDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = window.getWindowManager().getDefaultDisplay()
					.getWidth() - 100;
			window.setAttributes(lp);
		}
		UnBindDialog.show();

	}

	/**
	 * Built once and cached; confirming finishes the hosting activity.
	 */
	public void ExitLoginDialog() {
		if (ExitLoginDialog == null) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.dialog_exit_login, null);
			v.findViewById(R.id.exit_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							ExitLoginDialog.dismiss();

						}
					});
			v.findViewById(R.id.exit_sure).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// login exit
							getActivity().finish();
							ExitLoginDialog.dismiss();
						}
					});
			ExitLoginDialog = new Dialog(context, R.style.WarmRemindDialog);
			ExitLoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ExitLoginDialog.setContentView(v);

			ExitLoginDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
									&& ExitLoginDialog.isShowing()) {
								ExitLoginDialog.dismiss();
							}
							return false;
						}
					});

			Window window = ExitLoginDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = window.getWindowManager().getDefaultDisplay()
					.getWidth() - 100;
			window.setAttributes(lp);

		}
		ExitLoginDialog.show();

	}

	/**
	 * Runs on the main thread, as registerReceiver without a handler implies, so it may touch
	 * views directly. Its context parameter hides the static field of the same name.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// The action is never null here, because only intents matching the filter's five
			// actions reach this receiver.
			if (action.equals("UPDATE_PHOTO")) {
				// 没有图片就用默认的
				String path = SPUtils.get(context, "PhotoPath", "").toString();
				if (path.equals("")) {
					iv_mine_photo.setImageResource(R.drawable.head);
				} else {
					bitmap = CompressBitmap.getSmallBitmap(path);
					iv_mine_photo.setImageBitmap(bitmap);
				}

			} else if (action.equals("UPDATE_NICK")) {
				tv_user_name.setText(SPUtils.get(context, "Nick", "")
						.toString());
			} else if (action.equals("UPDATE_SportGoal")) {
				tv_sport_goal.setText(SPUtils.get(context, "SportGoal", "0").toString());
				// Recomputed because the standard-day count depends on the goal.
				SetAllStepsData();
			} else if (action.equals("UnContectBle")) {
				// Hides the bound-device row and its divider while no device is connected.
				ly_bind_device.setVisibility(View.GONE);
				view_bind_device.setVisibility(View.GONE);
			} else if (action.equals("ContectedBle")) {
				ly_bind_device.setVisibility(View.VISIBLE);
				view_bind_device.setVisibility(View.VISIBLE);
				// The device name comes from preferences, not from the intent.
				tv_device_name.setText((SPUtils.get(context, "DEVICE_NAME",
						"").toString()));

			}
		}
	};

	@SuppressLint({ "HandlerLeak", "ShowToast" })

	private static IntentFilter makeGattUpdateIntentFilter() {
		// Lists the same five action strings that onReceive compares, so adding an action needs a
		// matching branch there.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UPDATE_PHOTO");
		intentFilter.addAction("UPDATE_NICK");
		intentFilter.addAction("UPDATE_SportGoal");
		intentFilter.addAction("UnContectBle");
		intentFilter.addAction("ContectedBle");
		intentFilter.setPriority(1000);
		return intentFilter;
	}

	/**
	 * Returns true if any network reported by getAllNetworkInfo is CONNECTED, and false when none
	 * is or the service is unavailable.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		}
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters through getActivity(), the activity whose context registered the receiver in
		// onCreateView, pairing one unregister with each register.
		getActivity().unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
