/*
 * Shows and edits the stored settings of one device, chosen by the serial, type and id in the
 * fragment arguments, and sends them to the device as text commands. onCreate resolves the
 * connection and database helper. onCreateView binds the views, loads a DeviceSettingsModel
 * through a join query, fills the form for the device type, and only then attaches listeners that
 * write each edit back into that shared model. The command buttons build hex-encoded frames whose
 * leading hex length equals the frame's total character count, and publish them on the will topic
 * plus "_in". A broadcast registered between onStart and onStop reloads the model on a worker
 * thread and repaints the form on the UI thread, and the save menu item writes the model to the
 * DeviceSetting table.
 */
package torrivex.iot.sample.older.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.logic.InputFilterMinMax;
import torrivex.iot.sample.older.logic.connectTask;
import torrivex.iot.sample.older.model.DeviceSettingsModel;
import torrivex.iot.sample.older.util.DeviceInfo;
import torrivex.iot.sample.older.util.UtilFunction;

/**
 * The model in formModel is the one state that the text watchers, radio listeners, command buttons
 * and saveSetting all read or write, so a value typed into a field reaches a command only through
 * its watcher.
 */
public class SettingDeviceFragment extends Fragment {

    /**
     * Set in onCreate from CONNECTION_KEY. Every publish here takes its topic, QoS and retain flag
     * from this connection's will options, and onCreateView and onPause call it directly, so the
     * fragment needs that argument.
     */
    private Connection connection;
    /**
     * username and pass are static, so values read by getUserInfo are shared by every instance and
     * keep an earlier read when a preference key is missing; imbLocalConfig writes their lengths
     * and text into its frame.
     */
    private static String username;
    private static String pass;
    /**
     * Serial from DEVSERIAL; it filters the join query on ZBDeviceStorage._id and selects the
     * DeviceSetting row (_devsr) that saveSetting updates or inserts.
     */
    private int devSr = 0;
    /**
     * Type code from DEVTYPE, 100 when the argument is absent; populateFromModel turns it into
     * dInfo, which picks the layout and the save path.
     */
    private int devType = 0;
    /**
     * Device id text from DEVID, placed verbatim after the command digit in the OTA, reset, relay,
     * gas threshold and calling frames; its length counts toward each frame's length prefix.
     */
    private String DevId = null;
    /**
     * Set on every populateFromModel call; saveSetting switches on it, so saving relies on the
     * form having been filled first.
     */
    DeviceInfo.DevInfo dInfo;
    private SharedPreferences sharedPrefs;
    /**
     * Replaced by a new HandlerThread on each settings-update broadcast; each one runs one reload
     * task and then quits.
     */
    private MyWorkerThread workerThread;
    private Handler mUiHandler;
    /**
     * Edited in place by the listeners and read by the command buttons and saveSetting; a
     * broadcast reload replaces it with a fresh query result.
     */
    private DeviceSettingsModel formModel;
    private EditText txtEditSlave, txtEditFCode, txtEditFByte, txtEditCmd, txtEditMode, txtEditCheckSum, txtCtCbEdit, txtLpgRange,
            txtSmokeRange, txtTempRange, txtHumidityRange, txtPowerFactor, txtNaturalThres, txtNaturalRange, txtVoltageCount,
            txtDevSequence, txtMobile1, txtMobile2, txtMobile3,txtPushing;
    TextView imgSetMain, txtCaption, txtSlave, txtFCode, txtCmd, txtFByte, txtCheckSum, txtMode;
    /**
     * Label views whose texts each device type rewrites in populateFromModel; a label a case
     * doesn't set keeps the text it already had.
     */
    TextView txtvCtCb0, txtvCtCb1, txtvCtCb2, txtvCtCb3, txtvCtCb4, txtvCtCb5, txtvCtCb6, txtvCtCb7;
    TextView txtRegisterType1;
    private RadioGroup rgRegisterType, rdgRelays, rdgEnDis;
    private RadioButton rbEnabletext, rbDisabletext;
    /**
     * One check box per relay; getRelaySettings and rdgRelays show as many as FCode says, and
     * imbRelatSet builds the relay bit mask from their checked states.
     */
    private CheckBox chkrType1, chkrType2, chkrType3, chkrType4;
    private Button btnSetGasThreshold, btnSetCalling;
    ImageButton imbRelatSet, imbLocalConfig, imbOta, imbReset;
    /**
     * The first table is shown for Modbus meters and the other two for the relay-style types, as
     * set in populateFromModel and getRelaySettings.
     */
    private TableLayout tlSetChildLayout, tlSetChildLayout1, tlSetChildLayout2;
    /**
     * The gas and calling layouts are shown only by the IOT_GASALARMS case; llPushUpdates is made
     * visible for every type.
     */
    private LinearLayout layoutgastemp, layoutcalling,llPushUpdates;
    /**
     * Built in onCreate on the connection's context; used for the settings query and for the
     * update-or-insert in saveSetting.
     */
    Persistence dbAdapter;
    private UtilFunction utilF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments or without CONNECTION_KEY, connection, dbAdapter and utilF stay null.
        if (getArguments() != null) {
            if (getArguments().getString("CONNECTION_KEY") != null) {
                // The key selects one entry from the connection map held by the Connections
                // singleton for this activity.
                connection = Connections.getInstance(getActivity()).getConnections().
                        get(getArguments().getString("CONNECTION_KEY"));
                // dbAdapter and utilF are built on the connection's context, not on the activity.
                dbAdapter = new Persistence(connection.getConnectionContext());
                utilF = new UtilFunction(connection.getConnectionContext());
            }
        }
        // Sets this so that onCreateOptionsMenu is called for the Fragment
        setHasOptionsMenu(true);
    }

    // Sets the options menu with the save button
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        imbLocalConfig = (ImageButton) view.findViewById(R.id.imbLocal);
        tlSetChildLayout = (TableLayout) view.findViewById(R.id.setChildLayout1);
        tlSetChildLayout1 = (TableLayout) view.findViewById(R.id.setChildLayout2);
        tlSetChildLayout2 = (TableLayout) view.findViewById(R.id.setChildLayout3);
        layoutgastemp = (LinearLayout) view.findViewById(R.id.llGasTemp);
        layoutcalling = (LinearLayout) view.findViewById(R.id.llgas_calling);
        llPushUpdates=(LinearLayout) view.findViewById(R.id.llPushUpdates);
        imgSetMain = (TextView) view.findViewById(R.id.imgSetMain);
        txtCaption = (TextView) view.findViewById(R.id.txtSetCaption);
        txtMode = (TextView) view.findViewById(R.id.txtModeSet);
        txtSlave = (TextView) view.findViewById(R.id.txtSetSalve);
        txtFCode = (TextView) view.findViewById(R.id.txtSetFCode);
        txtCmd = (TextView) view.findViewById(R.id.txtSetCommand);
        txtFByte = (TextView) view.findViewById(R.id.txtSetFByte);
        txtCheckSum = (TextView) view.findViewById(R.id.txtSetCheckSum);
        txtvCtCb0 = (TextView) view.findViewById(R.id.txtCtCb0);
        txtvCtCb1 = (TextView) view.findViewById(R.id.txtCtCb1);
        txtvCtCb2 = (TextView) view.findViewById(R.id.txtCtCb2);
        txtvCtCb3 = (TextView) view.findViewById(R.id.txtCtCb3);
        txtvCtCb4 = (TextView) view.findViewById(R.id.txtCtCb4);
        txtvCtCb5 = (TextView) view.findViewById(R.id.txtCtCb5);
        txtvCtCb6 = (TextView) view.findViewById(R.id.txtCtCb6);
        txtvCtCb7 = (TextView) view.findViewById(R.id.txtCtCb7);

        txtEditSlave = (EditText) view.findViewById(R.id.txtEditSlave);
        txtEditMode = (EditText) view.findViewById(R.id.txtEditMode);
        txtEditFCode = (EditText) view.findViewById(R.id.txtEditFCode);
        txtEditFByte = (EditText) view.findViewById(R.id.txtEditFByte);
        txtEditCmd = (EditText) view.findViewById(R.id.txtEditCmd);
        txtEditCheckSum = (EditText) view.findViewById(R.id.txtEditCheckSum);
        txtCtCbEdit = (EditText) view.findViewById(R.id.txtCtCbEdit);
        rgRegisterType = (RadioGroup) view.findViewById(R.id.rdgRegisterType);
        rbEnabletext = (RadioButton) view.findViewById(R.id.rbRegister);
        rbDisabletext = (RadioButton) view.findViewById(R.id.rbInductive);
        txtRegisterType1 = (TextView) view.findViewById(R.id.txtRegisterType);
        rdgRelays = (RadioGroup) view.findViewById(R.id.rdgRelays);
        chkrType1 = (CheckBox) view.findViewById(R.id.chkRType1);
        chkrType2 = (CheckBox) view.findViewById(R.id.chkRType2);
        chkrType3 = (CheckBox) view.findViewById(R.id.chkRType3);
        chkrType4 = (CheckBox) view.findViewById(R.id.chkRType4);
        rdgEnDis = (RadioGroup) view.findViewById(R.id.rdgEnDis);
        txtPushing=(EditText)view.findViewById(R.id.set_et_pushing);
        imbRelatSet = (ImageButton) view.findViewById(R.id.imgRelaySet);
        imbOta = (ImageButton) view.findViewById(R.id.imgOta);
        imbReset = (ImageButton) view.findViewById(R.id.imgReset);
        txtLpgRange = (EditText) view.findViewById(R.id.txtCtCbEdit3);
        // The LPG field is the only one with a negative lower bound (-40). getRelaySettings shows
        // stored values above 127 as negatives, and imbRelatSet sends only the last two hex
        // digits, so -40 goes out as D8.
        txtLpgRange.setFilters(new InputFilter[]{new InputFilterMinMax(-40, 65535)});

        txtSmokeRange = (EditText) view.findViewById(R.id.txtCtCbEdit4);
        txtSmokeRange.setFilters(new InputFilter[]{new InputFilterMinMax("0", "65535")});

        txtNaturalRange = (EditText) view.findViewById(R.id.set_et_natural);
        txtNaturalRange.setFilters(new InputFilter[]{new InputFilterMinMax("0", "65535")});

        txtTempRange = (EditText) view.findViewById(R.id.txtCtCbEdit0);
        // The 0–255 bound fits the two-hex-digit slot the temperature value takes in the gas and
        // relay frames.
        txtTempRange.setFilters(new InputFilter[]{new InputFilterMinMax("0", "255")});

        txtPowerFactor = (EditText) view.findViewById(R.id.set_et_airfactor);
        // 0–15 keeps FByte to one hex digit in the gas threshold frame, where it is sent unpadded,
        // so that frame's length stays fixed for a given DevId.
        txtPowerFactor.setFilters(new InputFilter[]{new InputFilterMinMax("0", "15")});

        txtHumidityRange = (EditText) view.findViewById(R.id.txtCtCbEdit2);
        txtHumidityRange.setFilters(new InputFilter[]{new InputFilterMinMax("0", "65535")});

        txtNaturalThres = (EditText) view.findViewById(R.id.txtCtCbEdit5);
        txtNaturalThres.setFilters(new InputFilter[]{new InputFilterMinMax("0", "65535")});

        txtVoltageCount = (EditText) view.findViewById(R.id.txtCtCbEdit6);
        txtVoltageCount.setFilters(new InputFilter[]{new InputFilterMinMax("0", "65535")});

        txtDevSequence = (EditText) view.findViewById(R.id.txtCtCbEdit7);
        // Display sequence shares the model's FByte with txtEditFByte and txtPowerFactor;
        // imbRelatSet sends it as the last two hex digits of its frame.
        txtDevSequence.setFilters(new InputFilter[]{new InputFilterMinMax("0", "15")});

        btnSetGasThreshold = (Button) view.findViewById(R.id.btn_setgasthresh);
        btnSetCalling = (Button) view.findViewById(R.id.btn_setgascall);
        txtMobile1 = (EditText) view.findViewById(R.id.set_et_mobile1);
        txtMobile2 = (EditText) view.findViewById(R.id.set_et_mobile2);
        txtMobile3 = (EditText) view.findViewById(R.id.set_et_mobile3);
        // Handler() binds to the looper of the calling thread, here the UI thread; the broadcast
        // reload posts its view updates through this handler.
        mUiHandler = new Handler();

        // Loads username and pass before any click can build the local config frame.
        getUserInfo();
        // For a local connection that isn't up, asks the activity to open a socket through a
        // connectTask; onPause closes that socket under the same condition.
        if (connection.getLocalConnection() && !connection.isConnected()) {
            ((MainActivity) getActivity()).SocketConnect(new connectTask(getActivity(), connection));
        }

        DeviceSettingsModel deviceSettings=null;
        // Same test as in onCreate: with CONNECTION_KEY the model comes from the database,
        // otherwise an empty model is used.
        if (getArguments() != null && getArguments().getString("CONNECTION_KEY") != null) {
            devSr = getArguments().getInt("DEVSERIAL", 0);
            devType = getArguments().getInt("DEVTYPE", 100);
            DevId = getArguments().getString("DEVID", null);
            // The model for this serial is whatever dbAdapter.getSettingsModel builds from the
            // join of ZBDeviceStorage and DeviceSetting.
            deviceSettings = getDeviceSettingModel(devSr);
        }else{
            deviceSettings = new DeviceSettingsModel();
        }

        formModel = deviceSettings;
        // The form is filled before setFormItemListeners runs, so the setText and check calls in
        // populateFromModel don't fire watchers into formModel on this first pass; a later
        // broadcast refresh does fire them.
        populateFromModel(formModel);
        setFormItemListeners();

        // back press handler
        view.setFocusableInTouchMode(true);
        // The root view must be focusable in touch mode and focused to receive key events at all;
        // without these two calls the listener below never sees the back key.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("SettingDevice", "keyCode: " + keyCode);
                // Back is forwarded to the activity's onBackPressed and consumed by returning
                // true; other keys return false so normal handling continues.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("SettingDevice", "onKey Back listener is working!!!");
                    ((MainActivity) getActivity()).onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    // Returns the device information based on the serial sent to the form
    private DeviceSettingsModel getDeviceSettingModel(int DevSr) {
        // Joins each device row to its settings row on ZBDeviceStorage._id = DeviceSetting._devsr
        // and filters by serial; as an inner join it yields no row for a device with no
        // DeviceSetting row.
        String strSQLQuery = " SELECT "
                + "ZBDeviceStorage" + "." + "_id" + ","
                + "ZBDeviceStorage" + "." + "_devid" + ","
                + "ZBDeviceStorage" + "." + "_strdevtag" + ","
                + "ZBDeviceStorage" + "." + "_strdevtype" + ","
                + "ZBDeviceStorage" + "." + "_devimage" + ","
                + "DeviceSetting" + "." + "_slaveid" + ","
                + "DeviceSetting" + "." + "_fcode" + ","
                + "DeviceSetting" + "." + "_fref1" + ","
                + "DeviceSetting" + "." + "_fref2" + ","
                + "DeviceSetting" + "." + "_addcmd" + ","
                + "DeviceSetting" + "." + "_baudrate" + ","
                + "DeviceSetting" + "." + "_paritybit" + ","
                + "DeviceSetting" + "." + "_datalength" + ","
                + "DeviceSetting" + "." + "_checksum" + ","
                + "DeviceSetting" + "." + "_voltcount" + ","
                + "DeviceSetting" + "." + "_changeval4" + ","
                + "DeviceSetting" + "." + "_changeval5" + ","
                + "DeviceSetting" + "." + "_changeval6" + ","
                + "DeviceSetting" + "." + "_chval1high" + ","
                + "DeviceSetting" + "." + "_changeval1" + ","
                + "DeviceSetting" + "." + "_changeval2"
                + " FROM " + "ZBDeviceStorage"
                + " INNER JOIN " + "DeviceSetting"
                + " ON " + "ZBDeviceStorage" + "." + "_id" + "=" + "DeviceSetting" + "." + "_devsr"
                + " WHERE " + "ZBDeviceStorage" + "." + "_id" + "=?";

        // The serial is bound to the single ? placeholder, not spliced into the SQL text.
        return dbAdapter.getSettingsModel(strSQLQuery, new String[]{Integer.toString(DevSr)});

    }

    /**
     * Fills the relay form used by most device types: register type from salve, relay count from
     * FCode, one check box per SetMode bit, the enable state, the push interval and the threshold
     * fields. It then hides the first table and shows the other two.
     */
    private void getRelaySettings(DeviceSettingsModel selectedModel) {
        // Salve 0 selects rbRegister and any other value rbInductive, matching rgRegisterType's
        // listener, which writes back 0 or 1.
        if (selectedModel.getSalve() == 0) {
            rgRegisterType.check(R.id.rbRegister);
        } else {
            rgRegisterType.check(R.id.rbInductive);
        }
        // FCode is the relay count. A value of 1–4 checks that relay radio and shows that many
        // check boxes, using INVISIBLE so hidden boxes keep their place. Any other value leaves
        // the radio group and visibilities as they were.
        switch (selectedModel.getFCode()) {
            case 1:
                rdgRelays.check(R.id.rbRelay1);
                chkrType1.setVisibility(View.VISIBLE);
                chkrType2.setVisibility(View.INVISIBLE);
                chkrType3.setVisibility(View.INVISIBLE);
                chkrType4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                rdgRelays.check(R.id.rbRelay2);
                chkrType1.setVisibility(View.VISIBLE);
                chkrType2.setVisibility(View.VISIBLE);
                chkrType3.setVisibility(View.INVISIBLE);
                chkrType4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                rdgRelays.check(R.id.rbRelay3);
                chkrType1.setVisibility(View.VISIBLE);
                chkrType2.setVisibility(View.VISIBLE);
                chkrType3.setVisibility(View.VISIBLE);
                chkrType4.setVisibility(View.INVISIBLE);
                break;
            case 4:
                rdgRelays.check(R.id.rbRelay4);
                chkrType1.setVisibility(View.VISIBLE);
                chkrType2.setVisibility(View.VISIBLE);
                chkrType3.setVisibility(View.VISIBLE);
                chkrType4.setVisibility(View.VISIBLE);
                break;
        }
        // Bits 0–3 of SetMode map to boxes 1–4. Example: SetMode 5 (binary 0101) checks boxes 1
        // and 3 and clears 2 and 4; imbRelatSet rebuilds the same kind of mask from the boxes.
        if ((selectedModel.getSetMode() & 0x1) == 1) {
            chkrType1.setChecked(true);
        } else {
            chkrType1.setChecked(false);
        }
        if ((selectedModel.getSetMode() & 0x2) == 2) {
            chkrType2.setChecked(true);
        } else {
            chkrType2.setChecked(false);
        }
        if ((selectedModel.getSetMode() & 0x4) == 4) {
            chkrType3.setChecked(true);
        } else {
            chkrType3.setChecked(false);
        }
        if ((selectedModel.getSetMode() & 0x8) == 8) {
            chkrType4.setChecked(true);
        } else {
            chkrType4.setChecked(false);
        }
        // isEnable picks rbEnable or rbDisable. Once attached, the rdgEnDis listener also enables
        // or disables txtPushing.
        if (selectedModel.isEnable()) {
            rdgEnDis.check(R.id.rbEnable);
        } else {
            rdgEnDis.check(R.id.rbDisable);
        }
        // UpdateOn is a string; imbRelatSet and the gas button parse it as decimal and send it as
        // two hex digits, e.g. "30" becomes 1E.
        txtPushing.setText(selectedModel.getUpdateOn());
        tlSetChildLayout.setVisibility(View.GONE);
        tlSetChildLayout1.setVisibility(View.VISIBLE);
        tlSetChildLayout2.setVisibility(View.VISIBLE);
        // Temperature, voltage count, humidity, LPG, smoke and natural gas each go to their own
        // field. txtVoltageCount shows CheckSum and txtDevSequence shows FByte, and their watchers
        // write back into those same model fields.
        txtTempRange.setText(Integer.toString(selectedModel.getTempThresh()));
        txtCtCbEdit.setText(Integer.toString(selectedModel.getVoltageCount()));
        txtHumidityRange.setText(Integer.toString(selectedModel.getHumidityThresh()));
        // Stored as an unsigned byte, shown as a signed value
        int reqRange = selectedModel.getLpgThresh();
        // Example: a stored 216 is shown as 216 - 256 = -40, while 127 stays 127.
        if (reqRange > 127)
            reqRange = reqRange - 256;
        txtLpgRange.setText(Integer.toString(reqRange));
        txtSmokeRange.setText(Integer.toString(selectedModel.getSmokeThresh()));
        txtNaturalThres.setText(Integer.toString(selectedModel.getNaturalThres()));
        txtVoltageCount.setText(Integer.toString(selectedModel.getCheckSum()));
        txtDevSequence.setText(Integer.toString(selectedModel.getFByte()));
    }

    /**
     * Builds the whole form for devType. It sets dInfo, the caption, the icon and table
     * visibility, relabels the shared label views and copies model values into fields. It runs
     * from onCreateView and again on each settings-update broadcast.
     */
    private void populateFromModel(DeviceSettingsModel selectedModel) {
        // dInfo comes from devType, not from the model, so the layout follows the DEVTYPE
        // argument.
        dInfo = DeviceInfo.DevInfo.fromDbValue(devType);
        String titleText;
        // A null model gives the caption "Default"; otherwise the device tag is shown.
        if (selectedModel != null) {
            titleText = selectedModel.getDevTag();
        } else
            titleText = "Default";
        txtCaption.setText(titleText);
        // These label defaults apply to every type; the clock and LED display cases then change
        // label 7.
        llPushUpdates.setVisibility(View.VISIBLE);
        txtvCtCb5.setText("LED Display ID ");
        txtvCtCb6.setText("LED Display Passwd");
        txtvCtCb7.setText("Device Display Sequence");
        switch (dInfo) {
            // Modbus meter: shows each value in its edit field as zero-padded decimal ("%02d"
            // turns 5 into "05") and in its label as upper-case hex. Example for slave 10: "0x%2s"
            // gives "0x A", and the replace turns it into "Slave ID 0x0A".
            case MFM_MODBUS_IOT:
                tlSetChildLayout.setVisibility(View.VISIBLE);
                imgSetMain.setBackgroundResource(R.drawable.mfm);
                txtEditSlave.setText(String.format("%02d", selectedModel.getSalve()));
                txtEditFCode.setText(String.format("%02d", selectedModel.getFCode()));
                txtEditMode.setText(String.format("%02d", selectedModel.getSetMode()));
                txtEditCmd.setText(String.format("%04d", selectedModel.getCmd()));
                txtEditFByte.setText(String.format("%04d", selectedModel.getFByte()));
                txtEditCheckSum.setText(String.format("%05d", selectedModel.getCheckSum()));
                // replace(' ', '0') turns the left padding of %Ns into zeros. Values wider than
                // the width are not cut: a Cmd of 0x12345 shows all five digits.
                txtMode.setText("Mode " + String.format("0x%2s", Integer.toHexString(selectedModel.getSetMode()).toUpperCase()).replace(' ', '0'));
                txtSlave.setText("Slave ID " + String.format("0x%2s", Integer.toHexString(selectedModel.getSalve()).toUpperCase()).replace(' ', '0'));
                txtFCode.setText("Function code " + String.format("0x%2s", Integer.toHexString(selectedModel.getFCode()).toUpperCase()).replace(' ', '0'));
                txtCmd.setText("Command " + String.format("0x%4s", Integer.toHexString(selectedModel.getCmd()).toUpperCase()).replace(' ', '0'));
                txtFByte.setText("Data length " + String.format("0x%4s", Integer.toHexString(selectedModel.getFByte()).toUpperCase()).replace(' ', '0'));
                txtCheckSum.setText("Checksum " + String.format("0x%4s", Integer.toHexString(selectedModel.getCheckSum()).toUpperCase()).replace(' ', '0'));
                // Unlike the relay types, the meter hides tables two and three and leaves only
                // table one.
                tlSetChildLayout1.setVisibility(View.GONE);
                tlSetChildLayout2.setVisibility(View.GONE);
                break;
            // Each relay-style case first calls getRelaySettings, which sets the field values and
            // table visibility, then changes only the icon and label texts. Labels a case doesn't
            // set keep their earlier text, including text left from a previous run.
            case IOT_LOCKER:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.lock);
                txtRegisterType1.setText("Alarm Notifications");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("NA");
                txtvCtCb1.setText("NA");
                txtvCtCb2.setText("Door Open Threshold(Min.)");
                txtvCtCb3.setText("NA");
                txtvCtCb4.setText("NA");
                break;
            case DIMMER_OP_IOT:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.bulb);
                txtRegisterType1.setText("Automatic Dimming(AD)");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("NA");
                txtvCtCb1.setText("NA");
                txtvCtCb2.setText("AD Reduction(%)");
                txtvCtCb3.setText("AD STime(1-24hrs)");
                txtvCtCb4.setText("NA");
                break;
            // Gas alarm: hides all three tables, shows the gas and calling layouts and fills them
            // directly from the model, then returns so the two lines after the switch don't hide
            // those layouts again.
            case IOT_GASALARMS:
                imgSetMain.setBackgroundResource(R.drawable.gassensor);
                tlSetChildLayout.setVisibility(View.GONE);
                tlSetChildLayout1.setVisibility(View.GONE);
                tlSetChildLayout2.setVisibility(View.GONE);
                layoutgastemp.setVisibility(View.VISIBLE);
                layoutcalling.setVisibility(View.VISIBLE);
                // Unlike getRelaySettings, the LPG value here is shown as stored, with no
                // conversion to a signed byte.
                txtLpgRange.setText(Integer.toString(selectedModel.getLpgThresh()));
                txtSmokeRange.setText(Integer.toString(selectedModel.getSmokeThresh()));
                txtNaturalRange.setText(Integer.toString(selectedModel.getNaturalThres()));
                // This field shows FByte, the same model field the gas threshold frame sends as
                // one unpadded hex digit.
                txtPowerFactor.setText(Integer.toString(selectedModel.getFByte()));
                txtHumidityRange.setText(Integer.toString(selectedModel.getHumidityThresh()));
                txtTempRange.setText(Integer.toString(selectedModel.getTempThresh()));
                txtMobile1.setText(selectedModel.getMobile1());
                txtMobile2.setText(selectedModel.getMobile2());
                txtMobile3.setText(selectedModel.getMobile3());
                return;
            case IOT_TUBEWELL:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.submersible);
                layoutgastemp.setVisibility(View.GONE);
                layoutcalling.setVisibility(View.GONE);
                txtRegisterType1.setText("Alert Notifications");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("Max. HP(HP*10)");
                txtvCtCb1.setText("Frequency(min)");
                txtvCtCb2.setText("Max. Current(Amp)");
                txtvCtCb3.setText("Run Time(min*10)");
                txtvCtCb4.setText("Rest Time(min*10)");
                break;
            case IOT_DIGITAL_CLOCK:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.clock);
                txtRegisterType1.setText("Clock Chime");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("NA");
                txtvCtCb1.setText("NA");
                txtvCtCb2.setText("NA");
                txtvCtCb3.setText("NA");
                txtvCtCb4.setText("NA");
                txtvCtCb7.setText("Display Intensity 0-15");
                break;
            case IOT_OHT_PUMP:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.oht);
                layoutgastemp.setVisibility(View.GONE);
                layoutcalling.setVisibility(View.GONE);
                txtRegisterType1.setText("Alert Notifications");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("Max. HP(HP*10)");
                txtvCtCb1.setText("Frequency(min)");
                txtvCtCb2.setText("Max. Current(Amp)");
                txtvCtCb3.setText("Run Time(min*10)");
                txtvCtCb4.setText("Rest Time(min*10)");
                break;
            case IOT_MOTOR:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.ic_doublebed);
                break;
            case IOT_SWITCHER:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.switchboard);
                break;
            case RELAY_ONLY:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.powerswitch);
                txtvCtCb0.setText("Max Load(Watts)");
                txtvCtCb1.setText("Allowed drop in Load(%)");
                break;
            case SMARTPLUG_IOT_RELAY:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.smartplug);
                txtvCtCb0.setText("Max Load(Watts)");
                txtvCtCb1.setText("Allowed drop in Load(%)");
                break;
            case IOT_STREETLIGHT:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.streetlight);
                txtRegisterType1.setText("Alert Notifications");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("NA");
                txtvCtCb2.setText("Max. Current(Amp)");
                txtvCtCb3.setText("NA");
                txtvCtCb4.setText("NA");

                break;
            case IOT_MOTION_SENSOR:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.powerswitch);
                txtRegisterType1.setText("Motion Sensor");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb2.setText("Motion Relay Active(Sec)");
                break;
            case DHT_IOT:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.dht);
                txtRegisterType1.setText("Clock Display");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("Calibrate Temperature (x/100)");
                txtvCtCb1.setText("Calibrate Humidity (x/100)");
                txtvCtCb2.setText("Temperature Variance(°C)");
                txtvCtCb3.setText("Temperature Theshold(°C)");
                txtvCtCb4.setText("Humidity Theshold(%RH)");
                break;
            case IOT_GAS_SENSOR_MQ135:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.hgas);
                txtRegisterType1.setText("Alert Notifications");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("Gas to Monitor");
                txtvCtCb1.setText("Good Range(ppm*100)");
                txtvCtCb2.setText("Fair Range(ppm*100)");
                txtvCtCb3.setText("Poor Range(ppm*100)");
                txtvCtCb4.setText("NA");
                break;
            case IOT_GAS_SENSOR_MQ135_ALL:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.hgas);
                txtRegisterType1.setText("Alert Notifications");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("Gas Type");
                txtvCtCb1.setText("Good Range(ppm*100)");
                txtvCtCb2.setText("Fair Range(ppm*100)");
                txtvCtCb3.setText("NA");
                txtvCtCb4.setText("NA");
                break;
            case IOT_FLUID_TEMPERATURE:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.dht);
                txtRegisterType1.setText("Clock Display");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("Cali. Temp (x/100)");
                txtvCtCb1.setText("NA");
                txtvCtCb2.setText("NA");
                txtvCtCb3.setText("Max Temp(°C)");
                txtvCtCb4.setText("NA");
                break;
            // Two device types share this case, so they share the icon and labels.
            case IOT_LPG_CH4_MQ5:
            case IOT_MQ131_CL2_O3_NO2:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.gassensor);
                txtRegisterType1.setText("Alert Notifications");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("Gas Type");
                txtvCtCb1.setText("Good Range(ppm*100)");
                txtvCtCb2.setText("Fair Range(ppm*100)");
                txtvCtCb3.setText("NA");
                txtvCtCb4.setText("NA");
                break;
            // The icon is set before getRelaySettings here; the order doesn't matter because
            // getRelaySettings doesn't touch the icon.
            case RELAY_WITH_IR:
                imgSetMain.setBackgroundResource(R.drawable.infrared);
                getRelaySettings(selectedModel);
                break;
            case IOT_LED_DISPLAY:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.tv4);
                txtRegisterType1.setText("Clock Display");
                rbEnabletext.setText("Enable");
                rbDisabletext.setText("Disable");
                txtvCtCb0.setText("NA");
                txtvCtCb1.setText("NA");
                txtvCtCb2.setText("NA");
                txtvCtCb3.setText("NA");
                txtvCtCb4.setText("NA");
                txtvCtCb7.setText("Display Intensity 0-15");
                break;
            case IOT_ALERT_NOTIFY:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.pline);
                txtvCtCb0.setText("DevSeq. ID");
                txtvCtCb1.setText("Manager ID");
                txtvCtCb2.setText("No. of Alarms");
                txtvCtCb3.setText("OK Count");
                txtvCtCb4.setText("Reject Count");
                break;
            // Unknown types fall back to the relay form with the smart plug icon.
            default:
                getRelaySettings(selectedModel);
                imgSetMain.setBackgroundResource(R.drawable.smartplug);
                break;
        }
        // The gas layouts stay visible only for gas alarm devices
        layoutgastemp.setVisibility(View.GONE);
        layoutcalling.setVisibility(View.GONE);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        // Listen for setting update broadcasts
        IntentFilter iFilter = new IntentFilter("org.torrivex.android.setting.update");
        // Registered on the activity. onStop unregisters this same receiver object, so the two
        // calls must stay paired, and the receiver is live only while the fragment is started.
        getActivity().registerReceiver(myReceiver, iFilter);
        super.onStart();
    }

    /**
     * On each broadcast, reloads devSr's settings from the database on a fresh HandlerThread, then
     * repaints the form on the UI thread through mUiHandler.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // A new worker thread is made per broadcast, so reloads triggered back to back run
                // on separate threads.
                workerThread = new MyWorkerThread("myWorkerThread");
                // The task replaces formModel from the worker thread. The listeners attached in
                // onCreateView read the formModel field each time they fire, so later edits go
                // into the new model.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Reload the settings off the UI thread, then refresh the form
                        formModel = getDeviceSettingModel(devSr);

                        // populateFromModel touches views, so it is posted to the UI handler. The
                        // listeners are attached by now, so its setText calls fire them and write
                        // the shown values back into the new model. Example: a stored LPG value of
                        // 216 is shown as -40 and stored back as -40; imbRelatSet sends both as
                        // D8.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                populateFromModel(formModel);
                            }
                        });
                    }
                };
                // Order matters: start must come before prepareHandler, because getLooper returns
                // null until the thread is running, and postTask needs the handler that
                // prepareHandler creates.
                workerThread.start();
                workerThread.prepareHandler();
                workerThread.postTask(task);
                // quitSafely lets the task already queued run before the looper stops, so the
                // thread ends after this one reload.
                workerThread.quitSafely();
            } catch (Throwable e) {
                // A failure while setting up the thread is logged with MultiFunctionFragment1's
                // simple name as the tag.
                Log.e(MultiFunctionFragment1.class
                        .getSimpleName(), e.getMessage());
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the connect in onCreateView: for a local connection that isn't up, the
        // activity's client socket is disconnected and cleared.
        if (connection.getLocalConnection() && !connection.isConnected()) {
            if (((MainActivity) getActivity()).getClientSocket() != null) {
                ((MainActivity) getActivity()).getClientSocket().Disconnect();
                ((MainActivity) getActivity()).setClientSocket(null);
            }
        }
    }

    @Override
    public void onStop() {
        // Unregisters the receiver registered in onStart, so it doesn't stay registered once the
        // fragment stops.
        getActivity().unregisterReceiver(myReceiver);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving happens only from this menu item; the buttons below publish without touching the
        // database.
        if (item.getItemId() == R.id.action_save_setting) {
            saveSetting();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean checkFormForChanges() {
        return true;
    }

    /**
     * Saves the form for this device. Modbus meters get a command published and six Modbus fields
     * stored; every other type stores only the voltage count. The row is updated by _devsr, or
     * inserted when the update touches no row, all inside one transaction.
     */
    private void saveSetting() {
        // With no connection nothing is sent or saved.
        if (connection != null) {

            SQLiteDatabase db = null;
            try {
                ContentValues cvTable = new ContentValues();
                switch (dInfo) {
                    case MFM_MODBUS_IOT:
                        // Frame body: 'k', the device id, then mode, slave and function code as
                        // two hex digits each, and command, data length and checksum as four each.
                        // Example with id "AB12", mode 3, slave 1, fcode 3, cmd 0, length 10,
                        // checksum 0: kAB12 03 01 03 0000 000A 0000, 23 characters (spaces only
                        // for reading).
                        String strCommand = "k" + formModel.getDevID();
                        strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getSetMode()).toUpperCase()).replace(' ', '0');
                        strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getSalve()).toUpperCase()).replace(' ', '0');
                        strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getFCode()).toUpperCase()).replace(' ', '0');
                        strCommand = strCommand + String.format("%4s", Integer.toHexString(formModel.getCmd()).toUpperCase()).replace(' ', '0');
                        strCommand = strCommand + String.format("%4s", Integer.toHexString(formModel.getFByte()).toUpperCase()).replace(' ', '0');
                        strCommand = strCommand + String.format("%4s", Integer.toHexString(formModel.getCheckSum()).toUpperCase()).replace(' ', '0');

                        // The prefix counts the whole frame: the body plus '<', '>' and its own
                        // two hex digits. For the 23-character body above, 23 + 4 = 27 = 1B,
                        // giving "<1B" + body + ">", 27 characters in all.
                        strCommand = "<" + Integer.toHexString(strCommand.length() + 4).toUpperCase() + strCommand + ">";
                        // Every publish in this fragment uses the will destination plus "_in" as
                        // the topic, and the will message's QoS and retain flag.
                        String pubTopic = connection.getConnectionOptions().getWillDestination() + "_in";
                        int qosLevel = connection.getConnectionOptions().getWillMessage().getQos();
                        boolean retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
                        System.out.println("Publising: [topic: " + pubTopic + ", message: " + strCommand + ", QoS: " + qosLevel + ", Retain: " + retainValue + "]");
                        ((MainActivity) getActivity()).publish(connection, pubTopic, strCommand, qosLevel, retainValue);

                        // SetMode is stored in _fref1 and FByte in _datalength. The command is
                        // already published by now, so a database failure below doesn't undo it.
                        cvTable.put("_slaveid", formModel.getSalve());
                        cvTable.put("_fcode", formModel.getFCode());
                        cvTable.put("_fref1", formModel.getSetMode());
                        cvTable.put("_addcmd", formModel.getCmd());
                        cvTable.put("_datalength", formModel.getFByte());
                        cvTable.put("_checksum", formModel.getCheckSum());
                        break;
                    default:
                        // For all other types only _voltcount is written; the relay, threshold and
                        // mobile values in the model are sent by the buttons but not stored here.
                        cvTable.put("_voltcount", formModel.getVoltageCount());
                }
                // Opened only after the ContentValues are built, so an exception above leaves db
                // null and the finally block skips it.
                db = dbAdapter.getWritableDatabase();
                db.beginTransaction();

                // Insert the settings row when no existing row was updated
                if (dbAdapter.UpdateRecord(db, "DeviceSetting", "_devsr" + "=?", new String[]{Integer.toString(devSr)}, cvTable) == 0) {
                    // Reached when UpdateRecord returned 0. _devsr is added so the new row joins
                    // back to ZBDeviceStorage in the query; a device that already has a row is
                    // updated in place.
                    cvTable.put("_devsr", devSr);
                    dbAdapter.InsertRecord(db, "DeviceSetting", cvTable);
                }
                // endTransaction commits only a transaction marked successful. An exception before
                // this line makes it roll back, and the user sees the toast.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("SettingDeviceFragment", "" + e.getMessage());
                Toast.makeText(getActivity(), "Settings not saved.", Toast.LENGTH_SHORT).show();
            } finally {
                if (db != null) {
                    // endTransaction and close run on both the success and failure paths once the
                    // database was opened.
                    db.endTransaction();
                    db.close();
                }

            }
        }

    }

    /**
     * Wires every form control to formModel and every button to its command. Numeric watchers act
     * only in afterTextChanged, parse the text as decimal and store 0 for an empty field; the
     * mobile and push fields store text.
     */
    private void setFormItemListeners() {
        txtEditSlave.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Empty text maps to 0 so that clearing the field doesn't leave the previous value
                // in the model.
                if (s.length() == 0)
                    formModel.setSalve(0);
                else
                    formModel.setSalve(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Builds the local gateway configuration frame and writes it to the activity's client
        // socket instead of publishing it.
        imbLocalConfig.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each field is prefixed with its length in hex
                String strCommand = Integer.toHexString(5);
                strCommand = strCommand + connection.getMakAddress();
                strCommand = strCommand + String.format("%2s", Integer.toHexString(6).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + "gwuser";
                strCommand = strCommand + String.format("%2s", Integer.toHexString(9).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + "CHANGE_ME";
                strCommand = strCommand + String.format("%2s", Integer.toHexString(connection.getHostName().length()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + connection.getHostName();
                strCommand = strCommand + String.format("%2s", Integer.toHexString(String.valueOf(connection.getPort()).length()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + String.valueOf(connection.getPort());
                strCommand = strCommand + String.format("%2s", Integer.toHexString(connection.getMakAddress().length()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + connection.getMakAddress();
                strCommand = strCommand + String.format("%2s", Integer.toHexString(username.length()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + username;
                strCommand = strCommand + String.format("%2s", Integer.toHexString(pass.length()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + pass;
                strCommand += '>';
                // '<' plus the two-digit hex of length + 3 is prepended, so the prefix equals the
                // final frame length: a 60-character string ending in '>' becomes "<3F" + string,
                // 63 characters.
                strCommand = '<' + String.format("%2s", Integer.toHexString(strCommand.length() + 3).toUpperCase()).replace(' ', '0') + strCommand;

                // The frame is sent only when the connection isn't up yet: the activity is asked
                // to connect, and the message goes out only if its client socket then exists and
                // reports connected.
                if (!connection.isConnected()) {
                    ((MainActivity) getActivity()).SocketConnect(new connectTask(getActivity(), connection));
                    if (((MainActivity) getActivity()).getClientSocket() != null && ((MainActivity) getActivity()).getClientSocket().getSocket() != null && ((MainActivity) getActivity()).getClientSocket().getSocket().isConnected()) {
                        ((MainActivity) getActivity()).getClientSocket().Connect();
                        ((MainActivity) getActivity()).getClientSocket().sendMessage(strCommand);
                    }
                }

            }
        });
        // txtEditFCode and rdgRelays both write FCode; whichever changed last sets the value sent
        // and saved.
        txtEditFCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setFCode(0);
                else
                    formModel.setFCode(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtEditCmd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setCmd(0);
                else
                    formModel.setCmd(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // FByte has three writers, this field, txtPowerFactor and txtDevSequence; whichever
        // changed last sets the value sent and saved.
        txtEditFByte.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setFByte(0);
                else
                    formModel.setFByte(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtEditCheckSum.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setCheckSum(0);
                else
                    formModel.setCheckSum(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Appending "0" to an empty field writes it into the EditText itself, which fires
        // afterTextChanged again with "0". Both passes store 0, and the field then shows 0 instead
        // of staying empty.
        txtEditMode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    s = s.append("0");
                formModel.setSetMode(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The model's voltage count is the one value saved for non-Modbus types (_voltcount) and
        // is sent as two hex digits in the relay frame.
        txtCtCbEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setVoltageCount(0);
                else
                    formModel.setVoltageCount(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // rbInductive stores salve 1; rbRegister and any other id store 0. imbRelatSet sends this
        // as one hex digit.
        rgRegisterType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rbInductive:
                        formModel.setSalve(1);
                        break;
                    case R.id.rbRegister:
                    default:
                        formModel.setSalve(0);
                }
            }
        });
        // Can hold a negative value down to the filter's -40 bound; imbRelatSet keeps only the
        // last two hex digits, so -40 goes out as D8.
        txtLpgRange.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setLpgThresh(0);
                else
                    formModel.setLpgThresh(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtSmokeRange.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setSmokeThresh(0);
                else
                    formModel.setSmokeThresh(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // txtNaturalRange in the gas layout and txtNaturalThres in the relay tables both write
        // naturalThres.
        txtNaturalRange.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setNaturalThres(0);
                else
                    formModel.setNaturalThres(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtPowerFactor.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setFByte(0);
                else
                    formModel.setFByte(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtTempRange.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setTempThresh(0);
                else
                    formModel.setTempThresh(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtHumidityRange.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setHumidityThresh(0);
                else
                    formModel.setHumidityThresh(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtNaturalThres.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setNaturalThres(0);
                else
                    formModel.setNaturalThres(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // This field writes the model's CheckSum, which the relay frame sends in its
        // second-to-last two-digit slot.
        txtVoltageCount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setCheckSum(0);
                else
                    formModel.setCheckSum(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtDevSequence.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    formModel.setFByte(0);
                else
                    formModel.setFByte(Integer.parseInt(s.toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The mobile fields store raw text, empty text included; btnSetCalling replaces only null
        // numbers with ten zeros.
        txtMobile1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                formModel.setMobile1(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtMobile2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                formModel.setMobile2(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtMobile3.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                formModel.SetMobile3(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // An empty push field stores "0", so the Integer.parseInt calls in the gas and relay
        // frames get a number.
        txtPushing.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                formModel.setUpdateOn(s.length() == 0 ? "0" : s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Publishes the gas threshold frame built from formModel. Any exception, such as a push
        // value that is not a decimal number, is logged and nothing is sent.
        btnSetGasThreshold.setOnClickListener(new View.OnClickListener() {
                                                  public void onClick(View v) {
                                                      try {
                                                          // Body: '<', '7', DevId, enable as 1 or 0, the push
                                                          // interval as two hex digits, LPG, smoke and natural
                                                          // gas as four each, FByte as one unpadded digit,
                                                          // temperature and humidity as two each, then '>'.
                                                          // With an 8-character DevId and FByte under 16, that
                                                          // is 31 characters.
                                                          String strCommand = String.valueOf('<');
                                                          strCommand = strCommand + Integer.toHexString(7);
                                                          strCommand = strCommand + DevId;
                                                          strCommand = strCommand + (formModel.isEnable()?Integer.toHexString(1):Integer.toHexString(0));
                                                          strCommand = strCommand + String.format("%2s", Integer.toHexString(Integer.parseInt(formModel.getUpdateOn())).toUpperCase()).replace(' ', '0');
                                                          strCommand = strCommand + String.format("%4s", Integer.toHexString(formModel.getLpgThresh()).toUpperCase()).replace(' ', '0');
                                                          strCommand = strCommand + String.format("%4s", Integer.toHexString(formModel.getSmokeThresh()).toUpperCase()).replace(' ', '0');
                                                          strCommand = strCommand + String.format("%4s", Integer.toHexString(formModel.getNaturalThres()).toUpperCase()).replace(' ', '0');
                                                          strCommand = strCommand + Integer.toHexString(formModel.getFByte()).toUpperCase();
                                                          strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getTempThresh()).toUpperCase()).replace(' ', '0');
                                                          strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getHumidityThresh()).toUpperCase()).replace(' ', '0');
                                                          strCommand = strCommand + String.valueOf('>');
                                                          // The leading '<' is dropped and re-added ahead of a
                                                          // two-digit hex length, so the prefix counts the
                                                          // final frame: 31 + 2 = 33 gives "<21" and 33
                                                          // characters.
                                                          strCommand = '<' + String.format("%2s", Integer.toHexString(strCommand.length() + 2).toUpperCase()).replace(' ', '0') + strCommand.substring(1);
                                                          String pubTopic = connection.getConnectionOptions().getWillDestination() + "_in";
                                                          int qosLevel = connection.getConnectionOptions().getWillMessage().getQos();
                                                          boolean retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
                                                          ((MainActivity) getActivity()).publish(connection, pubTopic, strCommand, qosLevel, retainValue);

                                                      } catch (Exception e) {
                                                          Log.e("SettingDeviceFragment", e.getMessage());
                                                      }
                                                  }
                                              }
        );
        // Publishes the three alarm phone numbers one frame each, on the same topic and QoS as the
        // other commands.
        btnSetCalling.setOnClickListener(new View.OnClickListener() {
                                             public void onClick(View v) {
                                                 try {
                                                     // A null number becomes ten zeros, and the three are
                                                     // joined with commas and split again. String.split
                                                     // drops trailing empty strings, so an empty third
                                                     // number, or empty second and third numbers, gives
                                                     // fewer frames.
                                                     String _mobiles = formModel.getMobile1() != null ? formModel.getMobile1() : "0000000000";
                                                     _mobiles = _mobiles.concat(",");
                                                     _mobiles = _mobiles + (formModel.getMobile2() != null ? formModel.getMobile2() : "0000000000");
                                                     _mobiles = _mobiles.concat(",");
                                                     _mobiles = _mobiles + (formModel.getMobile3() != null ? formModel.getMobile3() : "0000000000");
                                                     final String[] mbs = _mobiles.split(",");
                                                     // Created on the UI thread during the click, so the
                                                     // delayed runnables run on that thread too.
                                                     final Handler handler = new Handler();
                                                     final String pubTopic = connection.getConnectionOptions().getWillDestination() + "_in";
                                                     final int qosLevel = connection.getConnectionOptions().getWillMessage().getQos();
                                                     final boolean retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
                                                     // Send each number separately, 1.5 seconds apart
                                                     for (int i = 0; i < mbs.length; i++) {
                                                         final int ix = i;
                                                         // Each runnable uses its own captured index; the
                                                         // delays are 0, 1500 and 3000 ms for slots 1 to 3.
                                                         handler.postDelayed(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 // Frame: '<', '9', DevId, the slot number 1–3 in
                                                                 // decimal, the number text and '>', then prefixed as
                                                                 // in the gas frame. Example: an 8-character DevId
                                                                 // and a 10-digit number give 22 characters; 22 + 2 =
                                                                 // 24 = 18, so the result is "<18…>", 24 characters
                                                                 // long.
                                                                 String strCommand = String.valueOf('<');
                                                                 strCommand = strCommand + Integer.toHexString(9);
                                                                 strCommand = strCommand + DevId;
                                                                 strCommand = strCommand + Integer.toString(ix + 1);
                                                                 strCommand = strCommand + mbs[ix];
                                                                 strCommand += '>';
                                                                 strCommand = '<' + String.format("%2s", Integer.toHexString(strCommand.length() + 2).toUpperCase()).replace(' ', '0') + strCommand.substring(1);
                                                                 ((MainActivity) getActivity()).publish(connection, pubTopic, strCommand, qosLevel, retainValue);
                                                             }
                                                         }, (i * 1500));
                                                     }


                                                 } catch (Exception e) {
                                                     Log.e("SettingDeviceFragment", e.getMessage());
                                                 }
                                             }
                                         }
        );
        // Keeps FCode equal to the chosen relay count and shows that many check boxes, the same
        // rule getRelaySettings applies on load. An unknown id stores 0 and leaves only the first
        // box visible.
        rdgRelays.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rbRelay1:
                        formModel.setFCode(1);
                        chkrType1.setVisibility(View.VISIBLE);
                        chkrType2.setVisibility(View.INVISIBLE);
                        chkrType3.setVisibility(View.INVISIBLE);
                        chkrType4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rbRelay2:
                        formModel.setFCode(2);
                        chkrType1.setVisibility(View.VISIBLE);
                        chkrType2.setVisibility(View.VISIBLE);
                        chkrType3.setVisibility(View.INVISIBLE);
                        chkrType4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rbRelay3:
                        formModel.setFCode(3);
                        chkrType1.setVisibility(View.VISIBLE);
                        chkrType2.setVisibility(View.VISIBLE);
                        chkrType3.setVisibility(View.VISIBLE);
                        chkrType4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rbRelay4:
                        formModel.setFCode(4);
                        chkrType1.setVisibility(View.VISIBLE);
                        chkrType2.setVisibility(View.VISIBLE);
                        chkrType3.setVisibility(View.VISIBLE);
                        chkrType4.setVisibility(View.VISIBLE);
                        break;
                    default:
                        formModel.setFCode(0);
                        chkrType1.setVisibility(View.VISIBLE);
                        chkrType2.setVisibility(View.INVISIBLE);
                        chkrType3.setVisibility(View.INVISIBLE);
                        chkrType4.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        // Sets the enable flag that the relay and gas frames send right after DevId, and enables
        // txtPushing only while the flag is set. Any other id, such as -1 after clearCheck,
        // returns early and leaves both unchanged.
        rdgEnDis.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rbEnable:
                        formModel.setEnable(true);
                        break;
                    case R.id.rbDisable:
                        formModel.setEnable(false);
                        break;
                    default:
                        return;
                }
                txtPushing.setEnabled(formModel.isEnable());
            }
        });

        // OTA frame: '<', '1', DevId, '5', '>'. With an 8-character DevId the body is 12
        // characters; 12 + 2 = 14 = 0E, so the frame has 14 characters.
        imbOta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strCommand = String.valueOf('<');
                strCommand = strCommand + Integer.toHexString(1);
                strCommand = strCommand + DevId;
                strCommand = strCommand + Integer.toHexString(5);
                strCommand += '>';
                strCommand = '<' + String.format("%2s", Integer.toHexString(strCommand.length() + 2).toUpperCase()).replace(' ', '0') + strCommand.substring(1);

                String pubTopic = connection.getConnectionOptions().getWillDestination() + "_in";
                int qosLevel = connection.getConnectionOptions().getWillMessage().getQos();
                boolean retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
                System.out.println("Publising: [topic: " + pubTopic + ", message: " + strCommand + ", QoS: " + qosLevel + ", Retain: " + retainValue + "]");
                ((MainActivity) getActivity()).publish(connection, pubTopic, strCommand, qosLevel, retainValue);


            }
        });
        // The reset frame is built like the OTA frame, with '2' in place of '5'.
        imbReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String strCommand = String.valueOf('<');
                strCommand = strCommand + Integer.toHexString(1);
                strCommand = strCommand + DevId;
                strCommand = strCommand + Integer.toHexString(2);
                strCommand += '>';
                strCommand = '<' + String.format("%2s", Integer.toHexString(strCommand.length() + 2).toUpperCase()).replace(' ', '0') + strCommand.substring(1);
                String pubTopic = connection.getConnectionOptions().getWillDestination() + "_in";
                int qosLevel = connection.getConnectionOptions().getWillMessage().getQos();
                boolean retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
                System.out.println("Publising: [topic: " + pubTopic + ", message: " + strCommand + ", QoS: " + qosLevel + ", Retain: " + retainValue + "]");
                ((MainActivity) getActivity()).publish(connection, pubTopic, strCommand, qosLevel, retainValue);

            }
        });
        // Publishes the relay settings frame: '7', DevId, the enable digit, the push interval,
        // salve and FCode as single hex digits, the relay bit mask, then eight two-digit fields:
        // temperature, voltage count, humidity, LPG, smoke, natural gas, CheckSum and FByte.
        imbRelatSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strCommand = String.valueOf('<');
                strCommand = strCommand + Integer.toHexString(7);
                strCommand = strCommand + DevId;
                strCommand = strCommand + (formModel.isEnable()?Integer.toHexString(1):Integer.toHexString(0));
                strCommand = strCommand + String.format("%2s", Integer.toHexString(Integer.parseInt(formModel.getUpdateOn())).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + Integer.toHexString(formModel.getSalve());
                strCommand = strCommand + Integer.toHexString(formModel.getFCode());
                // One bit per relay check box
                int modeElement = 0;

                // Only boxes up to the chosen FCode count; boxes beyond it are ignored even if
                // checked. Example: FCode 3 with boxes 1 and 3 checked gives 1 | 4 = 5. With FCode
                // 0 or above 4 the mask is 0.
                if (formModel.getFCode() == 1 && chkrType1.isChecked())
                    modeElement = modeElement | 01;
                else
                    modeElement = modeElement & 0;
                if (formModel.getFCode() == 2) {
                    if (chkrType1.isChecked())
                        modeElement = modeElement | 01;
                    else
                        modeElement = modeElement & ~1;
                    if (chkrType2.isChecked())
                        modeElement = modeElement | 02;
                    else
                        modeElement = modeElement & ~2;
                }
                if (formModel.getFCode() == 3) {
                    if (chkrType1.isChecked())
                        modeElement = modeElement | 01;
                    else
                        modeElement = modeElement & ~1;
                    if (chkrType2.isChecked())
                        modeElement = modeElement | 02;
                    else
                        modeElement = modeElement & ~2;
                    if (chkrType3.isChecked())
                        modeElement = modeElement | 04;
                    else
                        modeElement = modeElement & ~4;
                }
                if (formModel.getFCode() == 4) {
                    if (chkrType1.isChecked())
                        modeElement = modeElement | 01;
                    else
                        modeElement = modeElement & ~1;
                    if (chkrType2.isChecked())
                        modeElement = modeElement | 02;
                    else
                        modeElement = modeElement & ~2;
                    if (chkrType3.isChecked())
                        modeElement = modeElement | 04;
                    else
                        modeElement = modeElement & ~4;
                    if (chkrType4.isChecked())
                        modeElement = modeElement | 8;
                    else
                        modeElement = modeElement & ~8;
                }
                // Keep only the last two hex digits of the threshold
                String strData;
                // Example: 300 is 12C and becomes 2C; -40 is FFFFFFD8 and becomes D8, the same
                // digits 216 gives; 10 is A and becomes 0A.
                if (Integer.toHexString(formModel.getLpgThresh()).length() > 2) {
                    strData = String.format("%2s", Integer.toHexString(formModel.getLpgThresh()).toUpperCase());
                    strData = strData.substring(Integer.toHexString(formModel.getLpgThresh()).length() - 2);
                } else
                    strData = String.format("%2s", Integer.toHexString(formModel.getLpgThresh()).toUpperCase()).replace(' ', '0');

                // The mask goes out as one lower-case hex digit, 0 to f, because this toHexString
                // result isn't upper-cased; all four boxes give f.
                strCommand = strCommand + Integer.toHexString(modeElement);
                strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getTempThresh()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getVoltageCount()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getHumidityThresh()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + strData;
                strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getSmokeThresh()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getNaturalThres()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getCheckSum()).toUpperCase()).replace(' ', '0');
                strCommand = strCommand + String.format("%2s", Integer.toHexString(formModel.getFByte()).toUpperCase()).replace(' ', '0');
                // The leading '<' is replaced by '<' plus the length, and '>' is appended; the + 3
                // covers the two length digits and the '>'. With an 8-character DevId and
                // single-digit salve, FCode and mask, the string is 32 characters, so 35 = 23
                // gives a 35-character frame.
                strCommand = '<' + String.format("%2s", Integer.toHexString(strCommand.length() + 3).toUpperCase()).replace(' ', '0') + strCommand.substring(1) + '>';
                String pubTopic = connection.getConnectionOptions().getWillDestination() + "_in";
                int qosLevel = connection.getConnectionOptions().getWillMessage().getQos();
                boolean retainValue = connection.getConnectionOptions().getWillMessage().isRetained();
                ((MainActivity) getActivity()).publish(connection, pubTopic, strCommand, qosLevel, retainValue);
            }
        });
    }

    /**
     * A HandlerThread with a handler on its own looper. Callers must start it, then call
     * prepareHandler, then postTask, as the broadcast receiver does.
     */
    private class MyWorkerThread extends HandlerThread {

        private Handler mWorkerHandler;

        public MyWorkerThread(String name) {
            super(name);
        }

        public void postTask(Runnable task) {
            mWorkerHandler.post(task);
        }

        public void prepareHandler() {
            // getLooper waits until the started thread has prepared its looper; called before
            // start, it returns null.
            mWorkerHandler = new Handler(getLooper());
        }
    }

    /**
     * Reads the stored login from the private torrivexPref preferences into the static username
     * and pass; a missing key leaves that field as it was, or null if it was never set.
     */
    public void getUserInfo() {
        sharedPrefs = getActivity().getSharedPreferences("torrivexPref",
                Context.MODE_PRIVATE);
        if (sharedPrefs.contains("nameKey")) {
            username = sharedPrefs.getString("nameKey", "");
        }
        if (sharedPrefs.contains("passKey")) {
            pass = sharedPrefs.getString("passKey", "");

        }
    }

}
