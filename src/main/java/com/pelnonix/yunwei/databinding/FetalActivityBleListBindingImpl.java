/*
 * Keeps the scan screen's views in step with BleDeviceListViewModel2's observable fields. Each
 * field sits in a watched slot; a change in it reaches onFieldChange, which sets that slot's dirty
 * bit and returns true so the base class schedules a rebind. setViewModel and invalidateAll set
 * bits that every mask includes, so they refresh all nine bindings. executeBindings takes and
 * clears the dirty bits under the lock, re-reads each dirty field from the current model, moves
 * its listener to that field, and then writes the values to the views.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.fetalHeart.viewmodel.BleDeviceListViewModel2;

/**
 * Binds BleDeviceListViewModel2 to the form: tvScanTip text scanTipText; tvScanTip textColor scanTipTextColor; tvScanTip visibility scanTipTextIsVisibility; tvRescan text reScanText; tvRescan visibility scanTipImgIsVisibility; recyclerView visibility mRecyclerVisibility; tvFoundTitle visibility mTitleVisibility; tvDeviceName text deviceName; tvDeviceName visibility deviceNameIsVisibility.
 * Dirty bits: 0x1..0x100 the observed fields in order (scanTipText, scanTipTextColor, scanTipTextIsVisibility, reScanText, scanTipImgIsVisibility, mRecyclerVisibility, mTitleVisibility, deviceName, deviceNameIsVisibility), 0x200 the view model, 0x400 a full invalidate.
 */
public class FetalActivityBleListBindingImpl extends FetalActivityBleListBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Views with an id but no binding expression: titleLayout, ivScan and tvExplain take slots
        // 6 to 8; the root and the five bound views fill slots 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleLayout, 6);
        sViewsWithIds.put(R.id.iv_scan, 7);
        sViewsWithIds.put(R.id.tv_explain, 8);
    }

    /**
     * All bits start set; the constructor's invalidateAll then replaces them with 0x400.
     */
    public long mDirtyFlags = -1L;

    public FetalActivityBleListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine view slots: root 0, tvScanTip 1, tvRescan 2, tvDeviceName 3, tvFoundTitle 4,
        // recyclerView 5, titleLayout 6, ivScan 7, tvExplain 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private FetalActivityBleListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 9 is the count of watched field slots, 0 to 8; it is not the view slot count, which
        // happens to be the same.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.pelnonix.lib_base.widgets.TitleLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The layout tags that located these views are cleared once the views are held in fields.
        this.recyclerView.setTag(null);
        this.tvDeviceName.setTag(null);
        this.tvFoundTitle.setTag(null);
        this.tvRescan.setTag(null);
        this.tvScanTip.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first executeBindings applies every binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 lies in every mask: 0x400 & 0x601 is nonzero, so each of the nine blocks runs.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 13 is BR.viewModel; any other id returns false to show the layout has no such variable.
        if (13 == variableId) {
            setViewModel((BleDeviceListViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BleDeviceListViewModel2 viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x200 is also in every mask, so a new model makes each field be read again and its
            // listener move to the new model's field.
            mDirtyFlags |= 0x200L;
        }
        // Announces the change to whoever observes the binding's viewModel property.
        notifyPropertyChanged(13);
        // Schedules executeBindings instead of running it now, so several changes in a row lead to
        // one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a whole-value change (BR._all) marks it dirty.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 9) {
            synchronized (this) {
                // Example: reScanText in slot 3 gives 1 << 3 = 0x8. Only the 0x608 mask contains
                // that bit, so only tvRescan's text is read and set again.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        // A change reported for one named property instead of BR._all leaves the flags alone.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a change arriving during the
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every block sees the same one; with a null model each value
        // stays null.
        BleDeviceListViewModel2 vm = mViewModel;
        java.lang.String scanTipTextValue = null;
        java.lang.Integer scanTipTextColorValue = null;
        java.lang.Integer scanTipTextIsVisibilityValue = null;
        java.lang.String reScanTextValue = null;
        java.lang.Integer scanTipImgIsVisibilityValue = null;
        java.lang.Integer mRecyclerVisibilityValue = null;
        java.lang.Integer mTitleVisibilityValue = null;
        java.lang.String deviceNameValue = null;
        java.lang.Integer deviceNameIsVisibilityValue = null;
        if ((dirtyFlags & 0x601L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> scanTipText = vm != null ? vm.getScanTipText() : null;
            // Moves slot 0's listener to this field, or drops it when the model gives null, so a
            // replaced field no longer triggers rebinds.
            updateRegistration(0, scanTipText);
            if (scanTipText != null) {
                scanTipTextValue = scanTipText.get();
            }
        }
        if ((dirtyFlags & 0x602L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> scanTipTextColor = vm != null ? vm.getScanTipTextColor() : null;
            updateRegistration(1, scanTipTextColor);
            if (scanTipTextColor != null) {
                scanTipTextColorValue = scanTipTextColor.get();
            }
        }
        if ((dirtyFlags & 0x604L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> scanTipTextIsVisibility = vm != null ? vm.getScanTipTextIsVisibility() : null;
            updateRegistration(2, scanTipTextIsVisibility);
            if (scanTipTextIsVisibility != null) {
                scanTipTextIsVisibilityValue = scanTipTextIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x608L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> reScanText = vm != null ? vm.getReScanText() : null;
            updateRegistration(3, reScanText);
            if (reScanText != null) {
                reScanTextValue = reScanText.get();
            }
        }
        if ((dirtyFlags & 0x610L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> scanTipImgIsVisibility = vm != null ? vm.getScanTipImgIsVisibility() : null;
            updateRegistration(4, scanTipImgIsVisibility);
            if (scanTipImgIsVisibility != null) {
                scanTipImgIsVisibilityValue = scanTipImgIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x620L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> mRecyclerVisibility = vm != null ? vm.getMRecyclerVisibility() : null;
            updateRegistration(5, mRecyclerVisibility);
            if (mRecyclerVisibility != null) {
                mRecyclerVisibilityValue = mRecyclerVisibility.get();
            }
        }
        if ((dirtyFlags & 0x640L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> mTitleVisibility = vm != null ? vm.getMTitleVisibility() : null;
            updateRegistration(6, mTitleVisibility);
            if (mTitleVisibility != null) {
                mTitleVisibilityValue = mTitleVisibility.get();
            }
        }
        if ((dirtyFlags & 0x680L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> deviceName = vm != null ? vm.getDeviceName() : null;
            updateRegistration(7, deviceName);
            if (deviceName != null) {
                deviceNameValue = deviceName.get();
            }
        }
        if ((dirtyFlags & 0x700L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> deviceNameIsVisibility = vm != null ? vm.getDeviceNameIsVisibility() : null;
            updateRegistration(8, deviceNameIsVisibility);
            if (deviceNameIsVisibility != null) {
                deviceNameIsVisibilityValue = deviceNameIsVisibility.get();
            }
        }
        // Each write uses the same mask as its read, so a value left null by a skipped read is
        // never written.
        if ((dirtyFlags & 0x601L) != 0) {
            // Skips the call when the text is unchanged; a null value clears the text.
            TextViewBindingAdapter.setText(this.tvScanTip, scanTipTextValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // safeUnbox turns null into 0, so with no model or no value the color becomes fully
            // transparent.
            this.tvScanTip.setTextColor(ViewDataBinding.safeUnbox(scanTipTextColorValue));
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // A null visibility unboxes to 0, which is View.VISIBLE, so the tip shows when the
            // model gives no value.
            this.tvScanTip.setVisibility(ViewDataBinding.safeUnbox(scanTipTextIsVisibilityValue));
        }
        if ((dirtyFlags & 0x608L) != 0) {
            TextViewBindingAdapter.setText(this.tvRescan, reScanTextValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            this.tvRescan.setVisibility(ViewDataBinding.safeUnbox(scanTipImgIsVisibilityValue));
        }
        if ((dirtyFlags & 0x620L) != 0) {
            this.recyclerView.setVisibility(ViewDataBinding.safeUnbox(mRecyclerVisibilityValue));
        }
        if ((dirtyFlags & 0x640L) != 0) {
            this.tvFoundTitle.setVisibility(ViewDataBinding.safeUnbox(mTitleVisibilityValue));
        }
        if ((dirtyFlags & 0x680L) != 0) {
            TextViewBindingAdapter.setText(this.tvDeviceName, deviceNameValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            this.tvDeviceName.setVisibility(ViewDataBinding.safeUnbox(deviceNameIsVisibilityValue));
        }
        if ((dirtyFlags & 0x400L) != 0) {
        }
    }

}
