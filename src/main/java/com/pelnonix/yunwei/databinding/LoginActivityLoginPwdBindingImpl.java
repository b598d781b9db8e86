/*
 * Keeps the password login form and a PwdLoginViewModel in step in both directions.
 * executeBindings copies the model's observable fields into the views and registers each field
 * under a slot from 0 to 6, so a later change calls onFieldChange, which marks that slot dirty and
 * leads to another pass. The three inverse listeners write the edited phone, password and privacy
 * box back into the model. Every path coordinates through the mDirtyFlags bit set, which is
 * accessed under the object's lock.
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
import com.pelnonix.yunwei.modules.login.viewmodel.PwdLoginViewModel;

/**
 * Binds PwdLoginViewModel to the form: etPhone text2way mobilePhone; ibPhoneClear visibility userClearIsVisibility; etPassword text2way password; etPassword letterSpacing passwordLetterSpacing; ibPwdClear visibility passClearIsVisibility; cbPrivacy checked2way privacyIsCheck; btnLogin enabled loginIsVisibility.
 * Dirty bits: 0x1..0x40 the observed fields in order (mobilePhone, userClearIsVisibility, password, passwordLetterSpacing, passClearIsVisibility, privacyIsCheck, loginIsVisibility), 0x80 the view model, 0x100 a full invalidate.
 */
public class LoginActivityLoginPwdBindingImpl extends LoginActivityLoginPwdBinding {

    /**
     * Maps the ids of views without binding expressions to indices 7 to 10, after the root at 0
     * and the bound views at 1 to 6.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_forget_pwd, 7);
        sViewsWithIds.put(R.id.tv_privacy2, 8);
        sViewsWithIds.put(R.id.tv_privacy4, 9);
        sViewsWithIds.put(R.id.tv_code_login, 10);
    }

    // writes the edited value of etPhone back into viewModel.mobilePhone
    public InverseBindingListener etPhoneAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The edit is dropped when no view model or no field is present at that moment.
            String value = TextViewBindingAdapter.getTextString(etPhone);
            PwdLoginViewModel vm = mViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> field = vm.getMobilePhone();
                if (field != null) {
                    field.set(value);
                }
            }
        }
    };

    // writes the edited value of etPassword back into viewModel.password
    public InverseBindingListener etPasswordAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(etPassword);
            PwdLoginViewModel vm = mViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> field = vm.getPassword();
                if (field != null) {
                    field.set(value);
                }
            }
        }
    };

    // writes the edited value of cbPrivacy back into viewModel.privacyIsCheck
    public InverseBindingListener cbPrivacyAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The box's state is read after the toggle, when the callback runs.
            boolean value = cbPrivacy.isChecked();
            PwdLoginViewModel vm = mViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.Boolean> field = vm.getPrivacyIsCheck();
                if (field != null) {
                    field.set(value);
                }
            }
        }
    };

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with the single
     * bit 0x100 before any pass runs.
     */
    public long mDirtyFlags = -1L;

    public LoginActivityLoginPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array: the root, six bound views and the four views from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private LoginActivityLoginPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, which matches the seven updateRegistration calls
        // and the upper bound checked in onFieldChange.
        super(bindingComponent, root, 7
            , (android.widget.Button) bindings[6]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Clears the tags that mapBindings used to find the bound views; setRootTag then links the
        // root back to this binding.
        this.btnLogin.setTag(null);
        this.cbPrivacy.setTag(null);
        this.etPassword.setTag(null);
        this.etPhone.setTag(null);
        this.ibPhoneClear.setTag(null);
        this.ibPwdClear.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing because 0x100 is part of every field mask, so this bit
            // alone rereads every field and installs the listeners.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed; executeBindings clears the whole set at its
            // start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 13 is the only variable id accepted; any other id returns false.
        if (13 == variableId) {
            setViewModel((PwdLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PwdLoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x80 is in all seven field masks, so a new model rereads and re-registers every
            // field without installing the listeners again.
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
                // For example, a change in slot 5 (privacyIsCheck) sets 1L << 5 = 0x20, which only
                // the 0x1a0 mask matches, so just the checkbox is refreshed.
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
            // The flags are copied and zeroed in one locked step, so a change during the pass sets
            // new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model every lookup below gives null, each slot is unregistered, and the
        // views receive the defaults.
        PwdLoginViewModel vm = mViewModel;
        java.lang.String mobilePhoneValue = null;
        java.lang.Integer userClearIsVisibilityValue = null;
        java.lang.String passwordValue = null;
        float passwordLetterSpacingValue = 0f;
        java.lang.Integer passClearIsVisibilityValue = null;
        java.lang.Boolean privacyIsCheckValue = null;
        boolean loginIsVisibilityValue = false;
        // Mask 0x181 = full invalidate 0x100 | new model 0x80 | slot bit 0x1. Later masks use slot
        // bits 0x2 through 0x40, and each mask gates both the read and the matching view write.
        if ((dirtyFlags & 0x181L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> mobilePhone = vm != null ? vm.getMobilePhone() : null;
            // Binds slot 0 to this field and replaces any earlier registration; a null field
            // unregisters the slot.
            updateRegistration(0, mobilePhone);
            if (mobilePhone != null) {
                mobilePhoneValue = mobilePhone.get();
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> userClearIsVisibility = vm != null ? vm.getUserClearIsVisibility() : null;
            updateRegistration(1, userClearIsVisibility);
            if (userClearIsVisibility != null) {
                userClearIsVisibilityValue = userClearIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x184L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> password = vm != null ? vm.getPassword() : null;
            updateRegistration(2, password);
            if (password != null) {
                passwordValue = password.get();
            }
        }
        if ((dirtyFlags & 0x188L) != 0) {
            androidx.databinding.ObservableFloat passwordLetterSpacing = vm != null ? vm.getPasswordLetterSpacing() : null;
            updateRegistration(3, passwordLetterSpacing);
            if (passwordLetterSpacing != null) {
                passwordLetterSpacingValue = passwordLetterSpacing.get();
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> passClearIsVisibility = vm != null ? vm.getPassClearIsVisibility() : null;
            updateRegistration(4, passClearIsVisibility);
            if (passClearIsVisibility != null) {
                passClearIsVisibilityValue = passClearIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            androidx.databinding.ObservableField<java.lang.Boolean> privacyIsCheck = vm != null ? vm.getPrivacyIsCheck() : null;
            updateRegistration(5, privacyIsCheck);
            if (privacyIsCheck != null) {
                privacyIsCheckValue = privacyIsCheck.get();
            }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            androidx.databinding.ObservableBoolean loginIsVisibility = vm != null ? vm.getLoginIsVisibility() : null;
            updateRegistration(6, loginIsVisibility);
            if (loginIsVisibility != null) {
                loginIsVisibilityValue = loginIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // setText skips the write when the view's text already equals the value, so typing
            // that updates the model is not echoed back over the field.
            TextViewBindingAdapter.setText(this.etPhone, mobilePhoneValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // safeUnbox maps a null Integer to 0, which is View.VISIBLE, so a missing value shows
            // the clear button.
            this.ibPhoneClear.setVisibility(ViewDataBinding.safeUnbox(userClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.etPassword, passwordValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // A null passwordLetterSpacing field sets the spacing to 0f.
            this.etPassword.setLetterSpacing(passwordLetterSpacingValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.ibPwdClear.setVisibility(ViewDataBinding.safeUnbox(passClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // A null privacyIsCheck unboxes to false and unchecks the box.
            CompoundButtonBindingAdapter.setChecked(this.cbPrivacy, ViewDataBinding.safeUnbox(privacyIsCheckValue));
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // btnLogin is enabled from loginIsVisibility and is disabled when that field is null.
            this.btnLogin.setEnabled(loginIsVisibilityValue);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Installed only on a full invalidate; the listeners read mViewModel each time they
            // run, so a later setViewModel does not need to install them again.
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, etPhoneAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, etPasswordAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.cbPrivacy, null, cbPrivacyAttrChanged);
        }
    }

}
