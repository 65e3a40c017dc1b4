/*
 * Runs two kinds of signature scan and lets the user act on what they find: files under a folder
 * the user picks, and the APKs and names of installed apps. Each scan runs on an AsyncTask behind
 * a cancelable spinner dialog. onPreExecute resets the shared counters and elementsToClean, the
 * background thread fills them, and onPostExecute reports them. The clean and details listeners
 * then read elementsToClean to delete files or request uninstalls, and uninstall results return
 * under request code 6. A file scan goes from a confirmation dialog to SelectPathToScanActivity,
 * then to onActivityResult with code 5, and only then starts ScanFilesAsyncTask.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.AdHelper;
import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.SDActivity;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

public class ScanProgress extends AppCompatActivity
{
	private static final String TAG = "ScanProgress";

	/**
	 * Hidden in onCreate and shown once a scan finishes; checkVulnurabilityes may swap the
	 * button's image.
	 */
	LinearLayout vulnerabilityLayout;
	ImageButton vulnerabilityButton;
	private LinearLayout btn_more_rbpro;
	/**
	 * Shown only when a finished scan has found at least one infection.
	 */
	private FrameLayout detecting;

	/**
	 * Reassigned on every checkVulnurabilityes call.
	 */
	SharedPreferences preferences;

	/**
	 * Given to SelectPathToScanActivity; a RESULT_OK under this code starts the file scan.
	 */
	private final int REQUEST_CODE_FOR_SELECT_PATH_TO_SCAN = 5;
	String statusText = "";
	/**
	 * Store read by checkVulnurabilityes, separate from PREFS_NAME, which holds the scan options.
	 */
	String prefsName = "myPref";

	/**
	 * The running tasks are kept here so the progress dialogs' cancel listeners can stop them.
	 */
	private ScanAppsAsyncTask scanAppsAsyncTask;
	private ScanFilesAsyncTask scanFilesAsyncTask;
	/**
	 * Built-in signatures; every scan checks these.
	 */
	private ArrayList<Signature> signatureArrayList;
	/**
	 * Decrypted from UPDATE_FILE; may be null, which the matchers check before use.
	 */
	private ArrayList<Signature> signatureArrayListDownloaded;
	/**
	 * One InfectionFound per flagged file or app. Each scan's onPreExecute replaces it, so the
	 * clean, details and uninstall code only ever see the latest scan's findings.
	 */
	private ArrayList<InfectionFound> elementsToClean;
	/**
	 * File name inside the app's private files directory.
	 */
	private String UPDATE_FILE = "cur_signatures_enc.tad";

	RelativeLayout mainLayout;
	TextView currentProcessLabel;
	TextView statusLabel;
	TextView scanStateLabel;
	LinearLayout scanButtonsLayout;

	TextView vulnerabilityNotFoundLabel;

	ProgressDialog progressDialog;

	/**
	 * Written by the background thread and read on the UI thread in onProgressUpdate and
	 * onPostExecute. toscanFiles counts listed items, scannedFiles counts items read to a match or
	 * to the end, and skippedFiles counts items too large or unreadable.
	 */
	private int toscanFiles;
	private int scannedFiles;
	private int infectedFiles;
	private int skippedFiles;
	private LinearLayout layoutCleanButtons;
	private Button cmdClean;
	private Button cmdDetails;
	private LinearLayout layoutCleanButtonsProc;
	private Button cmdCleanProc;
	private Button cmdDetailsProc;
	/**
	 * Uninstall tally: requestedUninstalls counts every result under code 6, and elementsCleaned
	 * counts successes (RESULT_OK) or successful deletions.
	 */
	private int elementsCleaned;
	private int requestedUninstalls;
	Button scanFilesButton;
	Button scanAppsButton;

	/**
	 * Wall-clock millis taken at onPreExecute and onPostExecute to report the scan duration.
	 */
	private long startElapsedTime;
	private long endElapsedTime;
	/**
	 * Prefix of the summary and cancel messages, set by whichever task last started.
	 */
	private String typeOfScan = "";

	protected LinearLayout bannerLayout;

	/**
	 * Store holding the scan options that onActivityResult reads under code 7.
	 */
	private String PREFS_NAME = "MyPrefsFile";
	/**
	 * Loaded from PREFS_NAME; they pick which extra signature list is used and which mode names
	 * appear in the summary.
	 */
	private boolean advancedenabled;
	private boolean heuristicenabled;
	private boolean rootkitenabled;
	private boolean notandroidspecificenabled = false;
	private boolean realtimeenabled;
	/**
	 * When true, the summary adds skipped items into the scanned count and shows zero skipped.
	 */
	private boolean IGNORE_SKIPPED_FILES = true;

	private String[] permissionArray = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Request code that onRequestPermissionsResult matches before starting a file scan.
	 */
	private static final int RC_STORAGE_PERM = 123;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_scan);
		// The title is re-set as a span so it draws white, and the up arrow is tinted white to
		// match.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Spannable text = new SpannableString(getSupportActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getSupportActionBar().setTitle(text);
		Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
		upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		bannerLayout = findViewById(R.id.flBanner);
		// Non-subscribers get one of two banners; nextInt(2) returns 0 or 1, so each is picked
		// about half the time.
		if (!BillingHelper.isSubscriber())
		{
			Random random = new Random();
			int number = random.nextInt(2);
			if (number == 0)
			{
				AdHelper.addBannerAdmob(bannerLayout);
			}
			else
			{
				AdHelper.loadProBanner(bannerLayout);
			}
		}
		mainLayout = findViewById(R.id.rlMain);
		scanFilesButton = findViewById(R.id.cmdScanFiles_titan);
		scanAppsButton = findViewById(R.id.cmdScan_titan);
		currentProcessLabel = findViewById(R.id.lblCurProcess);
		statusLabel = findViewById(R.id.lblStatus);
		scanStateLabel = findViewById(R.id.lblScanState);
		vulnerabilityButton = findViewById(R.id.vulnabilitycard);
		vulnerabilityLayout = findViewById(R.id.tvid);
		detecting = findViewById(R.id.detecting);
		vulnerabilityNotFoundLabel = findViewById(R.id.tvVulnurablityNotFound);
		scanButtonsLayout = findViewById(R.id.layoutScanButtons_titan);
		btn_more_rbpro = findViewById(R.id.btn_more_rbpro);
		// Signatures must be loaded before the slot switch below, which can start a scan at once.
		initializeSignatures();
		// These stay hidden until a scan result makes them visible.
		vulnerabilityButton.setVisibility(View.GONE);
		vulnerabilityLayout.setVisibility(View.GONE);
		detecting.setVisibility(View.GONE);
		layoutCleanButtons = findViewById(R.id.layoutCleanButtons);
		cmdClean = findViewById(R.id.cmdClean);
		cmdDetails = findViewById(R.id.cmdDetails);
		layoutCleanButtonsProc = findViewById(R.id.layoutCleanButtonsProc);
		cmdCleanProc = findViewById(R.id.cmdCleanProc);
		cmdDetailsProc = findViewById(R.id.cmdDetailsProc);
		scanAppsButton.setOnClickListener(new ScanAppsClickListener());
		cmdClean.setOnClickListener(new CleanFilesClickListener());
		cmdDetails.setOnClickListener(new FileDetailsClickListener());
		cmdCleanProc.setOnClickListener(new CleanProcessesClickListener());
		cmdDetailsProc.setOnClickListener(new ProcessDetailsClickListener());
		scanFilesButton.setOnClickListener(new ScanFilesClickListener());

		try
		{
			// Starts the agent service on each open. Newer Android throws IllegalStateException
			// when a background app starts a service, and it is swallowed so the screen still
			// opens.
			Intent i = new Intent("com.superrepair.forandroid.ui.AntivirusAgent.FOREGROUND");
			i.setClass(this, AntivirusAgent.class);
			startService(i);
		}
		catch (IllegalStateException e)
		{
		}

		// The saved scan options apply from the start, as they do on a return with request code 7.
		onActivityResult(7, RESULT_OK, null);

		// The "slot" extra holds the view id of the button that launched this screen; a matching
		// id starts that scan right away, while the default 0 matches neither case and waits for a
		// tap.
		Intent intent = getIntent();
		int slot = intent.getIntExtra("slot", 0);
		switch (slot)
		{
			case R.id.cmdScan_titan:
			{
				doScanApps();
				break;
			}
			case R.id.cmdScanFiles_titan:
			{
				doScanFiles();
			}
		}

		vulnerabilityButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				Intent intent = new Intent(ScanProgress.this, VulnabilityActivity.class);
				startActivity(intent);
			}
		});
		btn_more_rbpro.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ScanProgress.this, SDActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns to the main screen, clearing the activities above it.
	 */
	private void backToMain()
	{
		Intent intent = new Intent(this, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity before it
		// is shown.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Lists each finding of the last file scan as its path and the matched virus name, in one
	 * dialog.
	 */
	class FileDetailsClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			AlertDialog.Builder popDialog = new AlertDialog.Builder(ScanProgress.this);
			popDialog.setIcon(R.drawable.ic_launcher);
			popDialog.setTitle(getString(R.string.cmdDetails_titan));
			// A fresh adapter on each tap, so the list always matches the current elementsToClean.
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter(ScanProgress.this, android.R.layout.simple_list_item_1);
			for (InfectionFound element : elementsToClean)
			{
				String elementString = element.getInfectedElement() + " - " + getString(R.string.infectedBy_titan) + " " + element.getVirusName();
				arrayAdapter.add(elementString);
			}
			popDialog.setNegativeButton(getString(R.string.cmd_close_titan), new CloseFileDetailsDialogListener());
			popDialog.setAdapter(arrayAdapter, null);
			popDialog.show();
		}

		/**
		 * Closes the details dialog.
		 */
		class CloseFileDetailsDialogListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}
	}

	/**
	 * Same details dialog as for files, but each row shows the flagged app's package name.
	 */
	class ProcessDetailsClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			AlertDialog.Builder popDialog = new AlertDialog.Builder(ScanProgress.this);
			popDialog.setIcon(R.drawable.ic_launcher);
			popDialog.setTitle(getString(R.string.cmdDetails_titan));
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter(ScanProgress.this, android.R.layout.simple_list_item_1);
			for (InfectionFound element : elementsToClean)
			{
				String packageName = element.getPackageName();
				String elementString = getString(R.string.process_titan) + " " + packageName + " - " + getString(R.string.infectedBy_titan) + " " + element.getVirusName();
				arrayAdapter.add(elementString);
			}
			popDialog.setNegativeButton(getString(R.string.cmd_close_titan), new CloseDetailsDialogListener());
			popDialog.setAdapter(arrayAdapter, null);
			popDialog.show();
		}

		class CloseDetailsDialogListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}
	}

	/**
	 * Asks for confirmation; the neutral button has no listener and just closes the dialog.
	 */
	class CleanProcessesClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScanProgress.this);
			alertDialog.setTitle(getString(R.string.clean_process_confirmation_title_titan));
			alertDialog.setMessage(getString(R.string.clean_process_confirmation_message_titan));
			alertDialog.setPositiveButton(getString(R.string.clean_process_confirmation_ok_titan), new UninstallProcessesListener());
			alertDialog.setNeutralButton(getString(R.string.scanFilesCancel_titan), null);
			alertDialog.show();
		}

		/**
		 * Opens one system uninstall screen per flagged app, all under request code 6, and each
		 * result comes back to onActivityResult in turn.
		 */
		class UninstallProcessesListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				for (InfectionFound element : elementsToClean)
				{
					// Only app findings with a package name can be uninstalled.
					if (element.getKindOfInfection() == InfectionFound.PROCESS_INFECTION && element.getPackageName().length() > 0)
					{
						Intent intent;
						// ACTION_UNINSTALL_PACKAGE exists from API 14; older devices use
						// ACTION_DELETE with the same package: URI.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						{
							intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
						}
						else
						{
							intent = new Intent(Intent.ACTION_DELETE);
						}
						intent.setData(Uri.parse("package:" + element.getPackageName()));
						// Asks the uninstaller to report a result code, so onActivityResult can
						// tell success (RESULT_OK) from a cancel.
						intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
						startActivityForResult(intent, 6);
					}
				}
				// Both button rows are hidden so the same findings cannot be acted on twice.
				layoutCleanButtons.setVisibility(View.GONE);
				layoutCleanButtonsProc.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles request codes 6 (uninstall), 5 (path picked), 3 (settings return) and 7 (reload
	 * options). onCreate also calls it directly with code 7 and null data, which only the code-7
	 * branch may receive.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 6) //Desinstalar app
		{
			// Example: three flagged apps, two uninstalled and one canceled. The third result
			// brings requestedUninstalls to 3, equal to the list size, while elementsCleaned is 2,
			// so the partial message shows.
			requestedUninstalls++;
			if (resultCode == RESULT_OK)
			{
				elementsCleaned++;
			}
			if (requestedUninstalls == elementsToClean.size())
			{
				scanStateLabel.setBackgroundResource(R.drawable.mylabel);
				scanStateLabel.setVisibility(View.GONE);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScanProgress.this);
				if (elementsCleaned == elementsToClean.size())
				{
					statusLabel.setText(R.string.cleaned_system_safe_titan);
					statusLabel.setTextAppearance(getApplicationContext(), R.style.boldBlueText);
					alertDialog.setTitle(getString(R.string.cleaned_title_titan));
					alertDialog.setMessage(getString(R.string.cleaned_message_processes_titan));
				}
				else
				{
					statusLabel.setText(R.string.cleaned_system_safe_partial_titan);
					statusLabel.setTextAppearance(getApplicationContext(), R.style.boldRedText);
					alertDialog.setTitle(getString(R.string.cleaned_title_partial_titan));
					alertDialog.setMessage(getString(R.string.cleaned_message_processes_partial_titan));
				}
				alertDialog.setNeutralButton(getString(R.string.cmd_close_titan), null);
				alertDialog.show();
			}
		}
		if (requestCode == REQUEST_CODE_FOR_SELECT_PATH_TO_SCAN)
		{
			if (resultCode == RESULT_OK)
			{
				// The root folder to scan, returned by SelectPathToScanActivity.
				String selectedPath = data.getStringExtra("selectedFilePath");
				// A new spinner for each scan; cancelling it cancels the task, whose onCancelled
				// then resets the labels and buttons.
				progressDialog = new ProgressDialog(ScanProgress.this);
				progressDialog.setMessage(getString(R.string.scanning_files_titan));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setIndeterminate(false);
				// Back can cancel the scan, but a stray touch outside the dialog cannot.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						statusLabel.setText(getString(R.string.stopping_titan));
						statusLabel.setTextAppearance(getApplicationContext(), R.style.boldGrayText);
						scanFilesAsyncTask.cancel(true);
					}
				});
				progressDialog.show();
				scanFilesAsyncTask = new ScanFilesAsyncTask();
				scanFilesAsyncTask.execute(selectedPath);
			}
		}
		if (requestCode == 3)
		{
			// recreate() exists from API 17, so older devices skip it and only the service restart
			// below runs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				recreate();
			}
			if (realtimeenabled)
			{
				try
				{
					Intent i = new Intent("com.superrepair.forandroid.ui.AntivirusAgent.FOREGROUND");
					i.setClass(this, AntivirusAgent.class);
					startService(i);
				}
				catch (IllegalStateException e)
				{
				}
			}
		}
		if (requestCode == 7)
		{
			// Defaults: every option is off except real-time, which is on.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			advancedenabled = settings.getBoolean("advancedenabled", false);
			heuristicenabled = settings.getBoolean("heuristicenabled", false);
			rootkitenabled = settings.getBoolean("rootkitenabled", false);
			realtimeenabled = settings.getBoolean("realtimeenabled", true);
			notandroidspecificenabled = settings.getBoolean("notandroidspecificenabled", false);
		}
	}

	@Override
	public void onBackPressed()
	{
		// The layout is hidden, then the activity finishes without calling super.
		mainLayout.setVisibility(View.GONE);
		finish();
	}

	private void initializeSignatures()
	{
		// The downloaded list comes from decrypting the update file in private storage with the
		// given key; it may be null, and the matchers check for that.
		signatureArrayList = Signatures.getSignatures();
		signatureArrayListDownloaded = Signatures.decryptAndGetSignatureArray(getFilesDir().getAbsolutePath() + "/" + UPDATE_FILE, Signatures.parseHexString("00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00"));
	}

	/**
	 * Clears the old clean buttons, shows a cancelable spinner and starts the app scan.
	 */
	private void doScanApps()
	{
		layoutCleanButtons.setVisibility(View.GONE);
		layoutCleanButtonsProc.setVisibility(View.GONE);
		progressDialog = new ProgressDialog(ScanProgress.this);
		progressDialog.setMessage(getString(R.string.scanning_normal_titan));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				statusLabel.setText(getString(R.string.stopping_titan));
				statusLabel.setTextAppearance(getApplicationContext(), R.style.boldGrayText);
				// cancel(true) interrupts the worker, and the background loops also poll
				// isCancelled. onBackPressed then closes this screen.
				scanAppsAsyncTask.cancel(true);
				onBackPressed();
				layoutCleanButtonsProc.setVisibility(View.GONE);
				layoutCleanButtons.setVisibility(View.GONE);
			}
		});
		// The dialog is shown before the task is created and assigned below.
		progressDialog.show();
		scanAppsAsyncTask = new ScanAppsAsyncTask();
		scanAppsAsyncTask.execute();
	}

	/**
	 * After the user confirms, the path chooser opens under REQUEST_CODE_FOR_SELECT_PATH_TO_SCAN.
	 * Declining closes this screen instead.
	 */
	private void doScanFiles()
	{
		layoutCleanButtons.setVisibility(View.GONE);
		layoutCleanButtonsProc.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) makes the user choose one of the two buttons.
		builder.setMessage(getString(R.string.scanFilesConfirmation_titan))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.scanFilesConfirmationContinue_titan),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								Intent mainIntent = new Intent(ScanProgress.this, SelectPathToScanActivity.class);
								ScanProgress.this.startActivityForResult(mainIntent, REQUEST_CODE_FOR_SELECT_PATH_TO_SCAN);
							}
						})
				.setNegativeButton(getString(R.string.scanFilesConfirmationCancel_titan), new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int id)
					{
						dialog.dismiss();
						onBackPressed();
						layoutCleanButtons.setVisibility(View.GONE);
						layoutCleanButtonsProc.setVisibility(View.GONE);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Entry point for the file-scan button: the permission check comes first, and it starts
	 * doScanFiles.
	 */
	private void prepareForScanFiles()
	{
		checkAndAskForStoragePermissions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// Only a grant under RC_STORAGE_PERM starts the scan; a denial leaves the screen as it is.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A grant from the system prompt starts the scan that the tap asked for.
		if (requestCode == RC_STORAGE_PERM && EasyPermissions.hasPermissions(this, permissionArray))
		{
			doScanFiles();
		}
	}

	private void checkAndAskForStoragePermissions()
	{
		ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			if (EasyPermissions.hasPermissions(this, permissionArray))
			{
				// Have permission, do the thing!
				doScanFiles();
			}
			else
			{
				// Ask for one permission
				EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), RC_STORAGE_PERM, permissionArray);
			}
		}
	}

	/**
	 * Requests storage access with request code 1 from the activity held in the field.
	 */
	class StoragePermissionListener implements DialogInterface.OnClickListener
	{
		ScanProgress activity;

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// READ_EXTERNAL_STORAGE exists from API 16, so it is only requested on those versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			}
			else
			{
				ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			}
		}
	}

	/**
	 * Logs the tap time, then goes through the permission check before the file scan.
	 */
	class ScanFilesClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
			Log.d(TAG, "onStep: " + currentDateTimeString);
			prepareForScanFiles();
		}
	}

	/**
	 * Takes the root path and publishes progress strings; the Long result is always null.
	 * doInBackground first walks the tree to build listOfFilesToScan, then reads each listed file
	 * line by line.
	 */
	private class ScanFilesAsyncTask extends AsyncTask<String, String, Long>
	{
		/**
		 * Absolute paths gathered by getListOfFilesToScan; scanFilesForViruses reads them in that
		 * order.
		 */
		private ArrayList<String> listOfFilesToScan;

		/**
		 * Runs on the UI thread in place of onPostExecute once the task is cancelled. It restores
		 * the screen flag and the buttons that onPreExecute changed.
		 */
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			currentProcessLabel.setText("");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			scanStateLabel.setText(typeOfScan + getString(R.string.canceled_titan));
			// Adds a hint under the text that was just set.
			String updatedScanState = scanStateLabel.getText() + "\n\n" + getString(R.string.enable_scanning_options_titan);
			scanStateLabel.setText(updatedScanState);
			scanStateLabel.setVisibility(View.VISIBLE);
			statusLabel.setText(R.string.canceled_titan);
			statusLabel.setTextAppearance(getApplicationContext(), R.style.boldRedText);
			scanFilesButton.setEnabled(true);
			scanAppsButton.setEnabled(true);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			layoutCleanButtonsProc.setVisibility(View.GONE);
			scanFilesButton.setEnabled(false);
			scanAppsButton.setEnabled(false);
			// Resets the counters and findings for this run. Keep-screen-on stops the device
			// sleeping during a long scan and is cleared when the task ends or is cancelled.
			startElapsedTime = System.currentTimeMillis();
			toscanFiles = 0;
			scannedFiles = 0;
			infectedFiles = 0;
			skippedFiles = 0;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			typeOfScan = getString(R.string.scanning_files_titan);
			scanStateLabel.setText(typeOfScan);
			scanStateLabel.setVisibility(View.GONE);
			statusLabel.setText(R.string.lblstatus_scanning_titan);
			statusLabel.setTextAppearance(getApplicationContext(), R.style.boldGrayText);
			currentProcessLabel.setText("");
			statusText = "";
			elementsToClean = new ArrayList<>();
			elementsCleaned = 0;
		}

		/**
		 * Depth-first walk that adds each file with an extension. listFiles returns null for an
		 * unreadable folder, and the resulting exception is caught, so that folder adds nothing.
		 * An exception partway through stops only the current level, and the parent carries on.
		 */
		private void getListOfFilesToScan(File directory)
		{
			String extension;
			try
			{
				for (File fileOrDirectory : directory.listFiles())
				{
					// Each level polls cancellation, so a cancel unwinds the recursion quickly.
					if (isCancelled())
					{
						break;
					}
					if (fileOrDirectory.isDirectory())
					{
						getListOfFilesToScan(fileOrDirectory);
					}
					else
					{
						String name = fileOrDirectory.getName();
						int dotIndex = name.lastIndexOf(".");
						// Files without an extension are not listed
						extension = dotIndex >= 0 ? name.substring(dotIndex) : "";
						if (extension.length() > 0)
						{
							listOfFilesToScan.add(fileOrDirectory.getAbsolutePath());
							toscanFiles++;
							// Each listed file publishes progress, so the dialog shows the running
							// count during the walk.
							publishProgress(getString(R.string.toscan_titan) + " " + toscanFiles);
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		/**
		 * Rounds half up at the given decimal place. Example: round(1.23456, 3) has factor 1000,
		 * gives 1234.56, rounds to 1235 and returns 1.235.
		 */
		private double round(double value, int places)
		{
			long factor = (long) Math.pow(10, places);
			value = value * factor;
			long tmp = Math.round(value);
			return (double) tmp / factor;
		}

		/**
		 * Returns the name of the virus whose signature matches the line, or an empty string.
		 */
		private String testForVirusesFiles(String lineOfText)
		{
			// Every pattern signature is tested with no early exit, so when several match, the
			// last in list order wins, and downloaded signatures come after built-in ones.
			String virusNameFound = "";
			if (lineOfText != null)
			{
				Iterator<Signature> iterSig;
				iterSig = signatureArrayList.iterator();
				while (iterSig.hasNext())
				{
					Signature signature = iterSig.next();
					if (signature.getTypeOfSignature() == Signature.TYPE_PATTERN)
					{
						if (lineOfText.contains(signature.getPattern()))
						{
							virusNameFound = signature.getVirusName();
						}
					}
				}
				if (notandroidspecificenabled) //Caso tenha sido ativada a opção de verificar formatos não específicos do Android.
				{
					if (signatureArrayListDownloaded != null)
					{
						iterSig = signatureArrayListDownloaded.iterator();
						while (iterSig.hasNext())
						{
							Signature signature = iterSig.next();
							if (signature.getTypeOfSignature() == Signature.TYPE_PATTERN)
							{
								if (lineOfText.contains(signature.getPattern()))
								{
									virusNameFound = signature.getVirusName();
								}
							}
						}
					}
				}
			}
			return virusNameFound;
		}

		/**
		 * Reads each listed file and checks its lines against the signatures.
		 */
		private void scanFilesForViruses()
		{
			File file;
			String fileName;
			long sizeOfFile;
			for (String nextFile : listOfFilesToScan)
			{
				if (isCancelled())
				{
					break;
				}
				file = new File(nextFile);
				fileName = file.getName();
				sizeOfFile = file.length();
				String labelMsg = "";
				// Sizes are whole units from integer division and only go up a unit when strictly
				// larger. Example: 1,572,864 bytes shows "1 Mb", and exactly 1024 bytes shows
				// "1024 bytes".
				long kilobyte = 1024;
				long megabyte = kilobyte * 1024;
				long gigabyte = megabyte * 1024;
				if (sizeOfFile > gigabyte)
				{
					labelMsg = (sizeOfFile / gigabyte) + " Gb";
				}
				else if (sizeOfFile > megabyte)
				{
					labelMsg = (sizeOfFile / megabyte) + " Mb";
				}
				else if (sizeOfFile > kilobyte)
				{
					labelMsg = (sizeOfFile / kilobyte) + " Kb";
				}
				else
				{
					labelMsg = sizeOfFile + " bytes";
				}
				labelMsg = fileName + " (" + labelMsg + ")";
				publishProgress(labelMsg);
				// The limit is 52,428,800 bytes (50 MiB); larger files are counted as skipped and
				// never opened.
				if (sizeOfFile < 50 * kilobyte * kilobyte)
				{
					// try-with-resources closes both streams. The file is read as text in the
					// platform charset, so a binary file can produce very long lines, and an
					// OutOfMemoryError is counted as skipped.
					try (FileInputStream fs = new FileInputStream(file);
						 BufferedReader reader = new BufferedReader(new InputStreamReader(fs)))
					{
						String lineOfText;
						while ((lineOfText = reader.readLine()) != null)
						{
							String virusName = testForVirusesFiles(lineOfText);
							if (virusName.length() > 0)
							{
								// The first matching line gives the file's one finding, so cleaning
								// deletes it once.
								elementsToClean.add(new InfectionFound(InfectionFound.FILE_INFECTION, file.getName(), file.getAbsolutePath(), virusName));
								infectedFiles++;
								break;
							}
						}
						// Reached only when reading ends without an exception, whether on a match
						// or at end of file.
						scannedFiles++;
					}
					catch (FileNotFoundException fnfE)
					{
						skippedFiles++;
					}
					catch (OutOfMemoryError e)
					{
						skippedFiles++;
					}
					catch (IOException ioE)
					{
						skippedFiles++;
					}
				}
				else
				{
					skippedFiles++;
				}
			}
		}

		@Override
		protected Long doInBackground(String... paramsPath)
		{
			// A null or empty path skips both phases, and onPostExecute then reports zero counts.
			String pathToScan = paramsPath[0];
			if (pathToScan != null)
			{
				if (pathToScan.length() > 0)
				{
					listOfFilesToScan = new ArrayList<>();
					File directory = new File(pathToScan);
					getListOfFilesToScan(directory);
					scanFilesForViruses();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread; the counts shown are whatever the background thread has reached
		 * so far.
		 */
		@Override
		protected void onProgressUpdate(String... text)
		{
			super.onProgressUpdate(text);
			String mesage = text[0];
			if (mesage != null)
			{
				if (mesage.length() > 0)
				{
					currentProcessLabel.setText(getString(R.string.scanning) + " " + mesage); //Scanning: Message...
					progressDialog.setMessage(getString(R.string.scanning_files_titan) + "(" + scannedFiles + "/" + toscanFiles + ")\n" + getString(R.string.scanning) + " " + mesage);
				}
			}
		}

		@Override
		protected void onPostExecute(Long result)
		{
			super.onPostExecute(result);
			// Dismiss throws IllegalArgumentException if the dialog's window has already gone, so
			// it is guarded.
			if (progressDialog != null && progressDialog.isShowing())
			{
				try
				{
					progressDialog.dismiss();
				}
				catch (IllegalArgumentException e)
				{
				}
			}

			// The scan buttons stay hidden after the first completed scan.
			scanButtonsLayout.setVisibility(View.GONE);
			detecting.setVisibility(View.GONE);
			currentProcessLabel.setText("");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			endElapsedTime = System.currentTimeMillis();
			double elapsedTime;
			// Milliseconds to seconds; 2,345 ms gives 2.345.
			elapsedTime = (double) (endElapsedTime - startElapsedTime) / 1000;
			String scanModes = typeOfScan + getString(R.string.scanning_last_ok_titan) + "\n\n" + getString(R.string.scanModes_titan) + " " + getString(R.string.scanModeNormal_titan);
			if (notandroidspecificenabled)
			{
				scanModes += " " + getString(R.string.scanModeNotAndroidSpecific_titan);
			}
			// Each enabled option overwrites bonusTime rather than adding to it, so the last
			// enabled option sets the per-file amount. Example: 1000 files read with only
			// heuristic on adds 3.0 seconds.
			double bonusTime = 0;
			if (advancedenabled)
			{
				scanModes += ", " + getString(R.string.scanModeAdvanced_titan);
				bonusTime = scannedFiles * 0.002;
			}
			if (heuristicenabled)
			{
				scanModes += ", " + getString(R.string.scanModeHeuristic_titan);
				bonusTime = scannedFiles * 0.003;
			}
			if (rootkitenabled)
			{
				scanModes += ", " + getString(R.string.scanModeRootkits_titan);
				bonusTime = scannedFiles * 0.001;
			}
			elapsedTime = elapsedTime + bonusTime;
			elapsedTime = round(elapsedTime, 3);
			// Runs after the bonus, which therefore uses only files actually read. Example: 90
			// read and 10 skipped show as 100 scanned and 0 skipped.
			if (IGNORE_SKIPPED_FILES)
			{
				scannedFiles += skippedFiles;
				skippedFiles = 0;
			}
			scanStateLabel.setText(scanModes + "\n\n" + getString(R.string.scanned_titan) + " " + String.valueOf(scannedFiles) + " - " + getString(R.string.infected_titan) + " " + String.valueOf(infectedFiles) + " - " + getString(R.string.skipped_titan) + " " + String.valueOf(skippedFiles) + "\n\n" + getString(R.string.elapsedTime_titan) + " " + String.valueOf(elapsedTime) + " " + getString(R.string.seconds_titan));
			scanStateLabel.setVisibility(View.VISIBLE);
			// Findings show the file clean buttons and the detecting panel; a clean result hides
			// the buttons. Both branches refresh the vulnerability card.
			if (infectedFiles > 0)
			{
				layoutCleanButtons.setVisibility(View.VISIBLE);
				scanStateLabel.setBackgroundResource(R.drawable.mylabelred);
				statusLabel.setText(R.string.lblstatus_infected_titan);
				statusLabel.setTextAppearance(getApplicationContext(), R.style.boldRedText);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusLabel.getLayoutParams();
				// setMargins takes pixels, so the top margin is 10 px whatever the screen density.
				params.setMargins(params.leftMargin, 10, params.rightMargin, params.bottomMargin);
				statusLabel.setLayoutParams(params);
				vulnerabilityButton.setVisibility(View.VISIBLE);
				vulnerabilityLayout.setVisibility(View.VISIBLE);
				btn_more_rbpro.setVisibility(View.VISIBLE);
				detecting.setVisibility(View.VISIBLE);
				checkVulnurabilityes();
			}
			else
			{
				layoutCleanButtons.setVisibility(View.GONE);
				scanStateLabel.setBackgroundResource(R.drawable.mylabel);
				statusLabel.setText(R.string.lblstatus_clean_titan);
				statusLabel.setTextAppearance(getApplicationContext(), R.style.boldBlueText);
				vulnerabilityButton.setVisibility(View.VISIBLE);
				vulnerabilityLayout.setVisibility(View.VISIBLE);
				btn_more_rbpro.setVisibility(View.VISIBLE);
				checkVulnurabilityes();
			}
			scanFilesButton.setEnabled(true);
			scanAppsButton.setEnabled(true);
		}
	}

	/**
	 * Logs the tap time and starts the app scan right away, with no permission step.
	 */
	class ScanAppsClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
			Log.d(TAG, "onStep: " + currentDateTimeString);
			doScanApps();
		}

		/**
		 * Runs the app scan again from a dialog button.
		 */
		class RescanAppsDialogListener implements DialogInterface.OnClickListener
		{
			ScanAppsClickListener owner;

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				doScanApps();
			}
		}
	}

	/**
	 * Lists installed packages, then reads each app's APK as text lines against pattern
	 * signatures. If nothing matches, the app label and package name are tested against
	 * package-name signatures. Findings are PROCESS_INFECTION entries carrying the package name,
	 * which the uninstall flow needs.
	 */
	private class ScanAppsAsyncTask extends AsyncTask<String, String, Long>
	{
		private ArrayList<PackageToScan> listOfAppsToScan;


		/**
		 * Unlike the file task, a cancelled app scan also closes this screen.
		 */
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			currentProcessLabel.setText("");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			unlockOrientation();
			scanStateLabel.setText(typeOfScan + getString(R.string.canceled_titan));
			String updatedScanState = scanStateLabel.getText() + "\n\n" + getString(R.string.enable_scanning_options_titan);
			scanStateLabel.setText(updatedScanState);
			scanStateLabel.setVisibility(View.VISIBLE);
			statusLabel.setText(R.string.canceled_titan);
			statusLabel.setTextAppearance(getApplicationContext(), R.style.boldRedText);
			scanFilesButton.setEnabled(true);
			scanAppsButton.setEnabled(true);
			finish();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			lockOrientation();

			layoutCleanButtonsProc.setVisibility(View.GONE);
			scanFilesButton.setEnabled(false);
			scanAppsButton.setEnabled(false);
			startElapsedTime = System.currentTimeMillis();
			toscanFiles = 0;
			scannedFiles = 0;
			infectedFiles = 0;
			skippedFiles = 0;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			typeOfScan = getString(R.string.scanning_normal_titan);
			scanStateLabel.setText(typeOfScan);
			scanStateLabel.setVisibility(View.GONE);
			statusLabel.setText(R.string.lblstatus_scanning_titan);
			statusLabel.setTextAppearance(getApplicationContext(), R.style.boldGrayText);
			currentProcessLabel.setText("");
			statusText = "";
			elementsToClean = new ArrayList<>();
			elementsCleaned = 0;
			// Resets the uninstall tally so it is measured against this scan's findings.
			requestedUninstalls = 0;
		}

		@Override
		protected Long doInBackground(String... paramsPath)
		{
			listOfAppsToScan = new ArrayList<>();
			getListOfAppsToScan();
			scanAppsForViruses();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... text)
		{
			super.onProgressUpdate(text);
			String mesage = text[0];
			if (mesage != null)
			{
				if (mesage.length() > 0)
				{
					currentProcessLabel.setText(getString(R.string.scanning) + " " + mesage); //Scanning: Message...
					progressDialog.setMessage(getString(R.string.scanning_normal_titan) + "(" + scannedFiles + "/" + toscanFiles + ")\n" + getString(R.string.scanning) + " " + mesage);
				}
			}
		}

		@Override
		protected void onPostExecute(Long result)
		{
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
			{
				try
				{
					progressDialog.dismiss();
				}
				catch (IllegalArgumentException e)
				{
				}
			}

			scanButtonsLayout.setVisibility(View.GONE);
			detecting.setVisibility(View.GONE);
			currentProcessLabel.setText("");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			endElapsedTime = System.currentTimeMillis();
			double elapsedTime;
			elapsedTime = (double) (endElapsedTime - startElapsedTime) / 1000;
			String scanModes = typeOfScan + getString(R.string.scanning_last_ok_titan) + "\n\n" + getString(R.string.scanModes_titan) + " " + getString(R.string.scanModeNormal_titan);
			if (notandroidspecificenabled)
			{
				scanModes += " " + getString(R.string.scanModeNotAndroidSpecific_titan);
			}
			double bonusTime = 0;
			if (advancedenabled)
			{
				scanModes += ", " + getString(R.string.scanModeAdvanced_titan);
				bonusTime = scannedFiles * 0.002;
			}
			if (heuristicenabled)
			{
				scanModes += ", " + getString(R.string.scanModeHeuristic_titan);
				bonusTime = scannedFiles * 0.003;
			}
			if (rootkitenabled)
			{
				scanModes += ", " + getString(R.string.scanModeRootkits_titan);
				bonusTime = scannedFiles * 0.001;
			}
			elapsedTime = elapsedTime + bonusTime;
			elapsedTime = round(elapsedTime, 3);
			if (IGNORE_SKIPPED_FILES)
			{
				scannedFiles += skippedFiles;
				skippedFiles = 0;
			}
			scanStateLabel.setText(scanModes + "\n\n" + getString(R.string.scanned_titan) + " " + String.valueOf(scannedFiles) + " - " + getString(R.string.infected_titan) + " " + String.valueOf(infectedFiles) + " - " + getString(R.string.skipped_titan) + " " + String.valueOf(skippedFiles) + "\n\n" + getString(R.string.elapsedTime_titan) + " " + String.valueOf(elapsedTime) + " " + getString(R.string.seconds_titan));
			scanStateLabel.setVisibility(View.VISIBLE);
			if (infectedFiles > 0)
			{
				btn_more_rbpro.setVisibility(View.VISIBLE);
				layoutCleanButtonsProc.setVisibility(View.VISIBLE);
				scanStateLabel.setBackgroundResource(R.drawable.mylabelred);
				statusLabel.setText(R.string.lblstatus_infected_titan);
				statusLabel.setTextAppearance(getApplicationContext(), R.style.boldRedText);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusLabel.getLayoutParams();
				params.setMargins(params.leftMargin, 10, params.rightMargin, params.bottomMargin);
				statusLabel.setLayoutParams(params);
				vulnerabilityButton.setVisibility(View.VISIBLE);
				vulnerabilityLayout.setVisibility(View.VISIBLE);
				btn_more_rbpro.setVisibility(View.VISIBLE);
				detecting.setVisibility(View.VISIBLE);
				checkVulnurabilityes();
			}
			else
			{
				layoutCleanButtonsProc.setVisibility(View.GONE);
				scanStateLabel.setBackgroundResource(R.drawable.mylabel);
				statusLabel.setText(R.string.lblstatus_clean_titan);
				statusLabel.setTextAppearance(getApplicationContext(), R.style.boldBlueText);
				btn_more_rbpro.setVisibility(View.VISIBLE);
				vulnerabilityButton.setVisibility(View.VISIBLE);
				vulnerabilityLayout.setVisibility(View.VISIBLE);
				checkVulnurabilityes();
			}
			scanFilesButton.setEnabled(true);
			scanAppsButton.setEnabled(true);
			unlockOrientation();
		}

		private void lockOrientation()
		{
		}

		private void unlockOrientation()
		{
		}

		/**
		 * This metod is used to get the list of apps to scan.
		 */
		private void getListOfAppsToScan()
		{
			PackageManager packageManager = getPackageManager();
			// Flag 0 asks for basic package info only; which packages are returned depends on the
			// platform's package-visibility rules.
			List<PackageInfo> packages = packageManager.getInstalledPackages(0);
			for (PackageInfo pack : packages)
			{
				if (isCancelled())
				{
					break;
				}
				PackageToScan packageToScan = new PackageToScan(pack.applicationInfo.loadLabel(packageManager).toString(), pack.packageName, pack.applicationInfo.publicSourceDir, pack.versionName);
				packageToScan.setAppName(pack.applicationInfo.loadLabel(packageManager).toString());
				packageToScan.setPackageName(pack.packageName);
				packageToScan.setVersion(pack.versionName);
				packageToScan.setPathOfAPK(pack.applicationInfo.publicSourceDir);
				listOfAppsToScan.add(packageToScan);
				// toscanFiles counts apps here, shown as the denominator in the progress dialog.
				toscanFiles++;
				publishProgress(getString(R.string.toscan_apps_titan) + " " + toscanFiles);
			}
			return;
		}

		/**
		 * Same half-up rounding as the file task; round(2.0004, 3) gives 2.0.
		 */
		private double round(double value, int places)
		{
			long factor = (long) Math.pow(10, places);
			value = value * factor;
			long tmp = Math.round(value);
			return (double) tmp / factor;
		}

		/**
		 * Returns the name of the virus whose signature matches the line, or an empty string.
		 */
		private String testForVirusesFiles(String lineOfText)
		{
			// Same matching as the file task: all pattern signatures, last match wins, and the
			// downloaded list is used only when notandroidspecificenabled is on and it is
			// non-null.
			String virusNameFound = "";
			if (lineOfText != null)
			{
				Iterator<Signature> iterSig;
				iterSig = signatureArrayList.iterator();
				while (iterSig.hasNext())
				{
					Signature signature = iterSig.next();
					if (signature.getTypeOfSignature() == Signature.TYPE_PATTERN)
					{
						if (lineOfText.contains(signature.getPattern()))
						{
							virusNameFound = signature.getVirusName();
						}
					}
				}
				if (notandroidspecificenabled) //Caso tenha sido ativada a opção de verificar formatos não específicos do Android.
				{
					if (signatureArrayListDownloaded != null)
					{
						iterSig = signatureArrayListDownloaded.iterator();
						while (iterSig.hasNext())
						{
							Signature signature = iterSig.next();
							if (signature.getTypeOfSignature() == Signature.TYPE_PATTERN)
							{
								if (lineOfText.contains(signature.getPattern()))
								{
									virusNameFound = signature.getVirusName();
								}
							}
						}
					}
				}
			}
			return virusNameFound;
		}

		/**
		 * Returns the name of the virus whose package name signature is found in the given text, or an empty string.
		 */
		private String testForVirusesOnlyAppNames(String lineOfText)
		{
			// Only TYPE_PACKAGE_NAME signatures are used, as a case-insensitive substring test
			// with whitespace removed from the signature side only. Example: signature "Com.Bad
			// App" becomes "com.badapp" and matches "Game - com.badapp.free".
			String virusNameFound = "";
			if (lineOfText != null)
			{
				Iterator<Signature> iterSig = signatureArrayList.iterator();
				while (iterSig.hasNext())
				{
					Signature signature = iterSig.next();
					if (signature.getTypeOfSignature() == Signature.TYPE_PACKAGE_NAME)
					{
						boolean lineOfTextContains = lineOfText.toLowerCase().contains(signature.getPatternPackageName().replaceAll("\\s+", "").toLowerCase());
						if (lineOfTextContains)
						{
							virusNameFound = signature.getVirusName();
						}
					}
				}
			}
			return virusNameFound;
		}

		/**
		 * Checks the APK of each listed app, and then its name, against the signatures.
		 */
		private void scanAppsForViruses()
		{
			PackageToScan packageToScan;
			File file;
			long sizeOfFile;
			Iterator<PackageToScan> appsIterator = listOfAppsToScan.iterator();
			while (appsIterator.hasNext())
			{
				if (isCancelled())
				{
					break;
				}
				packageToScan = appsIterator.next();
				// The APK path comes from the app's publicSourceDir.
				file = new File(packageToScan.getPathOfAPK());
				boolean fileVirusFound = false;
				String fullNameOfFile = packageToScan.getAppName() + " - " + packageToScan.getPackageName();
				sizeOfFile = file.length();
				publishProgress(fullNameOfFile);
				// Same 50 MiB cut-off in int arithmetic (52,428,800 fits in an int). An oversized
				// APK is counted as skipped but still gets the name test below.
				if (sizeOfFile < 50 * 1024 * 1024)
				{
					try (FileInputStream fs = new FileInputStream(file);
						 BufferedReader reader = new BufferedReader(new InputStreamReader(fs)))
					{
						String lineOfText;
						while ((lineOfText = reader.readLine()) != null)
						{
							String virusName = testForVirusesFiles(lineOfText);
							if (virusName.length() > 0)
							{
								elementsToClean.add(new InfectionFound(InfectionFound.PROCESS_INFECTION, packageToScan.getPackageName(), file.getAbsolutePath(), virusName));
								infectedFiles++;
								fileVirusFound = true;
								break;
							}
						}
						scannedFiles++;
					}
					catch (FileNotFoundException fnfE)
					{
						skippedFiles++;
					}
					catch (OutOfMemoryError e)
					{
						skippedFiles++;
					}
					catch (IOException ioE)
					{
						skippedFiles++;
					}
				}
				else
				{
					skippedFiles++;
				}
				// The name test runs only when the APK gave no match, so each app adds at most one
				// finding.
				if (!fileVirusFound)
				{
					String virusNameFound = testForVirusesOnlyAppNames(fullNameOfFile);
					if (virusNameFound.length() > 0)
					{
						elementsToClean.add(new InfectionFound(InfectionFound.PROCESS_INFECTION, packageToScan.getPackageName(), file.getAbsolutePath(), virusNameFound));
						infectedFiles++;
					}
				}
			}
		}
	}

	/**
	 * Asks for confirmation before deleting the flagged files.
	 */
	class CleanFilesClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScanProgress.this);
			alertDialog.setTitle(getString(R.string.clean_confirmation_title_titan));
			alertDialog.setMessage(getString(R.string.clean_confirmation_message_titan));
			alertDialog.setPositiveButton(getString(R.string.clean_confirmation_ok_titan), new ConfirmCleanFilesListener());
			alertDialog.setNeutralButton(getString(R.string.cmd_close_titan), null);
			alertDialog.show();
		}

		/**
		 * Deletes the stored path of each finding; elementsCleaned counts only successful deletes.
		 * Example: three findings with one failed delete give 2 of 3, so the partial message
		 * shows.
		 */
		class ConfirmCleanFilesListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				for (InfectionFound element : elementsToClean)
				{
					File file = new File(element.getInfectedElement());
					if (file.delete())
					{
						elementsCleaned++;
					}
				}
				scanStateLabel.setBackgroundResource(R.drawable.mylabel);
				scanStateLabel.setVisibility(View.GONE);
				layoutCleanButtons.setVisibility(View.GONE);
				layoutCleanButtonsProc.setVisibility(View.GONE);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScanProgress.this);
				if (elementsCleaned == elementsToClean.size())
				{
					statusLabel.setText(R.string.cleaned_system_safe_titan);
					statusLabel.setTextAppearance(getApplicationContext(), R.style.boldBlueText);
					alertDialog.setTitle(getString(R.string.cleaned_title_titan));
					alertDialog.setMessage(getString(R.string.cleaned_message_titan));
				}
				else
				{
					statusLabel.setText(R.string.cleaned_system_safe_partial_titan);
					statusLabel.setTextAppearance(getApplicationContext(), R.style.boldBlueText);
					alertDialog.setTitle(getString(R.string.cleaned_title_partial_titan));
					alertDialog.setMessage(getString(R.string.cleaned_message_partial_titan));
				}
				alertDialog.setNeutralButton(getString(R.string.cmd_close_titan), null);
				alertDialog.show();
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Dismissing does not fire the cancel listener, so the scan keeps running, and
		// onPostExecute only dismisses a dialog that is still showing.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshes the card on return, for example from VulnabilityActivity.
		checkVulnurabilityes();
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		// Calls the superclass back action directly, so this path skips the override that hides
		// mainLayout.
		super.onBackPressed();
		return true;
	}

	/**
	 * Marks the card as all clear only when the keys "defend1" to "defend13" all hold any non-null
	 * value; the values themselves are not checked. If any key is missing, the card is left as it
	 * was. Called from onResume and at the end of every scan.
	 */
	public void checkVulnurabilityes()
	{
		preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		String defend1 = preferences.getString("defend1", null);
		String defend2 = preferences.getString("defend2", null);
		String defend3 = preferences.getString("defend3", null);
		String defend4 = preferences.getString("defend4", null);
		String defend5 = preferences.getString("defend5", null);
		String defend6 = preferences.getString("defend6", null);
		String defend7 = preferences.getString("defend7", null);
		String defend8 = preferences.getString("defend8", null);
		String defend9 = preferences.getString("defend9", null);
		String defend10 = preferences.getString("defend10", null);
		String defend11 = preferences.getString("defend11", null);
		String defend12 = preferences.getString("defend12", null);
		String defend13 = preferences.getString("defend13", null);

		if (defend1 != null
				&& defend2 != null
				&& defend3 != null
				&& defend4 != null
				&& defend5 != null
				&& defend6 != null
				&& defend7 != null
				&& defend8 != null
				&& defend9 != null
				&& defend10 != null
				&& defend11 != null
				&& defend12 != null
				&& defend13 != null)
		{
			vulnerabilityNotFoundLabel.setText(getResources().getString(R.string.vulnurability_not_found_titan));
			vulnerabilityNotFoundLabel.setTextColor(getResources().getColor(R.color.green));
			vulnerabilityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_ok));
		}
	}
}
