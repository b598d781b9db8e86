/*
 * Binds a record-detail layout to a JaundiceRecordDetailViewModel, but writes only the current
 * baby's name and sex icon. The chart, time, value and other views are only located and exposed as
 * fields. Setting the view model, or a change in its current-baby LiveData, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits under the
 * object lock before recomputing. Bits 0x1 (baby changed), 0x2 (view model set) and 0x4 (full
 * invalidate) form the mask 0x7, and 0x8 and 0x10 record which icon branch was taken.
 */
package com.pelnonix.yunwei.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.github.mikephil.charting.charts.LineChart;
import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceRecordDetailViewModel;
import com.pelnonix.yunwei.modules.my.data.BabyItem;

public class JaundiceActivityRecordDetailBindingImpl extends JaundiceActivityRecordDetailBinding {

    // view ids mapped to their binding indices
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views found by id take indices 3 to 12. The root sits at 0 and the two tagged views at 1
        // and 2. The constructor's casts rely on these indices.
        sViewsWithIds.put(2131362496, 3);
        sViewsWithIds.put(2131361999, 4);
        sViewsWithIds.put(2131362189, 5);
        sViewsWithIds.put(2131361947, 6);
        sViewsWithIds.put(2131362571, 7);
        sViewsWithIds.put(2131362630, 8);
        sViewsWithIds.put(2131362712, 9);
        sViewsWithIds.put(2131362644, 10);
        sViewsWithIds.put(2131361921, 11);
        sViewsWithIds.put(2131362221, 12);
    }

    /**
     * The initial -1 is replaced by 0x4 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public JaundiceActivityRecordDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 slots hold binding indices 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private JaundiceActivityRecordDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (LineChart) bindings[11]
                , (ImageView) bindings[1]
                , (TitleLayout) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
        );
        // Besides the root, only the two views that executeBindings writes carry layout tags, and
        // those tags are cleared here after mapping.
        this.babySexIcon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.babyNameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough, because executeBindings tests the combined mask 0x7.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 13 stores the view model and marks 0x2, which forces the baby registration
        // and values to be redone. Any other id returns false.
        if (13 == variableId) {
            this.mRecordDetailViewModel = (JaundiceRecordDetailViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(13);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the current-baby LiveData registered in executeBindings, is
        // observed. Other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRecordDetailViewModelCurrentBaby((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecordDetailViewModelCurrentBaby(MutableLiveData recordDetailViewModelCurrentBaby, int fieldId) {
        // Field id 0 is the whole-object change a LiveData observer reports. Any other id returns
        // false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a change during binding sets a fresh bit and
            // leads to another pass.
            mDirtyFlags = 0;
        }
        JaundiceRecordDetailViewModel recordDetailViewModel = mRecordDetailViewModel;
        Integer recordDetailViewModelCurrentBabyBabySex = null;
        Drawable babySexDrawable = null;
        // Any of the three change bits recomputes the baby values. With none set, nothing is
        // written.
        long babyDirty = dirtyFlags & 0x7L;
        String recordDetailViewModelCurrentBabyBabyName;

        if (babyDirty != 0) {
                LiveData recordDetailViewModelCurrentBaby;
                if (recordDetailViewModel != null) {
                    recordDetailViewModelCurrentBaby = recordDetailViewModel.getCurrentBaby();
                } else {
                    recordDetailViewModelCurrentBaby = null;
                }
                // Registers on each pass, so the observer follows the LiveData of the current view
                // model. A null view model passes null.
                updateLiveDataRegistration(0, recordDetailViewModelCurrentBaby);

                BabyItem recordDetailViewModelCurrentBabyValue;
                if (recordDetailViewModelCurrentBaby != null) {
                    recordDetailViewModelCurrentBabyValue = (BabyItem) recordDetailViewModelCurrentBaby.getValue();
                } else {
                    recordDetailViewModelCurrentBabyValue = null;
                }
                if (recordDetailViewModelCurrentBabyValue != null) {
                    recordDetailViewModelCurrentBabyBabySex = recordDetailViewModelCurrentBabyValue.getBabySex();
                    recordDetailViewModelCurrentBabyBabyName = recordDetailViewModelCurrentBabyValue.getBabyName();
                } else {
                    recordDetailViewModelCurrentBabyBabyName = null;
                }

                // safeUnbox maps a null sex to 0, so with no baby the second icon still shows.
                // Only a sex of exactly 1 selects the first icon.
                boolean isMale = ViewDataBinding.safeUnbox(recordDetailViewModelCurrentBabyBabySex) == 1;
            if (babyDirty != 0) {
                dirtyFlags |= isMale ? 0x10L : 0x8L;
            }

                Context context;
                int iconId;
                if (isMale) {
                    context = getRoot().getContext();
                    iconId = 2131689599;
                } else {
                    context = getRoot().getContext();
                    iconId = 2131689601;
                }
                babySexDrawable = ContextCompat.getDrawable(context, iconId);
        } else {
            // A placeholder only: the setters below run under the same 0x7 check, so they never
            // see it.
            recordDetailViewModelCurrentBabyBabyName = null;
        }
        // Name and icon are written together. A null name clears the text left from a previous
        // baby.
        if ((dirtyFlags & 0x7L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.babySexIcon, babySexDrawable);
            TextViewBindingAdapter.setText(this.babyNameView, recordDetailViewModelCurrentBabyBabyName);
        }
    }
}
