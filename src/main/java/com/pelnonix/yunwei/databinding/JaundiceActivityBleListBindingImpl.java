/*
 * Keeps the scan screen in step with its view model. setViewModel and each of the seven observable
 * fields set a bit in mDirtyFlags and request a rebind. executeBindings later reads only the
 * fields whose own bit, or the view-model or invalidate bit, is set, and pushes them into
 * tvScanTip, tvRescan, recyclerView and tvFoundTitle. Each pass re-registers the fields it reads,
 * so a new view model brings new listeners. Flags are taken and cleared under the object's lock,
 * and the binding then runs on that snapshot.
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
import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceBleDeviceListViewModel;

/**
 * Binds JaundiceBleDeviceListViewModel to the form: tvScanTip text scanTipText; tvScanTip textColor scanTipTextColor; tvScanTip visibility scanTipTextIsVisibility; tvRescan text reScanText; tvRescan visibility scanTipImgIsVisibility; recyclerView visibility mRecyclerVisibility; tvFoundTitle visibility mTitleVisibility.
 * Dirty bits: 0x1..0x40 the observed fields in order (scanTipText, scanTipTextColor, scanTipTextIsVisibility, reScanText, scanTipImgIsVisibility, mRecyclerVisibility, mTitleVisibility), 0x80 the view model, 0x100 a full invalidate.
 */
public class JaundiceActivityBleListBindingImpl extends JaundiceActivityBleListBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These three views have no expressions, so they are mapped by id into slots 5 to 7 of the
        // eight-slot bindings array.
        sViewsWithIds.put(R.id.titleLayout, 5);
        sViewsWithIds.put(R.id.iv_scan, 6);
        sViewsWithIds.put(R.id.tv_explain, 7);
    }

    /**
     * Replaced by 0x100 in the constructor's invalidateAll before any pass can run.
     */
    public long mDirtyFlags = -1L;

    public JaundiceActivityBleListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private JaundiceActivityBleListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the count of observable slots and matches the seven updateRegistration calls in
        // executeBindings.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.pelnonix.lib_base.widgets.TitleLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        this.tvFoundTitle.setTag(null);
        this.tvRescan.setTag(null);
        this.tvScanTip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x100. Every field mask includes 0x100, so one invalidate rereads all
            // seven properties and re-registers all slots.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a field change that has not been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 13 is handled. Any other id returns false and leaves the view model
        // untouched.
        if (13 == variableId) {
            setViewModel((JaundiceBleDeviceListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable JaundiceBleDeviceListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x80 is in every field mask, so swapping the view model rereads all seven fields
            // and moves the listeners onto the new model's fields.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a whole-value change (BR._all) marks it dirty.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 7) {
            synchronized (this) {
                // Example: scanTipImgIsVisibility is slot 4, so its change sets 1<<4 = 0x10. Only
                // mask 0x190 matches that bit, so only tvRescan's visibility is rewritten.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets a field change during this pass set new bits, which
            // hasPendingBindings then reports and a later pass applies.
            mDirtyFlags = 0;
        }
        JaundiceBleDeviceListViewModel vm = mViewModel;
        // The locals start null. Each one is used only under the same mask that fills it, so a
        // skipped read is never applied to a view.
        java.lang.String scanTipTextValue = null;
        java.lang.Integer scanTipTextColorValue = null;
        java.lang.Integer scanTipTextIsVisibilityValue = null;
        java.lang.String reScanTextValue = null;
        java.lang.Integer scanTipImgIsVisibilityValue = null;
        java.lang.Integer mRecyclerVisibilityValue = null;
        java.lang.Integer mTitleVisibilityValue = null;
        if ((dirtyFlags & 0x181L) != 0) {
            // With a null view model the field is null, so updateRegistration drops any listener
            // held for slot 0 and the text value stays null.
            androidx.databinding.ObservableField<java.lang.String> scanTipText = vm != null ? vm.getScanTipText() : null;
            updateRegistration(0, scanTipText);
            if (scanTipText != null) {
                scanTipTextValue = scanTipText.get();
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> scanTipTextColor = vm != null ? vm.getScanTipTextColor() : null;
            updateRegistration(1, scanTipTextColor);
            if (scanTipTextColor != null) {
                scanTipTextColorValue = scanTipTextColor.get();
            }
        }
        if ((dirtyFlags & 0x184L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> scanTipTextIsVisibility = vm != null ? vm.getScanTipTextIsVisibility() : null;
            updateRegistration(2, scanTipTextIsVisibility);
            if (scanTipTextIsVisibility != null) {
                scanTipTextIsVisibilityValue = scanTipTextIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x188L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> reScanText = vm != null ? vm.getReScanText() : null;
            updateRegistration(3, reScanText);
            if (reScanText != null) {
                reScanTextValue = reScanText.get();
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> scanTipImgIsVisibility = vm != null ? vm.getScanTipImgIsVisibility() : null;
            updateRegistration(4, scanTipImgIsVisibility);
            if (scanTipImgIsVisibility != null) {
                scanTipImgIsVisibilityValue = scanTipImgIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> mRecyclerVisibility = vm != null ? vm.getMRecyclerVisibility() : null;
            updateRegistration(5, mRecyclerVisibility);
            if (mRecyclerVisibility != null) {
                mRecyclerVisibilityValue = mRecyclerVisibility.get();
            }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> mTitleVisibility = vm != null ? vm.getMTitleVisibility() : null;
            updateRegistration(6, mTitleVisibility);
            if (mTitleVisibility != null) {
                mTitleVisibilityValue = mTitleVisibility.get();
            }
        }
        // Views are written only after all reads, so each view uses the snapshot taken above. Mask
        // 0x181 is field bit 0x1 plus the view-model and invalidate bits.
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.tvScanTip, scanTipTextValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // safeUnbox turns a null Integer into 0, so with no view model or an unset field the
            // text color becomes 0, which is fully transparent.
            this.tvScanTip.setTextColor(ViewDataBinding.safeUnbox(scanTipTextColorValue));
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // The same 0 fallback means a null visibility value shows the view, because 0 is
            // View.VISIBLE.
            this.tvScanTip.setVisibility(ViewDataBinding.safeUnbox(scanTipTextIsVisibilityValue));
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.tvRescan, reScanTextValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.tvRescan.setVisibility(ViewDataBinding.safeUnbox(scanTipImgIsVisibilityValue));
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.recyclerView.setVisibility(ViewDataBinding.safeUnbox(mRecyclerVisibilityValue));
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.tvFoundTitle.setVisibility(ViewDataBinding.safeUnbox(mTitleVisibilityValue));
        }
        if ((dirtyFlags & 0x100L) != 0) {
        }
    }

}
