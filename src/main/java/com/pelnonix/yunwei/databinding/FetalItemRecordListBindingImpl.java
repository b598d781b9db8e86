/*
 * Fills one record row from a MonitorItemInfo: the start time, the test duration, the hospital
 * name, and a status label whose text and colour depend on the status code. setItemInfo stores the
 * item and sets bit 0x1. executeBindings reads the item once and formats both times through
 * TimeFormats. It then picks the status colour and text with temporary dirty bits and writes four
 * text views.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnonix.yunwei.R;

import util.TimeFormats;

public class FetalItemRecordListBindingImpl extends FetalItemRecordListBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 8 are mapped so mapBindings can locate these views, but only slots 0 to 4 are
        // handed to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusText, 5);
        sViewsWithIds.put(R.id.startTimeText, 6);
        sViewsWithIds.put(R.id.testContentText, 7);
        sViewsWithIds.put(R.id.hospitalText, 8);
    }

    public FetalItemRecordListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root, the four bound views and the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private FetalItemRecordListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.itemLayout.setTag(null);
        this.tvTestTime.setTag(null);
        this.tvHospitalName.setTag(null);
        this.tvStatus.setTag(null);
        this.tvStartTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; it sits inside mask 0x3 with the item bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 11 is routed through setItemInfo; any other id returns false.
        if (11 == variableId) {
            setItemInfo((com.pelnonix.yunwei.modules.fetalHeart.data.MonitorItemInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setItemInfo(@Nullable com.pelnonix.yunwei.modules.fetalHeart.data.MonitorItemInfo ItemInfo) {
        this.mItemInfo = ItemInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so changes made during the pass schedule
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelnonix.yunwei.modules.fetalHeart.data.MonitorItemInfo itemInfo = mItemInfo;
        java.lang.String itemInfoHospitalName = null;
        java.lang.String testTimeString = null;
        java.lang.String startTimeString = null;
        int itemInfoStatus = 0;
        boolean isPending = false;
        int statusColor = 0;
        java.lang.String statusString = null;

        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.Long itemInfoStartTime = null;
            java.lang.Long itemInfoTestTime = null;
            java.lang.Integer itemInfoStatusBoxed = null;
            // A null item leaves every read value null, so hospital name and test time stay null.
            if (itemInfo != null) {
                itemInfoStartTime = itemInfo.getStartTime();
                itemInfoHospitalName = itemInfo.getHospitalName();
                itemInfoTestTime = itemInfo.getTestTime();
                itemInfoStatusBoxed = itemInfo.getStatus();
            }
            // Start time is unboxed before formatting, but test time is passed boxed, so
            // formatDuration can receive null.
            long itemInfoStartTimeUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(itemInfoStartTime);
            testTimeString = TimeFormats.formatDuration(itemInfoTestTime);
            // safeUnbox turns a null status into 0, so a row with a null item or missing status
            // takes the status-0 branch.
            itemInfoStatus = androidx.databinding.ViewDataBinding.safeUnbox(itemInfoStatusBoxed);
            // A null start time was unboxed to 0 before this call, so formatTime receives 0 rather
            // than null.
            startTimeString = TimeFormats.formatTime(itemInfoStartTimeUnboxed);
            isPending = itemInfoStatus == 0;
            // This repeats the outer mask, so one branch always runs. Status 0 adds bits 0x8 and
            // 0x80; any other status adds 0x4 and 0x40, which the next block tests.
            if ((dirtyFlags & 0x3L) != 0) {
                if (isPending) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // colour and text for any status other than 0, depending on whether it is 1
        if ((dirtyFlags & 0x44L) != 0) {
            // Example: status 1 adds 0x20 and 0x200 and takes the first id in each choice; status
            // 2 adds 0x10 and 0x100 and takes the second.
            boolean isStatusOne = itemInfoStatus == 1;
            if ((dirtyFlags & 0x4L) != 0) {
                dirtyFlags |= isStatusOne ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x40L) != 0) {
                dirtyFlags |= isStatusOne ? 0x200L : 0x100L;
            }
            // 0x4 and 0x40 are always set together, so colour and string are both looked up
            // whenever this block runs.
            statusColor = (dirtyFlags & 0x4L) != 0 ? getColorFromResource(this.tvStatus, isStatusOne ? 2131099950 : 2131099733) : 0;
            statusString = (dirtyFlags & 0x40L) != 0 ? this.tvStatus.getResources().getString(isStatusOne ? 2131886186 : 2131886185) : null;
        }
        java.lang.String statusText = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // status 0 has its own colour and text
            if (isPending) {
                // For status 0, statusColor still holds its initial 0 here and is replaced by this
                // colour.
                statusColor = getColorFromResource(this.tvStatus, 2131099750);
            }
            // For other statuses, statusText takes the string chosen in the block above.
            statusText = isPending ? this.tvStatus.getResources().getString(2131886187) : statusString;
        }
        else {
            statusColor = 0;
        }
        // All view writes share the 0x3 mask: they run when a new item was set or the whole
        // binding was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTestTime, testTimeString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHospitalName, itemInfoHospitalName);
            // Colour and text are written together, so a row reused for another item never keeps
            // the previous status colour.
            this.tvStatus.setTextColor(statusColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, statusText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartTime, startTimeString);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
