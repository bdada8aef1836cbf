/*
 * Collects a new device's tag, MAC and Wi-Fi credentials, checks them when Next is tapped, and
 * starts MainActivity with one "ConnectionInfo" bundle. That bundle joins the device fields with
 * the user credentials read from the incoming "LoginInfo" bundle. Back and Previous both close the
 * screen with the same slide-out transition.
 */
package torrivex.iot.sample.older.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import torrivex.iot.sample.older.R;

public class addNewDevice extends AppCompatActivity {

    static int length=8;
    /**
     * UserName and Password stay null when no "LoginInfo" bundle arrives, and become "Guest" only
     * when the bundle exists but lacks the key.
     */
    private String UserName=null;
    private String Password=null;
    private Button nextButton_AddDevice,previousButton_AddDevice,addDeviceButton_AddDevice;
    private EditText applianceTag, deviceMAC, netSsid, netPass;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_device);
        Bundle ex=getIntent().getBundleExtra("LoginInfo");
        if(ex!=null)
        {
            UserName=ex.getString("Email","Guest");
            Password=ex.getString("Pass","Guest");
        }
        nextButton_AddDevice=(Button) findViewById(R.id.nextButtonGen);
        previousButton_AddDevice=(Button) findViewById(R.id.previousButtonGen);
        addDeviceButton_AddDevice=(Button) findViewById(R.id.addDeviceGen);

        applianceTag=(EditText)findViewById(R.id.ApplienceName);
        deviceMAC=(EditText)findViewById(R.id.DeviceMack);
        netSsid = (EditText)findViewById(R.id.etNetSsid);
        netPass = (EditText)findViewById(R.id.etNetSsidPass);

        // Rejects whitespace and the blocked characters in the appliance tag
        InputFilter filter = new InputFilter() {
            private String blockCharacterSet = "~#^|$%&*!";

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any one bad character rejects the whole inserted chunk: pasting "ab c" inserts
                // nothing, because the space makes the filter return "".
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i)) || blockCharacterSet.contains(source.charAt(i) + "")) {
                        return "";
                    }
                }
                // Returning null tells the framework to accept the source text unchanged.
                return null;
            }
        };
        // setFilters replaces the field's whole filter array, so any filters set on this view
        // before, such as a length limit, no longer apply.
        applianceTag.setFilters(new InputFilter[]{filter});

        addDeviceButton_AddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addDeviceButton_AddDevice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(addNewDevice.this,"Add another device",Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so the (empty) click listener
                // may still run on release.
                return false;
            }
        });


        nextButton_AddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The test uses OR, so one valid field is enough: a tag "kitchen" (7 chars) with
                // an empty MAC passes, as does a 16-character MAC with an empty tag.
                if((applianceTag.getText().toString().length() >=6) || (deviceMAC.getText().toString().length() == 16)){
                    Bundle ex=new Bundle();
                    ex.putString("DeviceTag",applianceTag.getText().toString());
                    // The MAC is sent upper-cased, while the tag is sent exactly as typed.
                    ex.putString("DeviceMak",deviceMAC.getText().toString().toUpperCase());

                    ex.putString("NetSsid",netSsid.getText().toString());
                    ex.putString("NetPass",netPass.getText().toString());


                    // These can be null here, and MainActivity receives them as null strings.
                    ex.putString("UserId",UserName);
                    ex.putString("UserAuth",Password);
                    Intent in = new Intent(addNewDevice.this, MainActivity.class);
                    in.putExtra("ConnectionInfo", ex);

                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }else{
                    // In this branch the tag is always shorter than 6 and the MAC never 16 long, so
                    // both are cleared, and the MAC field ends up with focus.
                    if(!(applianceTag.getText().toString().length() >6)){
                        Toast.makeText(addNewDevice.this,"Appliance Tag must be 8 char more",Toast.LENGTH_SHORT).show();
                        applianceTag.setText("");
                        applianceTag.requestFocus();
                    }
                    // This check runs even after the tag branch, so a short tag triggers two
                    // toasts in a row.
                    if(deviceMAC.getText().toString().length() != 16){
                        Toast.makeText(addNewDevice.this,"DeviceMak must be 16 character",Toast.LENGTH_SHORT).show();
                        deviceMAC.setText("");
                        deviceMAC.requestFocus();
                    }
                }
            }
        });

        previousButton_AddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling the superclass method directly skips this class's onBackPressed
                // override, so the transition is applied here instead.
                addNewDevice.super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });
    }
}
