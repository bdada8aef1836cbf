/*
 * Shows and controls one IoT device of a connection. It loads the device's stored readings from
 * the local SQLite database, lays out the screen for the device type, and fills a paged row of
 * readings plus, for switch boards and panels, a paged row of relay buttons. Each user action
 * becomes a text frame of '<', a hex length, a payload and '>', handed to MainActivity.publish on
 * the connection's will destination plus "_in". An update broadcast reloads the row on a
 * short-lived worker thread and repaints on the UI thread. Locker devices also start fingerprint
 * authentication backed by an AES key in the Android keystore.
 */
package torrivex.iot.sample.older.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.adapter.ButtonPagerAdapter;
import torrivex.iot.sample.older.adapter.SwipeListAdapter;
import torrivex.iot.sample.older.adapter.ViewPagerAdapter;
import torrivex.iot.sample.older.crypto.FingerprintHandler;
import torrivex.iot.sample.older.dialogs.AboutDialog;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.logic.AsteriskPasswordTransformationMethod;
import torrivex.iot.sample.older.logic.DbBitmapUtility;
import torrivex.iot.sample.older.logic.connectTask;
import torrivex.iot.sample.older.model.DeviceStorageModel;
import torrivex.iot.sample.older.model.IrActModel;
import torrivex.iot.sample.older.model.MultiFunctionModel;
import torrivex.iot.sample.older.model.SwipeListModel;
import torrivex.iot.sample.older.model.ViewPagerModel;
import torrivex.iot.sample.older.model.ViewSwitcherModel;
import torrivex.iot.sample.older.swipelist.BaseSwipeListViewListener;
import torrivex.iot.sample.older.swipelist.SwipeListView;
import torrivex.iot.sample.older.util.ConstantClass;
import torrivex.iot.sample.older.util.DeviceInfo;
import torrivex.iot.sample.older.util.PreferencesManager;
import torrivex.iot.sample.older.util.SettingsManager;
import torrivex.iot.sample.older.util.Utility;

/**
 * Serves as the page-change listener for both pagers, so onPageSelected relies on the pager1 and
 * pager2 flags to know which set of dots to move. The swipe-list touch callback does nothing.
 */
public class MultiFunctionFragment1 extends Fragment implements ViewPager.OnPageChangeListener,
		SwipeListAdapter.IOnTouch {
	/**
	 * Minimum horizontal travel, in pixels, between the down and up events of a fling before
	 * GestureListener changes page. A 100 pixel drag is ignored however fast it is.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * Minimum horizontal fling speed in pixels per second. It is compared against the absolute
	 * velocity, so flings in either direction qualify.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Opened in onCreate from the connection's context and used for every database read and write
	 * in this class, including the background loads.
	 */
	Persistence dbAdapter;
	/**
	 * The connection's MAC address, set in onCreateView. It is the key for the getModel lookup and
	 * the identifier embedded in most published frames.
	 */
	String devid;
	/**
	 * Latest row loaded by getModel. It is replaced on each update broadcast and read by the
	 * command handlers when they fire, so a click uses the most recently loaded values.
	 */
	DeviceStorageModel model;
	/**
	 * Resolved in onCreate from the CONNECTION_KEY argument. The rest of the fragment dereferences
	 * it without checking, so it must be set before onCreateView runs.
	 */
	Connection connection;
	private OnFragmentInteractionListener mListener;
	private ViewPager viewPager;
	private ViewPager switcherPager;
	private ViewPagerAdapter viewPagerAdapter;
	private ButtonPagerAdapter bPagerAdapter;
	private ArrayList<ViewPagerModel> mPagerList;
	private ArrayList<ViewSwitcherModel> mSwitcherList;
	private List<SwipeListModel> data;
	private SwipeListAdapter adapter;
	/**
	 * Number of pages in viewPager, set by setUiPageViewController. It drives the wrap-around in
	 * btnNext and the fling handler, and bounds the dot loop in onPageSelected.
	 */
	private int dotsCount;
	private ImageView[] dots;
	/**
	 * Page count of switcherPager. It stays 0 until a relay list has been shown, and a forward
	 * fling uses that to leave the relay pager alone.
	 */
	private int bDotsCount;
	private ImageView[] bDots;
	private LinearLayout viewPagerDots, viewSwitcherDots;
	private RelativeLayout rlPager;
	ImageButton btnNext, btnNext1, btnPre, btnPre1,ibPlayPause,ibFarward,ibRewind,imgRefresh,imgSettings,imgTimer,imgSchedule;
	LinearLayout lnrPlayPause,lnrSettingPnl, lnrSeek;
	LinearLayoutCompat lnrSchedule;
	ToggleButton togglebtn;
	TextView imgMain;
	// Status button
	ImageButton CurrStatus, VoltStatus, KwhStatus;
	TextView txtCaption;
	Button btnSendCmd;
	MultiFunctionModel mfmModel;
	LinearLayout mLnrMfmPanel;
	ImageView imgDeviceConnect;
	EditText txtCmd;
	TableRow trSum1, trSum2, trSum3, trList, trDevider3;
	SeekBar mSeekDimmer;
	/**
	 * Request codes for startActivityForResult. Together with REQUEST_CODE_SETTINGS (0), the
	 * values 1, 2 and 3 let onActivityResult tell camera, crop and gallery results apart.
	 */
	private final int REQUEST_CAMERA = 1;
	private final int SELECT_FILE = 3;
	final int PIC_CROP = 2;
	/**
	 * Remembers which picture source the user picked, so onRequestPermissionsResult can resume
	 * that action once storage permission is granted.
	 */
	private String userChoosenTask;
	/**
	 * Recreated on each update broadcast. onDestroy quits only the most recent instance.
	 */
	MyWorkerThread workerThread;
	private SwipeListView mSwipList = null;
	private ProgressDialog progressDialog;
	SharedPreferences prefs = null;
	/**
	 * topic, selectedQos and retainValue are shared scratch fields. Every publishing handler
	 * overwrites them from the connection's will options just before calling publish.
	 */
	int selectedQos = 0;
	boolean retainValue = false;
	String topic = null;

	@Override
	public void onTouch() {
	}

	/**
	 * Device type decoded in PopulateFromModel and null until the first call. The toggle handler,
	 * the broadcast receiver and SendOnOffRequest read it to choose the frame format.
	 */
	DeviceInfo.DevInfo dInfo = null;

	public MultiFunctionFragment1() {
	}

	/**
	 * Registered in onStart for the update action. Each broadcast re-queries the device row off
	 * the UI thread and then repaints the screen.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				// A fresh HandlerThread per broadcast. The posted task ends its own loop, so each
				// thread lives for exactly one query.
				workerThread = new MyWorkerThread("myWorkerThread");
		
				Runnable task = new Runnable() {

					@Override
					public void run() {
						// Runs on the worker thread, so the database join does not block the UI.
						// The result is assigned to the shared model field.
						model = getModel(connection.getMakAddress());

						// Views may only be touched on the UI thread, so the repaint is reposted
						// through mUiHandler.
						mUiHandler.post(new Runnable() {

							@Override
							public void run() {

								PopulateFromModel(model);
							}
						});
						// Called inside the worker's own looper, this quits the loop after the
						// single task, letting the HandlerThread finish.
						Looper.myLooper().quit();
					}
				};

				// start must come before prepareHandler, because HandlerThread.getLooper returns
				// null until the thread is alive. prepareHandler must come before postTask, which
				// uses the handler it creates.
				workerThread.start();
				workerThread.prepareHandler();
				workerThread.postTask(task);
				// For IR relays the command list is refreshed as well. This reads model as it
				// stands here, since the worker's query may not have completed yet.
				if(dInfo==DeviceInfo.DevInfo.RELAY_WITH_IR){
					new ListAppTask().execute(model.getDevSerial());
				}

			} catch (Throwable e) {
				// Any failure while setting up the reload is only logged, and the screen keeps its
				// previous contents.
				Log.e(MultiFunctionFragment1.class.getSimpleName(), e.getMessage());
			}

		}

	};

	

	/**
	 * Rebuilds the whole screen from one stored row. Rows shared by several types are reset first.
	 * The switch on the device type then sets visibility, pictures and the toggle image, and fills
	 * mPagerList with reading pages and, for switch boards and panels, mSwitcherList with relay
	 * pages. Finally both lists are bound to new adapters. It runs on first display and after
	 * every update broadcast, always on the UI thread.
	 */
	private void PopulateFromModel(DeviceStorageModel mDeviceSetting) {

		// DevInfo is an enum inside DeviceInfo that tells the device type
		// stored in the database for this model
		dInfo = DeviceInfo.DevInfo.fromDbValue(mDeviceSetting.getDeviceType());

		// The relay status as an int. Only the DHT case below reads it.
		int Status = Integer.valueOf(mDeviceSetting.getRelayStatus());

		// Set Device Connectivity Status
		byte connectLevel = (byte) (mDeviceSetting.isConnect() / 10);
		// Example: a stored connectivity value of 45 gives level 4, which selects that step of the
		// connectivity image.
		imgDeviceConnect.setImageLevel(connectLevel);

		txtCaption.setText(mDeviceSetting.getDeviceTag());

		// The shared rows are hidden here, and only the cases that need them show them again. This
		// keeps rows that a previous call showed from staying visible for a type that does not use
		// them.
		lnrSchedule.setVisibility(View.INVISIBLE);

		trSum2.setVisibility(View.GONE);
		rlPager.setVisibility(View.GONE);
		trSum3.setVisibility(View.GONE);
		trDevider3.setVisibility(View.GONE);
		// Both lists are rebuilt from scratch on each call. An empty list leaves the matching
		// pager's old adapter in place.
		mSwitcherList = new ArrayList<ViewSwitcherModel>();
		mPagerList = new ArrayList<ViewPagerModel>();
		lnrSeek.setVisibility(View.GONE);
		lnrPlayPause.setVisibility(View.GONE);
		switch (dInfo) {
		// IR relays show the swipe list of stored commands instead of reading pages, so mPagerList
		// stays empty for this type.
		case RELAY_WITH_IR:
			trList.setVisibility(View.VISIBLE);
			mSwipList.setVisibility(View.VISIBLE);

			mLnrMfmPanel.setVisibility(View.GONE);
			mSeekDimmer.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.GONE);

			break;
		case SMARTPLUG_IOT_RELAY:
		case IOT_PUMPSTARTER:
			mLnrMfmPanel.setVisibility(View.GONE);
			mSeekDimmer.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trList.setVisibility(View.GONE);

			// Pump starters and smart plugs share all the logic below except the main picture.
			if (dInfo == DeviceInfo.DevInfo.IOT_PUMPSTARTER) {
				imgMain.setBackgroundResource(R.drawable.waterpump);
			} else {
				imgMain.setBackgroundResource(R.drawable.smartplug);
			}

			// Relay status 1 shows the on picture; any other value shows off.
			if (mDeviceSetting.getRelayStatus() == 1) {
		
				togglebtn.setBackgroundResource(R.drawable.power_on);
			} else {
				togglebtn.setBackgroundResource(R.drawable.power_off);
			}
			float minValue = mDeviceSetting.getHumidity();

			// Written as a negated comparison so that NaN, for which every comparison is false, is
			// replaced by 0 along with negative readings.
			if (!(minValue >= 0)) {
				minValue = 0.0f;
			}

			ViewPagerModel model = new ViewPagerModel("Energy Consumption",
					String.format("%3.2f", minValue), "Watt");
			mPagerList.add(model);

			model = new ViewPagerModel("Running Hours",
					mDeviceSetting.getRunnungHrs(), "HH:mm");
			mPagerList.add(model);

			// The value from getmTempratue is divided by 1000 for the Kwh page, e.g. 12340 gives
			// "12.34".
			model = new ViewPagerModel("Indicative Meter Reading",
					String.format("%3.2f", mDeviceSetting.getmTempratue()
							/ 1000.0f), "Kwh");
			mPagerList.add(model);
		
			mSwipList.setVisibility(View.INVISIBLE);
			break;
		case MFM_MODBUS_IOT:
			mSeekDimmer.setVisibility(View.INVISIBLE);
			// These devices show the status-button panel and the third summary row. There are
			// eight pages: three phase voltages, three phase currents, the kWh total and running
			// hours.
			mLnrMfmPanel.setVisibility(View.VISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trSum3.setVisibility(View.VISIBLE);

			model = new ViewPagerModel("Voltage Red Phase", String.format(
					"%3.2f", mDeviceSetting.getmMultiFModel().getVoltageRed()),
					"Volt");
			mPagerList.add(model);

			model = new ViewPagerModel("Voltage Yellow Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getVoltageYellow()), "Volt");
			mPagerList.add(model);

			model = new ViewPagerModel("Voltage Blue Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getVoltageBlue()), "Volt");

			mPagerList.add(model);

			model = new ViewPagerModel("Current Red Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getCurrentRed()), "Amp");

			mPagerList.add(model);

			model = new ViewPagerModel("Current Yellow Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getCurrentYellow()), "Amp");
			mPagerList.add(model);

			model = new ViewPagerModel("Current Blue Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getCurrentBlue()), "Amp");

			mPagerList.add(model);

			model = new ViewPagerModel("Meter Reading", String.format("%3.2f",
					mDeviceSetting.getmMultiFModel().getKwh()), "Kwh");

			mPagerList.add(model);

			model = new ViewPagerModel("Running Hours",
					mDeviceSetting.getRunnungHrs(), "HH:mm");

			mPagerList.add(model);
			
			mSwipList.setVisibility(View.INVISIBLE);
			if(mDeviceSetting.getRunnungHrs()==null){
				mDeviceSetting.setRunnungHrs("00:00");
			}
			imgMain.setBackgroundResource(R.drawable.mfm);
			if (mDeviceSetting.getRelayStatus() == 1) {
				togglebtn.setBackgroundResource(R.drawable.power_on);
			} else {
				togglebtn.setBackgroundResource(R.drawable.power_off);
			}
			trList.setVisibility(View.GONE);
			mSwipList.setVisibility(View.GONE);
			break;
		case DUSTSENSOR_IOT:

			mLnrMfmPanel.setVisibility(View.GONE);
			mSeekDimmer.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trList.setVisibility(View.GONE);

			imgMain.setBackgroundResource(R.drawable.aq);
			if (mDeviceSetting.getRelayStatus() == 1) {
				togglebtn.setBackgroundResource(R.drawable.power_on);
			} else {
				togglebtn.setBackgroundResource(R.drawable.power_off);
			}
			String pm25value = null;

			// A PM2.5 value of 65535 is shown as NA; any other value prints with two decimals.
			if (mDeviceSetting.getPm2() == 65535) {
				pm25value = "NA";
			} else {
				pm25value = String.format("%3.2f", (float) mDeviceSetting.getPm2());
			}
			model = new ViewPagerModel("PM 2.5", pm25value, "\u00B5g/m\u00B3");

			mPagerList.add(model);

			// Humidity is truncated to an int before the 255 check, so 255.4 also shows NA.
			// Temperature below is handled the same way.
			int humidityValue = (int) mDeviceSetting.getHumidity();
			String humidityValueS = null;
			if (humidityValue == 255) {
				humidityValueS = "NA";
			} else {
				humidityValueS = String.valueOf(humidityValue);
			}

			model = new ViewPagerModel("Humidity", humidityValueS, "%");
			mPagerList.add(model);

			int temperatureValue = (int) mDeviceSetting.getmTempratue();
			String temperatureValueS = null;
			if (temperatureValue == 255) {
				temperatureValueS = "NA";
			} else {
				temperatureValueS = String.valueOf(temperatureValue);
			}
			model = new ViewPagerModel("Temperature", temperatureValueS, "\u00B0C");
			mPagerList.add(model);

			mSwipList.setVisibility(View.INVISIBLE);
			break;

		case DHT_IOT:
			mLnrMfmPanel.setVisibility(View.GONE);
			trSum1.setVisibility(View.VISIBLE);

			imgMain.setBackgroundResource(R.drawable.dht);
			togglebtn.setText("");
			if (dInfo == DeviceInfo.DevInfo.DHT_IOT) {
				// The humidity number is written onto the main picture, with the on image, only
				// when humidity is positive and the relay status is non-zero. Otherwise the text
				// is cleared and the power_offf image is shown.
				if(mDeviceSetting.getHumidity()>0 && Status!=0) {
					imgMain.setText(String.valueOf(mDeviceSetting.getHumidity()));
					togglebtn.setBackgroundResource(R.drawable.power_on);
				}else{
					imgMain.setText("");
					togglebtn.setBackgroundResource(R.drawable.power_offf);
				}
			} else {
				imgMain.setBackgroundResource(R.drawable.aq);
			}
			// %3.0f rounds to a whole number padded to three characters, e.g. 45.6 gives " 46".
			model = new ViewPagerModel("Humidity", String.format("%3.0f",
					mDeviceSetting.getHumidity()), "%");

			mPagerList.add(model);

			model = new ViewPagerModel("Temperature", String.format("%3.0f",
					mDeviceSetting.getmTempratue()), "\u00B0C");

			mPagerList.add(model);

			mSeekDimmer.setVisibility(View.INVISIBLE);
			trList.setVisibility(View.GONE);
			mSwipList.setVisibility(View.GONE);

			break;

		case DIMMER_OP_IOT:
			mLnrMfmPanel.setVisibility(View.GONE);
			trSum1.setVisibility(View.GONE);
			lnrSeek.setVisibility(View.VISIBLE);

			// The seek bar is enabled only while the dimmer relay is on, so the user can change
			// brightness only for a switched-on lamp.
			if (mDeviceSetting.getRelayStatus() == 1) {
				togglebtn.setBackgroundResource(R.drawable.power_on);
				imgMain.setBackgroundResource(R.drawable.icon_bulb_selec);
				mSeekDimmer.setEnabled(true);
			} else {
				imgMain.setBackgroundResource(R.drawable.icon_bulb_white);
				togglebtn.setBackgroundResource(R.drawable.power_off);
				mSeekDimmer.setEnabled(false);
			}
			float mDimminMinValue = mDeviceSetting.getHumidity();

			if (!(mDimminMinValue >= 0)) {
				mDimminMinValue = 0.0f;
			}

			model = new ViewPagerModel("Energy Consumption",
					String.format("%3.2f", mDimminMinValue), "Watt");
			mPagerList.add(model);

			if(mDeviceSetting.getRunnungHrs()==null){
				mDeviceSetting.setRunnungHrs("00:00");
			}
			model = new ViewPagerModel("Running Hours",
					mDeviceSetting.getRunnungHrs(),
					"HH:mm");
			mPagerList.add(model);

			model = new ViewPagerModel("Indicative Meter Reading",
					String.format("%3.2f", mDeviceSetting.getmTempratue()
							/ 1000.0f), "Kwh");
			mPagerList.add(model);

			mSeekDimmer.setVisibility(View.VISIBLE);
			mSwipList.setVisibility(View.GONE);
			trList.setVisibility(View.GONE);
			break;

		// Switch boards hide the single toggle and show the relay pager instead. Energy values
		// that are zero, negative or NaN are shown as 0.00 through the inline conditionals.
		case IOT_SWITCHER:
			mLnrMfmPanel.setVisibility(View.GONE);
			mSeekDimmer.setVisibility(View.GONE);
			togglebtn.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trSum2.setVisibility(View.VISIBLE);

		
			rlPager.setVisibility(View.VISIBLE);

			float dimm = mDeviceSetting.getHumidity();
			model = new ViewPagerModel("Energy Consumption",
					String.format("%3.2f", dimm > 0 ? dimm : 0.0f), "Watt");
			mPagerList.add(model);

			model = new ViewPagerModel("Inductive Meter Reading",
					String.format("%3.2f",
							mDeviceSetting.getmTempratue() / 1000.0f > 0 ? mDeviceSetting
									.getmTempratue() / 1000.0f : 0.0f), "Kwh");
			mPagerList.add(model);

			imgMain.setBackgroundResource(R.drawable.switchboard);

			// One relay page per relay, numbered from 1. For example, getNoRelays() of 3 yields
			// Switch 1, Switch 2 and Switch 3, all built with the same relay status and PM2 value.
			for (int index = 1; index <= mDeviceSetting.getNoRelays(); index++) {
				ViewSwitcherModel switchModel = new ViewSwitcherModel(
						"Switcher Board", "Switch " + Integer.toString(index),
						mDeviceSetting.getDeviceType(),
						mDeviceSetting.getRelayStatus(), mDeviceSetting.getPm2());
				mSwitcherList.add(switchModel);

			}

			trDevider3.setVisibility(View.VISIBLE);
			break;
		case IOT_PANEL:
			mLnrMfmPanel.setVisibility(View.GONE);
			mSeekDimmer.setVisibility(View.GONE);
			togglebtn.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trSum2.setVisibility(View.VISIBLE);

		
			rlPager.setVisibility(View.VISIBLE);

			float panelHumidity = mDeviceSetting.getHumidity();

			model = new ViewPagerModel("Humidity", String.format("%3.0f",
					panelHumidity), "%");

			mPagerList.add(model);

			model = new ViewPagerModel("Temperature", String.format("%3.0f",
					mDeviceSetting.getmTempratue()), "\u00B0C");

			mPagerList.add(model);

			model = new ViewPagerModel("KWH", String.format("%3.2f",
					mDeviceSetting.getmKwh()), "Kwh");

			mPagerList.add(model);

			imgMain.setBackgroundResource(R.drawable.mfm);

			// Panels get exactly two relay pages, built with the literal values 3 and 2 where the
			// switch board passes the stored relay status.
			ViewSwitcherModel switchModel = new ViewSwitcherModel("Relays",
					"Relay1", mDeviceSetting.getDeviceType(), 3, mDeviceSetting.getPm2());
			mSwitcherList.add(switchModel);

			switchModel = new ViewSwitcherModel("Relays", "Relay2",
					mDeviceSetting.getDeviceType(), 2, mDeviceSetting.getPm2());
			mSwitcherList.add(switchModel);

			trDevider3.setVisibility(View.VISIBLE);

			break;
		case IOT_STREETLIGHT:
			
			mSeekDimmer.setVisibility(View.INVISIBLE);
			mLnrMfmPanel.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trSum3.setVisibility(View.GONE);
			imgMain.setBackgroundResource(R.drawable.streetlight);
			
			// Status 0 shows the off picture and 4 the device_connect picture. For both, the three
			// phase currents are zeroed in the model before the pages below read them. Any other
			// status shows the on picture.
			switch(mDeviceSetting.getRelayStatus()){

			case 0:
			case 4:
				if (mDeviceSetting.getRelayStatus() == 0) {
					togglebtn.setBackgroundResource(R.drawable.power_off);
				} else {
					togglebtn
							.setBackgroundResource(R.drawable.device_connect);
				}
				mDeviceSetting.getmMultiFModel().setCurrentRed(0.0f);
				mDeviceSetting.getmMultiFModel().setCurrentBlue(0.0f);
				mDeviceSetting.getmMultiFModel().setCurrentYellow(0.0f);
				break;
				
			default:
				togglebtn.setBackgroundResource(R.drawable.power_on);
			}
			
			

			// Twelve reading pages follow: phase voltages and currents, three energy totals,
			// average power factor, frequency and running hours. The power-factor page prints four
			// decimals.
			model = new ViewPagerModel("Voltage Red Phase", String.format("%.2f",
					mDeviceSetting.getmMultiFModel().getVoltageRed()), "Volt");
			mPagerList.add(model);

			model = new ViewPagerModel("Voltage Yellow Phase",
					String.format("%3.2f", mDeviceSetting.getmMultiFModel()
							.getVoltageYellow()), "Volt");
			mPagerList.add(model);

			model = new ViewPagerModel("Voltage Blue Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getVoltageBlue()), "Volt");

			mPagerList.add(model);

			model = new ViewPagerModel("Current Red Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getCurrentRed()), "Amp");

			mPagerList.add(model);

			model = new ViewPagerModel("Current Yellow Phase",
					String.format("%3.2f", mDeviceSetting.getmMultiFModel()
							.getCurrentYellow()), "Amp");
			mPagerList.add(model);

			model = new ViewPagerModel("Current Blue Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getCurrentBlue()), "Amp");

			mPagerList.add(model);

			model = new ViewPagerModel("Active Energy", String.format("%3.2f",
					mDeviceSetting.getmMultiFModel().getKwh()), "KwH");

			mPagerList.add(model);

			model = new ViewPagerModel(
					"Total Energy",
					String.format("%.2f", mDeviceSetting.getmMultiFModel()
							.getPowerFactor1()), "KVAH");

			mPagerList.add(model);

			model = new ViewPagerModel("Reactive Energy", String.format(
					"%.2f",
					mDeviceSetting.getmMultiFModel().getPowerFactor2()),
					"KVArH");

			mPagerList.add(model);

			model = new ViewPagerModel("AvgPF", String.format(
					"%.4f",
					mDeviceSetting.getmMultiFModel().getPowerFactor3()), "pf");

			mPagerList.add(model);

			model = new ViewPagerModel("Frequency", String.format("%.2f",
					mDeviceSetting.getmMultiFModel().getFrequency()), "Hz");

			mPagerList.add(model);

			model = new ViewPagerModel("Running Hours",
					mDeviceSetting.getRunnungHrs(), "HH:mm");

			mPagerList.add(model);
			
			mSwipList.setVisibility(View.INVISIBLE);
			break;
		// IOT_OHT_PUMP uses the same status handling and the same twelve pages as the street
		// light; only the main picture differs.
		case IOT_OHT_PUMP:
			mSeekDimmer.setVisibility(View.INVISIBLE);
			mLnrMfmPanel.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trSum3.setVisibility(View.GONE);
			imgMain.setBackgroundResource(R.drawable.oht);
			
			switch(mDeviceSetting.getRelayStatus()){

			case 0:
			case 4:
				if (mDeviceSetting.getRelayStatus() == 0) {
					togglebtn.setBackgroundResource(R.drawable.power_off);
				} else {
					togglebtn
							.setBackgroundResource(R.drawable.device_connect);
				}
				mDeviceSetting.getmMultiFModel().setCurrentRed(0.0f);
				mDeviceSetting.getmMultiFModel().setCurrentBlue(0.0f);
				mDeviceSetting.getmMultiFModel().setCurrentYellow(0.0f);
				break;
				
			default:
				togglebtn.setBackgroundResource(R.drawable.power_on);
			}
			
			

			model = new ViewPagerModel("Voltage Red Phase", String.format("%.2f",
					mDeviceSetting.getmMultiFModel().getVoltageRed()), "Volt");
			mPagerList.add(model);

			model = new ViewPagerModel("Voltage Yellow Phase",
					String.format("%3.2f", mDeviceSetting.getmMultiFModel()
							.getVoltageYellow()), "Volt");
			mPagerList.add(model);

			model = new ViewPagerModel("Voltage Blue Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getVoltageBlue()), "Volt");

			mPagerList.add(model);

			model = new ViewPagerModel("Current Red Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getCurrentRed()), "Amp");

			mPagerList.add(model);

			model = new ViewPagerModel("Current Yellow Phase",
					String.format("%3.2f", mDeviceSetting.getmMultiFModel()
							.getCurrentYellow()), "Amp");
			mPagerList.add(model);

			model = new ViewPagerModel("Current Blue Phase", String.format(
					"%3.2f",
					mDeviceSetting.getmMultiFModel().getCurrentBlue()), "Amp");

			mPagerList.add(model);

			model = new ViewPagerModel("Active Energy", String.format("%3.2f",
					mDeviceSetting.getmMultiFModel().getKwh()), "KwH");

			mPagerList.add(model);

			model = new ViewPagerModel(
					"Total Energy",
					String.format("%.2f", mDeviceSetting.getmMultiFModel()
							.getPowerFactor1()), "KVAH");

			mPagerList.add(model);

			model = new ViewPagerModel("Reactive Energy", String.format(
					"%.2f",
					mDeviceSetting.getmMultiFModel().getPowerFactor2()),
					"KVArH");

			mPagerList.add(model);

			model = new ViewPagerModel("AvgPF", String.format(
					"%.4f",
					mDeviceSetting.getmMultiFModel().getPowerFactor3()), "pf");

			mPagerList.add(model);

			model = new ViewPagerModel("Frequency", String.format("%.2f",
					mDeviceSetting.getmMultiFModel().getFrequency()), "Hz");

			mPagerList.add(model);

			model = new ViewPagerModel("Running Hours",
					mDeviceSetting.getRunnungHrs(), "HH:mm");

			mPagerList.add(model);
			
			mSwipList.setVisibility(View.INVISIBLE);
			break;
		case IOT_GASALARMS:
			mLnrMfmPanel.setVisibility(View.GONE);
	
			mSeekDimmer.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trList.setVisibility(View.GONE);

			imgMain.setBackgroundResource(R.drawable.gassensor);
			
			if (mDeviceSetting.getRelayStatus() == 1) {
				togglebtn.setBackgroundResource(R.drawable.power_on);
			} else {
				togglebtn.setBackgroundResource(R.drawable.power_off);
			}
			

			// Gas alarms show five pages. The three gas readings are printed with String.valueOf
			// from the PM2, phase and PM10 fields, with no fixed decimals.
			model = new ViewPagerModel("LPG", String.valueOf(mDeviceSetting.getPm2()), "ppm");

			mPagerList.add(model);

			model = new ViewPagerModel("Smoke", String.valueOf(mDeviceSetting.getPahese()), "ppm");
			mPagerList.add(model);

			model = new ViewPagerModel("Natural GAS", String.valueOf(mDeviceSetting.getPm10Value()), "ppm");
			mPagerList.add(model);

			model = new ViewPagerModel("Humidity", String.format("%3.0f",
					mDeviceSetting.getHumidity()), "%");
			mPagerList.add(model);

			model = new ViewPagerModel("Temperature", String.format("%3.0f",
					mDeviceSetting.getmTempratue()), "\u00B0C");
			mPagerList.add(model);
			
			mSwipList.setVisibility(View.INVISIBLE);
			break;
		// These two types change nothing beyond the shared resets above and add no pages, so both
		// pagers keep their previous adapters.
		case IOT_HOMESECURITY:
		case IOT_FUELMONITOR:
			break;

		case IOT_GENSET:
			mLnrMfmPanel.setVisibility(View.GONE);

			mSeekDimmer.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trList.setVisibility(View.GONE);

			imgMain.setBackgroundResource(R.drawable.genset);
			
			// Unlike the other relay types, status 1 selects the off picture here and any other
			// status the on picture.
			if (mDeviceSetting.getRelayStatus() == 1) {
				togglebtn.setBackgroundResource(R.drawable.power_off);
			} else {
				togglebtn.setBackgroundResource(R.drawable.power_on);
			}
			float FuelValue = mDeviceSetting.getHumidity();

			// Fuel level is clamped to 0 through 100, e.g. 130 shows "100.0" and -5 shows "0.0".
			if (FuelValue <= 0) {
				FuelValue = 0.0f;
			}else if(FuelValue>100){
				FuelValue=100;
			}

			model = new ViewPagerModel("Fuel Level",
					String.format("%3.1f", FuelValue > 0 ? FuelValue : 0.0f), "%");
			mPagerList.add(model);

			model = new ViewPagerModel("Running Hours",
					mDeviceSetting.getRunnungHrs(), "HH:mm");
			mPagerList.add(model);
			String strStatus="";
			// Alarm bits are packed into the temperature field
			int gstatus = (int)mDeviceSetting.getmTempratue();
			 // Example: a status of 5 (bits 0 and 2 set) gives "Stop:L". Bit 0 set gives Stop, bit
			 // 1 clear adds nothing, bit 2 set suppresses HT, and bit 3 clear adds L. Bits 2 and 3
			 // add their tags when clear; bit 1 adds its tag when set.
			 if((gstatus&0x01)==0x01){
				 strStatus=strStatus+"Stop";
			 }else{
				 strStatus=strStatus+"Run";
			 }
			 if((gstatus&0x02)==0x02){
				 strStatus=strStatus+":NP";
			 }
			 if((gstatus&0x04)==0x0){
				 strStatus=strStatus+":HT";
			 }
			 if((gstatus&0x08)==0x0){
				 strStatus=strStatus+":L";
			 }
			
			
			
			model = new ViewPagerModel("Alarms",
					strStatus,
					"");
			
			mPagerList.add(model);
			
			mSwipList.setVisibility(View.INVISIBLE);
			break;
		// Motor devices show only the play, forward and rewind row. The timer is disabled, the
		// toggle is hidden and no reading pages are added.
		case IOT_MOTOR:
			mLnrMfmPanel.setVisibility(View.GONE);

			lnrSeek.setVisibility(View.GONE);
			togglebtn.setVisibility(View.INVISIBLE);
			imgTimer.setEnabled(false);
			trSum1.setVisibility(View.GONE);
			trList.setVisibility(View.GONE);
			
			imgMain.setBackgroundResource(R.drawable.ic_doublebed);
			trSum2.setVisibility(View.VISIBLE);
			rlPager.setVisibility(View.GONE);
			lnrPlayPause.setVisibility(View.VISIBLE);
			
			mSwipList.setVisibility(View.INVISIBLE);
			break;
		// Plain relays show energy, meter reading in kWh and running hours. A missing
		// running-hours string is stored as 00:00 before that page reads it.
		case RELAY_ONLY:
			mLnrMfmPanel.setVisibility(View.GONE);
			mSeekDimmer.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);

			imgMain.setBackgroundResource(R.drawable.powerswitch);
			if (mDeviceSetting.getRelayStatus() == 1) {
				togglebtn.setBackgroundResource(R.drawable.power_on);
			} else {
				togglebtn.setBackgroundResource(R.drawable.power_off);
			}

			float minValuerelay = mDeviceSetting.getHumidity();

			if (!(minValuerelay >= 0)) {
				minValuerelay = 0.0f;
			}

			model = new ViewPagerModel("Energy Consumption",
					String.format("%3.2f", minValuerelay), "Watt");
			mPagerList.add(model);

			model = new ViewPagerModel("Inductive Meter Reading",
					String.format("%3.2f", mDeviceSetting.getmTempratue()
							/ 1000.0f), "Kwh");
			mPagerList.add(model);

			if(mDeviceSetting.getRunnungHrs()==null){
				mDeviceSetting.setRunnungHrs("00:00");
			}

			model = new ViewPagerModel("Running Hours",
					mDeviceSetting.getRunnungHrs(), "HH:mm");
			mPagerList.add(model);

			mSwipList.setVisibility(View.GONE);
			trList.setVisibility(View.GONE);
			
			break;

		case IOT_LOCKER:
			mLnrMfmPanel.setVisibility(View.GONE);
			mSeekDimmer.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.VISIBLE);
			trList.setVisibility(View.GONE);

			imgTimer.setEnabled(false);
			imgMain.setBackgroundResource(R.drawable.ic_locked_padlock);

			// Bit 0x08 of the user type gates the locker toggle. It is the same bit the admin
			// dialog sets and the one that gates the settings button.
			if ((ActivityConstants.userType & 0x08) == 0x08) {
				togglebtn.setVisibility(View.VISIBLE);

			} else {
				togglebtn.setVisibility(View.INVISIBLE);
			}

			// For lockers, status 3 shows the on picture. SendOnOffRequest tests the same value to
			// pick the command it sends.
			if (mDeviceSetting.getRelayStatus() == 3) {
				togglebtn.setBackgroundResource(R.drawable.power_on);
			} else {
				togglebtn.setBackgroundResource(R.drawable.power_off);
			}
			
			model = new ViewPagerModel("No of Times:", String.valueOf(mDeviceSetting.getPm2()), "Opened");

			mPagerList.add(model);

			// String.valueOf prints the text "null" when no running-hours string is stored.
			model = new ViewPagerModel("Door Opened For:", String.valueOf(mDeviceSetting.getRunnungHrs()),
					"HH:mm:ss");
			
			mPagerList.add(model);
			mSwipList.setVisibility(View.INVISIBLE);
			break;

		// Unknown types fall back to the smart plug picture with energy and meter pages. The seek
		// bar's enabled state follows the relay, but the bar stays invisible.
		default:
			mLnrMfmPanel.setVisibility(View.GONE);
			mSeekDimmer.setVisibility(View.INVISIBLE);
			trSum1.setVisibility(View.GONE);

			imgMain.setBackgroundResource(R.drawable.smartplug);

			if (mDeviceSetting.getRelayStatus() == 1) {
				togglebtn.setBackgroundResource(R.drawable.power_on);
				mSeekDimmer.setEnabled(true);
			} else {
				togglebtn.setBackgroundResource(R.drawable.power_off);
				mSeekDimmer.setEnabled(false);
			}

			float minValueSP = mDeviceSetting.getHumidity();

			if (!(minValueSP >= 0)) {
				minValueSP = 0.0f;
			}

			model = new ViewPagerModel("Energy Consumption",
					String.format("%3.2f", minValueSP), "Watt");
			mPagerList.add(model);

			model = new ViewPagerModel("Inductive Meter Reading",
					String.format("%3.2f", mDeviceSetting.getmTempratue()
							/ 1000.0f), "Kwh");
			mPagerList.add(model);

			trList.setVisibility(View.GONE);
		}

		// The current page index is read before the adapter is swapped and restored afterwards, so
		// a refresh does not jump back to page 0. ViewPager clamps the index if the new list is
		// shorter.
		if (!mPagerList.isEmpty()) {
			int currentItem = viewPager.getCurrentItem();

			viewPagerAdapter = new ViewPagerAdapter(getActivity(), mPagerList);
			viewPager.setAdapter(viewPagerAdapter);
			viewPagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentItem);
			setUiPageViewController();
		}
		// The relay adapter receives the connection so its buttons can publish on their own.
		if (!mSwitcherList.isEmpty()) {
			int currentItem = switcherPager.getCurrentItem();
			bPagerAdapter = new ButtonPagerAdapter(getActivity(), connection,
					mSwitcherList);
			switcherPager.setAdapter(bPagerAdapter);
			bPagerAdapter.notifyDataSetChanged();
			switcherPager.setCurrentItem(currentItem);
			setSwitchViewController();
		}

	}

	/**
	 * Loads the IR device's caption and stored commands by serial number off the UI thread, then
	 * refills data in place so the existing SwipeListAdapter sees the change.
	 */
	private class ListAppTask extends
			AsyncTask<Integer, Integer, List<SwipeListModel>> {
		
		private IrActModel sModel;
	
		@Override
		protected List<SwipeListModel> doInBackground(Integer... values) {
			// sModel is kept in a field because onPostExecute needs the caption as well as the
			// command list.
			sModel = getIRModel(values[0]);

			return sModel.getCommands();
		}

		@Override
		protected void onPostExecute(List<SwipeListModel> list) {
			
			txtCaption.setText(sModel.getCaption());
			// data is the same list instance the adapter was built with, so it is cleared and
			// refilled rather than reassigned.
			data.clear();
			data.addAll(list);

			adapter.notifyDataSetChanged();

			// A progress dialog, if one is showing, is dismissed and forgotten once the list is in
			// place.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// The about dialog appears after each load for as long as the stored preference asks
			// for it.
			if (PreferencesManager.getInstance(getActivity()).getShowAbout()) {
				new AboutDialog().show(getActivity().getSupportFragmentManager(),
						"dialog");
			}
		}

	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	/**
	 * Handles only RESULT_OK results. Camera and gallery picks both go through performCrop, and
	 * the crop result (PIC_CROP) then stores and shows the picture. A settings result reapplies
	 * the swipe settings.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case REQUEST_CODE_SETTINGS:
				reload();
				break;
			case REQUEST_CAMERA: {

				// data must be non-null here, since getData is called on it without a check.
				Uri picUri = data.getData();

				performCrop(picUri);

				break;
			}
			case PIC_CROP: {

				onCaptureImageResult(data);
				break;
			}
			case SELECT_FILE: {

				Uri picUri = data.getData();

				performCrop(picUri);

				break;
			}

			}
		}

	}

	/**
	 * Copies the current swipe-list settings from SettingsManager onto the list. Offsets are
	 * stored in dp and converted to pixels with convertDpToPixel.
	 */
	private void reload() {
		
		SettingsManager sm = SettingsManager.getInstance();
		mSwipList.setSwipeMode(sm.getSwipeMode());
		mSwipList.setSwipeActionLeft(sm.getSwipeActionLeft());
		mSwipList.setSwipeActionRight(sm.getSwipeActionRight());
		mSwipList.setOffsetLeft(convertDpToPixel(sm.getSwipeOffsetLeft()));
		mSwipList.setOffsetRight(convertDpToPixel(sm.getSwipeOffsetRight()));
		mSwipList.setAnimationTime(sm.getSwipeAnimationTime());
		mSwipList.setSwipeOpenOnLongPress(sm.isSwipeOpenOnLongPress());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The connection is looked up by the CONNECTION_KEY argument in the shared Connections
		// registry. onCreateView dereferences it without a check, so this argument is required.
		if(this.getArguments()!=null){
			if(this.getArguments().getString("CONNECTION_KEY")!=null){
				connection = Connections.getInstance(this.getActivity()).getConnections().get(this.getArguments().getString("CONNECTION_KEY"));
				dbAdapter=new Persistence(connection.getConnectionContext());
				System.out.println("FRAGMENT CONNECTION: "+this.getArguments().getString("CONNECTION_KEY"));
				System.out.println("NAME:"+connection.getId());
			}
		}
		// The fragment adds no options-menu items.
		setHasOptionsMenu(false);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the layout, binds every view field, loads the device row, wires the listeners and
	 * then lays out the screen. The order matters: gdt and data must exist before setEventListener
	 * and the adapter use them, and all views must be bound before PopulateFromModel.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Defines the xml file for the fragment
		View rootView = inflater.inflate(R.layout.multifucmeter,
				container, false);

		
		prefs = PreferenceManager.getDefaultSharedPreferences(rootView.getContext());
		imgMain = (TextView) rootView.findViewById(R.id.imgMain);
		txtCaption = (TextView) rootView.findViewById(R.id.txtCaption);
		mLnrMfmPanel = (LinearLayout) rootView.findViewById(R.id.lnrMfmPanel);

		CurrStatus = (ImageButton) rootView.findViewById(R.id.CurrStatus);
		VoltStatus = (ImageButton) rootView.findViewById(R.id.VoltStatus);
		KwhStatus = (ImageButton) rootView.findViewById(R.id.KwhStatus);

		lnrSettingPnl = (LinearLayout) rootView
				.findViewById(R.id.lnrSettingPanel);

		imgDeviceConnect = (ImageView) rootView
				.findViewById(R.id.imgDeviceConnect);
		imgSettings = (ImageButton) rootView.findViewById(R.id.imgSettings);

		viewPager = (ViewPager) rootView.findViewById(R.id.pagerText);

		viewPagerDots = (LinearLayout) rootView
				.findViewById(R.id.viewPagerCountDots);

		btnNext = (ImageButton) rootView.findViewById(R.id.btn_next);
		btnPre = (ImageButton) rootView.findViewById(R.id.btn_pre);

		lnrSeek = (LinearLayout) rootView.findViewById(R.id.lnrSeek);
		lnrPlayPause = (LinearLayout)rootView.findViewById(R.id.lnrPlayPause);
		ibPlayPause = (ImageButton) rootView.findViewById(R.id.btnPlay);
		ibFarward = (ImageButton) rootView.findViewById(R.id.btnForward);
		ibRewind = (ImageButton) rootView.findViewById(R.id.btnBackward);
		
		rlPager = (RelativeLayout) rootView.findViewById(R.id.rlbuutonswitcher);
		switcherPager = (ViewPager) rootView.findViewById(R.id.pagerButton);
		viewSwitcherDots = (LinearLayout) rootView
				.findViewById(R.id.viewPagerCountDots1);

		btnNext1 = (ImageButton) rootView.findViewById(R.id.btn_next1);
		btnPre1 = (ImageButton) rootView.findViewById(R.id.btn_pre1);

		trSum1 = (TableRow) rootView.findViewById(R.id.trSum1);
		trSum2 = (TableRow) rootView.findViewById(R.id.trSum2);
		trSum3 = (TableRow) rootView.findViewById(R.id.trSum3);

		txtCmd=(EditText) rootView.findViewById(R.id.txtCmd);
		trDevider3 = (TableRow) rootView.findViewById(R.id.trDevider3);
		btnSendCmd=(Button) rootView.findViewById(R.id.btnSendCmd);
		mSwipList = (SwipeListView) rootView.findViewById(R.id.ir_lv_list);
		mSeekDimmer = (SeekBar) rootView.findViewById(R.id.seekDimmerBar);
		// incrementProgressBy adds 20 to the current progress, and setMax(110) then widens the
		// range. Both run before the listener is attached, so none of this publishes a frame.
		mSeekDimmer.setProgress(0);
		mSeekDimmer.incrementProgressBy(20);
		mSeekDimmer.setMax(110);
		mSeekDimmer.setOnSeekBarChangeListener(new progressListener());
		trList = (TableRow) rootView.findViewById(R.id.trList);

		lnrSchedule = (LinearLayoutCompat) rootView.findViewById(R.id.lnrschedule);
		imgRefresh = (ImageButton) rootView.findViewById(R.id.imgRefresh);
		
		imgSchedule = (ImageButton) rootView.findViewById(R.id.imgSchedule);
		imgTimer = (ImageButton) rootView.findViewById(R.id.imgTimer);
		
		togglebtn = (ToggleButton) rootView.findViewById(R.id.togglebtn);
		// devid comes from the connection, not from the arguments, and is the key for the getModel
		// lookup below.
		devid = connection.getMakAddress();
		
		// The settings button is visible only when bit 0x08 of the user type is set.
		if ((ActivityConstants.userType & 0x08) == 0x08) {
			imgSettings.setVisibility(View.VISIBLE);
		} else {
			imgSettings.setVisibility(View.INVISIBLE);
		}
		
		model = getModel(devid);
		mfmModel = new MultiFunctionModel();
		data = new ArrayList<SwipeListModel>();
		// Created before setEventListener, whose pager touch listeners forward every event to it.
		gdt = new GestureDetector(new GestureListener());
		viewPager.setOnPageChangeListener(this);
		switcherPager.setOnPageChangeListener(this);
		adapter = new SwipeListAdapter(getActivity(), data, this);

		DeviceInfo.DevInfo info = DeviceInfo.DevInfo.fromDbValue(model.getDeviceType());

		// For a local connection that is not yet connected, MainActivity is asked to open the
		// socket through a new connectTask.
		if(connection.getLocalConnection() && !connection.isConnected()){
			((MainActivity)getActivity()).SocketConnect(new connectTask(getActivity(),connection));
		}



		// Lockers set the shared authOnSameFragment flag; onPause and onDestroy clear it again.
		if(info==DeviceInfo.DevInfo.IOT_LOCKER){
			ConstantClass.authOnSameFragment=true;

		// Check Fingerprint Authentication
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			keyguardManager = (KeyguardManager) getActivity().getSystemService( Context.KEYGUARD_SERVICE);
			fingerprintManager = (FingerprintManager) getActivity().getSystemService( Context.FINGERPRINT_SERVICE);


			// Each failed precondition only shows a toast and the code carries on. Key creation is
			// attempted only when the lock screen is secure.
			if (!fingerprintManager.isHardwareDetected ()) {
				Toast.makeText(getActivity(),
						"Your device doesn't support fingerprint authentication",
						Toast.LENGTH_SHORT).show();
			}

			if (ContextCompat.checkSelfPermission( getActivity(),
					Manifest.permission.USE_FINGERPRINT ) != PackageManager
					.PERMISSION_GRANTED) {
				Toast.makeText(getActivity(),
						"Please enable the fingerprint permission",
						Toast.LENGTH_SHORT).show();
			}

			if (!fingerprintManager.hasEnrolledFingerprints ()) {
				Toast.makeText(getActivity(),
						"No fingerprint configured. Please register at least one fingerprint in your device's Settings",
						Toast.LENGTH_SHORT).show();
			}

			if (!keyguardManager.isKeyguardSecure ()) {
				Toast.makeText(getActivity(),
						"Please enable lockscreen security in your device's Settings",
						Toast.LENGTH_SHORT).show();
			} else {
				// generateKey failures arrive as FingerprintException and are printed. initCipher
				// returns false for a permanently invalidated key, and then no authentication
				// starts. Other cipher errors are RuntimeExceptions and are not caught here.
				try {
					generateKey ();

					if (initCipher ()) {
						cryptoObject = new FingerprintManager.CryptoObject (cipher);

						// The handler gets the activity, connection and model; startAuth then
						// begins listening with the cipher-backed crypto object.
						helper = new FingerprintHandler (getActivity (), connection,model);
						helper.startAuth (fingerprintManager, cryptoObject);
					}
				} catch (FingerprintException e) {
					e.printStackTrace ();
				}
			}
			setEventListener ();
			PopulateFromModel (model);

		}else{
			// Below Android M no fingerprint API is used. The references are cleared and the
			// screen is built as for other types.
			fingerprintManager=null;
			helper=null;
			setEventListener ();
			PopulateFromModel (model);
		}
		}else {

			fingerprintManager=null;
			helper=null;
			setEventListener();
			PopulateFromModel(model);

			// dInfo is set by the PopulateFromModel call just above, so this check depends on that
			// call running first. IR devices get the swipe adapter and their command list loaded.
			if(dInfo==DeviceInfo.DevInfo.RELAY_WITH_IR)
			{
				mSwipList.setAdapter(adapter);
				new ListAppTask().execute(model.getDevSerial());
			}

		}




		// The root view must be focusable and focused to receive key events, including Back,
		// through the listener below.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				Log.i("SettingDevice", "keyCode: " + keyCode);

				if (keyCode == KeyEvent.KEYCODE_BACK) {

					Log.i("SettingDevice", "onKey Back listener is working!!!");
					// Back clears the fragment back stack entirely and shows the
					// ConnectionFragment for the same connection instead of returning to the
					// previous entry.
					getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

					Fragment devfragment = null;
					Bundle bundle = new Bundle();
					String sTitle="";
					devfragment = new ConnectionFragment();
					bundle.putString("CONNECTION_KEY",connection.getClientHandler());
					devfragment.setArguments(bundle);
					sTitle = connection.getId();
					// Ids longer than 17 characters are cut to what follows the 17th character, so
					// a 20-character id leaves a 3-character title.
					if(sTitle.length()>17){
						sTitle=connection.getId().substring(17);
					}
					((MainActivity) getActivity()).displayFragment(devfragment,sTitle,true);
					// Returning true consumes Back, so the activity does not handle it as well.
					return true;
				} else
					return false;
			}
		});

		return rootView;
	}
	
	/**
	 * Attaches every click, touch, long-press, seek and swipe listener. The handlers read model,
	 * devid, connection and dInfo when they fire, not when attached, so they follow later reloads.
	 */
	private void setEventListener() {
		ibPlayPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg ="<";
				try {

					// Frame for play, forward and rewind: "3", device id, switch id, the action
					// digit 0, 1 or 2, then '>'. The +3 counts '<' and two hex digits. For
					// example, a 12-character device id with a 2-character switch id gives 17
					// characters; 17 plus 3 is 20, so the frame starts "<14".
					String ss= Integer.toHexString(3)+model.getDeviceID()+model.getSwitchID()+Integer.toHexString(0)+">";
					msg="<"+Integer.toHexString(ss.length()+3).toUpperCase()+ss;

					topic = connection.getConnectionOptions().getWillDestination()
							+ "_in";
					selectedQos = connection.getConnectionOptions().getWillMessage()
							.getQos();
					retainValue = connection.getConnectionOptions().getWillMessage()
							.isRetained();

					((MainActivity) getActivity()).publish(connection, topic,
							msg, selectedQos,
							retainValue);

				} catch (Exception e) {
					Log.e(MultiFunctionFragment1.class.getSimpleName(),
							e.getMessage());
				}
				// The toast runs even after a failure, and then shows only "<".
				Toast.makeText(getActivity(), "Message :"+msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
		ibFarward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg ="<";
				try {

					// Same frame as play, with action digit 1.
					String ss= Integer.toHexString(3)+model.getDeviceID()+model.getSwitchID()+Integer.toHexString(1)+">";
					msg="<"+Integer.toHexString(ss.length()+3).toUpperCase()+ss;

					topic = connection.getConnectionOptions().getWillDestination()
							+ "_in";
					selectedQos = connection.getConnectionOptions().getWillMessage()
							.getQos();
					retainValue = connection.getConnectionOptions().getWillMessage()
							.isRetained();

					((MainActivity) getActivity()).publish(connection, topic,
							msg, selectedQos,
							retainValue);

				} catch (Exception e) {
					Log.e(MultiFunctionFragment1.class.getSimpleName(),
							e.getMessage());
				}
				Toast.makeText(getActivity(), "Message :"+msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
		ibRewind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg ="<";
				try {

					// Same frame as play, with action digit 2.
					String ss= Integer.toHexString(3)+model.getDeviceID()+model.getSwitchID()+Integer.toHexString(2)+">";
					msg="<"+Integer.toHexString(ss.length()+3).toUpperCase()+ss;

					topic = connection.getConnectionOptions().getWillDestination()
							+ "_in";
					selectedQos = connection.getConnectionOptions().getWillMessage()
							.getQos();
					retainValue = connection.getConnectionOptions().getWillMessage()
							.isRetained();

					((MainActivity) getActivity()).publish(connection, topic,
							msg, selectedQos,
							retainValue);

				} catch (Exception e) {
					Log.e(MultiFunctionFragment1.class.getSimpleName(),
							e.getMessage());
				}
				Toast.makeText(getActivity(), "Message :"+msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
		// Returning true hands every touch to gdt only, so paging happens through GestureListener
		// rather than the pager's own drag handling.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gdt.onTouchEvent(event);
				return true;
			}
		});

		switcherPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gdt.onTouchEvent(event);
				return true;
			}
		});
		CurrStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ss;

				try {
					if (devid != null) {
						// The fixed suffix is sent as is after "m" and the device id. Here the
						// length is taken before both '<' and '>' are added, hence +4. For
						// example, a 12-character devid gives 29 characters; plus 4 is 33, so the
						// prefix is "21".
						ss = "m" + devid + "010400110008A1C9";

						ss = "<" + Integer.toHexString(ss.length() + 4).toUpperCase() + ss + ">";

						topic = connection.getConnectionOptions().getWillDestination() + "_in";
						selectedQos = connection.getConnectionOptions().getWillMessage().getQos();
						retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
						System.out.println("Publising: [topic: " + topic
								+ ", message: " + ss + ", QoS: " + selectedQos
								+ ", Retain: " + retainValue + "]");

						((MainActivity) getActivity()).publish(connection,
								topic, ss, selectedQos, retainValue);
					}
				} catch (Exception e) {
					Log.e(MultiFunctionFragment1.class.getSimpleName(),
							e.getMessage());
				}
			}
		});

		VoltStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ss;

				try {
					if (devid != null) {
						// Same framing as CurrStatus, with a different fixed suffix.
						ss = "m" + devid + "01040001000621C8";

						ss = "<" + Integer.toHexString(ss.length() + 4).toUpperCase() + ss + ">";

						topic = connection.getConnectionOptions().getWillDestination() + "_in";
						selectedQos = connection.getConnectionOptions().getWillMessage().getQos();
						retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
						System.out.println("Publising: [topic: " + topic
								+ ", message: " + ss + ", QoS: " + selectedQos
								+ ", Retain: " + retainValue + "]");

						((MainActivity) getActivity()).publish(connection,
								topic, ss, selectedQos, retainValue);
					}
				} catch (Exception e) {
					Log.e(MultiFunctionFragment1.class.getSimpleName(),
							e.getMessage());
				}
			}
		});

		KwhStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ss;

				try {
					if (devid != null) {
						// Same framing as CurrStatus, with a different fixed suffix.
						ss = "m" + devid + "0104003B00048004";

						ss = "<" + Integer.toHexString(ss.length() + 4).toUpperCase() + ss + ">";

						topic = connection.getConnectionOptions().getWillDestination() + "_in";
						selectedQos = connection.getConnectionOptions().getWillMessage().getQos();
						retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
						System.out.println("Publising: [topic: " + topic
								+ ", message: " + ss + ", QoS: " + selectedQos
								+ ", Retain: " + retainValue + "]");

						((MainActivity) getActivity()).publish(connection,
								topic, ss, selectedQos, retainValue);
					}
				} catch (Exception e) {
					Log.e(MultiFunctionFragment1.class.getSimpleName(),
							e.getMessage());
				}
			}
		});

		btnSendCmd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ss;

				try {
					if (devid != null) {
						// The typed text is appended after "k" and the device id and framed as in
						// CurrStatus, so the length prefix grows with the text.
						ss = "k" + devid + txtCmd.getText().toString();

						ss = "<" + Integer.toHexString(ss.length() + 4).toUpperCase() + ss + ">";

						topic = connection.getConnectionOptions().getWillDestination() + "_in";
						selectedQos = connection.getConnectionOptions().getWillMessage().getQos();
						retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
						System.out.println("Publising: [topic: " + topic
								+ ", message: " + ss + ", QoS: " + selectedQos
								+ ", Retain: " + retainValue + "]");

						((MainActivity) getActivity()).publish(connection,
								topic, ss, selectedQos, retainValue);
					}
				} catch (Exception e) {
					Log.e(MultiFunctionFragment1.class.getSimpleName(),
							e.getMessage());
				}
			}
		});
		togglebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The on/off frame is always published first. For IR relays, the IR command screen
				// is then opened with the device serial, id, tag and connection key.
				SendOnOffRequest();
				if (dInfo == DeviceInfo.DevInfo.RELAY_WITH_IR) {
					Bundle mBundle = new Bundle();
					mBundle.putInt("DEVSERIAL", model.getDevSerial());
					mBundle.putString("DEVICEID", model.getDeviceID());
					mBundle.putString("DEVICETag", model.getDeviceTag());
					mBundle.putString("CONNECTION_KEY", connection.getClientHandler());
					((MainActivity) getActivity()).onIrCommandSelected(mBundle);
				}
			}
		});

		imgRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ss = "";
				try {
					// Refresh frame: "1", the device id and '>'. Here the hex length is padded to
					// two digits, e.g. a 4-character id gives 6 characters; plus 3 is 9, sent as
					// "<09".
					ss = Integer.toHexString(1) + devid + String.valueOf('>');

					ss= String.valueOf('<') + String.format("%2s",Integer.toHexString(ss.length()+3).toUpperCase()).replace(' ', '0') + ss;

					topic = connection.getConnectionOptions()
							.getWillDestination() + "_in";
					selectedQos = connection.getConnectionOptions().getWillMessage()
							.getQos();
					retainValue = connection.getConnectionOptions().getWillMessage()
							.isRetained();
					System.out.println("Publising: [topic: " + topic
							+ ", message: " + ss + ", QoS: " + selectedQos
							+ ", Retain: " + retainValue + "]");
					((MainActivity) getActivity()).publish(connection, topic,
							ss, selectedQos,
							retainValue);
				} catch (Exception e) {
					Log.e(MultiFunctionFragment1.class.getSimpleName(),
							e.getMessage());
				}
			}
		});

		imgRefresh.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press opens a title-less password dialog whose entry is masked with
				// asterisks.
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_admin);
				Log.e("dialog","dialog");
				Button btnAccept = (Button) dialog.findViewById(R.id.admin_btn_accept);
				Button btnReject = (Button) dialog.findViewById(R.id.admin_btn_reject);
				final TextInputEditText etAdminPass = (TextInputEditText) dialog.findViewById(R.id.etAdminPass);
				etAdminPass.setTransformationMethod(new AsteriskPasswordTransformationMethod());

				btnAccept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The entry is compared case-insensitively with a fixed string. On a match
						// the user type becomes 8, which sets bit 0x08 and clears every other bit,
						// and the activity redraws the selected connection.
						if(etAdminPass.getText().toString().equalsIgnoreCase("ADMIN_PASSWORD_PLACEHOLDER")){
							ActivityConstants.userType=8;
							dialog.dismiss();
							((MainActivity)getActivity()).displayView(((MainActivity)getActivity()).getDrawerFragment().getSelectedConnection());

						}
					}
				});

				btnReject.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
					}
				});

				dialog.show();

				// Returning false leaves the long press unconsumed, so lifting the finger can also
				// run the refresh click handler above.
				return false;
			}
		});

		imgSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("setting");
				// When model is null the settings screen receives a null bundle.
				Bundle mBundle = null;
				if (model != null) {
					mBundle = new Bundle();
					mBundle.putInt("DEVSERIAL", model.getDevSerial());
					mBundle.putInt("DEVTYPE", model.getDeviceType());
					mBundle.putString("DEVID",
							model.getDeviceID());
					mBundle.putString("CONNECTION_KEY",connection.getClientHandler());
				}
				((MainActivity) getActivity()).onSettingSelected(mBundle);
			}
		});

		txtCaption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog(model.getDeviceTag());

			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// pager1 tells onPageSelected to move the reading dots. Next wraps from the last
				// page to 0 (with 3 pages, page 2 goes to 0), while Previous stops at 0.
				pager1 = true;
				int nIndex = viewPager.getCurrentItem() < dotsCount - 1 ? viewPager
						.getCurrentItem() + 1 : 0;
				Log.i("MultiFunctionFragment1", "The Current item is" + nIndex);
				viewPager.setCurrentItem(nIndex);
			}
		});

		btnPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pager1 = true;
				int nIndex = viewPager.getCurrentItem() > 0 ? viewPager
						.getCurrentItem() - 1 : 0;
				Log.i("MultiFunctionFragment1", "The Current item is" + nIndex);
				viewPager.setCurrentItem(nIndex);
			}
		});

		btnNext1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same wrap-around for the relay pager, using bDotsCount and the pager2 flag.
				pager2 = true;
				int nIndex = switcherPager.getCurrentItem() < bDotsCount - 1 ? switcherPager
						.getCurrentItem() + 1 : 0;

				Log.i("MultiFunctionFragment1", "The Current item is" + nIndex);
				switcherPager.setCurrentItem(nIndex);
			}
		});

		btnPre1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pager2 = true;
				int nIndex = switcherPager.getCurrentItem() > 0 ? switcherPager
						.getCurrentItem() - 1 : 0;

				Log.i("MultiFunctionFragment1", "The Current item is" + nIndex);
				switcherPager.setCurrentItem(nIndex);
			}
		});

		imgTimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle mBundle = null;

				// The timer screen receives the serial, id, type, interface mode, tag and
				// connection key. With no model the bundle is null.
				if (model != null) {
					mBundle = new Bundle();
					mBundle.putInt("DEVSERIAL", model.getDevSerial());
					mBundle.putString("DEVID", model.getDeviceID());
					mBundle.putInt("DEVTYPE", model.getDeviceType());
					mBundle.putInt("IMODE",
							model.getInterfaceMode());
					mBundle.putString("DEVTAG",
							model.getDeviceTag());
					mBundle.putString("CONNECTION_KEY",connection.getClientHandler());
				}
				((MainActivity) getActivity()).onTimerSelected(v, mBundle);
			}
		});

		// Only front-view taps and dismissals change anything; the other callbacks log or do
		// nothing.
		mSwipList.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("swipe", String.format(
						"onStartOpen %d - action %d", position, action));
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d",
						position));
			}

			@Override
			public void onClickFrontView(int position) {
				Log.d("swipe", String.format("onClickFrontView %d",
						position));

				try {

					String start = String.valueOf('<');

					// The channel number is read from the _intonoff column of this device's stored
					// row.
					int channno = dbAdapter.GetSerialID("ZBDeviceStorage",
							new String[] { "_intonoff" }, "_devid=?",
							model.getDeviceID());

					// Frame: "3", device id, "0000", the channel in hex and the row's stored
					// command, then '>'. The length is padded to two hex digits but not
					// upper-cased, so 26 is sent as "1a".
					String msg = Integer.toHexString(3) + model.getDeviceID()
							+ "0000" + Integer.toHexString(channno) + data.get(position).getCommand() + ">";

					msg = start
							+ String.format("%2s",
									Integer.toHexString(msg.length() + 3))
									.replace(' ', '0') + msg;
					String sPublish = connection.getConnectionOptions().getWillDestination()
							+ "_in";
					int qos = connection.getConnectionOptions()
							.getWillMessage().getQos();
					boolean retain = connection.getConnectionOptions()
							.getWillMessage().isRetained();

					System.out.println("Publising: [topic: " + sPublish
							+ ", message: " + msg + ", QoS: " + qos
							+ ", Retain: " + retain + "]");

					((MainActivity) getActivity()).publish(connection,
							sPublish, msg, qos, retain);

				} catch (Exception e) {
					Log.e("IrCommandActivity",
							e.getMessage());
				}
			}

			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d",
						position));
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				// Positions arrive in descending order, so removing from the end first keeps the
				// remaining positions valid.
				for (int position : reverseSortedPositions) {
					data.remove(position);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public int onChangeSwipeMode(int position) {
				return SwipeListView.SWIPE_MODE_DEFAULT;
			}
		});
	}

	/**
	 * Copies the connection's MAC address into model as its device id and attaches the fragment's
	 * MultiFunctionModel. model must already be loaded.
	 */
	private void setFormItemListener() {
		model.setDeviceID(connection.getMakAddress());
		model.setmMultiFModel(mfmModel);
	}

	// Builds a frame '<' + hex length + payload + '>' and publishes it on "<user>_in"
	private void SendOnOffRequest(){
		int command;
		String ss="";
		topic = connection.getConnectionOptions().getWillDestination()
				+ "_in";
		selectedQos = connection.getConnectionOptions().getWillMessage()
				.getQos();
		retainValue = connection.getConnectionOptions().getWillMessage()
				.isRetained();
		// IR relays send "u", the device id and '>', with a two-digit padded length. Nothing is
		// sent when devid is null.
		if(dInfo==DeviceInfo.DevInfo.RELAY_WITH_IR){
			if(devid==null){
				return;
			}
			ss = "u"+ devid+">";
			ss= "<" + String.format("%2s",Integer.toHexString(ss.length()+3).toUpperCase()).replace(' ', '0') + ss;
		}else if(dInfo==DeviceInfo.DevInfo.IOT_LOCKER){
			// Lockers send "3", device id and switch id, then 0 if the stored status is 3 and 1
			// otherwise. Each press therefore asks for the opposite of the stored state.
			ss = Integer.toHexString(3) + devid+model.getSwitchID();

			if(model.getRelayStatus()==3){
				command=0;
			}else{
				command=1;
			}
			ss=ss+Integer.toHexString(command)+">";
			ss= "<" +Integer.toHexString(ss.length()+3).toUpperCase() + ss;

		}
		else{


			// Other types treat status 1 as on: status 1 sends command 0, anything else sends 1.
			// Both branches on the toggle's checked state build the same frame.
			ss = Integer.toHexString(3) + devid+model.getSwitchID();

			if(model.getRelayStatus()==1){
				command=0;
			}else{
				command=1;
			}
			if(togglebtn.isChecked()){
				ss=ss+Integer.toHexString(command)+">";
				ss= "<" +Integer.toHexString(ss.length()+3).toUpperCase() + ss;
			}else{
				ss=ss+Integer.toHexString(command)+">";
				ss= "<" +Integer.toHexString(ss.length()+3).toUpperCase() + ss;
			}

		}
		System.out.println("Publising: [topic: " + topic
				+ ", message: " + ss + ", QoS: " + selectedQos
				+ ", Retain: " + retainValue + "]");

		((MainActivity) getActivity()).publish(connection, topic,
				ss, selectedQos,
				retainValue);
	}
	/**
	 * Opens a chooser for any image type. The result comes back to onActivityResult under the
	 * given request code.
	 */
	private void galleryIntent(int PickGallery) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, "Select File"),
				PickGallery);

	}

	/**
	 * Starts the camera capture activity. Its result comes back to onActivityResult under
	 * ReqCamaraImage.
	 */
	private void cameraIntent(int ReqCamaraImage) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		startActivityForResult(intent, ReqCamaraImage);
	}

	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The permission check runs for each choice. If permission is not granted yet, the
				// choice is still recorded in userChoosenTask so onRequestPermissionsResult can
				// start it later.
				boolean result = Utility.checkPermission(getActivity());

				if (items[item].equals("Take Photo")) {
					userChoosenTask = "Take Photo";
					if (result)
						cameraIntent(REQUEST_CAMERA);

				} else if (items[item].equals("Choose from Library")) {
					userChoosenTask = "Choose from Library";
					if (result)
						galleryIntent(SELECT_FILE);

				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Asks an external crop activity for a square 256 by 256 crop returned inline in the result
	 * intent, which arrives as PIC_CROP. If no activity handles the action, a toast is shown
	 * instead.
	 */
	private void performCrop(Uri picUri) {
		// take care of exceptions
		try {
			// call the standard crop action intent (the user device may not
			// support it)
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(picUri, "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			// indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// indicate output X and Y
			cropIntent.putExtra("outputX", 256);
			cropIntent.putExtra("outputY", 256);
			// retrieve data on return
			cropIntent.putExtra("return-data", true);
			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, PIC_CROP);
		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			// display an error message
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			Toast toast = Toast.makeText(getActivity(), errorMessage,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Takes the cropped bitmap from the "data" extra and JPEG-encodes it at quality 60. It writes
	 * the bytes to a file on external storage named by the current time in milliseconds, stores
	 * the same bytes in the device row, and shows the bitmap as the main picture.
	 */
	private void onCaptureImageResult(Intent data) {
		Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		File destination = new File(Environment.getExternalStorageDirectory(),
				System.currentTimeMillis() + ".jpg");
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
		FileOutputStream fo;

		try {
			destination.createNewFile();
			fo = new FileOutputStream(destination);
			fo.write(bytes.toByteArray());
			storeImage(bytes.toByteArray());
			fo.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The picture is shown even if writing the file or the database threw.
		imgMain.setBackground(new BitmapDrawable(getResources(), thumbnail));
	}

	/**
	 * Loads the picked image through the content resolver, shrinks it to 100 by 100 pixels, stores
	 * a bitmap in the device row, and sets the main picture background from it.
	 */
	private void onSelectFromGalleryResult(Intent data) {
		Bitmap bm = null;
		if (data != null) {
			try {
				bm = MediaStore.Images.Media.getBitmap(getActivity()
						.getContentResolver(), data.getData());
				bm = Bitmap.createScaledBitmap(bm, 100, 100, true);

				int width = bm.getWidth(), height = bm.getHeight();

				// The two ratios compare a 100 dp box with the bitmap size and the smaller one is
				// kept; at density 2 a 100 pixel bitmap gives 2.0 for both.
				float bounding = dpToPx(100);
				float scalepX = bounding / width;
				float scalepY = bounding / height;
				float scaleY;
				if (scalepX > scalepY) {
					scaleY = scalepY;
				} else {

					scaleY = scalepX;
				}
				Matrix matrix = new Matrix();
				matrix.postScale(scaleY, scaleY);
				bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				storeImage(DbBitmapUtility.getBytes(bm));
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		imgMain.setBackground(new BitmapDrawable(getResources(), bm));
	}

	/**
	 * Rounds to the nearest pixel: 100 dp at density 1.5 gives 150.
	 */
	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return Math.round((float) dp * density);
	}

	/**
	 * Scales by densityDpi over the 160 dpi baseline and truncates: 10.5 dp at 320 dpi gives 21,
	 * and 10.3 dp gives 20.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and unregistered in onDestroy, so broadcasts keep arriving while the
		// fragment is stopped but not yet destroyed.
		IntentFilter filter = new IntentFilter("org.torrivex.android.ui.update");
		getActivity().registerReceiver(myReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// A local socket that still exists while the connection reports not connected is closed
		// and cleared in MainActivity.
		if (connection.getLocalConnection() && !connection.isConnected()
				&& ((MainActivity) getActivity()).getClientSocket() != null) {
			((MainActivity) getActivity()).getClientSocket().Disconnect();
			((MainActivity) getActivity()).setClientSocket(null);
		}
		// Leaving the screen ends the locker authentication session: the shared flag is cleared
		// and the fingerprint references are dropped.
		ConstantClass.authOnSameFragment = false;
		if (fingerprintManager != null) {
			fingerprintManager = null;
			helper = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The client is disconnected when the fragment is destroyed. All steps share one try
			// block, so an exception in an earlier step skips the later ones and is only logged.
			if (connection.isConnected()) {
				connection.getClient().disconnect();
			}
			ConstantClass.authOnSameFragment = false;
			if (workerThread != null) {
				workerThread.quit();
			}
			if (fingerprintManager != null) {
				fingerprintManager = null;
				helper = null;
			}
			getActivity().unregisterReceiver(myReceiver);
		} catch (Exception e) {
			Log.e(MultiFunctionFragment1.class.getSimpleName(),
					e.getMessage());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only the storage-permission request is handled. When it is granted, the action
		// remembered by selectImage is started.
		if (requestCode == Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (userChoosenTask.equals("Take Photo")) {
				cameraIntent(REQUEST_CAMERA);
			} else if (userChoosenTask.equals("Choose from Library")) {
				galleryIntent(SELECT_FILE);
			}
		}
	}

	/**
	 * Builds one dot per reading page, the first highlighted, each with 4 pixel side margins. Dots
	 * are added only when the container holds fewer children than there are pages, so a refresh
	 * with the same count keeps the existing dots.
	 */
	private void setUiPageViewController() {

		dotsCount = viewPagerAdapter.getCount();

		if (viewPagerDots.getChildCount() < dotsCount) {

			dots = new ImageView[dotsCount];

			for (int i = 0; i < dotsCount; i++) {
				dots[i] = new ImageView(getActivity());

				dots[i].setImageDrawable(getResources().getDrawable(
						R.drawable.nonselecteditem));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				params.setMargins(4, 0, 4, 0);

				if (i == 0) {

					dots[i].setImageDrawable(getResources().getDrawable(
							R.drawable.selecteditemdot));
				}

				viewPagerDots.addView(dots[i], params);
			}
		}
	}

	/**
	 * Same dot building for the relay pager, stored in bDots and counted in bDotsCount.
	 */
	private void setSwitchViewController() {

		bDotsCount = bPagerAdapter.getCount();

		if (viewSwitcherDots.getChildCount() < bDotsCount) {

			bDots = new ImageView[bDotsCount];

			for (int i = 0; i < bDotsCount; i++) {
				bDots[i] = new ImageView(getActivity());

				bDots[i].setImageDrawable(getResources().getDrawable(
						R.drawable.nonselecteditem));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				params.setMargins(4, 0, 4, 0);

				if (i == 0) {

					bDots[i].setImageDrawable(getResources().getDrawable(
							R.drawable.selecteditemdot));
				}

				viewSwitcherDots.addView(bDots[i], params);
			}
		}
	}

	/**
	 * Set by the buttons and the fling handler just before setCurrentItem, so the shared
	 * onPageSelected knows which pager's dots to update. Each flag is cleared once used.
	 */
	private boolean pager1 = false, pager2 = false;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Both pagers report here with only a position. Every dot of a flagged pager is reset and the
	 * one at position is highlighted; a page change with no flag set leaves the dots as they were.
	 */
	@Override
	public void onPageSelected(int position) {

		if (pager1) {
			for (int i = 0; i < dotsCount; i++) {
				dots[i].setImageDrawable(getResources().getDrawable(
						R.drawable.nonselecteditem));

				if (i == position)
					dots[position].setImageDrawable(getResources().getDrawable(
							R.drawable.selecteditemdot));
				viewPagerDots.refreshDrawableState();
			}
			pager1 = false;
		}

		if (pager2) {
			for (int i = 0; i < bDotsCount; i++) {
				bDots[i].setImageDrawable(getResources().getDrawable(
						R.drawable.nonselecteditem));

				if (i == position)
					bDots[position].setImageDrawable(getResources().getDrawable(
							R.drawable.selecteditemdot));
				viewSwitcherDots.refreshDrawableState();
			}
			pager2 = false;
		}

	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			// A right-to-left fling of more than 120 pixels at over 200 px/s advances the reading
			// pager, wrapping to 0 after the last page. Once relay pages exist, it advances the
			// relay pager the same way.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				pager1 = true;
				int nIndex = viewPager.getCurrentItem() < dotsCount - 1 ? viewPager
						.getCurrentItem() + 1 : 0;
				Log.i("MultiFunctionFragment1", "The Current item is" + nIndex);
				viewPager.setCurrentItem(nIndex);

				if (bDotsCount > 0) {
					pager2 = true;

					int nxtIndex = switcherPager.getCurrentItem() < bDotsCount - 1 ? switcherPager
							.getCurrentItem() + 1 : 0;

					switcherPager.setCurrentItem(nxtIndex);
				}

			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				// A left-to-right fling steps both pagers back, stopping at page 0. The relay
				// pager is moved only when it has child views.
				pager1 = true;
				int pIndex = viewPager.getCurrentItem() > 0 ? viewPager
						.getCurrentItem() - 1 : 0;
				Log.i("MultiFunctionFragment1", "The Current item is" + pIndex);
				viewPager.setCurrentItem(pIndex);

				if (switcherPager.getChildCount() > 0) {

					pager2 = true;
					int prevIndex = switcherPager.getCurrentItem() > 0 ? switcherPager
							.getCurrentItem() - 1 : 0;

					switcherPager.setCurrentItem(prevIndex);

				}
			}

			// The return value does not affect paging, because the pager touch listeners return
			// true regardless.
			return false;
		}

	}

	/**
	 * Turns seek-bar movement into a brightness frame for the dimmer and publishes it at once.
	 */
	private class progressListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			String sdimmerValue = "<";

			try {
				// Only values strictly between 0 and the maximum of 110 are sent, so the ends of
				// the bar send nothing. Progress is snapped to the nearest multiple of 20, e.g. 47
				// becomes 40 and 51 becomes 60. fromUser is not checked, so changes made in code
				// within that range publish too.
				if (progress > 0 && progress < mSeekDimmer.getMax()) {
					progress = Math.round(progress / 20f) * 20;

					// Frame: "3", device id, switch id, the relay status in hex and the level as
					// two upper-case hex digits (40 is "28"), then '>'. The '<' prefix is followed
					// by a length that counts the three characters added in front.
					sdimmerValue = Integer.toHexString(3) + model.getDeviceID()+model.getSwitchID()+Integer.toHexString(model.getRelayStatus())+ String.format("%2s",Integer.toHexString(progress).toUpperCase()).replace(' ', '0')+">";
					sdimmerValue="<"+Integer.toHexString(sdimmerValue.length()+3).toUpperCase()+sdimmerValue;


					topic = connection.getConnectionOptions().getWillDestination()
							+ "_in";
					selectedQos = connection.getConnectionOptions().getWillMessage()
							.getQos();
					retainValue = connection.getConnectionOptions().getWillMessage()
							.isRetained();

					((MainActivity) getActivity()).publish(connection, topic,
							sdimmerValue, selectedQos,
							retainValue);

					Toast.makeText(getActivity(), "Message :"+sdimmerValue, Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				Log.e(MultiFunctionFragment1.class.getSimpleName(),
						e.getMessage());
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * Asks for a new caption and writes it, trimmed, to _strdevtag of every row whose _devid
	 * equals devid, inside a transaction. The on-screen caption is not updated here; it changes on
	 * the next PopulateFromModel.
	 */
	private void showEditDialog(String sTagName) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle("Edit Device Caption");
		final EditText input = new EditText(getContext());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		builder.setView(input);
		builder.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {

								// this callback function will be executed when
								// user clicks OK on the dialog

								SQLiteDatabase db = null;
								try {

									db = dbAdapter
											.getWritableDatabase();
									ContentValues values = new ContentValues();
									values.put("_strdevtag",
											input.getText()
													.toString().trim());
									// The update is kept only if UpdateRecord returns without
									// throwing, because endTransaction without
									// setTransactionSuccessful rolls it back.
									db.beginTransaction();

									dbAdapter.UpdateRecord(db,
											"ZBDeviceStorage",
											"_devid= ?",
											new String[] { devid },
											values);

									db.setTransactionSuccessful();

								} catch (Exception e) {
									Log.e(MultiFunctionFragment1.class
											.getSimpleName(),
											e.getMessage());
								} finally {
									// The database is closed after every attempt, whether or not
									// it succeeded.
									if (db != null) {
										db.endTransaction();
										db.close();
									}
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Writes the image bytes to _devimage of the row whose _id is the device serial, inside a
	 * transaction. Nothing happens when model is null.
	 */
	private void storeImage(byte[] bytes) {
		if (model != null) {
			SQLiteDatabase db = null;
			try {

				ContentValues values = new ContentValues();

				db = dbAdapter.getWritableDatabase();

				db.beginTransaction();

				values.put("_devimage", bytes);
				dbAdapter
						.UpdateRecord(db, "ZBDeviceStorage", "_id =?",
								new String[] { Integer.toString(model
										.getDevSerial()) }, values);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(MultiFunctionFragment1.class.getSimpleName(),
						e.getMessage());
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/**
	 * Creates an AES key under KEY_NAME in the Android keystore for encryption and decryption in
	 * CBC mode with PKCS7 padding, usable only after user authentication. Any keystore or provider
	 * error is wrapped in FingerprintException for onCreateView to catch.
	 */
	private void generateKey() throws FingerprintException {
		try {
			// Obtain a reference to the Keystore using the standard Android keystore container identifier ("AndroidKeystore")
			keyStore = KeyStore.getInstance ( "AndroidKeyStore" );

			keyGenerator = KeyGenerator.getInstance ( KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore" );

			//Initialize an empty KeyStore
			keyStore.load ( null );

			//Initialize the KeyGenerator
			keyGenerator.init (new

			//Specify the operation(s) this key can be used for
					KeyGenParameterSpec.Builder ( KEY_NAME,
					KeyProperties.PURPOSE_ENCRYPT |
							KeyProperties.PURPOSE_DECRYPT )
			.setBlockModes ( KeyProperties.BLOCK_MODE_CBC )

			//Configure this key so that the user has to confirm their identity with a fingerprint each time they want to use it
					.setUserAuthenticationRequired ( true )
					.setEncryptionPaddings (
							KeyProperties.ENCRYPTION_PADDING_PKCS7 )
					.build () );

			//Generate the key
			keyGenerator.generateKey ();

		} catch (KeyStoreException
				| NoSuchAlgorithmException
				| NoSuchProviderException
				| InvalidAlgorithmParameterException
				| CertificateException
				| IOException exc) {
			exc.printStackTrace ();
			throw new MultiFunctionFragment1.FingerprintException ( exc );
		}
	}




	/**
	 * Prepares an AES/CBC/PKCS7 cipher in encrypt mode with the keystore key; the mode and padding
	 * must match those fixed in generateKey. Returns false when the key has been permanently
	 * invalidated, and turns the other caught failures into RuntimeException.
	 */
	public boolean initCipher() {
		try {
			//Obtain a cipher instance and configure it with the properties required for fingerprint authentication
			cipher = Cipher.getInstance (
					KeyProperties.KEY_ALGORITHM_AES + "/"
							+ KeyProperties.BLOCK_MODE_CBC + "/"
							+ KeyProperties.ENCRYPTION_PADDING_PKCS7 );
		} catch (NoSuchAlgorithmException |
				NoSuchPaddingException e) {
			throw new RuntimeException ( "Failed to get Cipher", e );
		}

		try {
			// Reloads the keystore and fetches the key that generateKey created, so generateKey
			// must have run first.
			keyStore.load ( null );
			SecretKey key = (SecretKey) keyStore.getKey ( KEY_NAME,
					null );
			cipher.init ( Cipher.ENCRYPT_MODE, key );

			//Return true if the cipher has been initialized successfully
			return true;
		} catch (KeyPermanentlyInvalidatedException e) {

			//Return false if cipher initialization failed
			return false;
		} catch (KeyStoreException | CertificateException
				| UnrecoverableKeyException | IOException
				| NoSuchAlgorithmException | InvalidKeyException e) {
			throw new RuntimeException ( "Failed to init Cipher", e );
		}
	}


	/**
	 * HandlerThread whose handler is created on demand. Callers must start the thread, then call
	 * prepareHandler, then postTask.
	 */
	private class MyWorkerThread extends HandlerThread {
		private Handler mWorkerHandler;

		public MyWorkerThread(String name)
		{
			super(name);
		}

		public void postTask(Runnable task)
		{
			mWorkerHandler.post(task);
		}

		public void prepareHandler()
		{
			mWorkerHandler = new Handler(getLooper());
		}
	}

	/**
	 * Joins the device row with its voltage row (inner join, required) and its settings row (left
	 * join, optional) for the given device id, which is passed as a bound parameter. Persistence
	 * maps the columns to a DeviceStorageModel. A device without a ZBDeviceVoltage row matches
	 * nothing.
	 */
	private DeviceStorageModel getModel(String deviceID) {
		StringBuilder query = new StringBuilder();
		query.append(" SELECT ZBDeviceStorage")
				.append(".").append("_id")
				.append(",").append("ZBDeviceStorage").append(".").append("_devid")
				.append(",").append("ZBDeviceStorage").append(".").append("_strdevtag")
				.append(",").append("ZBDeviceStorage").append(".").append("_strswtag")
				.append(",").append("ZBDeviceStorage").append(".").append("_strdevtype")
				.append(",").append("ZBDeviceStorage").append(".").append("_inprpulse")
				.append(",").append("ZBDeviceStorage").append(".").append("_inphaseinfo")
				.append(",").append("ZBDeviceStorage").append(".").append("_intonoff")
				.append(",").append("ZBDeviceStorage").append(".").append("_inpulsevary")
				.append(",").append("ZBDeviceStorage").append(".").append("_inrelay")
				.append(",").append("ZBDeviceStorage").append(".").append("_inoilinfo")
				.append(",").append("ZBDeviceStorage").append(".").append("_infromwhom")
				.append(",").append("ZBDeviceStorage").append(".").append("_rldigicurrent")
				.append(",").append("ZBDeviceStorage").append(".").append("_rldigivoltage")
				.append(",").append("ZBDeviceStorage").append(".").append("_rladc1value")
				.append(",").append("ZBDeviceStorage").append(".").append("_rladc2value")
				.append(",").append("ZBDeviceStorage").append(".").append("_rladc3value")
				.append(",").append("ZBDeviceStorage").append(".").append("_inalarmtype")
				.append(",").append("ZBDeviceStorage").append(".").append("_indoorsens")
				.append(",").append("ZBDeviceStorage").append(".").append("_infuture")
				.append(",").append("ZBDeviceStorage").append(".").append("_strfuture")
				.append(",").append("ZBDeviceStorage").append(".").append("_infutureuse")
				.append(",").append("ZBDeviceStorage").append(".").append("_devimage")
				.append(",").append("ZBDeviceVoltage").append(".").append("_slvid")
				.append(",").append("ZBDeviceVoltage").append(".").append("_regid")
				.append(",").append("ZBDeviceVoltage").append(".").append("_command")
				.append(",").append("ZBDeviceVoltage").append(".").append("_volt1")
				.append(",").append("ZBDeviceVoltage").append(".").append("_volt2")
				.append(",").append("ZBDeviceVoltage").append(".").append("_volt3")
				.append(",").append("ZBDeviceVoltage").append(".").append("_crnt1")
				.append(",").append("ZBDeviceVoltage").append(".").append("_crnt2")
				.append(",").append("ZBDeviceVoltage").append(".").append("_crnt3")
				.append(",").append("ZBDeviceVoltage").append(".").append("_frequency1")
				.append(",").append("ZBDeviceVoltage").append(".").append("_pf1")
				.append(",").append("ZBDeviceVoltage").append(".").append("_pf2")
				.append(",").append("ZBDeviceVoltage").append(".").append("_pf3")
				.append(",").append("ZBDeviceVoltage").append(".").append("_kilowatt")
				.append(",").append("DeviceSetting").append(".").append("_voltcount")
				.append(",").append("DeviceSetting").append(".").append("_fcode")
				.append(",").append("DeviceSetting").append(".").append("_fref1")
				.append(" FROM ").append("ZBDeviceStorage")
				.append(" INNER JOIN ").append("ZBDeviceVoltage")
				.append(" ON ").append("ZBDeviceStorage").append(".").append("_id")
				.append("=").append("ZBDeviceVoltage").append(".").append("_id")
				.append(" LEFT JOIN ").append("DeviceSetting")
				.append(" ON ").append("DeviceSetting").append(".").append("_devsr")
				.append(" = ").append("ZBDeviceStorage").append(".").append("_id")
				.append(" WHERE ").append("ZBDeviceStorage").append(".").append("_devid").append("=?");

		return dbAdapter.GetStorageModel(query.toString(),new String [] { deviceID});
	}

	/**
	 * Reads the id, device id, type, tag and toggle-switch columns of the row whose _id equals the
	 * serial, returned as an IrActModel through getCommandModel.
	 */
	private IrActModel getIRModel(int irid) {
		StringBuilder query = new StringBuilder();
		query.append(" SELECT ZBDeviceStorage")
				.append(".").append("_id")
				.append(",").append("ZBDeviceStorage").append(".").append("_devid")
				.append(",").append("ZBDeviceStorage").append(".").append("_strdevtype")
				.append(",").append("ZBDeviceStorage").append(".").append("_strdevtag")
				.append(",").append("ZBDeviceStorage").append(".").append("_intoggleswitch")
				.append(",").append(" FROM ").append("ZBDeviceStorage")
				.append(" WHERE ").append("ZBDeviceStorage").append(".").append("_id").append("=?");

		String[] columns = new String[]{ "_id", "_devid"
				, "_strdevtype", "_strdevtag"
				, "_intoggleswitch"};

		return dbAdapter.getCommandModel(columns,"ZBDeviceStorage","_id=?",new String[]{Integer.toString(irid)});
	}

	/**
	 * Checked wrapper used by generateKey, so onCreateView can catch every key-creation failure
	 * with one clause.
	 */
	private class FingerprintException extends Exception {
		public FingerprintException(Exception e) {
			super(e);
		}
	}

	/**
	 * Copies the app's mylogic.db twice into a myLogic folder on external storage, once under the
	 * database's own name and once under a dated name. A progress dialog shows meanwhile, and a
	 * toast reports the result.
	 */
	private  class ExportDatabaseFileTask  extends AsyncTask<String , Void , Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		/**
		 * Prefix of the dated copy's name; doInBackground appends the date as
		 * day-month-two-digit-year.
		 */
		String strDate="CIH";

		/**
		 * Copies the whole file with FileChannel.transferTo. Errors during the transfer are
		 * logged, and both channels are closed in finally.
		 */
		void copyFile(File src, File dst) throws IOException {
			FileChannel inChannel = new FileInputStream(src).getChannel();
			FileChannel outChannel = new FileOutputStream(dst).getChannel();
			try
			{
				inChannel.transferTo(0, inChannel.size(), outChannel);
			}catch (Throwable e){
				Log.e(getActivity().getClass().getSimpleName(), e.getMessage());
			} finally {
				if (inChannel != null)
					inChannel.close();
				if (outChannel != null)
					outChannel.close();
			}
		}
		@Override
		protected Boolean doInBackground(final String... args){
			File dbFile=new File("/data/data/" + getActivity().getPackageName() + "/databases/mylogic.db");

			File exportDir = new File(Environment.getExternalStorageDirectory(), "myLogic");
			// mkdirs also creates any missing parent folders.
			if (!exportDir.exists())
			{
				exportDir.mkdirs();
			}

			SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yy");
			Date d=new Date();
			strDate+=sdf.format(d);
			File file = new File(exportDir, dbFile.getName());
			File filein = new File(exportDir, strDate);
			try
			{

				// createNewFile does nothing if the file already exists; opening the output stream
				// in copyFile then truncates any old content.
				file.createNewFile();
				filein.createNewFile();
				this.copyFile(dbFile, file);
				this.copyFile(dbFile, filein);
				return true;
			}
			catch (Throwable e)
			{
				Log.e(getActivity().getClass().getSimpleName(), e.getMessage());
				return false;
			}
		}



		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (success) {
				Toast.makeText(getActivity(), "Database Backup Successfull with filename  !"+strDate, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "Database Backup Failed !", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Taking DataBase Backup.......");
			this.dialog.show();
		}
	}

	/**
	 * Fingerprint state, set up only for locker devices on Android M or later and cleared in
	 * onPause and onDestroy.
	 */
	private FingerprintManager fingerprintManager;
	private KeyguardManager keyguardManager;

	private KeyStore keyStore;
	/**
	 * Alias of the keystore key, shared by generateKey and initCipher.
	 */
	private static final String KEY_NAME = "FINGER_PRINT";
	private KeyGenerator keyGenerator;
	private Cipher cipher;
	FingerprintHandler helper;
	private FingerprintManager.CryptoObject cryptoObject;

	/**
	 * Request code for the settings screen; its result reapplies the swipe settings through
	 * reload.
	 */
	private static final int REQUEST_CODE_SETTINGS = 0;
	GestureDetector gdt = null;
	private static final int REQ_CREATE_PATTERN = 1;
	/**
	 * Bound at construction to the looper of the thread that creates the fragment. The broadcast
	 * worker posts its repaint task through it.
	 */
	private Handler mUiHandler = new Handler();


}
