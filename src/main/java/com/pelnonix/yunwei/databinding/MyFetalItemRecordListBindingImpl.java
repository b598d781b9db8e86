/*
 * Fills one record row from a RecordMonitorItem. setItem stores the item, sets a dirty bit and
 * requests a rebind. executeBindings then derives the texts and status colour and writes all six
 * row views together. Nothing inside the item is observed, so a row refreshes only when setItem or
 * invalidateAll is called.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.my.data.RecordMonitorItem;

import util.TimeFormats;

public class MyFetalItemRecordListBindingImpl extends MyFetalItemRecordListBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the preview image is located by id (slot 6), since it has no binding expression.
        // The other row views come from tags in slots 1 to 5.
        sViewsWithIds.put(R.id.iv_preview, 6);
    }
    /**
     * Bit 0x1 means the item was replaced and 0x2 means a full rebind. Both lead to the same
     * complete refill.
     */
    public long mDirtyFlags = -1L;

    public MyFetalItemRecordListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private MyFetalItemRecordListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.tvHospitalName.setTag(null);
        this.tvStatus.setTag(null);
        this.tvStartTime.setTag(null);
        this.tvTestTime.setTag(null);
        this.btnPlay.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the row is filled once, even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The accepted variable id is BR.monitorItem, which routes to setItem. Any other id
        // returns false.
        if (BR.monitorItem == variableId) {
            setItem((RecordMonitorItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable RecordMonitorItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.monitorItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordMonitorItem item = mItem;
        String hospitalName = null;
        String startTimeText = null;
        String testTimeText = null;
        String statusText = null;
        int statusColor = 0;
        String actionText = null;

        // 0x3 matches either bit, and every value is recomputed from the current item.
        if ((dirtyFlags & 0x3L) != 0) {
            Long startTime = null;
            Long testTime = null;
            Integer status = null;
            Integer uploadStatus = null;
            if (item != null) {
                hospitalName = item.getHospitalName();
                startTime = item.getStartTime();
                testTime = item.getTestTime();
                status = item.getStatus();
                uploadStatus = item.getUploadStatus();
            }
            // safeUnbox turns a null start time into 0 before formatting. The test time is passed
            // as is, possibly null.
            startTimeText = TimeFormats.formatTime(safeUnbox(startTime));
            testTimeText = TimeFormats.formatDuration(testTime);
            // 0 waits for a doctor, 1 has been read, anything else needs no reading
            int statusValue = safeUnbox(status);
            statusText = this.tvStatus.getResources().getString(statusValue == 0 ? R.string.record_status_unread
                    : statusValue == 1 ? R.string.record_status_read : R.string.record_status_other);
            // getColorFromResource resolves the colour resource against the status view's context.
            statusColor = getColorFromResource(this.tvStatus, statusValue == 0 ? R.color.orange_ff
                    : statusValue == 1 ? R.color.green_0FB472 : R.color.color_999999);
            // a record kept only on this phone (upload status 0) is submitted from the row
            actionText = safeUnbox(uploadStatus) == 0 ? "提交记录" : "查看";
        }
        // When the item is null, the name and time views receive null or the formatted defaults,
        // and the status shows as unread.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvHospitalName, hospitalName);
            TextViewBindingAdapter.setText(this.tvStatus, statusText);
            this.tvStatus.setTextColor(statusColor);
            TextViewBindingAdapter.setText(this.tvStartTime, startTimeText);
            TextViewBindingAdapter.setText(this.tvTestTime, testTimeText);
            TextViewBindingAdapter.setText(this.btnPlay, actionText);
        }
    }
}
