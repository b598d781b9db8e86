/*
 * Keeps the hospital introduction views in step with the view model: each of its five
 * ObservableFields is registered under a local id 0 to 4, a change sets that field's dirty bit,
 * and the next executeBindings pass re-reads only the fields whose own bit or a shared bit is set
 * and writes them into the picture and texts. Bit 0x20 marks a new view model and 0x40 a full
 * invalidation; both sit in every mask, so either one refreshes all five views.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.hospital.viewmodel.IntroduceViewModel;

import app.ui.ViewBindingAdapters;

public class HospitalActivityIntroduceBindingImpl extends HospitalActivityIntroduceBinding {

    /**
     * Only views without expressions are listed, in slots 6 to 9; slots 1 to 5 hold the picture
     * and texts that carry expressions, which mapBindings finds through their binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.titleLayout, 8);
        sViewsWithIds.put(R.id.collapsing_toolbar, 9);
    }
    /**
     * Bits: 0x1 imgUrl, 0x2 hospitalName, 0x4 hospitalLevel, 0x8 hospitalAddress, 0x10
     * hospitalDescription, 0x20 viewModel, 0x40 invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public HospitalActivityIntroduceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0, the five bound views at 1 to 5 and the four id-mapped views at
        // 6 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private HospitalActivityIntroduceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppBarLayout) bindings[6]
            , (Toolbar) bindings[7]
            , (TitleLayout) bindings[8]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        ((CoordinatorLayout) bindings[0]).setTag(null);
        // The tags were needed only to locate the bound views during mapping; they are cleared
        // once the fields hold the views.
        this.ivHospitalPic.setTag(null);
        this.tvHospitalName.setTag(null);
        this.tvHospitalLevel.setTag(null);
        this.tvHospitalAddress.setTag(null);
        this.tvHospitalDescription.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask of executeBindings, so the next pass re-reads and rewrites
                // all five views.
                mDirtyFlags = 0x40L;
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
        // Only BR.viewModel is recognised; any other id returns false, telling the caller the
        // variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((IntroduceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable IntroduceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 forces every field to be re-read, since the new model's ObservableFields
            // must replace the registrations on the old ones.
            mDirtyFlags |= 0x20L;
        }
        // Lets observers of the binding's own viewModel property learn of the swap.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings, so case n handles
        // the field registered under n; returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelImgUrl((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelHospitalName((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelHospitalLevel((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelHospitalAddress((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelHospitalDescription((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelImgUrl(ObservableField<String> imgUrl, int fieldId) {
        // ObservableField.set notifies with BR._all, so only that id marks the field dirty; any
        // other id is ignored and no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHospitalName(ObservableField<String> hospitalName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 appears only in the name mask 0x62, so of the five views only the
                    // name text is rewritten.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHospitalLevel(ObservableField<String> hospitalLevel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHospitalAddress(ObservableField<String> hospitalAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHospitalDescription(ObservableField<String> hospitalDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Local copy of the flags this pass works from.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a change that arrives during the pass sets
            // fresh bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Read once, so a setViewModel call during the pass cannot mix fields of two models.
        IntroduceViewModel viewModel = mViewModel;
        String imgUrlValue = null;
        String hospitalNameValue = null;
        String hospitalLevelValue = null;
        String hospitalAddressValue = null;
        String hospitalDescriptionValue = null;

        // 0x7f covers all seven bits, so this block runs whenever anything is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 is imgUrl (0x1), new model (0x20) and invalidation (0x40); for example flags
            // 0x2 from a name change give 0x2 & 0x61 = 0, so the picture is skipped, while 0x2 &
            // 0x62 = 0x2 re-reads the name.
            if ((dirtyFlags & 0x61L) != 0) {
                // read viewModel.imgUrl
                ObservableField<String> imgUrl = viewModel != null ? viewModel.getImgUrl() : null;
                // Moves the id-0 listener onto this field, replacing one on an older field; with a
                // null model it passes null, which drops the registration and leaves the value
                // null.
                updateRegistration(0, imgUrl);
                if (imgUrl != null) {
                    imgUrlValue = imgUrl.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                // read viewModel.hospitalName
                ObservableField<String> hospitalName = viewModel != null ? viewModel.getHospitalName() : null;
                // Same pattern under id 1; each field keeps its own id so onFieldChange can set
                // the matching bit.
                updateRegistration(1, hospitalName);
                if (hospitalName != null) {
                    hospitalNameValue = hospitalName.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                // read viewModel.hospitalLevel
                ObservableField<String> hospitalLevel = viewModel != null ? viewModel.getHospitalLevel() : null;
                updateRegistration(2, hospitalLevel);
                if (hospitalLevel != null) {
                    hospitalLevelValue = hospitalLevel.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                // read viewModel.hospitalAddress
                ObservableField<String> hospitalAddress = viewModel != null ? viewModel.getHospitalAddress() : null;
                // Id 3 must match case 3 in onFieldChange, or address changes would set the wrong
                // bit.
                updateRegistration(3, hospitalAddress);
                if (hospitalAddress != null) {
                    hospitalAddressValue = hospitalAddress.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                // read viewModel.hospitalDescription
                ObservableField<String> hospitalDescription = viewModel != null ? viewModel.getHospitalDescription() : null;
                updateRegistration(4, hospitalDescription);
                if (hospitalDescription != null) {
                    hospitalDescriptionValue = hospitalDescription.get();
                }
            }
        }
        // Views are written only after all reads and with the same masks, so a field that was not
        // re-read never overwrites its view with the null default.
        if ((dirtyFlags & 0x61L) != 0) {
            // Passes the URL, which is null when the model or its field is missing.
            ViewBindingAdapters.bindImageUrl(this.ivHospitalPic, imgUrlValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.tvHospitalName, hospitalNameValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.tvHospitalLevel, hospitalLevelValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.tvHospitalAddress, hospitalAddressValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // With no model the description is set to null, which blanks whatever a previous model
            // left.
            TextViewBindingAdapter.setText(this.tvHospitalDescription, hospitalDescriptionValue);
        }
    }
}
