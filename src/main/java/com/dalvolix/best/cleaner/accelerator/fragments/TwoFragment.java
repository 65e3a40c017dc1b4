/*
 * Shows a grid of seven cards that each open a tool screen, with taps debounced to one per second.
 * onCreateView binds every card to onClick, which routes by view id. Most cards start their
 * activity directly. The CPU cooler card goes through CDCCleaned, which compares a saved hour
 * label in shared preferences with the current hour to choose between the cooler screen and an
 * already-boosted screen.
 */
package com.dalvolix.best.cleaner.accelerator.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvolix.best.cleaner.accelerator.AlreadyBoostedActivity;
import com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivity;
import com.dalvolix.best.cleaner.accelerator.CD.CDMain;
import com.dalvolix.best.cleaner.accelerator.DT.DTMain;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.WidgetsTellActivity;
import com.dalvolix.best.cleaner.accelerator.appshare.AppShareMain;
import com.dalvolix.best.cleaner.accelerator.dinfo.DInfoActivity;
import com.dalvolix.best.cleaner.accelerator.smart.SmartActivity;
import com.dalvolix.best.cleaner.accelerator.ui.MemoryCleanActivity;

import java.util.Date;

public class TwoFragment extends Fragment implements View.OnClickListener
{

	// //// All Declarations Here
	CardView	taskManagerCard, batteryCard, widgetsCard, deviceInfoCard, cpuCoolerCard, deviceTestingCard, backupShareCard;

	/**
	 * Time of the last accepted tap on the elapsedRealtime clock; starting at 0 lets the first tap
	 * through.
	 */
	private long	mLastClickTime	= 0;
	

	/**
	 * Opens AlreadyBoostedActivity only when the stored label equals the current hour. A missing
	 * label reads as the empty default and opens CDMain, as does a label from any other hour.
	 */
	private void CDCCleaned()
	{
		// The file name and key must match the code that stores the label, or this method always
		// opens CDMain.
		SharedPreferences prefs = getActivity().getSharedPreferences("com.dalvolix.best.cleaner.accelerator",
				Context.MODE_PRIVATE);
		// The value is compared as a "yyyyMMddHH" string, so it must be saved in the same format.
		// For example, "2026121309".
		String dateLabel = prefs.getString("CDdatelabel", "");

		if ("".equals(dateLabel))
		{
			openCD();
		}
		else
		{
			// The check matches the date and hour, so a label saved at 14:59 matches until 15:00 of
			// the same day only.
			String currentHour = DateFormat.format("yyyyMMddHH", new Date()).toString();

			if (dateLabel.equals(currentHour))
			{
				launchccleaned();
			}
			else
			{
				openCD();
			}
		}

	}

	// Computes a parity value that is never used
	private void checkTimeParity(long timestamp)
	{
		long parity = timestamp % 2;
	}

	private void launchccleaned()
	{
		Intent i = new Intent(getActivity(), AlreadyBoostedActivity.class);
		startActivity(i);
	}

	private void openBatteryInfo()
	{
		Intent i = new Intent(getActivity(), BatteryActivity.class);
		startActivity(i);
	}

	private void openCD()
	{
		Intent i = new Intent(getActivity(), CDMain.class);
		startActivity(i);
	}

	private void openSmartActi()
	{
		Intent i = new Intent(getActivity(), SmartActivity.class);
		startActivity(i);
	}

	private void openWidgetActivity()
	{
		Intent i = new Intent(getActivity(), WidgetsTellActivity.class);
		startActivity(i);
	}

	
	/**
	 * Taps within 1000 ms of the last accepted tap are dropped, and only accepted taps move the
	 * timestamp, so taps at 0, 600 and 1100 ms open two screens.
	 */
	@Override
	public void onClick(View view)
	{

		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
		{
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		// One context is read here and used for the intents built inline below.
		Context context = getActivity();

		switch (view.getId())
		{

			case R.id.llTaskManager:
				Intent CleanIntent = new Intent(context, MemoryCleanActivity.class);
				startActivity(CleanIntent);
				break;
			case R.id.llWidgets:
				openWidgetActivity();
				break;

			case R.id.llDeviceInfo:

				Intent goToDeviceInfo = new Intent(context, DInfoActivity.class);

				startActivity(goToDeviceInfo);
				break;

			case R.id.llBackupShare:

				Intent goToBackupShare = new Intent(context, AppShareMain.class);
				startActivity(goToBackupShare);
				break;

			case R.id.llBattery:
				openBatteryInfo();
				break;

			case R.id.llCpuCooler:
				// Goes through the hourly check rather than opening CDMain directly.
				CDCCleaned();

				checkTimeParity(System.currentTimeMillis());
				break;

			case R.id.llDeviceTesting:

				Intent goToDTMain = new Intent(context, DTMain.class);
				startActivity(goToDTMain);
				checkTimeParity(System.currentTimeMillis());

				break;

			// Ids not bound in onCreateView do nothing.
			default:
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

		// Each card id here must match a case in onClick, or tapping that card does nothing.
		View rootView = inflater.inflate(R.layout.fragment_tools, container, false);
		taskManagerCard = (CardView)rootView.findViewById(R.id.llTaskManager);
		batteryCard = (CardView)rootView.findViewById(R.id.llBattery);
		widgetsCard = (CardView)rootView.findViewById(R.id.llWidgets);
		deviceInfoCard = (CardView)rootView.findViewById(R.id.llDeviceInfo);
		cpuCoolerCard = (CardView)rootView.findViewById(R.id.llCpuCooler);
		deviceTestingCard = (CardView)rootView.findViewById(R.id.llDeviceTesting);
		backupShareCard = (CardView)rootView.findViewById(R.id.llBackupShare);

		taskManagerCard.setOnClickListener(this);
		batteryCard.setOnClickListener(this);
		widgetsCard.setOnClickListener(this);
		deviceInfoCard.setOnClickListener(this);
		cpuCoolerCard.setOnClickListener(this);
		deviceTestingCard.setOnClickListener(this);
		backupShareCard.setOnClickListener(this);


		return rootView;
	}
}
