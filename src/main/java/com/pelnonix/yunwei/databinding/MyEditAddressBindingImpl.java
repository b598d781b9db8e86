/*
 * Pushes the view model's region text, detail address and clear-button visibility into the views,
 * and writes typed detail text back into the view model. Each setter or field-change callback sets
 * a bit in mDirtyFlags under a lock and requests a rebind. executeBindings then takes and clears
 * the bits, re-reads and re-registers only the fields whose mask matches, and updates only those
 * views. The setViewModel method must be called before any field is read. Until then every value
 * falls back to null or 0.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.my.viewmodel.MyContactAddressViewModel;

public class MyEditAddressBindingImpl extends MyEditAddressBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views without binding expressions are found by layout id and placed in slots 4 to 6 of
        // the bindings array. The tagged views fill slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 4);
        sViewsWithIds.put(R.id.cl_address, 5);
        sViewsWithIds.put(R.id.cl_detail_address, 6);
    }
    /**
     * Bit meanings: 0x1 region changed, 0x2 detail address changed, 0x4 clear-button visibility
     * changed, 0x8 view model replaced, 0x10 full rebind. Starting at -1 means every bit is set.
     */
    public long mDirtyFlags = -1L;

    public MyEditAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the total number of slots: the root at 0, the three bound views at 1 to 3, and the
        // three id-only views at 4 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private MyEditAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TitleLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[1]
            , (EditText) bindings[2]
            , (ImageButton) bindings[3]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Clears the layout tags that mapBindings used to locate these views.
        this.tvSimpleAddress.setTag(null);
        this.etDetailAddress.setTag(null);
        this.ibDetailAddressClear.setTag(null);
        setRootTag(root);
        // Sets only 0x10, which every mask in executeBindings includes, so the first pass reads
        // all fields and installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the viewModel id is accepted. Any other id returns false so the caller knows the
        // variable was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((MyContactAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MyContactAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every per-field mask (0x19, 0x1a, 0x1c) contains 0x8, so a new view model re-reads
            // and re-registers all three fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId values match the ids passed to updateRegistration in executeBindings: 0
        // is the region, 1 the detail address, 2 the clear-button visibility.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContactSimpleAddress((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelContactDetailAddress((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelCloseIsVisibility((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelContactSimpleAddress(ObservableField<String> contactSimpleAddress, int fieldId) {
        // Observable set() notifies with BR._all. Returning true makes the base class request a
        // rebind, and any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContactDetailAddress(ObservableField<String> contactDetailAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCloseIsVisibility(ObservableInt closeIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /** Writes the user's input in etDetailAddress back into viewModel.contactDetailAddress. */
    private final InverseBindingListener etDetailAddressAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on every edit of etDetailAddress. If the view model or its field is null, the
            // typed text is not stored anywhere.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etDetailAddress);
            MyContactAddressViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> contactDetailAddressField = viewModel.getContactDetailAddress();
                if (contactDetailAddressField != null) {
                    // Setting the field triggers onChangeViewModelContactDetailAddress (bit 0x2),
                    // so the next pass writes the text back. TextViewBindingAdapter.setText skips
                    // text that is unchanged, so this does not loop.
                    contactDetailAddressField.set(callbackArg_0);
                }
            }
        }
    };

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so changes arriving during this pass
            // set fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyContactAddressViewModel viewModel = mViewModel;
        String contactSimpleAddressValue = null;
        String contactDetailAddressValue = null;
        int closeIsVisibilityValue = 0;

        // 0x1f covers all five bits, so any pending change enters the read block.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is 0x10 | 0x08 | 0x01. For example, if only the detail address changed (0x2),
            // then 0x2 & 0x19 is 0 and the region is neither re-read nor re-set.
            if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel.contactSimpleAddress
                ObservableField<String> contactSimpleAddress = viewModel != null ? viewModel.getContactSimpleAddress() : null;
                // Moves the listener for slot 0 to the current field, or unregisters it when the
                // field is null.
                updateRegistration(0, contactSimpleAddress);
                if (contactSimpleAddress != null) {
                    contactSimpleAddressValue = contactSimpleAddress.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel.contactDetailAddress
                ObservableField<String> contactDetailAddress = viewModel != null ? viewModel.getContactDetailAddress() : null;
                updateRegistration(1, contactDetailAddress);
                if (contactDetailAddress != null) {
                    contactDetailAddressValue = contactDetailAddress.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel.closeIsVisibility
                ObservableInt closeIsVisibility = viewModel != null ? viewModel.getCloseIsVisibility() : null;
                // If the view model or field is null, the value stays 0, which is View.VISIBLE, so
                // the clear button is shown.
                updateRegistration(2, closeIsVisibility);
                if (closeIsVisibility != null) {
                    closeIsVisibilityValue = closeIsVisibility.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.tvSimpleAddress, contactSimpleAddressValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.etDetailAddress, contactDetailAddressValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.ibDetailAddressClear.setVisibility(closeIsVisibilityValue);
        }
        // The watcher is installed only on a full rebind, that is, from the constructor or a later
        // invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etDetailAddress, null, null, null, etDetailAddressAttrChanged);
        }
    }
}
