/*
 * Shows a chooser screen for the belt's Bluetooth device. On creation it makes the system bars
 * translucent and fills the bound-device label with the name stored under DEVICE_NAME in SPUtils,
 * or empty text if none is stored. ChooceBtn dispatches clicks by view id: it closes the screen,
 * expands or collapses the bound-device row, or opens SearchBlueActivity.
 */
package com.evrirex.smartwearblebelt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.evrirex.smartwearblebelt.util.T;

public class ChooseActivity extends Activity {
	Context context;
	LinearLayout ly_blue_device;
	TextView tv_bind_blue_device;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooce);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		context=this;
		
		ly_blue_device=(LinearLayout) findViewById(R.id.ly_blue_device);
		tv_bind_blue_device=(TextView) findViewById(R.id.tv_bind_blue_device);
		
		tv_bind_blue_device.setText(SPUtils.get(context,"DEVICE_NAME", "").toString());
	}
	public void ChooceBtn(View v) {
		switch (v.getId()) {
		case R.id.iv_chooce_close:
			finish();
			break;
		case R.id.ly_blue:
			// The flag is read from SPUtils on every click, so the row can only be toggled while
			// the stored connection state is true; otherwise a warning string is toasted and the
			// row is left as it is.
			if((Boolean)SPUtils.get(context,"ble_connected", false)){
				if(ly_blue_device.getVisibility()==View.GONE){
					ly_blue_device.setVisibility(View.VISIBLE);
				}else{
					ly_blue_device.setVisibility(View.GONE);
				}
			}else{
				T.showShort(context,getResources().getString(R.string.choose_blue_warm));
			}
			break;
		case R.id.ly_addDevice:
			startActivity(new Intent(this,SearchBlueActivity.class));
			// Finishing after starting the search screen keeps this chooser off the back stack.
			finish();
			break;
		default:
			break;
		}
	}
}
