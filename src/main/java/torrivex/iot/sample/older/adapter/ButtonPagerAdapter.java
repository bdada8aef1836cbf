/*
 * Builds one ViewPager page per relay entry in the shared list, each with a title, a label and a
 * toggle whose background shows on or off. A tap on that toggle becomes a publish through
 * MainActivity, with a topic, a QoS and a retain flag. The relay state is read from the list at
 * the moment of the tap, so whoever owns the list must keep it current for the next tap to send
 * the right bits. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds
 * every page and so refreshes the icons.
 */
package torrivex.iot.sample.older.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.logic.connectTask;
import torrivex.iot.sample.older.model.ViewSwitcherModel;
import torrivex.iot.sample.older.util.DeviceInfo;

public class ButtonPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Shared with the caller rather than copied; pages and click handlers read it by position each
     * time.
     */
    private ArrayList<ViewSwitcherModel> mButtonItem;
    private Connection mConnection;

    public ButtonPagerAdapter(Context context, Connection connection, ArrayList<ViewSwitcherModel> buttonItem) {
        mContext = context;
        mButtonItem = buttonItem;
        mConnection = connection;
    }


    @Override
    public int getCount() {
        return mButtonItem.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == ((View) object);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public void startUpdate(View container) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // attachToRoot is false because the view is added to the container explicitly just before
        // returning.
        View view = LayoutInflater.from(mContext).inflate(R.layout.buttonpageritem, container, false);

        TextView title = (TextView) view.findViewById(R.id.txtButtonTitle);
        TextView text = (TextView) view.findViewById(R.id.txtButtonText);
        ToggleButton button = (ToggleButton) view.findViewById((R.id.switchbutton));


        if (!mButtonItem.isEmpty()) {
            title.setText(mButtonItem.get(position).getTitleText());
            text.setText(mButtonItem.get(position).getButtonLabel());

            // Default icon from the per-item relay status; the device-type cases below may
            // override it.
            if (mButtonItem.get(position).getrelayStatus() == 1) {
                button.setBackgroundResource(R.drawable.power_on);
            } else {
                button.setBackgroundResource(R.drawable.power_off);
            }

            int cRelay = mButtonItem.get(position).getCRelay();
            final DeviceInfo.DevInfo devInfo = DeviceInfo.DevInfo.fromDbValue(mButtonItem.get(position).getDevType());
            // For IOT_SWITCHER the page position picks one bit of cRelay: position 0 reads bit
            // value 1, position 1 reads 2, position 2 reads 4 and position 3 reads 8, so a cRelay
            // of 5 (binary 0101) shows pages 0 and 2 as on. Positions above 3 keep the
            // relay-status icon, and IOT_PANEL always shows on.
            switch (devInfo) {
                case IOT_SWITCHER:
                    switch (position) {
                        case 0:
                            if ((cRelay & 1) == 1) {
                                button.setBackgroundResource(R.drawable.power_on);
                            } else {
                                button.setBackgroundResource(R.drawable.power_off);
                            }
                            break;
                        case 1:
                            if ((cRelay & 2) == 2) {
                                button.setBackgroundResource(R.drawable.power_on);
                            } else {
                                button.setBackgroundResource(R.drawable.power_off);
                            }
                            break;
                        case 2:
                            if ((cRelay & 4) == 4) {
                                button.setBackgroundResource(R.drawable.power_on);
                            } else {
                                button.setBackgroundResource(R.drawable.power_off);
                            }
                            break;
                        case 3:
                            if ((cRelay & 8) == 8) {
                                button.setBackgroundResource(R.drawable.power_on);
                            } else {
                                button.setBackgroundResource(R.drawable.power_off);
                            }
                            break;
                    }
                    break;
                case IOT_PANEL:
                    button.setBackgroundResource(R.drawable.power_on);
                    break;
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When disconnected, a connect task is started on the thread pool, but the
                    // publish below runs right away without waiting for it.
                    if (!mConnection.isConnected()) {
                        new connectTask(mContext, mConnection)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);// add the request to the AsyncTasks' thread pool
                    }
                    String message, topic;
                    int qos;
                    boolean retain;
                    // Publishes on the will destination with an _in suffix and reuses the QoS and
                    // retain settings of the will message.
                    topic = mConnection.getConnectionOptions().getWillDestination() + "_in";
                    qos = mConnection.getConnectionOptions().getWillMessage().getQos();
                    retain = mConnection.getConnectionOptions().getWillMessage().isRetained();

                    String mcmd = Integer.toHexString(3);
                    // The body starts with command 3 in hex, then the device address from the
                    // connection, then a fixed 0000.
                    message = mcmd + mConnection.getMakAddress() + "0000";

                    String stringRelay1 = Integer.toHexString(mButtonItem.get(position).getrelayStatus());

                    int sRelayValue = 0;

                    // XOR with the position's bit flips only that relay, so a cRelay of 5 on page
                    // 1 gives 5 ^ 2 = 7, sent as the current status hex followed by 07 and then
                    // '>'. Panels send only the status hex and '>'; other device types add nothing
                    // after the 0000.
                    switch (devInfo) {
                        case IOT_SWITCHER:
                            switch (position) {
                                case 0:
                                    int cRelay = mButtonItem.get(position).getCRelay();
                                    int turnOrder = 1;
                                    sRelayValue = cRelay ^ turnOrder;
                                    break;

                                case 1:
                                    sRelayValue = mButtonItem.get(position).getCRelay() ^ 2;
                                    break;

                                case 2:
                                    sRelayValue = mButtonItem.get(position).getCRelay() ^ 4;
                                    break;

                                case 3:
                                    sRelayValue = mButtonItem.get(position).getCRelay() ^ 8;
                                    break;
                            }
                            // Pads the new mask to two uppercase hex digits, so 7 becomes 07 and
                            // 10 becomes 0A.
                            message = message + stringRelay1 + String.format("%2s", Integer.toHexString(sRelayValue).toUpperCase()).replace(' ', '0') + '>';
                            break;
                        case IOT_PANEL:
                            message = message + Integer.toHexString(mButtonItem.get(position).getrelayStatus()) + '>';
                            break;
                    }

                    // The length field is the body length plus 3, in uppercase hex, placed after
                    // '<'; for example, a 21-character body gives 24, written as 18.
                    String mcmdLen = Integer.toHexString(3 + message.length());
                    message = '<' + mcmdLen.toUpperCase() + message;
                    System.out.println("Publising: [topic: " + topic + ", message: " + message + ", QoS: " + qos + ", Retain: " + retain + "]");
                    ((MainActivity) mContext).publish(mConnection, topic, message, qos, retain);
                }
            });

        }
        ((ViewPager) container).addView(view);
        return view;

    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every page as gone on
        // notifyDataSetChanged and re-instantiate it, which is how icon changes reach pages
        // already shown.
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to read.
        return null;
    }

}
