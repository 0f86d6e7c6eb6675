/*
 * Lets the user pick a Bluetooth LE band. On open it shows the band saved in the shared settings,
 * if any, and starts an LE scan whose results go into a list on the UI thread, one row per device.
 * Tapping a row stops the scan, saves that device's name and address, broadcasts "ContectBlue" and
 * closes the screen. The search icon restarts the scan on an empty list. The scan is also stopped
 * in onDestroy, so it does not keep feeding a list whose screen is gone.
 */
package com.evrirex.smartwearblebelt.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds Bluetooth LE bands: shows the band already bound, lists each device the scan finds once,
 * and binds the one picked (saved, then "ContectBlue" makes MainActivity connect to it).
 */
public class SearchBlueActivity extends Activity {
	BluetoothAdapter mBluetoothAdapter;
	DeviceAdapter mDeviceAdapter;

	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Scan results come on a Bluetooth thread; the list changes on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDeviceAdapter.addDevice(device);
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blue_search);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// When no address has been saved, get returns this default, which hides the bound-band
		// block; a saved band shows its name and address above the list.
		String address = SPUtils.get(this, "DEVICE_ADDRESS", "00:00:00:00:00:00").toString();
		LinearLayout ly_binded = (LinearLayout) findViewById(R.id.ly_binded);
		if (address.equals("00:00:00:00:00:00")) {
			ly_binded.setVisibility(View.GONE);
		} else {
			ly_binded.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.blue_device_name))
					.setText(SPUtils.get(this, "DEVICE_NAME", "").toString());
			((TextView) findViewById(R.id.blue_device_mac)).setText(address);
		}

		mDeviceAdapter = new DeviceAdapter();
		ListView list_search_device = (ListView) findViewById(R.id.list_search_device);
		list_search_device.setAdapter(mDeviceAdapter);
		list_search_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BluetoothDevice device = mDeviceAdapter.getItem(position);
				// The scan is stopped before the screen finishes, so no more results arrive for
				// this list.
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				// The name goes through nameOf, so a nameless device is stored under the
				// unknown-device string. put commits synchronously, so a receiver of the broadcast
				// sent after both puts reads the new values.
				SPUtils.put(SearchBlueActivity.this, "DEVICE_NAME", mDeviceAdapter.nameOf(device));
				SPUtils.put(SearchBlueActivity.this, "DEVICE_ADDRESS", device.getAddress());
				sendBroadcast(new Intent("ContectBlue"));
				finish();
			}
		});

		findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stop, clear, then start: the list then holds only devices reported by the new
				// scan.
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				mDeviceAdapter.clear();
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			}
		});

		mBluetoothAdapter.startLeScan(mLeScanCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
	}

	/** The found devices, one row each (listitem_device: name and address). */
	class DeviceAdapter extends BaseAdapter {
		/**
		 * Devices are kept in the order first seen. contains uses BluetoothDevice equality, which
		 * compares addresses, so a device the scan reports many times gets one row.
		 */
		private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

		void addDevice(BluetoothDevice device) {
			if (!devices.contains(device)) {
				devices.add(device);
				notifyDataSetChanged();
			}
		}

		void clear() {
			devices.clear();
			notifyDataSetChanged();
		}

		String nameOf(BluetoothDevice device) {
			String name = device.getName();
			if (name == null || name.length() == 0) {
				return getString(R.string.unknown_device);
			}
			return name;
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public BluetoothDevice getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the recycled row view when the ListView passes one, and inflates listitem_device
		 * only otherwise.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_device, parent, false);
			}
			BluetoothDevice device = devices.get(position);
			((TextView) convertView.findViewById(R.id.tv_device_name)).setText(nameOf(device));
			((TextView) convertView.findViewById(R.id.tv_device_mac)).setText(device.getAddress());
			return convertView;
		}
	}
}
