/*
 * Binds one RecordJaundiceItem to the ten views of a list row: baby name and age, monitor time,
 * status, doctor advice and the account fields. setRecord stores the item, sets dirty bit 0x1 and
 * asks for a rebind. invalidateAll sets bit 0x2 instead. executeBindings later takes and clears
 * the dirty bits under the object lock, reads the item once, and pushes texts, one status colour
 * and one shared visibility to the views. mDirtyFlags is the only state shared between these
 * calls, and it is touched only inside synchronized(this).
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.my.data.RecordJaundiceItem;

public class MyJaundiceItemRecordListBindingImpl extends MyJaundiceItemRecordListBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps three layout ids to slots 10 to 12 of the bindings array; those views get found but
        // have no expressions, so they are not handed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.abs, 10);
        sViewsWithIds.put(R.id.llay_jr_his_center, 11);
        sViewsWithIds.put(R.id.entry_line, 12);
    }

    public MyJaundiceItemRecordListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 13-slot array: slots 0 to 9 hold the bound views and 10 to 12 hold
        // the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private MyJaundiceItemRecordListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here (root in 0, baby name in 1, status in 2, doctor advice in 7) must
        // match the layout's binding indexes, or a cast fails or the wrong view gets the data.
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.ctl.setTag(null);
        this.tvDoctorAdvice.setTag(null);
        this.tvDoctorAdviceTitle.setTag(null);
        this.tvBabyName.setTag(null);
        this.tvAccountTitle.setTag(null);
        this.tvMonitorTime.setTag(null);
        this.tvBabyAge.setTag(null);
        this.tvAccountName.setTag(null);
        this.tvReviewHint.setTag(null);
        this.tvStatus.setTag(null);
        // Links the root view to this binding; invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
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
        if (10 == variableId) {
            setRecord((RecordJaundiceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setRecord(@Nullable RecordJaundiceItem Record) {
        this.mRecord = Record;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step means a setRecord arriving during the
        // bind sets fresh bits and causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String recordAccountName = null;
        String recordDoctorAdvice = null;
        Integer recordStatus = null;
        String recordBabyName = null;
        String recordBabyAge = null;
        String recordMonitorTime = null;
        RecordJaundiceItem record = mRecord;
        int recordStatusValue = 0;
        boolean recordStatusIsOne = false;
        boolean recordStatusIsZero = false;
        int recordStatusIsOneViewVisibleViewGone = 0;
        String recordStatusIsOneText = null;
        int recordStatusIsOneColor = 0;
        String recordStatusText = null;
        int recordStatusColor = 0;

        // Mask 0x3 means either the record changed or invalidateAll ran.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no record, all strings stay null and the status Integer stays null.
                if (record != null) {
                    // read record.accountName
                    recordAccountName = record.getAccountName();
                    // read record.doctorAdvice
                    recordDoctorAdvice = record.getDoctorAdvice();
                    // read record.status
                    recordStatus = record.getStatus();
                    // read record.babyName
                    recordBabyName = record.getBabyName();
                    // read record.babyAge
                    recordBabyAge = record.getBabyAge();
                    // read record.monitorTime
                    recordMonitorTime = record.getMonitorTime();
                }


                // a missing status reads as 0
                recordStatusValue = ViewDataBinding.safeUnbox(recordStatus);


                // Example: status 2 gives isOne false and isZero false, so it takes the non-zero
                // branch below.
                recordStatusIsOne = recordStatusValue == 1;
                recordStatusIsZero = recordStatusValue == 0;
            if((dirtyFlags & 0x4L) != 0) {
                if(recordStatusIsOne) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(recordStatusIsOne) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(recordStatusIsOne) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // Any non-zero status sets bits 0x4 and 0x10 in the local copy, which turn on the text
            // and colour lookups below. Status 0 sets 0x8 and 0x20 instead, so those lookups are
            // skipped.
            if((dirtyFlags & 0x3L) != 0) {
                if(recordStatusIsZero) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // the extra views are only shown for status 1
                recordStatusIsOneViewVisibleViewGone = ((recordStatusIsOne) ? (View.VISIBLE) : (View.GONE));
        }
        // status 1 and the remaining non-zero values share one text and colour choice
        if ((dirtyFlags & 0x4L) != 0) {
                // Status 1 picks the first string resource; any other non-zero value, such as 2 or
                // -1, picks the second.
                recordStatusIsOneText = tvStatus.getResources().getString(recordStatusIsOne ? 2131886186 : 2131886185);
        }
        if ((dirtyFlags & 0x10L) != 0) {
                // The colour is resolved through tvStatus, with the same status-1 test as the
                // text.
                recordStatusIsOneColor = ViewDataBinding.getColorFromResource(tvStatus, recordStatusIsOne ? 2131099950 : 2131099733);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // status 0 has its own text and colour
                recordStatusText = ((recordStatusIsZero) ? (tvStatus.getResources().getString(2131886187)) : (recordStatusIsOneText));
                // With status 0, the value chosen for the non-zero case is never used.
                recordStatusColor = ((recordStatusIsZero) ? (ViewDataBinding.getColorFromResource(tvStatus, 2131099750)) : (recordStatusIsOneColor));
        }
        // Every view write happens only under mask 0x3, so a bind with no change leaves the views
        // untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvDoctorAdvice, recordDoctorAdvice);
            // The doctor advice, its title, the account title, the account name and the review
            // hint all share one visibility: for any status other than 1 they are GONE and take no
            // layout space.
            this.tvDoctorAdvice.setVisibility(recordStatusIsOneViewVisibleViewGone);
            this.tvDoctorAdviceTitle.setVisibility(recordStatusIsOneViewVisibleViewGone);
            TextViewBindingAdapter.setText(this.tvBabyName, recordBabyName);
            this.tvAccountTitle.setVisibility(recordStatusIsOneViewVisibleViewGone);
            TextViewBindingAdapter.setText(this.tvMonitorTime, recordMonitorTime);
            TextViewBindingAdapter.setText(this.tvBabyAge, recordBabyAge);
            TextViewBindingAdapter.setText(this.tvAccountName, recordAccountName);
            this.tvAccountName.setVisibility(recordStatusIsOneViewVisibleViewGone);
            this.tvReviewHint.setVisibility(recordStatusIsOneViewVisibleViewGone);
            this.tvStatus.setTextColor(recordStatusColor);
            TextViewBindingAdapter.setText(this.tvStatus, recordStatusText);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
