/*
 * Concrete binding for cell_content_layout that turns the status variable into the root card's
 * elevation. The constructor fills a 38-slot array through mapBindings, passes every slot to the
 * parent (slot 0 being the CardView activityRegistration), and calls invalidateAll. Two dirty bits
 * drive rebinding: setStatus sets 0x1 and invalidateAll sets 0x2. executeBindings swaps the flags
 * to zero under the lock; if either bit was set, it picks a dimension resource from status and
 * applies it as the card elevation.
 */
package torrivex.iot.sample.older.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import torrivex.iot.sample.older.BR;
import torrivex.iot.sample.older.R;

public class CellContentLayoutBindingImpl extends CellContentLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 37 in layout order, matching the indices the private constructor
        // reads; slot 0 is the root card, which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTime, 1);
        sViewsWithIds.put(R.id.ivRefresh, 2);
        sViewsWithIds.put(R.id.tvTilte, 3);
        sViewsWithIds.put(R.id.imageNetConfig, 4);
        sViewsWithIds.put(R.id.ivMenu, 5);
        sViewsWithIds.put(R.id.lnrMfmPanel, 6);
        sViewsWithIds.put(R.id.KwhStatus, 7);
        sViewsWithIds.put(R.id.CurrStatus, 8);
        sViewsWithIds.put(R.id.VoltStatus, 9);
        sViewsWithIds.put(R.id.ivDevice, 10);
        sViewsWithIds.put(R.id.EnableDevice, 11);
        sViewsWithIds.put(R.id.btnReport, 12);
        sViewsWithIds.put(R.id.lnrSettingPanel, 13);
        sViewsWithIds.put(R.id.imgSettings, 14);
        sViewsWithIds.put(R.id.imgHistory, 15);
        sViewsWithIds.put(R.id.lnrSeek, 16);
        sViewsWithIds.put(R.id.seekDimmerBar, 17);
        sViewsWithIds.put(R.id.llValueList, 18);
        sViewsWithIds.put(R.id.llField, 19);
        sViewsWithIds.put(R.id.btnInfraRed, 20);
        sViewsWithIds.put(R.id.nextButtonGen, 21);
        sViewsWithIds.put(R.id.llSwitchTag, 22);
        sViewsWithIds.put(R.id.tvSwitch1Tag, 23);
        sViewsWithIds.put(R.id.tvSwitch2Tag, 24);
        sViewsWithIds.put(R.id.tvSwitch3Tag, 25);
        sViewsWithIds.put(R.id.tvSwitch4Tag, 26);
        sViewsWithIds.put(R.id.llSwitch, 27);
        sViewsWithIds.put(R.id.tvSwitch1, 28);
        sViewsWithIds.put(R.id.tvSwitch2, 29);
        sViewsWithIds.put(R.id.tvSwitch3, 30);
        sViewsWithIds.put(R.id.tvSwitch4, 31);
        sViewsWithIds.put(R.id.lnrPlayPause, 32);
        sViewsWithIds.put(R.id.lPlayPause, 33);
        sViewsWithIds.put(R.id.btnBackward, 34);
        sViewsWithIds.put(R.id.btnPlay, 35);
        sViewsWithIds.put(R.id.btnForward, 36);
        sViewsWithIds.put(R.id.tvOnMsg, 37);
    }
    /**
     * All bits stay set until invalidateAll replaces them with 0x2, so hasPendingBindings returns
     * true from construction on.
     */
    private long mDirtyFlags = -1L;

    public CellContentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 is the root card plus the 37 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private CellContentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageButton) bindings[34]
            , (android.widget.ImageButton) bindings[36]
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageButton) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Button) bindings[21]
            , (android.widget.SeekBar) bindings[17]
            , (android.widget.TextView) bindings[37]
            , (android.widget.Button) bindings[28]
            , (android.widget.TextView) bindings[23]
            , (android.widget.Button) bindings[29]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Button) bindings[30]
            , (android.widget.TextView) bindings[25]
            , (android.widget.Button) bindings[31]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root's layout tag once it has been read. setRootTag then records this binding
        // on the root so it can be looked up from that view.
        this.activityRegistration.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-layout bit. It is separate from the status bit, but both pass
                // the 0x3 test in executeBindings.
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

    @Override
    public void setStatus(int status) {
        // The field is written before the flag, so the pass triggered by requestRebind reads the
        // new value.
        this.mStatus = status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 2 is the id of the "status" variable
        notifyPropertyChanged(BR.status);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.status == variableId) {
                // The value is unboxed from an Integer; null or any other type throws at this
                // cast.
                setStatus((int) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setStatus that lands during this
        // pass sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int status = this.mStatus;
        int cardElevationDimenStatus1 = 0;
        float activityRegistrationCardElevationStatus1 = 0.0f;

        // 0x3 covers both the status bit and the invalidateAll bit. Example: after construction
        // the flags are 0x2 and status is 0, so the else branch picks R.dimen._1sdp; after
        // setStatus(1) the flags are 0x1 and R.dimen._3sdp is chosen.
        if ((dirtyFlags & 0x3L) != 0) {
                // the card is raised higher when status is 1
                if(status == 1) {
                    cardElevationDimenStatus1 = R.dimen._3sdp;
                }
                else {
                    cardElevationDimenStatus1 = R.dimen._1sdp;
                }
            // getDimension resolves the resource to pixels for the current display density, the
            // unit setCardElevation expects.
            activityRegistrationCardElevationStatus1 = activityRegistration.getResources().getDimension(cardElevationDimenStatus1);

            if((dirtyFlags & 0x3L) != 0) {
                activityRegistration.setCardElevation(activityRegistrationCardElevationStatus1);
            }
        }
    }
}
