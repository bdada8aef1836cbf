/*
 * Fills the configaration_setting texts from a Connection. The constructor maps nine view slots,
 * keeps the label TextView of slot 1 as mboundView1, and then invalidates. setData stores the
 * Connection and marks bit 0x1. executeBindings clears the pending bits and, when 0x1 or 0x2 was
 * set, reads the four strings. It then derives the label from the host name through the extra bits
 * 0x4/0x8 and 0x10/0x20, and writes five texts. Nothing inside Connection is observed, so changes
 * to it appear only after another setData or invalidateAll.
 */
package torrivex.iot.sample.older.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import torrivex.iot.sample.older.BR;
import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.activity.Connection;

@SuppressWarnings("unchecked")
public class ConfigarationSettingBindingImpl extends ConfigarationSettingBinding  {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the three views without binding expressions are found by ID, in slots 6 to 8. Slots
        // 0 to 5 are found by binding tag, and the constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView6, 6);
        sViewsWithIds.put(R.id.ll11, 7);
        sViewsWithIds.put(R.id.btnConfigure, 8);
    }
    // views
    @NonNull
    private final TextView mboundView1;

    public ConfigarationSettingBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count, slots 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the base constructor's parameter order, not slot order: the button sits in
     * slot 8, while the four text views take slots 2 to 5.
     */
    private ConfigarationSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.activityRegistration.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvDeviceTag.setTag(null);
        this.tvMacAddress.setTag(null);
        this.tvWifiSsid.setTag(null);
        this.tvwifiPassword.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2, so the first pass runs while mData is still null: every text is set
        // to null and the label reads Device Type.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x2; that bit alone passes every 0x3 mask
                // check.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted. A value that is not a Connection makes the cast throw
        // ClassCastException, while null passes through to setData.
        if (BR.data == variableId) {
            setData((Connection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Connection Data) {
        // The Connection is stored before the bit is set, so the pass requested below reads the
        // new value.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered with the base class.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Pending bits are copied and zeroed under the lock, so a setData that arrives during this
        // pass sets new bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataGetNetPass = null;
        java.lang.String dataGetNetSsid = null;
        java.lang.String dataGetMakAddress = null;
        boolean dataGetHostNameNotNull = false;
        java.lang.String dataGetHostNameTrim = null;
        boolean dataGetHostNameTrimNotEmpty = false;
        Connection data = mData;
        java.lang.String dataGetHostName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With data null, all four strings stay null, and their text views receive null.
                if (data != null) {
                    // read data.getNetPass()
                    dataGetNetPass = data.getNetPass();
                    // read data.getNetSsid()
                    dataGetNetSsid = data.getNetSsid();
                    // read data.getHostName()
                    dataGetHostName = data.getHostName();
                    // read data.getMakAddress()
                    dataGetMakAddress = data.getMakAddress();
                }


                // read data.getHostName() != null
                dataGetHostNameNotNull = dataGetHostName != null;
            // Bit 0x8 records a non-null host name and enables the trim check below; 0x4 records
            // null.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataGetHostNameNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        java.lang.String dataGetHostNameNotEmptyDeviceTagDeviceType = null;
        java.lang.String dataGetHostNameNotNullLabelDeviceType = null;

        if ((dirtyFlags & 0x8L) != 0) {

                    // Example: a host name of "  " trims to "" and gives Device Type, while " lamp
                    // " trims to "lamp" and gives Device Tag.
                    if (dataGetHostName != null) {
                        // read data.getHostName().trim()
                        dataGetHostNameTrim = dataGetHostName.trim();
                    }


                    // read !data.getHostName().trim().equals("")
                    dataGetHostNameTrimNotEmpty = !(dataGetHostNameTrim != null ? dataGetHostNameTrim.equals("") : false);
                if((dirtyFlags & 0x8L) != 0) {
                    if(dataGetHostNameTrimNotEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // a non-blank host name is shown as a tag, otherwise as a type
                    dataGetHostNameNotEmptyDeviceTagDeviceType = ((dataGetHostNameTrimNotEmpty) ? ("Device Tag") : ("Device Type"));
        }
        // When the host name is null, the trim block was skipped and its label stayed null, so
        // Device Type is chosen here directly.
        if ((dirtyFlags & 0x3L) != 0) {
                dataGetHostNameNotNullLabelDeviceType = ((dataGetHostNameNotNull) ? (dataGetHostNameNotEmptyDeviceTagDeviceType) : ("Device Type"));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataGetHostNameNotNullLabelDeviceType);
            // The tag text shows the host name as stored, untrimmed, even though the label test
            // used the trimmed copy.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceTag, dataGetHostName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMacAddress, dataGetMakAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWifiSsid, dataGetNetSsid);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvwifiPassword, dataGetNetPass);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
