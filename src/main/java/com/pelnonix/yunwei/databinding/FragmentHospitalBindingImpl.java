/*
 * Keeps the hospital header in step with HospitalFragmentViewModel through a five-bit dirty mask.
 * Bits 0x1, 0x2 and 0x4 are set when the imgUrl, hospitalName or hospitalAddress observable
 * reports a change. Bit 0x8 is set when setViewModel replaces the model, and bit 0x10 by
 * invalidateAll. executeBindings takes and clears the mask, then re-reads only the fields whose
 * own bit, the model bit or the all bit is set. It re-registers listeners on those observables and
 * writes the values to the picture, the name and the address text.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.hospital.viewmodel.HospitalFragmentViewModel;

import app.ui.ViewBindingAdapters;

public class FragmentHospitalBindingImpl extends FragmentHospitalBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only views without a binding expression are looked up by id here. Slots 1 to 3, the
        // picture and two texts, are found through their layout tags, so the table starts at 4.
        // Every slot must stay under the 17 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.v_hospital_bg, 6);
        sViewsWithIds.put(R.id.tv_choose_hospital, 7);
        sViewsWithIds.put(R.id.rv_icons, 8);
        sViewsWithIds.put(R.id.tv_monitor, 9);
        sViewsWithIds.put(R.id.tv_jaundice, 10);
        sViewsWithIds.put(R.id.rv_goods, 11);
        sViewsWithIds.put(R.id.layout_title, 12);
        sViewsWithIds.put(R.id.view_title_background, 13);
        sViewsWithIds.put(R.id.tv_title, 14);
        sViewsWithIds.put(R.id.cl_hospital_header, 15);
        sViewsWithIds.put(R.id.cl_goods_filter, 16);
    }
    /**
     * The bits are 0x1 for imgUrl, 0x2 for hospitalName, 0x4 for hospitalAddress, 0x8 for
     * viewModel and 0x10 for everything. The initial -1 is replaced by 0x10 in the constructor.
     */
    public long mDirtyFlags = -1L;

    public FragmentHospitalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private FragmentHospitalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (SwipeRefreshLayout) bindings[4]
            , (NestedScrollView) bindings[5]
            , (View) bindings[6]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (RecyclerView) bindings[11]
            , (ConstraintLayout) bindings[12]
            , (View) bindings[13]
            , (TextView) bindings[14]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Clears the layout tags of the three bound views, which mapBindings used to place them in
        // slots 1 to 3, so those tags are free afterwards.
        this.ivHospitalPic.setTag(null);
        this.tvHospitalName.setTag(null);
        this.tvHospitalIntroduce.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings reads all three model fields, or
        // passes null to each view if no model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside every mask tested in executeBindings (0x19, 0x1a and 0x1c), so
                // all three views are rewritten.
                mDirtyFlags = 0x10L;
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
        // Only BR.viewModel is accepted, and any other id returns false. A value that is not a
        // HospitalFragmentViewModel makes the cast throw.
        if (BR.viewModel == variableId) {
            setViewModel((HospitalFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable HospitalFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is set under the lock because executeBindings reads and clears the mask
            // inside the same monitor.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 for imgUrl, 1
        // for hospitalName and 2 for hospitalAddress. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelImgUrl((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelHospitalName((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelHospitalAddress((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelImgUrl(ObservableField<String> imgUrl, int fieldId) {
        // ObservableField.set notifies with BR._all, so only a whole-value change marks bit 0x1.
        // Returning true tells the base class to request a rebind.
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
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHospitalAddress(ObservableField<String> hospitalAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a change that arrives while the
            // views are written sets its bit again and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HospitalFragmentViewModel viewModel = mViewModel;
        String imgUrlValue = null;
        String hospitalNameValue = null;
        String hospitalAddressValue = null;

        // Example: after only the name changes, the mask is 0x2. 0x2 & 0x19 and 0x2 & 0x1c are
        // both 0, but 0x2 & 0x1a is not, so only hospitalName is re-read and only tvHospitalName
        // is written.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel.imgUrl
                ObservableField<String> imgUrl = viewModel != null ? viewModel.getImgUrl() : null;
                // Moves the slot 0 listener to this observable and drops the one on a previous
                // model's field. With a null model, the slot is left empty.
                updateRegistration(0, imgUrl);
                if (imgUrl != null) {
                    imgUrlValue = imgUrl.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel.hospitalName
                ObservableField<String> hospitalName = viewModel != null ? viewModel.getHospitalName() : null;
                updateRegistration(1, hospitalName);
                if (hospitalName != null) {
                    hospitalNameValue = hospitalName.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel.hospitalAddress
                ObservableField<String> hospitalAddress = viewModel != null ? viewModel.getHospitalAddress() : null;
                updateRegistration(2, hospitalAddress);
                if (hospitalAddress != null) {
                    hospitalAddressValue = hospitalAddress.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ViewBindingAdapters.bindImageUrl(this.ivHospitalPic, imgUrlValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.tvHospitalName, hospitalNameValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.tvHospitalIntroduce, hospitalAddressValue);
        }
    }
}
