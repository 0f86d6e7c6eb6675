/*
 * Edits the user's profile (nickname, sex, birthday, height, weight and avatar), keeping each
 * value in SPUtils under its own key and mirroring it in a TextView. init reads every key, with
 * defaults, into the views, and MyinfoBtn routes clicks to one of six dialogs; each dialog is
 * built on its first use, cached in its field and shown again on later calls. A confirmed dialog
 * writes its TextView first and then SPUtils. A new nickname is announced with an UPDATE_NICK
 * broadcast, and height and weight changes are also sent to the band through
 * MainActivity.mWriteCommand. The avatar goes from camera or gallery to a crop activity, after
 * which onActivityResult stores the cropped image path under PhotoPath and broadcasts
 * UPDATE_PHOTO.
 */
package com.evrirex.smartwearblebelt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrirex.smartwearblebelt.MainActivity;
import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.numberpi.NumberPicker;
import com.evrirex.smartwearblebelt.numberpi.NumberPicker.OnValueChangeListener;
import com.evrirex.smartwearblebelt.util.CompressBitmap;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.evrirex.smartwearblebelt.util.T;
import com.evrirex.smartwearblebelt.util.Tools;
import com.evrirex.smartwearblebelt.view.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyInfoActivity extends Activity {
	Context context;
	/**
	 * Decoded avatar, set both by init and by the crop result so the view shows the latest image.
	 */
	Bitmap bitmap;
	//持久图片存储路径
	private String uploadFile = null;
	/**
	 * Avatar file path as last read from or written to the PhotoPath key; an empty string means no
	 * avatar has been saved yet.
	 */
	private String path=null;
	/**
	 * Request codes for startActivityForResult: 2 is the camera capture and 3 is the crop, while
	 * the gallery pick uses the literal 1.
	 */
	private static final int CAMERA_REQUEST_CODE = 2;
	private static final int RESULT_REQUEST_CODE = 3;
	
	CircleImageView iv_update_photo;
	//设置头像对话框
	Dialog PhotoDialog;
	//设置昵称对话框
	Dialog NickDialog;
	//设置性别对话框
	Dialog SexDialog;
	//设置生日对话框
	Dialog BirthdayDialog;
	//设置身高对话框
	Dialog HeightDialog;
	//设置体重对话框
	Dialog WeightDialog;
	
	TextView tv_nick,tv_birthday,tv_height,tv_weight,tv_sex;
	Button tv_sex_men,tv_sex_women;
	/**
	 * The pickers are assigned only when their dialog is first built, so they stay null until that
	 * dialog has been opened.
	 */
	NumberPicker np_year,np_month,np_day,np_height,np_weight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_myinfo);
		context=this;
		init();
	}
	public void init() {
		iv_update_photo=(CircleImageView) findViewById(R.id.iv_update_photo);
		tv_nick=(TextView) findViewById(R.id.tv_nick);
		// Each label is filled from SPUtils with a fallback, so a fresh install shows 2010-12-23,
		// 170, 60 and the men string; MyinfoBtn later parses these texts back into numbers.
		tv_nick.setText(SPUtils.get(context, "Nick", "").toString());
		
		tv_birthday=(TextView) findViewById(R.id.tv_birthday);
		tv_birthday.setText(SPUtils.get(context, "Birthday", "2010-12-23").toString());
		
		tv_height=(TextView) findViewById(R.id.tv_height);
		tv_height.setText(SPUtils.get(context, "Height", "170").toString());
		
		tv_weight=(TextView) findViewById(R.id.tv_weight);
		tv_weight.setText(SPUtils.get(context, "Weight", "60").toString());
	
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		tv_sex.setText(SPUtils.get(context, "Sex", getResources().getString(R.string.men)).toString());
	
		path=SPUtils.get(context, "PhotoPath", "").toString();
		Log.e("tag", "-----MyinfoActivity--path-----"+path);
		// An empty PhotoPath puts the bundled head drawable in the background; otherwise the
		// stored file is decoded at reduced size by CompressBitmap.
		if(path.equals("")){
			iv_update_photo.setBackground(getResources().getDrawable(R.drawable.head));
		}else{
			bitmap=CompressBitmap.getSmallBitmap(path);
			iv_update_photo.setImageBitmap(bitmap);
		}
	}

	/**
	 * Click handler that dispatches on the view id; each edit dialog is seeded from the text
	 * currently shown in its label, not from SPUtils directly.
	 */
	public void MyinfoBtn(View v) {
		switch (v.getId()) {
		case R.id.myinfo_back:
			finish();
			break;
		case R.id.iv_update_photo:
			PhotoDialog();
			break;
		case R.id.ly_update_nick:
			NickDialog(tv_nick.getText().toString());
			break;
		case R.id.ly_update_sex:
			SexDialog(tv_sex.getText().toString());
			break;
		case R.id.ly_update_birthday:
			// The birthday text is split on '-' into year, month and day. The default 2010-12-23
			// gives 2010, 12, 23, and the unpadded form written by the birthday dialog, e.g.
			// 1990-3-5, gives 1990, 3, 5.
			int year=Integer.valueOf(tv_birthday.getText().toString().split("-")[0]);
			int month=Integer.valueOf(tv_birthday.getText().toString().split("-")[1]);
			int day=Integer.valueOf(tv_birthday.getText().toString().split("-")[2]);
			BirthdayDialog(year, month, day);
			break;
		case R.id.ly_update_height:
			// The height and weight labels hold plain integers written by their pickers, so they
			// are parsed directly.
			HeightDialog(Integer.valueOf(tv_height.getText().toString()));
			break;
		case R.id.ly_update_weight:
			WeightDialog(Integer.valueOf(tv_weight.getText().toString()));
			break;
		default:
			break;
		}
	}
	/**
	 * The sex argument sets the initial selection only when the dialog is first built; on later
	 * calls the cached dialog keeps whichever button was selected last.
	 */
	public void SexDialog(String sex){
		if (SexDialog == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_sex, null);
			tv_sex_women=(Button) v.findViewById(R.id.tv_sex_women);
			tv_sex_women.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The two buttons act as a radio pair: selecting one clears the other, and the
					// sure handler checks only the men button.
					tv_sex_women.setSelected(true);
					tv_sex_men.setSelected(false);
				}
			});
			tv_sex_men=(Button) v.findViewById(R.id.tv_sex_men);
			tv_sex_men.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tv_sex_women.setSelected(false);
					tv_sex_men.setSelected(true);
				}
			});
			// Any value other than the men string, including the women string, preselects the
			// women button.
			if(sex.equals(getResources().getString(R.string.men))){
				tv_sex_men.setSelected(true);
			}else{
				tv_sex_women.setSelected(true);
			}
			v.findViewById(R.id.tv_dialog_sex_cancel).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					SexDialog.dismiss();
				}
			});
			v.findViewById(R.id.tv_dialog_sex_sure).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if(tv_sex_men.isSelected()){
						tv_sex.setText(getResources().getString(R.string.men));
					}else{
						tv_sex.setText(getResources().getString(R.string.women));
					}
					// The stored value is the localized men or women string itself, which is what
					// init displays and this dialog compares against.
					SPUtils.put(context, "Sex", tv_sex.getText().toString());
					SexDialog.dismiss();
				}
			});
			// The dialog is created after its view is wired because the listeners read the field
			// only when clicked, and by then it has been assigned.
			SexDialog = new Dialog(context, R.style.WarmRemindDialog);
			SexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			SexDialog.setContentView(v);
			SexDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning false after the explicit dismiss leaves the back key to the
					// dialog's default handling as well.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && SexDialog.isShowing()) {
						SexDialog.dismiss();
					}
					return false;
				}
			});
			Window window = SexDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Centered dialogs are the display width minus 100 pixels; the picker dialogs anchored
			// at the bottom use the full width.
			lp.width = window.getWindowManager().getDefaultDisplay().getWidth() - 100;
			window.setAttributes(lp);
		}
		SexDialog.show();
	}
	/**
	 * As with the other dialogs, the nick argument fills the edit box only when the dialog is
	 * first built.
	 */
	public void NickDialog(String nick){
		if (NickDialog == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_update_nick, null);
			final EditText edNick = (EditText) v.findViewById(R.id.ed_nick);
			edNick.setText(nick);
			v.findViewById(R.id.tv_nick_cancel).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					NickDialog.dismiss();
				}
			});
			v.findViewById(R.id.tv_nick_save).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					tv_nick.setText(edNick.getText().toString());
					SPUtils.put(context,"Nick",tv_nick.getText().toString());
					// The broadcast is sent after the nickname is saved, so any receiver that
					// reads SPUtils sees the new value.
					sendBroadcast(new Intent("UPDATE_NICK"));
					NickDialog.dismiss();
				}
			});
			NickDialog = new Dialog(context, R.style.WarmRemindDialog);
			NickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			NickDialog.setContentView(v);
			NickDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && NickDialog.isShowing()) {
						NickDialog.dismiss();
					}
					return false;
				}
			});
			Window window = NickDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = window.getWindowManager().getDefaultDisplay().getWidth() - 100;
			window.setAttributes(lp);
		}
		NickDialog.show();
	}
	public void HeightDialog(int height){
		if (HeightDialog == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_height, null);
			np_height=(NumberPicker) v.findViewById(R.id.np_height);
			// The bounds (30 to 256) are set before the passed height is applied.
			np_height.setMaxValue(256);
			np_height.setMinValue(30);
			np_height.setValue(height);
			v.findViewById(R.id.tv_dialog_height_cancel).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					HeightDialog.dismiss();
				}
			});
			v.findViewById(R.id.tv_dialog_height_sure).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					tv_height.setText(np_height.getValue()+"");
					// Height is saved before the send below because the command reads both height
					// and weight back from SPUtils. The other arguments, SportGoal (default 0) and
					// the fixed 10, true, false and 120, are passed unchanged, and a full step
					// sync is requested afterwards.
					SPUtils.put(context, "Height", tv_height.getText().toString());
					//发送身高到手环
					MainActivity.mWriteCommand.sendStepLenAndWeightToBLE(
							Integer.valueOf(SPUtils.get(context,"Height", "170").toString()), 
							Integer.valueOf(SPUtils.get(context,"Weight", "60").toString()), 
							10, 
							Integer.valueOf(SPUtils.get(context,"SportGoal", "0").toString()), 
							true, false, 
							120);
					//读取步数
					MainActivity.mWriteCommand.syncAllStepData();
					HeightDialog.dismiss();
				}
			});
			HeightDialog = new Dialog(context, R.style.WarmRemindDialog);
			HeightDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			HeightDialog.setContentView(v);
			HeightDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && HeightDialog.isShowing()) {
						HeightDialog.dismiss();
					}
					return false;
				}
			});
			Window window = HeightDialog.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
			window.setAttributes(lp);
		}
		HeightDialog.show();
	}
	public void BirthdayDialog(int year,int month,int day){
		if (BirthdayDialog == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_birthday, null);
			np_year=(NumberPicker) v.findViewById(R.id.np_year);
			// The year range runs from 1900 to the current year, read when the dialog is built.
			np_year.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
			np_year.setMinValue(1900);
			np_year.setValue(year);
			np_month=(NumberPicker) v.findViewById(R.id.np_month);
			np_month.setMaxValue(12);
			np_month.setMinValue(1);
			np_month.setValue(month);
			np_day=(NumberPicker) v.findViewById(R.id.np_day);
			// The day maximum follows the month picker; for February the year used is the one
			// selected at the moment the month changes.
			np_month.setOnValueChangedListener(new OnValueChangeListener() {
				
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// February has 29 days in a leap year of the picked year and 28 otherwise.
					if (newVal == 1 || newVal == 3 || newVal == 5 || newVal == 7
							|| newVal == 8 || newVal == 10 || newVal == 12) {
						np_day.setMaxValue(31);
					}else if (newVal == 2) {
						np_day.setMaxValue(new GregorianCalendar().isLeapYear(np_year.getValue()) ? 29 : 28);
					}else {
						np_day.setMaxValue(30);
					}
				}
			});
			// The same month rule is applied once up front, since the listener fires only on
			// changes. For example, month 2 with year 2000 gives 29 days and with year 1900 gives
			// 28.
			if (np_month.getValue() == 1 || np_month.getValue() == 3 || np_month.getValue() == 5
					|| np_month.getValue() == 7|| np_month.getValue() == 8 || np_month.getValue() == 10 || np_month.getValue() == 12) {
				np_day.setMaxValue(31);
			}else if (np_month.getValue() == 2) {
				np_day.setMaxValue(new GregorianCalendar().isLeapYear(np_year.getValue()) ? 29 : 28);
			}else {
				np_day.setMaxValue(30);
			}
			// The day's minimum and value are set only after the maximum for the starting month
			// has been computed.
			np_day.setMinValue(1);
			np_day.setValue(day);
			v.findViewById(R.id.tv_dialog_birthday_cancel).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					BirthdayDialog.dismiss();
				}
			});
			v.findViewById(R.id.tv_dialog_birthday_sure).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// The date is written without zero padding, e.g. 1990-3-5, in the form the
					// split in MyinfoBtn reads back.
					tv_birthday.setText(np_year.getValue()+"-"+np_month.getValue()+"-"+np_day.getValue());
					SPUtils.put(context, "Birthday", tv_birthday.getText().toString());
					BirthdayDialog.dismiss();
				}
			});
			BirthdayDialog = new Dialog(context, R.style.WarmRemindDialog);
			BirthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			BirthdayDialog.setContentView(v);
			BirthdayDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && BirthdayDialog.isShowing()) {
						BirthdayDialog.dismiss();
					}
					return false;
				}
			});
			Window window = BirthdayDialog.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
			window.setAttributes(lp);
		}
		BirthdayDialog.show();
	}
	public void WeightDialog(int weight){
		if (WeightDialog == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_weight, null);
			np_weight=(NumberPicker) v.findViewById(R.id.np_weight);
			// The weight range is 2 to 150.
			np_weight.setMaxValue(150);
			np_weight.setMinValue(2);
			np_weight.setValue(weight);
			v.findViewById(R.id.tv_dialog_weight_cancel).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					WeightDialog.dismiss();
				}
			});
			v.findViewById(R.id.tv_dialog_weight_sure).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					tv_weight.setText(np_weight.getValue()+"");
					// Same order as the height dialog: save the weight first, then send height and
					// weight read from SPUtils and request a step sync.
					SPUtils.put(context, "Weight", tv_weight.getText().toString());
					//发送身高体重步幅
					MainActivity.mWriteCommand.sendStepLenAndWeightToBLE(
							Integer.valueOf(SPUtils.get(context,"Height", "170").toString()), 
							Integer.valueOf(SPUtils.get(context,"Weight", "60").toString()), 
							10, 
							Integer.valueOf(SPUtils.get(context,"SportGoal", "0").toString()), 
							true, false, 
							120);
					//读取步数
					MainActivity.mWriteCommand.syncAllStepData();
					WeightDialog.dismiss();
				}
			});
			WeightDialog = new Dialog(context, R.style.WarmRemindDialog);
			WeightDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			WeightDialog.setContentView(v);
			WeightDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && WeightDialog.isShowing()) {
						WeightDialog.dismiss();
					}
					return false;
				}
			});
			Window window = WeightDialog.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
			window.setAttributes(lp);
		}
		WeightDialog.show();
	}
	public void PhotoDialog() {
		if (PhotoDialog == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_update_photo, null);
			// Capture starts only when Tools.hasSdcard() is true; otherwise the click just closes
			// the dialog. The camera writes to a fixed tar.jpg under DCIM/Camera, which
			// onActivityResult reads back.
			v.findViewById(R.id.tv_take_photo).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PhotoDialog.dismiss();
					if (Tools.hasSdcard()) {
						Log.e("Tools.hasSdcard()", Tools.hasSdcard()
								+ "     Tools.hasSdcard()");
						Intent intentFromCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 判断存储卡是否可以用，可用进行存储
						intentFromCapture.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory()
										+ "/DCIM/Camera", "/tar.jpg")));
						startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);// 启动相机
					}
				}
			});
			v.findViewById(R.id.tv_local_photo).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PhotoDialog.dismiss();
					// The gallery pick uses request code 1 and returns the chosen image's URI in
					// the result intent.
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
					intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intentFromGallery,1); // 从图库选择图片
				}
			});
			v.findViewById(R.id.tv_photo_cancel).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PhotoDialog.dismiss();
				}
			});
			PhotoDialog = new Dialog(context, R.style.WarmRemindDialog);
			PhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			PhotoDialog.setContentView(v);
			PhotoDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && PhotoDialog.isShowing()) {
						PhotoDialog.dismiss();
					}
					return false;
				}
			});
			Window window = PhotoDialog.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = window.getAttributes();
			// This bottom dialog keeps the 100-pixel inset, unlike the full-width picker dialogs.
			lp.width = window.getWindowManager().getDefaultDisplay().getWidth() - 100;
			window.setAttributes(lp);
		}
		PhotoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED counts as a capture. The photo is taken from the
		// fixed capture file, not from the returned intent, and cropping starts only if that file
		// exists.
		if (CAMERA_REQUEST_CODE == requestCode) {
			if (resultCode != RESULT_CANCELED) {
				if (Tools.hasSdcard()) {
					File temp = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/tar.jpg");

					if (temp.exists()) {
						Uri uri = Uri.fromFile(temp);

						startPhotoZoom(uri);
					}
				} else {
					// Without external storage a toast is shown and no crop is started.
					T.showShort(context, "未找到存储卡，无法存储照片！");
				}

			}

		} else if (1 == requestCode) {
			// A null intent is ignored; otherwise the selected image URI goes to cropping.
			if (data != null) {
				startPhotoZoom(data.getData());
			}
		} else if (RESULT_REQUEST_CODE == requestCode) {
			// Takes the saved crop from uploadFile instead of the returned data, so data only
			// needs to be non-null. A recreated activity sets the same fixed path again.
			if(data != null) {
				if (uploadFile == null) {
					uploadFile = CompressBitmap.getSDcardPath()+"1234";
				}
				// The stored path is whatever CompressBitmap.getImagePath returns for uploadFile.
				// It is saved before decoding, so it is kept even when decoding yields null and
				// the head drawable is shown instead.
				path=CompressBitmap.getImagePath(uploadFile);
				Log.e("tag", "-----MyinfoActivity--path-----"+path);
				SPUtils.put(context, "PhotoPath", path);
				bitmap=CompressBitmap.getSmallBitmap(path);
				if(bitmap!=null){
					iv_update_photo.setImageBitmap(bitmap);
				}else{
					iv_update_photo.setImageResource(R.drawable.head);
				}
				// UPDATE_PHOTO is broadcast after PhotoPath is saved, so receivers can load the
				// new path.
				sendBroadcast(new Intent("UPDATE_PHOTO"));
			}
		}

	}

	/**
	 * Starts the crop action for the given image with request code 3, asking for a square result.
	 * uploadFile is set to the SD card path plus 1234 the first time it is needed and reused
	 * afterwards.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (uploadFile == null) {
			uploadFile = CompressBitmap.getSDcardPath()+"1234";
		}
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 206);
		intent.putExtra("outputY", 206);
		intent.putExtra("return-data",true);
		// The crop writes to uploadFile, the same file the RESULT_REQUEST_CODE branch reads
		// through CompressBitmap.getImagePath.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(uploadFile)));
		intent.putExtra("outputFormat","JPEG");// 返回格式
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
}
