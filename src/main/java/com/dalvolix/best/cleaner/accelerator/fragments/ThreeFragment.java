/*
 * Shows a status screen with rings for internal storage, RAM, battery level, battery temperature
 * and Wi-Fi signal, each with text labels, and four tap targets that open other screens.
 * onCreateView looks up every view into fields and starts one Shimmer on the four title texts.
 * onStart then fills the storage, RAM and Wi-Fi figures once and registers the battery receiver.
 * That receiver keeps the battery rings current until onStop unregisters it. Storage, RAM and
 * Wi-Fi values are read only in onStart, so they refresh each time the fragment is started again.
 */
package com.dalvolix.best.cleaner.accelerator.fragments;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.CC.CCjActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.meminfo.DeviceMemory;
import com.dalvolix.best.cleaner.accelerator.meminfo.DeviceMemoryInfo;
import com.dalvolix.best.cleaner.accelerator.smart.NetworkLimitSmartActivity;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.text.DecimalFormat;

public class ThreeFragment extends Fragment implements View.OnClickListener
{

	/**
	 * Fed by the sticky battery-changed broadcast registered in registerBatteryReceiver(), so it fires once
	 * right away with the current state and again on each change.
	 */
	class BatteryInfoReceiver extends BroadcastReceiver
	{

		/**
		 * Reads the extras of ACTION_BATTERY_CHANGED and writes into the outer fragment's fields
		 * and views, so it needs the view from onCreateView to exist; a missing extra falls back
		 * to 0.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{

			batteryLevel = intent.getIntExtra("level", 0);
			// The temperature extra is in tenths of a degree Celsius, and integer division
			// truncates it, so 317 becomes 31.
			batteryTemp = intent.getIntExtra("temperature", 0) / 10;

			batterprogbar.setProgress(batteryLevel);

			if (batteryTempprogbar != null)
			{
				// The temperature ring's maximum is 50 degrees, so a reading of 31 fills 31/50 of
				// the ring.
				batteryTempprogbar.setMax(50);
				batteryTempprogbar.setProgress(batteryTemp);
			}

			batteryPercentText.setText(getString(R.string.textLevel) + " " + batteryLevel + " %");
			batteryTempText.setText(getString(R.string.textTemperature) + " " + batteryTemp + " " + "\u00B0" + "C");

		}
	}

	// All declarations here
	String	availRamSize;
	/**
	 * Looked up in onCreateView; the storage texts are filled by updateInternalMemoryInfo and the
	 * RAM texts by updateRAMInfo.
	 */
	TextView	totalStorageText, freeStorageText, usedStorageText, freeRamText, totalRamText, usedRamText;
	private RingProgressBar	progressBar;
	private RingProgressBar	ramprogressbar;
	private RingProgressBar	batterprogbar;
	private RingProgressBar	batteryTempprogbar;
	private RingProgressBar	wifiprogressbar;
	TextView	batteryPercentText;
	TextView	batteryTempText;
	TextView	receivingWifiText;
	TextView	missingWifiText;
	/**
	 * Latest values from the battery broadcast: the level as reported and the temperature in whole
	 * degrees Celsius.
	 */
	int	batteryLevel;
	int	batteryTemp;

	ShimmerTextView	internalStorageShimmer, ramShimmer, batteryShimmer, wifiShimmer;
	Shimmer	shimmer;
	/**
	 * Time of the last accepted tap on the elapsedRealtime clock; starting at 0 lets the first tap
	 * through.
	 */
	private long	mLastClickTime	= 0;

	// Bat Broadcast Receiver
	private BroadcastReceiver mBatInfoReceiver = new BatteryInfoReceiver();

	/**
	 * Each of these layouts has this fragment as its click listener, and its id is one of the
	 * cases in onClick.
	 */
	LinearLayout	ccCleanButton, rbCleanButton, batteryOptiButton, wifiStatusButton;

	private void registerBatteryReceiver()
	{
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once;
		// this registration is paired with the unregister in onStop.
		getActivity().registerReceiver(this.mBatInfoReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	// Computes a parity value that is never used
	private void checkTimeParity(long timestamp)
	{
		long parity = timestamp % 2;
	}

	// Method For WIFI manager
	private void UpdateWifiInfo()
	{
		WifiManager wifiManager = (WifiManager) getActivity()
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// calculateSignalLevel with 5 levels maps the RSSI to a level from 0 to 4; for example,
		// level 3 shows 3 receiving and 2 missing.
		int strength = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(),
				5);

		// Counts the steps below 5, so it ranges from 1 at level 4 to 5 at level 0.
		int WeakWifi = 5 - strength;

		if (wifiprogressbar != null)
		{
			// The maximum is 5 and the level is at most 4.
			wifiprogressbar.setMax(5);
			wifiprogressbar.setProgress(strength);
		}

		if (receivingWifiText != null)
		{
			receivingWifiText.setText(getString(R.string.txt_receiving_wifisig_titan) + " "
					+ strength);
		}
		if (missingWifiText != null)
		{
			missingWifiText.setText(getString(R.string.txt_missing_wifisig_titan) + " " + WeakWifi);
		}

	}

	private void updateInternalMemoryInfo()
	{

		// formatFileSize takes a byte count and returns a locale-formatted size with its unit.
		String totalIntStorage = Formatter.formatFileSize(getActivity(),
				DeviceMemoryInfo.getTotalInternalMemorySize());
		String freeIntStorage = Formatter.formatFileSize(getActivity(),
				DeviceMemoryInfo.getAvailableInternalMemorySize());
		String usedIntStorage = Formatter.formatFileSize(getActivity(),
				DeviceMemoryInfo.getUsedInternalMemorySize());

		totalStorageText.setText(getString(R.string.tx_trotal_titan) + " " + totalIntStorage);
		freeStorageText.setText(getString(R.string.tx_free_titan) + " " + freeIntStorage);
		usedStorageText.setText(getString(R.string.tx_used_titan) + ": " + usedIntStorage);

		// The ring uses DeviceMemory values rather than the DeviceMemoryInfo ones behind the
		// texts. They are cast to int for setMax and setProgress, so the ring shows used over
		// total.
		int dvctotal = (int) DeviceMemory.getInternalStorageSpace();
		int dvcused = (int) DeviceMemory.getInternalUsedSpace();

		if (progressBar != null)
		{
			progressBar.setMax(dvctotal);
			progressBar.setProgress(dvcused);
		}
	}

	// method for ram info
	private void updateRAMInfo()
	{
		ActivityManager manager = (ActivityManager)getActivity().getBaseContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(memInfo);
		// Holds available RAM as a formatted size string.
		availRamSize = Formatter.formatFileSize(getActivity().getBaseContext(), memInfo.availMem);

		// Bytes to mebibytes, kept as a double so the fraction is not dropped.
		double AvailRam = memInfo.availMem / 1048576d;
		// totalMem exists only from API 16, so the total and used texts and the RAM ring are set
		// only on those versions; the free text below is set on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{

			DecimalFormat df = new DecimalFormat(getString(R.string.tx_used_titan) + " 0.00");
			// Total and available bytes are both divided by 1048576, so this difference is in whole
			// mebibytes. Both divisions truncate.
			double ramutilised = memInfo.totalMem / 1048576
					- memInfo.availMem / 1048576;

			if (totalRamText != null)
			{
				DecimalFormat df1 = new DecimalFormat(getString(R.string.tx_trotal_titan) + " 0.00");
				double TotalRam = memInfo.totalMem / 1048576;

				// Dividing by 1024 turns the mebibyte figure into the value shown with the
				// gigabyte suffix. For example, 3891 gives "3.80".
				totalRamText.setText(df1.format(TotalRam / 1024) + " "
						+ getResources().getString(R.string.giga_byte_short));
			}

			if (usedRamText != null)
			{
				usedRamText.setText(df.format(ramutilised / 1024) + " "
						+ getResources().getString(R.string.giga_byte_short));
			}

			// Ring values are in whole mebibytes; for example, 3891 MiB total and 1536 MiB
			// available give a maximum of 3891 and progress of 2355.
			int totalProgMemory = (int) (memInfo.totalMem / 1048576);
			// Uses the same scaling as ramutilised, so the ring and the used text stay consistent.
			int usedMemory = (int) ((memInfo.totalMem / 1048576) - (memInfo.availMem / 1048576));

			if (ramprogressbar != null)
			{
				ramprogressbar.setMax(totalProgMemory);
				ramprogressbar.setProgress(usedMemory);
			}

		}
		else
		{
			Toast.makeText(getActivity(),
					"You have an old version of Andoid that's why total RAM is not showing",
					Toast.LENGTH_SHORT).show();
		}

		// The free figure keeps the fraction of AvailRam; for example, 1610612736 bytes is 1536.0
		// MiB and shows 1.50.
		DecimalFormat dff = new DecimalFormat(getString(R.string.tx_free_titan) + " 0.00");
		if (freeRamText != null)
		{
			freeRamText.setText(dff.format(AvailRam / 1024) + " "
					+ getResources().getString(R.string.giga_byte_short));
		}

	}

	/**
	 * Taps within 1000 ms of the last accepted tap are dropped, and only accepted taps move the
	 * timestamp. For example, taps at 0, 600 and 1100 ms open two screens.
	 */
	@Override
	public void onClick(View view)
	{

		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
		{
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		// The cases are the ids of the four layouts given this listener in onCreateView; any other
		// id falls through and does nothing.
		switch (view.getId())
		{
			case R.id.btn_clean_cc_status:
				checkTimeParity(System.currentTimeMillis());

				Intent goToCC = new Intent(getActivity(), CCjActivity.class);

				startActivity(goToCC);
				break;

			case R.id.btn_clean_rb_status:
				Intent goToRB = new Intent(getActivity(), RBActivity.class);
				startActivity(goToRB);
				break;

			case R.id.btn_opti_battery_status:
				Intent goToBS1 = new Intent(getActivity(), BSMain.class);
				startActivity(goToBS1);
				break;

			case R.id.btn_wifi_status:

				Intent goToNetwork = new Intent(getActivity(), NetworkLimitSmartActivity.class);

				startActivity(goToNetwork);

				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_three, container, false);

		progressBar = (RingProgressBar)rootView.findViewById(R.id.probar_strg_stmain);
		ramprogressbar = (RingProgressBar)rootView.findViewById(R.id.probar_ram_stmain);
		batterprogbar = (RingProgressBar)rootView.findViewById(R.id.probar_btry_stmain);
		batteryTempprogbar = (RingProgressBar)rootView.findViewById(R.id.probar_temp_stmain);
		wifiprogressbar = (RingProgressBar)rootView.findViewById(R.id.probar_wifi_stmain);

		totalStorageText = (TextView)rootView.findViewById(R.id.txt_total_interalstorage_stmain);
		freeStorageText = (TextView)rootView.findViewById(R.id.txt_free_internalstorage_stmain);
		usedStorageText = (TextView)rootView.findViewById(R.id.txt_used_internalstorage_stmain);

		freeRamText = (TextView)rootView.findViewById(R.id.txt_free_ram_stmain);
		totalRamText = (TextView)rootView.findViewById(R.id.txt_total_ram_stmain);
		usedRamText = (TextView)rootView.findViewById(R.id.txt_used_stmain);
		batteryPercentText = (TextView)rootView.findViewById(R.id.txt_battery_percent_stmain);
		batteryTempText = (TextView)rootView.findViewById(R.id.txt_battery_temp_stmain);
		receivingWifiText = (TextView)rootView.findViewById(R.id.txt_receiving_wifisig_status);
		missingWifiText = (TextView)rootView.findViewById(R.id.txt_missing_wifisig_status);

		// ShimmerTextView
		internalStorageShimmer = (ShimmerTextView)rootView.findViewById(R.id.txt_internalstorage_shimmer_stmain);
		ramShimmer = (ShimmerTextView)rootView.findViewById(R.id.txt_ram_shimmer_stmain);
		batteryShimmer = (ShimmerTextView)rootView.findViewById(R.id.txt_battery_shimmer_stmain);
		wifiShimmer = (ShimmerTextView)rootView.findViewById(R.id.txt_wifi_shimmer_stmain);

		// A single Shimmer instance animates all four title texts.
		shimmer = new Shimmer();

		shimmer.start(internalStorageShimmer);
		shimmer.start(ramShimmer);
		shimmer.start(batteryShimmer);
		shimmer.start(wifiShimmer);


		ccCleanButton = (LinearLayout)rootView.findViewById(R.id.btn_clean_cc_status);
		rbCleanButton = (LinearLayout)rootView.findViewById(R.id.btn_clean_rb_status);
		batteryOptiButton = (LinearLayout)rootView.findViewById(R.id.btn_opti_battery_status);
		wifiStatusButton = (LinearLayout)rootView.findViewById(R.id.btn_wifi_status);

		ccCleanButton.setOnClickListener(this);
		rbCleanButton.setOnClickListener(this);
		batteryOptiButton.setOnClickListener(this);
		wifiStatusButton.setOnClickListener(this);


		return rootView;
	}

	/**
	 * Runs each time the fragment is started, so the storage, RAM and Wi-Fi figures are re-read
	 * then; the receiver registered here is released in onStop.
	 */
	@Override
	public void onStart()
	{
		updateInternalMemoryInfo();
		updateRAMInfo();
		registerBatteryReceiver();
		UpdateWifiInfo();

		super.onStart();
	}

	@Override
	public void onStop()
	{
		// Pairs with registerBatteryReceiver in onStart; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(mBatInfoReceiver);

		super.onStop();
	}

}
