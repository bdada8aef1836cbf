/*
 * Shows one stored connection in a fragment with child tabs, and silently restores the user's
 * Google sign-in. onCreate looks up the connection from the arguments before onCreateView uses it
 * to build the arguments for the child tabs. onCreateView sets up a FragmentTabHost and adds a
 * History tab only when the user's privilege bits allow it. onStart asks the host MainActivity's
 * Google API client for a silent sign-in and records the account photo URL when one is available.
 */
package torrivex.iot.sample.older.activity;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.net.Socket;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.logic.ClientSocket;

public class ConnectionFragment extends Fragment {

    private static final boolean hide = false ;
    private Socket mSocket;
    private Handler _mHandler=null;

    private ClientSocket mTcpClient;
    Switch connectSwitch;

    boolean connected;

    Connection connection;

    ImageButton ibSignOut;

    private final String TAG = ConnectionFragment.class.getSimpleName();
    FragmentTabHost mTabHost;

    /**
     * Stays null until a successful sign-in whose account has a photo URL; a later result without
     * a photo keeps the earlier value.
     */
    private String PhotoUrl =null;

    private WifiManager mWifiManager = null;

    public ConnectionFragment(){
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host activity must be a MainActivity, or this cast throws; its Google API client
        // drives the silent sign-in.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(((MainActivity)getActivity()).GetGoogleApi());
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.d(ConnectionFragment.this.getClass().getSimpleName(), "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // Without cached credentials the result arrives later here and goes through the same
            // handler as the cached path.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A failed result is only logged; on success the display name, photo URL and email are read
     * from the account.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(this.getClass().getSimpleName(), "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e(this.getClass().getSimpleName(), "display name: " + acct.getDisplayName());
            String personName = acct.getDisplayName();
            if(acct.getPhotoUrl() !=null) {
                PhotoUrl = acct.getPhotoUrl()
                        .toString();
            }
            String personDrive = acct.getEmail();
        }
    }

    private void signOut() {
        // The sign-out button image is cleared once sign-out completes, whatever status is
        // returned.
        Auth.GoogleSignInApi.signOut(((MainActivity)getActivity()).GetGoogleApi()).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        ibSignOut.setImageBitmap(null);
                    }
                });

    }

    /**
     * Updates the switch first, then tells MainActivity's drawer fragment to refresh with this
     * fragment's connection.
     */
    public void changeConnectedState(boolean state){
        connectSwitch.setChecked(state);
        ((MainActivity)getActivity()).getDrawerFragment().updateConnection(connection);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The arguments must hold CONNECTION_KEY; if the lookup yields null, building
        // connectionText below throws a NullPointerException.
        connection = Connections.getInstance(getActivity()).getConnections().get(getArguments().getString("CONNECTION_KEY"));
        // Read under this exact key; it is false when the key is absent.
        connected = getArguments().getBoolean("CONNECTEd",false);
        // Built as id@host:port, e.g. id "c1", host "broker", port 1883 gives "c1@broker:1883".
        String connectionText = connection.getId() + "@" + connection.getHostName() + ":" + connection.getPort();

        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_connection, container, false);

        // The History tab receives the connection's client handler under the same key name this
        // fragment uses for its own lookup.
        Bundle bundle =  new Bundle();
        bundle.putString("CONNECTION_KEY",connection.getClientHandler());

        // Taken from the application context, so the manager is not tied to this fragment's
        // activity.
        mWifiManager = (WifiManager) getActivity().getApplicationContext()
                .getSystemService(getActivity().WIFI_SERVICE);

        //1. Instantiate a TabHost view.
        mTabHost = (FragmentTabHost) mView.findViewById(android.R.id.tabhost);

        //2. Set up the TabHost.
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        //3. Add the tabs allowed by the user's privileges.


        int userPrivilege = ActivityConstants.userType;

        // Either bit is enough: userType 9 has bit 8 set and gets the tab, while userType 4 has
        // neither bit and gets no tabs.
        if((userPrivilege & 0x80) != 0 || (userPrivilege & 8) != 0) {
            mTabHost.addTab(mTabHost.newTabSpec("History").setIndicator("History"), HistoryFragment.class, bundle);
        }

        return mView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
