/*
 * Shows the installed app's version name on the about screen and closes the screen when the back
 * view is tapped. The version comes from the package manager's record of this app's own package.
 */
package com.evrirex.smartwearblebelt.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrirex.smartwearblebelt.R;

/**
 * About us: the app's version name, and back.
 */
public class AboutUsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		try {
			// On NameNotFoundException, the text keeps whatever the layout gave it and only a
			// stack trace is printed.
			tv_version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.about_us_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
