/*
 * Ties the first password-recovery step to its view model in both directions. A change to
 * mobilePhone, userClearIsVisibility or nextBtnIsVisibility sets a dirty bit, and a later
 * executeBindings writes it into editText, ibPhoneClear or btnNext. The text watcher installed on
 * the first pass copies every edit of editText back into mobilePhone. Dirty bits are swapped out
 * under the object's lock, and each pass re-registers the fields it reads.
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
import com.pelnonix.yunwei.modules.login.viewmodel.RetrievePwdViewModel;

/**
 * Binds RetrievePwdViewModel to the form: editText text2way mobilePhone; ibPhoneClear visibility userClearIsVisibility; btnNext enabled nextBtnIsVisibility.
 * Dirty bits: 0x1..0x4 the observed fields in order (mobilePhone, userClearIsVisibility, nextBtnIsVisibility), 0x8 the view model, 0x10 a full invalidate.
 */
public class LoginActivityForgetPwdBindingImpl extends LoginActivityForgetPwdBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // ib_back has no expression, so it is only found by id, at slot 4 of the five-slot
        // bindings array.
        sViewsWithIds.put(R.id.ib_back, 4);
    }

    // writes the edited value of editText back into retrievePwdViewModel.mobilePhone
    public InverseBindingListener editTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change. With no view model or no mobilePhone field, the edit is
            // dropped instead of stored.
            String value = TextViewBindingAdapter.getTextString(editText);
            RetrievePwdViewModel vm = mRetrievePwdViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> field = vm.getMobilePhone();
                if (field != null) {
                    // This set notifies slot 0, which rebinds editText with the same string.
                    // TextViewBindingAdapter.setText skips text that has not changed, so the
                    // update does not loop.
                    field.set(value);
                }
            }
        }
    };

    /**
     * Overwritten with 0x10 by the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public LoginActivityForgetPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private LoginActivityForgetPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[4]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.btnNext.setTag(null);
        this.editText.setTag(null);
        this.ibPhoneClear.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x10 is enough: it is part of every field mask, and on its own it also
            // triggers the watcher install at the end of executeBindings.
            mDirtyFlags = 0x10L;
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
        if (13 == variableId) {
            setRetrievePwdViewModel((RetrievePwdViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRetrievePwdViewModel(@Nullable RetrievePwdViewModel retrievePwdViewModel) {
        this.mRetrievePwdViewModel = retrievePwdViewModel;
        synchronized (this) {
            // 0x8 is in each field mask, so a new view model rereads all three fields and moves
            // the listeners onto them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a whole-value change (BR._all) marks it dirty.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 3) {
            synchronized (this) {
                // Example: userClearIsVisibility is slot 1, so 1<<1 = 0x2. Only mask 0x1a matches
                // that bit, so only ibPhoneClear's visibility is rewritten.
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
            mDirtyFlags = 0;
        }
        RetrievePwdViewModel vm = mRetrievePwdViewModel;
        java.lang.String mobilePhoneValue = null;
        java.lang.Integer userClearIsVisibilityValue = null;
        // This is a primitive default, so with no view model btnNext is disabled. A null Integer
        // for ibPhoneClear instead unboxes to 0, which shows the button.
        boolean nextBtnIsVisibilityValue = false;
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> mobilePhone = vm != null ? vm.getMobilePhone() : null;
            updateRegistration(0, mobilePhone);
            if (mobilePhone != null) {
                mobilePhoneValue = mobilePhone.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> userClearIsVisibility = vm != null ? vm.getUserClearIsVisibility() : null;
            updateRegistration(1, userClearIsVisibility);
            if (userClearIsVisibility != null) {
                userClearIsVisibilityValue = userClearIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.databinding.ObservableBoolean nextBtnIsVisibility = vm != null ? vm.getNextBtnIsVisibility() : null;
            updateRegistration(2, nextBtnIsVisibility);
            if (nextBtnIsVisibility != null) {
                nextBtnIsVisibilityValue = nextBtnIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.editText, mobilePhoneValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.ibPhoneClear.setVisibility(ViewDataBinding.safeUnbox(userClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.btnNext.setEnabled(nextBtnIsVisibilityValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Only the full-invalidate bit installs the watcher, so it is attached after
            // construction rather than on every pass. Without it, edits would never reach the view
            // model.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, editTextAttrChanged);
        }
    }

}
