/*
 * Shows one device's stored commands as a swipe list and sends commands for it over a Connection
 * as framed text. onCreate finds the Connection by the CONNECTION_KEY argument and opens a
 * Persistence on its context. onCreateView reads the device arguments, binds the adapter to the
 * shared data list and starts ListAppTask under a blocking progress dialog. ListAppTask loads an
 * IrActModel by serial off the UI thread, then refills the list and sets the caption and cloud
 * icon. Tapping the toggle or a row builds a frame of "<", a two-hex-digit length and a payload,
 * and publishes it to the will destination topic with "_in" appended.
 */
package torrivex.iot.sample.older.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.adapter.SwipeListAdapter;
import torrivex.iot.sample.older.dialogs.AboutDialog;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.model.IrActModel;
import torrivex.iot.sample.older.model.SwipeListModel;
import torrivex.iot.sample.older.swipelist.BaseSwipeListViewListener;
import torrivex.iot.sample.older.swipelist.SwipeListView;
import torrivex.iot.sample.older.util.PreferencesManager;
import torrivex.iot.sample.older.util.SettingsManager;

public class IrCommandActivity extends Fragment implements
		SwipeListAdapter.IOnTouch {

	/**
	 * Found in onCreate and used later for the publish topic, QoS, retain flag and the
	 * back-navigation target.
	 */
	Connection connection;
	Persistence dbAdapter;

	private SwipeListView swipeListView;
	private SwipeListAdapter adapter;

	private List<SwipeListModel> data;

	private TextView imgMain;
	private TextView txtCaption;
	private TextView dConnect;
	private ToggleButton tbIrMode;

	/**
	 * DevId, DevTag and DevSr are filled only when the arguments carry CONNECTION_KEY; while DevId
	 * is null the toggle sends nothing.
	 */
	private String DevId = null;
	private String DevTag = null;
	private int DevSr;

	/**
	 * Shown in onCreateView and nulled by the first finished ListAppTask, so later reloads skip
	 * the dismiss.
	 */
	private ProgressDialog progressDialog;

	private static final int REQUEST_CODE_SETTINGS = 0;

	private Context context;
	private IrActModel model = null;
	/**
	 * doInBackground writes the shared model field that onPostExecute then reads on the UI thread.
	 */
	private class ListAppTask extends
			AsyncTask<Void, Void, List<SwipeListModel>> {
		@Override
		protected List<SwipeListModel> doInBackground(Void... params) {
			model = getIRModel(DevSr);
			return model.getCommands();
		}

		@Override
		protected void onPostExecute(List<SwipeListModel> list) {
			txtCaption.setText(model.getCaption());
			// Any nonzero connect value shows the connected cloud; only zero shows the
			// disconnected one.
			int conn = model.getConnect();
			if(conn != 0)
				dConnect.setBackgroundResource(R.drawable.connected_cloud);
			else
				dConnect.setBackgroundResource(R.drawable.disconnected_cloud);
			// The list is refilled in place because the adapter holds this same instance; a new
			// list would leave the adapter on the old one.
			data.clear();
			data.addAll(list);
			adapter.notifyDataSetChanged();
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// Checked after every finished load, including the reloads the broadcast receiver
			// starts.
			if (PreferencesManager.getInstance(getActivity()).getShowAbout()) {
				new AboutDialog().show(getActivity().getSupportFragmentManager(), "dialog");
			}
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Swipe settings are applied again whatever the result code, since SettingsActivity is
		// started with this code only.
		if (requestCode == REQUEST_CODE_SETTINGS) {
			reload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CONNECTION_KEY must name a connection held by Connections, because the next line reads
		// its context.
		connection = Connections.getInstance(getActivity()).getConnections().get(getArguments().getString("CONNECTION_KEY"));
		dbAdapter = new Persistence(connection.getConnectionContext());
		System.out.println("FRAGMENT CONNECTION: " + getArguments().getString("CONNECTION_KEY"));
		System.out.println("NAME:" + connection.getId());
		// Without this the fragment's onCreateOptionsMenu is never called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu_swipe, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ir_fragment, container, false);
		data = new ArrayList<SwipeListModel>();
		adapter = new SwipeListAdapter(getActivity(), data, this);
		swipeListView = (SwipeListView) v
				.findViewById(R.id.example_lv_list);
		imgMain = (TextView) v
                .findViewById(R.id.imgIrMain);
		txtCaption = (TextView) v
				.findViewById(R.id.txtIrCaption);
		dConnect = (TextView) v
				.findViewById(R.id.imgDeviceConnect);
		tbIrMode = (ToggleButton) v
				.findViewById(R.id.tbIrMode);

		// The device serial defaults to 0 when the argument is absent.
		if (getArguments() != null && getArguments().getString("CONNECTION_KEY") != null) {
			DevSr = getArguments().getInt("DEVSERIAL", 0);
			DevId = getArguments().getString("DEVICEID");
			DevTag = getArguments().getString("DEVICETag");
		}

		imgMain.setBackgroundResource(R.drawable.smartplug);

		swipeListView.setAdapter(adapter);
		SetFormItemListener();
		new ListAppTask().execute();
		// The dialog can be built after execute because onPostExecute is posted to this same UI
		// thread and runs only after onCreateView returns.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The root view needs focus in touch mode, or the key listener below never gets the back
		// key.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				Log.i("SettingDevice", "keyCode: " + keyCode);
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.i("SettingDevice", "onKey Back listener is working!!!");
					// Back clears the whole back stack and opens a ConnectionFragment for the same
					// connection, keyed by its client handler and titled with its id; returning
					// true consumes the key.
					getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					Bundle args = new Bundle();
					Fragment fragment = new ConnectionFragment();
					args.putString("CONNECTION_KEY", connection.getClientHandler());
					fragment.setArguments(args);
					String title = connection.getId();
					((MainActivity)getActivity()).displayFragment(fragment, title, true);
					return true;
				} else {
					return false;
				}
			}
		});
		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the host activity; settings opens with a request code so onActivityResult
		// can reapply the swipe settings.
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		case R.id.menu_settings:
			Intent intent = new Intent(getActivity(), SettingsActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SETTINGS);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTouch() {
	}

    private IrActModel getIRModel(int serial){
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT ").append("ZBDeviceStorage").append(".").append("_id");
        sb.append(",");
        sb.append("ZBDeviceStorage").append(".").append("_devid");
        sb.append(",");
        sb.append("ZBDeviceStorage").append(".").append("_strdevtype");
        sb.append(",");
        sb.append("ZBDeviceStorage").append(".").append("_strdevtag");
        sb.append(",");
        sb.append("ZBDeviceStorage").append(".").append("_intoggleswitch");
        sb.append(",");
        sb.append(" FROM ").append("ZBDeviceStorage");
        sb.append(" WHERE ").append("ZBDeviceStorage").append(".").append("_id").append("=?");
        sb.toString();

        // The query asks for five ZBDeviceStorage columns where _id equals the serial as text;
        // serial 7 gives the argument "7".
        return dbAdapter.getCommandModel(new String[] {"_id", "_devid", "_strdevtype", "_strdevtag", "_intoggleswitch"}, "ZBDeviceStorage", "_id=?", new String[] {Integer.toString(serial)});
    }
    /**
     * Wires the mode toggle and the swipe list to build and publish frames with the current DevId.
     */
    private void SetFormItemListener(){
		tbIrMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String prefix = String.valueOf('<');
				String data;
				try{
					if(DevId != null) {
						// Frame is "<" + two hex length digits in uppercase + payload. For DevId
						// "1234": payload "u1234>" is 6 chars, +3 gives 9, so the frame is
						// "<09u1234>".
						data = "u" + DevId + ">";
						String hexString = Integer.toHexString((data.length() + 3)).toUpperCase();
						// "%2s" pads a one-digit hex length with a leading zero, so 9 becomes
						// "09".
						String length = String.format("%2s", hexString).replace(' ', '0');
						data = prefix + length + data;

						// The topic is the will destination plus "_in", and the QoS and retain
						// flag are taken from the will message.
						String enableTopic = connection.getConnectionOptions().getWillDestination() + "_in";
						int qos = connection.getConnectionOptions().getWillMessage().getQos();
						boolean retained = connection.getConnectionOptions().getWillMessage().isRetained();

						System.out.println("Publising: [topic: "+enableTopic+", message: "+data+", QoS: "+qos+", Retain: "+retained+"]");
						((MainActivity) getActivity()).publish(connection, enableTopic, data, qos, retained);
					}
				}catch (Exception e)
				{
					// Any failure while building or publishing is only logged; the click does
					// nothing else.
					Log.e("MultiFunctionFragment1", e.getMessage());
				}
			}

		});

        swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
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
                Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
            }

            @Override
            public void onStartClose(int position, boolean right) {
                Log.d("swipe", String.format("onStartClose %d", position));
            }

            @Override
            public void onClickFrontView(int position) {
                Log.d("swipe", String.format("onClickFrontView %d", position));
				try{
					String prefix = String.valueOf('<');
					// The sequence value comes from the device's _intonoff column, looked up by
					// its _devid.
					int reqseq = dbAdapter.GetSerialID("ZBDeviceStorage", new String[] {"_intonoff"}, "_devid=?", DevId);// requested id

					// For DevId "1234", reqseq 10 and row command "C1" this gives "312340000aC1>",
					// 13 chars; 13 + 3 = 16 is hex "10", so the frame is "<10312340000aC1>". Hex
					// digits here stay lowercase, unlike the toggle frame.
					String zigbeecommand = Integer.toHexString(3) + DevId + "0000" + Integer.toHexString(reqseq) + data.get(position).getCommand() + ">";
					String hexString = Integer.toHexString((zigbeecommand.length() + 3));
					String length = String.format("%2s", hexString).replace(' ', '0');
					zigbeecommand = prefix + length + zigbeecommand;

					String enableTopic = connection.getConnectionOptions().getWillDestination() + "_in";

					int qos = connection.getConnectionOptions().getWillMessage().getQos();
					boolean retained = connection.getConnectionOptions().getWillMessage().isRetained();

					System.out.println("Publising: [topic: " + enableTopic + ", message: " + zigbeecommand + ", QoS: " + qos + ", Retain: " + retained + "]");
					((MainActivity) getActivity()).publish(connection, enableTopic, zigbeecommand, qos, retained);

				}catch (Exception e)
				{
					Log.e("IrCommandActivity", e.getMessage());
				}
            }

            @Override
            public void onClickBackView(int position) {
                Log.d("swipe", String.format("onClickBackView %d", position));
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                // Positions come highest first, so each removal leaves the lower indices still
                // valid.
                for (int position : reverseSortedPositions) {
                    data.remove(position);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public int onChangeSwipeMode(int position) {
                // Every row uses the list's default swipe mode.
                return SwipeListView.SWIPE_MODE_DEFAULT;
            }

        });
    }
	/**
	 * Copies the swipe behaviour from SettingsManager onto the list, turning the dp offsets into
	 * pixels.
	 */
	private void reload() {
        SettingsManager settings = SettingsManager.getInstance();
        swipeListView.setSwipeMode(settings.getSwipeMode());
        swipeListView.setSwipeActionLeft(settings.getSwipeActionLeft());
        swipeListView.setSwipeActionRight(settings.getSwipeActionRight());
        swipeListView.setOffsetLeft(convertDpToPixel(settings.getSwipeOffsetLeft()));
        swipeListView.setOffsetRight(convertDpToPixel(settings.getSwipeOffsetRight()));
        swipeListView.setAnimationTime(settings.getSwipeAnimationTime());
        swipeListView.setSwipeOpenOnLongPress(settings.isSwipeOpenOnLongPress());
    }
    public int convertDpToPixel(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 160 dpi is the baseline density: 40 dp at 320 dpi gives 80 px, and the cast truncates
        // any fraction.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }
	@Override
	public void onStart() {
		super.onStart();
		// The receiver is active only between onStart and onStop, so broadcasts sent while the
		// fragment is stopped start no reload.
		IntentFilter filter = new IntentFilter("org.torrivex.android.ui.ir.update");
		getActivity().registerReceiver(myReceiver, filter);
	}
	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(myReceiver);
	}
	/**
	 * Each "org.torrivex.android.ui.ir.update" broadcast starts a fresh ListAppTask that reloads the
	 * list and the connection icon.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				new ListAppTask().execute();
			} catch (Throwable t) {
				Log.e(MultiFunctionFragment1.class.getSimpleName(), t.getMessage());
			}
		}
	};
}
