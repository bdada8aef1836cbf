/*
 * Edits one of five stored timers for a single device and sends it to the device as a framed hex
 * text message over the fragment's connection. onCreate reads the device serial, type, id and
 * connection key from the arguments. onCreateView binds the views, loads timer 1 from the local
 * database through getModel, installs the listeners and copies the model into the widgets with
 * AssignModelToView. Radio buttons in two groups choose the timer (IDs 1 to 5); each choice
 * reloads the model and redraws, while spinners, time pickers, check boxes and the enable switch
 * write their values back into the shared mTimerScheduler. The save menu item runs SaveTimer,
 * which rebuilds the timer ID, occurrence and action codes from the widgets, encodes them as
 * uppercase hex and publishes the frame through MainActivity.
 */
package torrivex.iot.sample.older.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.logic.connectTask;
import torrivex.iot.sample.older.model.TimerSchedulerModel;
import torrivex.iot.sample.older.util.DeviceInfo;
import torrivex.iot.sample.older.util.UtilFunction;
import torrivex.iot.sample.older.widget.TimePicker;

/**
 * Keeps one device's timer editor state in fields that all listeners share; mTimerScheduler is the
 * single model they all read and write, so it must be loaded before any listener fires.
 */
public class TimerFragment extends Fragment {
    /**
     * Local database access, built in onCreate from the connection's context and used here only by
     * getModel to load timer rows.
     */
    private Persistence dbAdapter;

    /**
     * Device kind last decoded by AssignModelToView from the model's device type; SaveTimer
     * decodes its own local copy from mDevType instead.
     */
    DeviceInfo.DevInfo dInfo = null;

    /**
     * Device serial (the database key for timer rows), device type code and interface mode, all
     * read from the fragment arguments in onCreate; a nonzero mDevType overrides the type stored
     * with the timer.
     */
    private int  mDevSr, mDevType, mIMode;
    /**
     * mDeviceId is the text that starts every outgoing timer payload; mDevTag replaces a stored
     * tag of "Default" in the caption.
     */
    private String  mDeviceId, mDevTag;
    private String  mClientHandle;
    /**
     * Argument key for the device serial; newInstance writes it and onCreate reads it.
     */
    private static final String DEV_SER = "DEVSERIAL";

    private TextView txtImageMain,txtImgCaption,txtTmrActOn;
    private AppCompatSpinner mTimerOcc;
    private AppCompatSpinner mTimerActivity, mTimerActivity1;
    private ArrayAdapter<String> adapter = null;
    private TimePicker tmActionEdit, tmActionEdit1;
    /**
     * Action value of the current model, kept from the last AssignModelToView; for the switcher it
     * is the bit mask decoded into the four switch boxes.
     */
    private int act = 0;

    private Switch stSwitch;
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private RadioButton scheduler1;
    private RadioButton scheduler2;
    private RadioButton timer1;
    private RadioButton scheduler3, scheduler4;
    /**
     * Table rows whose visibility the occurrence spinner and AssignModelToView switch: the weekday
     * rows, the action rows and the switch row.
     */
    private TableRow trDev, trCheckWeek, trRowSwitch, trRowAction, trWeekdays1, trWeekdays2, trActionOff, trActionAct;

    private CheckBox chkSunday, chkMonday, chkTuesday, chkWednesday, chkThursday, chkFriday, chkSaturday;
    private CheckBox chkSwitch1, chkSwitch2, chkSwitch3, chkSwitch4;

    private UtilFunction utilF;

    /**
     * The one timer model every listener edits; choosing a timer radio button replaces it
     * outright, so edits to the previously shown timer are dropped unless saved first.
     */
    private TimerSchedulerModel mTimerScheduler;
    /**
     * Connection looked up by key in onCreate; its will destination and will message supply the
     * publish topic, QoS and retained flag in SaveTimer, and its local flag decides whether a
     * socket is opened.
     */
    private       Connection connection;

    /**
     * Handles the first group (timers 1, 2 and 5) and keeps it mutually exclusive with the second
     * group by clearing that group when a different button is checked.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
             if (radioGroup2.getCheckedRadioButtonId() != checkedId)  {
                // The second group's listener is detached first because clearCheck would otherwise
                // call listener1, which would in turn clear this group.
                radioGroup2.setOnCheckedChangeListener(null);
                radioGroup2.clearCheck();
                radioGroup2.setOnCheckedChangeListener(listener1);
            }

            switch (checkedId) {
                case R.id.rdbSchedluer1:
                    adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item, getResources().getStringArray(R.array.SchOcc));
                    mTimerOcc.setAdapter(adapter);
                    // falls through: scheduler 1 is also the fallback selection
                default:
                    // Each branch reloads the chosen timer row for this device from the database,
                    // then stamps the timer ID, device id and type: 2 for timers 1 to 4, and 1,
                    // shown with the Duration label, for timer 5.
                    mTimerScheduler = getModel(mDevSr,1);
                    mTimerScheduler.setTimerID(1);
                    mTimerScheduler.setDevID(mDeviceId);
                    mTimerScheduler.setTmrType(2);
                    txtTmrActOn.setText("Time of Action :");
                    break;
                case R.id.rdbSchedluer2:
                    adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item, getResources().getStringArray(R.array.SchOcc));
                    mTimerOcc.setAdapter(adapter);
                    mTimerScheduler = getModel(mDevSr,2);
                    mTimerScheduler.setTimerID(2);
                    mTimerScheduler.setDevID(mDeviceId);
                    mTimerScheduler.setTmrType(2);
                    txtTmrActOn.setText("Time of Action :");
                    break;
                case R.id.rdbTimer3:
                    // Timer 5 fills the occurrence spinner from TimerOcc instead of SchOcc.
                    adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item, getResources().getStringArray(R.array.TimerOcc));
                    mTimerOcc.setAdapter(adapter);
                    mTimerScheduler = getModel(mDevSr,5);
                    mTimerScheduler.setTimerID(5);
                    mTimerScheduler.setDevID(mDeviceId);
                    mTimerScheduler.setTmrType(1);
                    txtTmrActOn.setText("Duration :");
                    break;
            }
            // Redraws every widget from the new model. Its CheckSchedulerId call re-checks the
            // button that is already checked, which RadioGroup.check ignores, so this does not
            // loop back here.
            AssignModelToView();
        }
    };

    /**
     * Mirror of listener for the second group (timers 3 and 4); onCreateView attaches it only when
     * that group stays visible.
     */
    private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (radioGroup1.getCheckedRadioButtonId() != checkedId)  {
                radioGroup1.setOnCheckedChangeListener(null);
                radioGroup1.clearCheck();
                radioGroup1.setOnCheckedChangeListener(listener);
            }

            switch (checkedId) {
                case R.id.rdbSchedluer3:
                    adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item, getResources().getStringArray(R.array.SchOcc));
                    mTimerOcc.setAdapter(adapter);
                    mTimerScheduler = getModel(mDevSr,3);
                    mTimerScheduler.setTimerID(3);
                    mTimerScheduler.setDevID(mDeviceId);
                    mTimerScheduler.setTmrType(2);
                    txtTmrActOn.setText("Time of Action :");
                    break;
                case R.id.rdbSchedluer4:
                    adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item, getResources().getStringArray(R.array.SchOcc));
                    mTimerOcc.setAdapter(adapter);
                    mTimerScheduler = getModel(mDevSr,4);
                    mTimerScheduler.setTimerID(4);
                    mTimerScheduler.setDevID(mDeviceId);
                    mTimerScheduler.setTmrType(2);
                    txtTmrActOn.setText("Time of Action :");
                    break;
                // Any other id loads nothing and skips the redraw.
                default:
                    return;
            }
            AssignModelToView();
        }
    };

    /**
     * Copies mTimerScheduler into every widget and does nothing while no model is loaded.
     * SetHandlers has already run when onCreateView calls this, so the setChecked and setSelection
     * calls here can also reach those listeners, which write back into the model.
     */
    private void AssignModelToView() {
        if (mTimerScheduler == null) {
            return;
        }
        // A nonzero type from the arguments wins over the type stored with the timer row; zero
        // keeps the stored one.
        if (mDevType != 0) {
            mTimerScheduler.setDevType(mDevType);
        }
        act = mTimerScheduler.getTmrAct();

        trRowSwitch.setVisibility(View.GONE);
        trRowAction.setVisibility(View.VISIBLE);

        // Picks the device picture and how the action is shown. Every kind except the switcher
        // selects the action spinner at the stored action index, and selects the off-action
        // spinner only for type 1 with occurrence 2 or more, the same case in which SaveTimer
        // sends an off action.
        dInfo = DeviceInfo.DevInfo.fromDbValue(mTimerScheduler.getDevType());
        switch (dInfo) {
            case SMARTPLUG_IOT_RELAY:
                txtImageMain.setBackgroundResource(R.drawable.smartplug);
                mTimerActivity.setSelection(act);
                if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getOcc() >= 2)
                    mTimerActivity1.setSelection(mTimerScheduler.getTmrActOff());

                break;
            case MFM_MODBUS_IOT:
                txtImageMain.setBackgroundResource(R.drawable.mfm);
                mTimerActivity.setSelection(act);
                if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getOcc() >= 2)
                    mTimerActivity1.setSelection(mTimerScheduler.getTmrActOff());

                break;
            case DHT_IOT:
            case DUSTSENSOR_IOT:
                txtImageMain.setBackgroundResource(R.drawable.dht);
                mTimerActivity.setSelection(act);
                if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getOcc() >= 2)
                    mTimerActivity1.setSelection(mTimerScheduler.getTmrActOff());

                break;
            case DIMMER_OP_IOT:
                txtImageMain.setBackgroundResource(R.drawable.bulb);
                mTimerActivity.setSelection(act);
                if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getOcc() >= 2)
                    mTimerActivity1.setSelection(mTimerScheduler.getTmrActOff());

                break;
            case RELAY_WITH_IR:
                txtImageMain.setBackgroundResource(R.drawable.infrared);
                mTimerActivity.setSelection(act);
                if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getOcc() >= 2)
                    mTimerActivity1.setSelection(mTimerScheduler.getTmrActOff());

                break;
            case IOT_MOTOR:
                txtImageMain.setBackgroundResource(R.drawable.ic_doublebed);
                mTimerActivity.setSelection(act);
                if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getOcc() >= 2)
                    mTimerActivity1.setSelection(mTimerScheduler.getTmrActOff());

                break;
            case IOT_LOCKER:
                txtImageMain.setBackgroundResource(R.drawable.lock);
                mTimerActivity.setSelection(act);
                if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getOcc() >= 2)
                    mTimerActivity1.setSelection(mTimerScheduler.getTmrActOff());

                break;
            case IOT_SWITCHER:
                txtImageMain.setBackgroundResource(R.drawable.switchboard);
                // The switcher replaces the single action spinner with four switch boxes decoded
                // from the action bit mask.
                trRowSwitch.setVisibility(View.VISIBLE);
                trRowAction.setVisibility(View.GONE);

                // Each switch owns two bits: the higher one marks the switch as part of the timer
                // (box enabled), the lower one its on state (box checked). Example: act 0x0B
                // enables switch 1 checked and switch 2 unchecked, and disables switches 3 and 4;
                // SaveTimer encodes the boxes back the same way.
                if ((act & 0x02) == 0x02) {
                    chkSwitch1.setEnabled(true);
                    if ((act & 0x01) == 0x01) {
                        chkSwitch1.setChecked(true);
                    } else {
                        chkSwitch1.setChecked(false);
                    }
                } else {
                    // A disabled box keeps its previous checked state; SaveTimer ignores that
                    // state because it tests isEnabled first.
                    chkSwitch1.setEnabled(false);
                }

                if ((act & 0x08) == 0x08) {
                    chkSwitch2.setEnabled(true);
                    if ((act & 0x04) == 0x04) {
                        chkSwitch2.setChecked(true);
                    } else {
                        chkSwitch2.setChecked(false);
                    }
                } else {
                    chkSwitch2.setEnabled(false);
                }

                if ((act & 0x20) == 0x20) {
                    chkSwitch3.setEnabled(true);
                    if ((act & 0x10) == 0x10) {
                        chkSwitch3.setChecked(true);
                    } else {
                        chkSwitch3.setChecked(false);
                    }
                } else {
                    chkSwitch3.setEnabled(false);
                }

                if ((act & 0x80) == 0x80) {
                    chkSwitch4.setEnabled(true);
                    if ((act & 0x40) == 0x40) {
                        chkSwitch4.setChecked(true);
                    } else {
                        chkSwitch4.setChecked(false);
                    }
                } else {
                    chkSwitch4.setEnabled(false);
                }
                break;
            default:
                // Kinds without their own case are drawn with the smart plug picture and the plain
                // action spinner.
                txtImageMain.setBackgroundResource(R.drawable.smartplug);
                mTimerActivity.setSelection(act);
                if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getOcc() >= 2)
                    mTimerActivity1.setSelection(mTimerScheduler.getTmrActOff());

                break;
        }

        // Syncs the radio buttons to the model's timer ID; when that differs from the checked
        // button, this fires listener or listener1, which reloads that timer and calls back here
        // once.
        CheckSchedulerId(mTimerScheduler.getTimerID());

        // A stored tag of "Default" is replaced by the tag from the arguments, which itself
        // defaults to "Default".
        if (mTimerScheduler.getDevTag().equalsIgnoreCase("Default")) {
            mTimerScheduler.setDevTag(mDevTag);
        }
        txtImgCaption.setText(mTimerScheduler.getDevTag());

        // Only state 1 turns the switch on. A change of state runs stSwitch's listener, which for
        // state 1 also enables all four switch boxes after the bit decoding above.
        if (mTimerScheduler.getTimerState() == 0x01) {
            stSwitch.setChecked(true);
        } else {
            stSwitch.setChecked(false);
        }

        // Times are stored as HH:MM:SS text; only an 8-character value is parsed, so an empty or
        // shorter value leaves the picker as it was.
        if (mTimerScheduler.getActOnTimer().length() == 8) {
            String time[] = mTimerScheduler.getActOnTimer().split(":");
            int hour = Integer.valueOf(time[0]);
            tmActionEdit.setCurrentHour(hour);
            tmActionEdit.setCurrentMinute(Integer.valueOf(time[1]));
            tmActionEdit.setCurrentSecond(Integer.valueOf(time[2]));
        }

        // The off time is loaded only for type 1 timers.
        if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getActOffTimer().length() == 8) {
            String time[] = mTimerScheduler.getActOffTimer().split(":");
            int hour = Integer.valueOf(time[0]);
            tmActionEdit1.setCurrentHour(hour);
            tmActionEdit1.setCurrentMinute(Integer.valueOf(time[1]));
            tmActionEdit1.setCurrentSecond(Integer.valueOf(time[2]));
        }

        // Type 2 with occurrence 2 or more is the weekday mode: the spinner goes to its third
        // entry and the stored code 0x81 to 0x87 selects Sunday to Saturday, matching SaveTimer's
        // day index plus 128. Any other code clears all seven boxes.
        if (mTimerScheduler.getTmrType() == 2 && mTimerScheduler.getOcc() >= 2) {
            // The false argument skips the selection animation.
            mTimerOcc.setSelection(2, false);
            trDev.setVisibility(View.VISIBLE);
            trCheckWeek.setVisibility(View.VISIBLE);
            trWeekdays1.setVisibility(View.VISIBLE);
            trWeekdays2.setVisibility(View.VISIBLE);

            switch (mTimerScheduler.getOcc()) {
                case 0x81:
                    // Checking one box runs its listener, which unchecks the other six.
                    chkSunday.setChecked(true);
                    break;
                case 0x82:
                    chkMonday.setChecked(true);
                    break;
                case 0x83:
                    chkTuesday.setChecked(true);
                    break;
                case 0x84:
                    chkWednesday.setChecked(true);
                    break;
                case 0x85:
                    chkThursday.setChecked(true);
                    break;
                case 0x86:
                    chkFriday.setChecked(true);
                    break;
                case 0x87:
                    chkSaturday.setChecked(true);
                    break;
                default:
                    chkSunday.setChecked(false);
                    chkMonday.setChecked(false);
                    chkTuesday.setChecked(false);
                    chkWednesday.setChecked(false);
                    chkThursday.setChecked(false);
                    chkFriday.setChecked(false);
                    chkSaturday.setChecked(false);
            }

        } else {
            // Other modes use the stored occurrence directly as the spinner position, and values
            // above 2 fall back to position 0; for example, a type 1 timer stored with 0x83 shows
            // entry 0, while 2 stays 2.
            int occ = mTimerScheduler.getOcc();
            if (occ > 2) {
                occ = 0;
            }
            mTimerOcc.setSelection(occ);
            // INVISIBLE rather than GONE keeps the space of the hidden rows in the layout.
            trDev.setVisibility(View.INVISIBLE);
            trCheckWeek.setVisibility(View.INVISIBLE);
            trWeekdays1.setVisibility(View.INVISIBLE);
            trWeekdays2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps a timer ID to its radio button: 2 and 5 go to the first group, 3 and 4 to the second,
     * and anything else, including 1 and unknown IDs, to the first scheduler button.
     */
    private void CheckSchedulerId(int id) {
        switch (id) {
            case 2:
                radioGroup1.check(R.id.rdbSchedluer2);
                break;
            case 3:
                radioGroup2.check(R.id.rdbSchedluer3);
                break;
            case 4:
                radioGroup2.check(R.id.rdbSchedluer4);
                break;
            case 5:
                radioGroup1.check(R.id.rdbTimer3);
                break;
            default:
                radioGroup1.check(R.id.rdbSchedluer1);
                break;
        }
    }

    /**
     * Builds and publishes the timer frame from the current widgets and model in this order:
     * action codes, occurrence code, timer ID and type from the radio buttons, hex time fields,
     * then payload and frame. Any exception, such as a time string without three colon-separated
     * numbers, is logged and shown as a toast, and nothing is published.
     */
    private void SaveTimer() {
        try {
            // The device kind here comes from the argument type mDevType, not from the model's
            // stored type.
            DeviceInfo.DevInfo dInfo = DeviceInfo.DevInfo.fromDbValue(mDevType);
            int Actsw1 = 0;
            int SwBit = 0;
            int Actsw2 = 0;
            switch (dInfo) {
                case IOT_SWITCHER:
                    Actsw1 = 0;

                    // Uses the same two-bits-per-switch layout that AssignModelToView decodes: an
                    // enabled box sets its include bit, and a checked enabled box also sets its
                    // state bit. Example: switch 1 enabled and checked, switch 2 enabled and
                    // unchecked, 3 and 4 disabled gives 0x02|0x01|0x08 = 0x0B.
                    if (chkSwitch1.isEnabled()) {
                        SwBit = SwBit | 0x02;
                        if (chkSwitch1.isChecked()) {
                            SwBit = SwBit | 0x01;
                        }
                    }

                    if (chkSwitch2.isEnabled()) {
                        SwBit = SwBit | 0x08;
                        if (chkSwitch2.isChecked()) {
                            SwBit = SwBit | 0x04;
                        }
                    }

                    if (chkSwitch3.isEnabled()) {
                        SwBit = SwBit | 0x20;
                        if (chkSwitch3.isChecked()) {
                            SwBit = SwBit | 0x10;
                        }
                    }

                    if (chkSwitch4.isEnabled()) {
                        SwBit = SwBit | 0x80;
                        if (chkSwitch4.isChecked()) {
                            SwBit = SwBit | 0x40;
                        }
                    }
                    Actsw1 = SwBit;
                    // The switcher sends no off action.
                    Actsw2 = 0;

                    break;
                default:
                    // Other devices send the spinner positions minus one; for example, action
                    // position 2 becomes 1.
                    Actsw1 = mTimerScheduler.getTmrAct() - 1;
                    Actsw2 = mTimerScheduler.getTmrActOff() - 1;

            }

            int occurance = 0;
            // Weekday mode (the same test as in AssignModelToView) rebuilds the code from the
            // check boxes instead of reading the model's occurrence, which the spinner listener
            // sets to a plain position.
            if (mTimerScheduler.getTmrType() == 2 && mTimerScheduler.getOcc() >= 2) {

                // Encode the selected weekday, flagged with 0x80
                if (chkSunday.isChecked()) occurance = 1;
                if (chkMonday.isChecked()) occurance |= 2;
                if (chkTuesday.isChecked()) occurance |= 3;
                if (chkWednesday.isChecked()) occurance |= 4;
                if (chkThursday.isChecked()) occurance |= 5;
                if (chkFriday.isChecked()) occurance |= 6;
                if (chkSaturday.isChecked()) occurance |= 7;
                // The box listeners keep at most one day checked, so the result is that day's
                // index plus 128: Wednesday gives 4 + 128 = 132 = 0x84, and no checked box gives
                // 0x80.
                occurance = occurance + 128;
            } else {
                // Otherwise the stored occurrence is sent as it is; for example, 1 becomes "01"
                // below.
                occurance = mTimerScheduler.getOcc();
            }

            // The timer ID and type are re-derived from the radio buttons. For the streetlight and
            // locker kinds, buttons 3 and 4 leave the model's ID and type unchanged. When none of
            // buttons 1 to 4 is checked, timer 5 of type 1 is sent.
            if (scheduler1.isChecked()) {
                mTimerScheduler.setTimerID(1);
                mTimerScheduler.setTmrType(2);
            } else if (scheduler2.isChecked()) {
                mTimerScheduler.setTimerID(2);
                mTimerScheduler.setTmrType(2);
            } else if (scheduler3.isChecked()) {
                if (dInfo == DeviceInfo.DevInfo.IOT_STREETLIGHT || dInfo == DeviceInfo.DevInfo.IOT_LOCKER) {
                } else {
                    mTimerScheduler.setTimerID(3);
                    mTimerScheduler.setTmrType(2);
                }

            } else if (scheduler4.isChecked()) {
                if (dInfo == DeviceInfo.DevInfo.IOT_STREETLIGHT || dInfo == DeviceInfo.DevInfo.IOT_LOCKER) {
                } else {
                    mTimerScheduler.setTimerID(4);
                    mTimerScheduler.setTmrType(2);
                }
            } else {
                mTimerScheduler.setTimerID(5);
                mTimerScheduler.setTmrType(1);
            }


            String RawTimer;
            String actTimer[] = mTimerScheduler.getActOnTimer().split(":");
            // Each time part is written as two uppercase hex digits: %2s pads to width 2 with a
            // space, which is then replaced by '0'. Example: 07:30:05 gives 07, 1E and 05, so
            // bAction is 071E05.
            String bActHour = String.format("%2s", Integer.toHexString(Integer.valueOf(actTimer[0])).toUpperCase()).replace(' ', '0');
            String bActMinute = String.format("%2s", Integer.toHexString(Integer.valueOf(actTimer[1])).toUpperCase()).replace(' ', '0');
            String bActSecond = String.format("%2s", Integer.toHexString(Integer.valueOf(actTimer[2])).toUpperCase()).replace(' ', '0');
            String bAction = bActHour + bActMinute + bActSecond;

            String actOffTimer[] = mTimerScheduler.getActOffTimer().split(":");
            String bOffHour = String.format("%2s", Integer.toHexString(Integer.valueOf(actOffTimer[0])).toUpperCase()).replace(' ', '0');
            String bOffMinute = String.format("%2s", Integer.toHexString(Integer.valueOf(actOffTimer[1])).toUpperCase()).replace(' ', '0');
            String bOffSecond = String.format("%2s", Integer.toHexString(Integer.valueOf(actOffTimer[2])).toUpperCase()).replace(' ', '0');
            String bActoff = bOffHour + bOffMinute + bOffSecond;
            // The frame starts with '<'; the length and the 'w' marker are added once the payload
            // length is known.
            String cont = String.valueOf('<');

            // The payload is the device id, then unpadded hex for the timer ID minus one (timer 5
            // sends 4), the state (values of 0 or below are sent as 0) and the type, then a
            // two-digit occurrence.
            RawTimer = mDeviceId + Integer.toHexString(mTimerScheduler.getTimerID() - 1).toUpperCase();
            RawTimer += Integer.toHexString((mTimerScheduler.getTimerState() > 0) ? mTimerScheduler.getTimerState() : 0).toUpperCase();
            RawTimer += Integer.toHexString(mTimerScheduler.getTmrType()).toUpperCase();
            RawTimer += String.format("%2s", Integer.toHexString(occurance).toUpperCase()).replace(' ', '0');

            // The switcher's action mask is padded to two hex digits; other devices send the
            // action unpadded before the on time.
            if (dInfo == DeviceInfo.DevInfo.IOT_SWITCHER){
                String sw2="";
                sw2=String.format("%2s", Integer.toHexString(Actsw1).toUpperCase()).replace(' ', '0');
                RawTimer += sw2;
                RawTimer += bAction;

            }else {
                RawTimer += Integer.toHexString(Actsw1).toUpperCase();
                RawTimer += bAction;
            }


            // Only type 1 timers with occurrence 2 or more append the off action and off time, the
            // same case in which AssignModelToView shows the off-action spinner.
            if (mTimerScheduler.getTmrType() == 1 && mTimerScheduler.getOcc() >= 2) {
                RawTimer += Integer.toHexString(Actsw2).toUpperCase() + bActoff;
            }
            // Every payload ends with eleven zeros of fixed filler.
            RawTimer += "00000000000";

            // The 5 counts the frame's own characters: '<', two length digits, 'w' and '>', so dt
            // is the whole frame length. Example: a 16-character device id, digits 0, 1 and 2,
            // occurrence 00, action 1 and 071E05 give 28 characters, 39 with the filler, so dt is
            // 44, sent as 2C. A length above 255 would take more than two hex digits.
            int dt = RawTimer.length() + 5;
            cont += String.format("%2s", Integer.toHexString(dt).toUpperCase()).replace(' ', '0');
            cont += "w";
            cont += RawTimer;
            cont += ">";
            // Publishes to the connection's will destination with "_in" appended, reusing the will
            // message's QoS and retained flag.
            String pubTopic = connection.getConnectionOptions().getWillDestination() + "_in";
            int qos = connection.getConnectionOptions().getWillMessage().getQos();
            boolean retained = connection.getConnectionOptions().getWillMessage().isRetained();
            ((MainActivity) getActivity()).publish(connection, pubTopic, cont, qos, retained);

            // The toast shows the exact frame that was handed to publish.
            Toast.makeText(getActivity(), "Message :" + cont, Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            Log.e("TimerFragment", "" + ex.getMessage());
            Toast.makeText(getActivity(), "Timer not sent.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Makes the weekday boxes behave like radio buttons: all seven are cleared, then the given box
     * is set. The cleared boxes' listeners receive false and do nothing.
     */
    private void SetCheckBoxRadio(CheckBox chk, boolean chceked) {
        //Uncheck All check box
        chkSunday.setChecked(false);
        chkMonday.setChecked(false);
        chkTuesday.setChecked(false);
        chkWednesday.setChecked(false);
        chkThursday.setChecked(false);
        chkFriday.setChecked(false);
        chkSaturday.setChecked(false);
        chk.setChecked(chceked);
    }

    /**
     * Installs the listeners that write user edits into mTimerScheduler. They dereference it, so a
     * model must be loaded before they can fire; onCreateView loads one first.
     */
    private void SetHandlers() {
        // Each weekday box acts only when it becomes checked, delegating to SetCheckBoxRadio so at
        // most one day stays selected.
        chkSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SetCheckBoxRadio((CheckBox) compoundButton, isChecked);
                }
            }
        });

        chkMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SetCheckBoxRadio((CheckBox) compoundButton, isChecked);
                }
            }
        });

        chkTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SetCheckBoxRadio((CheckBox) compoundButton, isChecked);
                }
            }
        });

        chkWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SetCheckBoxRadio((CheckBox) compoundButton, isChecked);
                }
            }
        });

        chkThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SetCheckBoxRadio((CheckBox) compoundButton, isChecked);
                }
            }
        });

        chkFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SetCheckBoxRadio((CheckBox) compoundButton, isChecked);
                }
            }
        });

        chkSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SetCheckBoxRadio((CheckBox) compoundButton, isChecked);
                }
            }
        });

        mTimerOcc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner position is stored as the occurrence; SaveTimer rebuilds weekday
                // codes itself.
                mTimerScheduler.setOcc(position);
                // Row visibility: a type 2 timer at position 2 or more shows the weekday rows,
                // plus the action and week-check rows only for device type 0x6e; a type 1 timer at
                // position 2 or more shows the off-action rows; any other case hides them all.
                if (mTimerScheduler.getTmrType() == 2 && position >= 2 && mTimerScheduler.getDevType()==0x6e) {
                    trDev.setVisibility(View.VISIBLE);
                    trActionOff.setVisibility(View.VISIBLE);
                    trActionAct.setVisibility(View.VISIBLE);
                    trCheckWeek.setVisibility(View.VISIBLE);
                    trWeekdays1.setVisibility(View.VISIBLE);
                    trWeekdays2.setVisibility(View.VISIBLE);
                } else {
                    if (mTimerScheduler.getTmrType() == 2 && position >= 2 && mTimerScheduler.getDevType()!=0x6e) {
                        trDev.setVisibility(View.VISIBLE);
                        trActionOff.setVisibility(View.GONE);
                        trActionAct.setVisibility(View.GONE);
                        trCheckWeek.setVisibility(View.GONE);
                        trWeekdays1.setVisibility(View.VISIBLE);
                        trWeekdays2.setVisibility(View.VISIBLE);
                    } else {
                        if (mTimerScheduler.getTmrType() == 1 && position >= 2) {
                            trDev.setVisibility(View.INVISIBLE);
                            trActionOff.setVisibility(View.VISIBLE);
                            trActionAct.setVisibility(View.VISIBLE);
                        }
                        else {
                            trDev.setVisibility(View.INVISIBLE);
                            trActionOff.setVisibility(View.INVISIBLE);
                            trActionAct.setVisibility(View.INVISIBLE);
                        }

                        trWeekdays1.setVisibility(View.INVISIBLE);
                        trWeekdays2.setVisibility(View.INVISIBLE);
                        trCheckWeek.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mTimerActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the raw position; SaveTimer subtracts one from it for devices other than
                // the switcher.
                mTimerScheduler.setTmrAct(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mTimerActivity1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mTimerScheduler.setTmrActOff(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Timer state is 1 when on and 0 when off. Turning it on also enables all four switch
        // boxes, so every switch counts as included in the switcher mask on save; turning it off
        // leaves the boxes as they are.
        stSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    mTimerScheduler.setTimerState(1);
                    chkSwitch1.setEnabled(true);
                    chkSwitch2.setEnabled(true);
                    chkSwitch3.setEnabled(true);
                    chkSwitch4.setEnabled(true);

                } else
                    mTimerScheduler.setTimerState(0);
            }
        });
    }

    private View.OnLongClickListener lngListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.chkSw1:
                    chkSwitch1.setEnabled(!chkSwitch1.isEnabled());
                    break;
                case R.id.chkSw2:
                    chkSwitch2.setEnabled(!chkSwitch2.isEnabled());
                    break;
                case R.id.chkSw3:
                    chkSwitch3.setEnabled(!chkSwitch3.isEnabled());
                    break;
                case R.id.chkSw4:
                    chkSwitch4.setEnabled(!chkSwitch4.isEnabled());
                    break;
                default:
                    return false;
            }

            return true;
        }
    };

    /**
     * A long press on a switch box toggles whether it is enabled, that is, whether its include bit
     * is sent. Long presses on other views return false, so they are not consumed.
     */
    private View.OnLongClickListener lngLinstener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.chkSw1:
                    chkSwitch1.setEnabled(!chkSwitch1.isEnabled());
                    break;
                case R.id.chkSw2:
                    chkSwitch2.setEnabled(!chkSwitch2.isEnabled());
                    break;
                case R.id.chkSw3:
                    chkSwitch3.setEnabled(!chkSwitch3.isEnabled());
                    break;
                case R.id.chkSw4:
                    chkSwitch4.setEnabled(!chkSwitch4.isEnabled());
                    break;
                default:
                    return false;
            }

            return true;
        }
    };

    /**
     * Stores the on time as zero-padded HH:MM:SS; for example, 7, 5 and 9 become 07:05:09. That
     * 8-character form is what AssignModelToView parses and what SaveTimer splits on ':'.
     */
    private TimePicker.OnTimeChangedListener tListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute, int second) {
            String act = "";
            act += String.format("%02d", hourOfDay) + ":";
            act += String.format("%02d", minute) + ":";
            act += String.format("%02d", second);

            mTimerScheduler.setActOnTimer(act);
        }
    };
    /**
     * Uses the same format for the off time, which SaveTimer sends only for type 1 timers with
     * occurrence 2 or more.
     */
    private TimePicker.OnTimeChangedListener tListener1 = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute, int second) {
            String act = "";
            act += String.format("%02d", hourOfDay) + ":";
            act += String.format("%02d", minute) + ":";
            act += String.format("%02d", second);

            mTimerScheduler.setActOffTimer(act);
        }
    };

    /**
     * Loads one timer row by device serial and timer ID, joined with the device's stored id, tag,
     * type and image. Both values are bound as query arguments in that order.
     */
    private TimerSchedulerModel getModel(int devSerail, int timerID) {
        String strSQL = " SELECT ZBDeviceStorage._id"
                + ",ZBDeviceStorage._devid"
                + ",ZBDeviceStorage._strdevtag"
                + ",ZBDeviceStorage._strdevtype"
                + ",ZBDeviceStorage._devimage"
                + ",tblTimerScheduler._timerid"
                + ",tblTimerScheduler._devserial"
                + ",tblTimerScheduler._timerstate"
                + ",tblTimerScheduler._timertype"
                + ",tblTimerScheduler._occurance"
                + ",tblTimerScheduler._timeract"
                + ",tblTimerScheduler._acttime"
                + ",tblTimerScheduler._tmfutur1"
                + ",tblTimerScheduler._tmfuture2"
                + ",tblTimerScheduler._description"
                + " FROM ZBDeviceStorage INNER JOIN tblTimerScheduler"
                + " ON tblTimerScheduler._devserial=ZBDeviceStorage._id"
                + " WHERE _devserial= ? AND _timerid= ?";

        return dbAdapter.getTimersSchedulerModel(strSQL, new String[]{
                Integer.toString(devSerail), Integer.toString(timerID)
        });
    }

    /**
     * Use create a new instance of this fragment .
     *
     * @return A new instance of fragment TimerFragment.
     */
    public static TimerFragment newInstance(int deviceId,int deviceType,String deviceKey,String connectionID) {
        // deviceKey is the device id (MAC). onCreate falls back to its defaults for DEVTAG and
        // IMODE unless a caller adds them.
        TimerFragment fragment = new TimerFragment();
        Bundle args = new Bundle();
        args.putInt(DEV_SER, deviceId);
        args.putInt("DEVTYPE", deviceType);
        args.putString("DEVID", deviceKey);
        args.putString("CONNECTION_KEY", connectionID);
        fragment.setArguments(args);
        return fragment;
    }

    public TimerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below depends on the arguments from newInstance; without them, connection
        // stays null and onCreateView fails on its first use of it.
        if (getArguments() != null) {
            mDevSr = getArguments().getInt(DEV_SER);
            // Missing DEVID, DEVTAG and IMODE arguments fall back to a fixed id, "Default" and 0.
            mDeviceId = getArguments().getString("DEVID", "18FE456842150000");
            mDevType = getArguments().getInt("DEVTYPE");
            mIMode = getArguments().getInt("IMODE");
            mDevTag = getArguments().getString("DEVTAG", "Default");
            mClientHandle = getArguments().getString("CONNECTION_KEY");
            // The connection is found by the CONNECTION_KEY argument, and its context is used to
            // build the database and utility helpers.
            connection=   Connections.getInstance(getActivity()).getConnections().get(getArguments().getString("CONNECTION_KEY"));
            dbAdapter=new Persistence(connection.getConnectionContext());
            utilF=new UtilFunction(connection.getConnectionContext());
        }
        // This is needed for onCreateOptionsMenu to run and supply the save item handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_timer, container, false);
        if (view != null) {
            txtImageMain = view.findViewById(R.id.imgtmrMain);
            txtImgCaption = view.findViewById(R.id.txtTmrCaption);
            mTimerOcc = view.findViewById(R.id.spTmrOcc);
            mTimerActivity = view.findViewById(R.id.spTmrAct);
            mTimerActivity1 = view.findViewById(R.id.spTmrAct1);
            txtTmrActOn = view.findViewById(R.id.txtTmrActOn);
            tmActionEdit = view.findViewById(R.id.tmEditTime);
            tmActionEdit1 = view.findViewById(R.id.tmEditTime1);
            // Both pickers use 24-hour mode, so their hour values match the 00 to 23 hours stored
            // in HH:MM:SS.
            tmActionEdit.setIs24HourView(true);
            tmActionEdit1.setIs24HourView(true);

            stSwitch = view.findViewById(R.id.swIsEnable);

            radioGroup1 = view.findViewById(R.id.rgSelect);
            scheduler1 = view.findViewById(R.id.rdbSchedluer1);
            scheduler2 = view.findViewById(R.id.rdbSchedluer2);
            timer1 = view.findViewById(R.id.rdbTimer3);

            scheduler3 = view.findViewById(R.id.rdbSchedluer3);
            scheduler4 = view.findViewById(R.id.rdbSchedluer4);
            radioGroup2 = view.findViewById(R.id.rgSelect1);

            trDev = view.findViewById(R.id.trTimerDiv5);
            trWeekdays1 = view.findViewById(R.id.tmrtr10);
            trWeekdays2 = view.findViewById(R.id.tmrtr11);
            trCheckWeek = view.findViewById(R.id.trCheckWeek);
            chkSunday = view.findViewById(R.id.chkSunday);
            chkMonday = view.findViewById(R.id.chkMonday);
            chkTuesday = view.findViewById(R.id.chkTuesday);
            chkWednesday = view.findViewById(R.id.chkWednesday);
            chkThursday = view.findViewById(R.id.chkThursday);
            chkFriday = view.findViewById(R.id.chkFriday);
            chkSaturday = view.findViewById(R.id.chkSaturday);

            chkSwitch1 = view.findViewById(R.id.chkSw1);
            chkSwitch2 = view.findViewById(R.id.chkSw2);
            chkSwitch3 = view.findViewById(R.id.chkSw3);
            chkSwitch4 = view.findViewById(R.id.chkSw4);

            chkSwitch1.setOnLongClickListener(lngLinstener);
            chkSwitch2.setOnLongClickListener(lngLinstener);
            chkSwitch3.setOnLongClickListener(lngLinstener);
            chkSwitch4.setOnLongClickListener(lngLinstener);

            trRowSwitch = view.findViewById(R.id.tmrtr6);
            trRowAction = view.findViewById(R.id.tmrtr7);
            trActionOff = view.findViewById(R.id.tmrtr8);
            trActionAct = view.findViewById(R.id.tmrtr9);

            // The first group's listener is attached before AssignModelToView runs, so the initial
            // CheckSchedulerId call reloads timer 1 through it.
            radioGroup1.setOnCheckedChangeListener(listener);

            DeviceInfo.InterfaceMode iMode = DeviceInfo.InterfaceMode.readFromData(mIMode);
            // && binds tighter than ||, so the second group is hidden when the interface mode is
            // GPRS and the type is not 0x64, or whenever the type is 0x74. A hidden group gets no
            // listener, and timers 3 and 4 cannot be chosen here.
            if (iMode == DeviceInfo.InterfaceMode.GPRS && mDevType!=0x64 || mDevType==0x74) {
                radioGroup2.setVisibility(View.GONE);
            } else {
                radioGroup2.setOnCheckedChangeListener(listener1);
            }
            this.tmActionEdit.setOnTimeChangedListener(tListener);
            this.tmActionEdit1.setOnTimeChangedListener(tListener1);

        }

        // For a local connection that is not yet connected, MainActivity opens its socket
        // connection with a connectTask.
        if(connection.getLocalConnection()) {
            if (connection.isConnected() == false) {
                ((MainActivity)getActivity()).SocketConnect(new connectTask(getActivity(),connection));
            }
        }

        mTimerScheduler = new TimerSchedulerModel();
        // Timer 1 is shown first. Handlers are installed before AssignModelToView, so the widget
        // updates it makes also pass through them.
        mTimerScheduler = getModel(mDevSr, 1);
        SetHandlers();
        AssignModelToView();
        // The action label follows the loaded timer's type: type 1 is labelled as a duration.
        if (mTimerScheduler.getTmrType()==1){
            txtTmrActOn.setText("Duration :");

        }else{
            txtTmrActOn.setText("Time of Action :");
        }
        // The root view must be focusable and focused to receive key events. Back is handed to
        // MainActivity.onBackPressed and consumed; other keys pass on.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                Log.i("SettingDevice", "keyCode: " + keyCode);
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    Log.i("SettingDevice", "onKey Back listener is working!!!");
                    ((MainActivity)getActivity()).onBackPressed();
                    return true;
                }
                return false;
            }
        } );

        return  view;
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item sends the timer, and every item still goes on to the superclass handler.
        switch(item.getItemId()){
            case R.id.action_save_setting:
                SaveTimer();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
        if(connection.getLocalConnection()) {
            if (connection.isConnected() == false) {
                if (((MainActivity) getActivity()).getClientSocket() != null) {
                    ((MainActivity) getActivity()).getClientSocket().Disconnect();
                    ((MainActivity) getActivity()).setClientSocket(null);
                }
            }
        }
    }
}
