/*
 * Runs the second password-recovery step as two-way binding. Each of thirteen observable fields of
 * RetrievePwdViewModel owns one dirty bit and one registration slot, and executeBindings pushes
 * the changed ones into the phone, code, password and confirm-password inputs, their clear
 * buttons, the get-code link and the confirm button. Four text watchers, installed on a full pass,
 * copy user edits back into mobilePhone, smsCode, password and surePassword, which in turn set
 * those fields' bits. Setting the view model or calling invalidateAll marks all fields dirty at
 * once. Flags are changed under the object's lock.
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
 * Binds RetrievePwdViewModel to the form: etPhone text2way mobilePhone; ibPhoneClear visibility userClearIsVisibility; etCode text2way smsCode; ibCodeClear visibility codeClearIsVisibility; tvGetCode text getSmsCode; tvGetCode enabled getCodeIsVisibility; etPwd text2way password; etPwd letterSpacing passwordLetterSpacing; ibPwdClear visibility passClearIsVisibility; etSurePwd text2way surePassword; etSurePwd letterSpacing surePasswordLetterSpacing; ibSurePwdClear visibility surePassClearIsVisibility; btnSure enabled sureBtnIsVisibility.
 * Dirty bits: 0x1..0x1000 the observed fields in order (mobilePhone, userClearIsVisibility, smsCode, codeClearIsVisibility, getSmsCode, getCodeIsVisibility, password, passwordLetterSpacing, passClearIsVisibility, surePassword, surePasswordLetterSpacing, surePassClearIsVisibility, sureBtnIsVisibility), 0x2000 the view model, 0x4000 a full invalidate.
 */
public class LoginActivityForgetPwdNextBindingImpl extends LoginActivityForgetPwdNextBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // ib_back is the only view without an expression, so it alone is looked up by id, landing
        // in slot 11 of the twelve-slot array.
        sViewsWithIds.put(R.id.ib_back, 11);
    }

    // writes the edited value of etPhone back into viewModel.mobilePhone
    public InverseBindingListener etPhoneAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text as a String on every change and stores it, unless the view
            // model or its mobilePhone field is null.
            String value = TextViewBindingAdapter.getTextString(etPhone);
            RetrievePwdViewModel vm = mViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> field = vm.getMobilePhone();
                if (field != null) {
                    // This set reaches onFieldChange for slot 0 and schedules a rebind of etPhone
                    // with the same text, which TextViewBindingAdapter.setText ignores as
                    // unchanged.
                    field.set(value);
                }
            }
        }
    };

    // writes the edited value of etCode back into viewModel.smsCode
    public InverseBindingListener etCodeAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(etCode);
            RetrievePwdViewModel vm = mViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> field = vm.getSmsCode();
                if (field != null) {
                    // Marks slot 2 dirty, so the next pass reapplies smsCode to etCode. That write
                    // is skipped when the text is already equal.
                    field.set(value);
                }
            }
        }
    };

    // writes the edited value of etPwd back into viewModel.password
    public InverseBindingListener etPwdAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(etPwd);
            RetrievePwdViewModel vm = mViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> field = vm.getPassword();
                if (field != null) {
                    // Password edits travel the same way into slot 6. This listener does not write
                    // passwordLetterSpacing, which is slot 7.
                    field.set(value);
                }
            }
        }
    };

    // writes the edited value of etSurePwd back into viewModel.surePassword
    public InverseBindingListener etSurePwdAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(etSurePwd);
            RetrievePwdViewModel vm = mViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> field = vm.getSurePassword();
                if (field != null) {
                    // Confirm-password edits land in surePassword, slot 9. No listener writes back
                    // into the clear-button or letter-spacing fields.
                    field.set(value);
                }
            }
        }
    };

    /**
     * Replaced by 0x4000 in the constructor, so the first pass is a full one.
     */
    public long mDirtyFlags = -1L;

    public LoginActivityForgetPwdNextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of view slots (0 to 11). It differs from the 13 observable slots passed
        // to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private LoginActivityForgetPwdNextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array is indexed by the layout's slot numbers, not by parameter order: etPhone is
        // slot 1, etCode 3, etPwd 6, etSurePwd 8 and btnSure 10.
        super(bindingComponent, root, 13
            , (android.widget.Button) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.TextView) bindings[5]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.btnSure.setTag(null);
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.etPwd.setTag(null);
        this.etSurePwd.setTag(null);
        this.ibCodeClear.setTag(null);
        this.ibPhoneClear.setTag(null);
        this.ibPwdClear.setTag(null);
        this.ibSurePwdClear.setTag(null);
        this.tvGetCode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4000 is in every field mask and also gates the watcher install, so an invalidate
            // rereads all thirteen fields and attaches the watchers again.
            mDirtyFlags = 0x4000L;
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
        // Any variable id other than 13 is rejected with false and changes nothing.
        if (13 == variableId) {
            setViewModel((RetrievePwdViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RetrievePwdViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x2000 is in each of the thirteen masks, so switching to another view model
            // rereads every field and moves each slot's listener onto the new model.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a whole-value change (BR._all) marks it dirty.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 13) {
            synchronized (this) {
                // The bound of 13 keeps the shifted bit between 0x1 and 0x1000, below the
                // view-model bit. Example: surePassClearIsVisibility is slot 11, so 1<<11 = 0x800,
                // and only mask 0x6800 picks it up.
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
            // Taking and clearing the flags in one locked step means an edit that arrives mid-pass
            // leaves its bit set for a following pass instead of being cleared unseen.
            mDirtyFlags = 0;
        }
        RetrievePwdViewModel vm = mViewModel;
        java.lang.String mobilePhoneValue = null;
        java.lang.Integer userClearIsVisibilityValue = null;
        java.lang.String smsCodeValue = null;
        java.lang.Integer codeClearIsVisibilityValue = null;
        java.lang.String getSmsCodeValue = null;
        // Primitive defaults apply when the view model is null: both enabled flags fall back to
        // false and both letter spacings to 0f. The Integer visibilities stay null until they are
        // unboxed.
        boolean getCodeIsVisibilityValue = false;
        java.lang.String passwordValue = null;
        float passwordLetterSpacingValue = 0f;
        java.lang.Integer passClearIsVisibilityValue = null;
        java.lang.String surePasswordValue = null;
        float surePasswordLetterSpacingValue = 0f;
        java.lang.Integer surePassClearIsVisibilityValue = null;
        boolean sureBtnIsVisibilityValue = false;
        if ((dirtyFlags & 0x6001L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> mobilePhone = vm != null ? vm.getMobilePhone() : null;
            // Registering before reading ties slot 0 to this exact field. When the view model is
            // null, the null argument drops slot 0's old listener.
            updateRegistration(0, mobilePhone);
            if (mobilePhone != null) {
                mobilePhoneValue = mobilePhone.get();
            }
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> userClearIsVisibility = vm != null ? vm.getUserClearIsVisibility() : null;
            updateRegistration(1, userClearIsVisibility);
            if (userClearIsVisibility != null) {
                userClearIsVisibilityValue = userClearIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> smsCode = vm != null ? vm.getSmsCode() : null;
            updateRegistration(2, smsCode);
            if (smsCode != null) {
                smsCodeValue = smsCode.get();
            }
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> codeClearIsVisibility = vm != null ? vm.getCodeClearIsVisibility() : null;
            updateRegistration(3, codeClearIsVisibility);
            if (codeClearIsVisibility != null) {
                codeClearIsVisibilityValue = codeClearIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> getSmsCode = vm != null ? vm.getGetSmsCode() : null;
            updateRegistration(4, getSmsCode);
            if (getSmsCode != null) {
                getSmsCodeValue = getSmsCode.get();
            }
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            // getCodeIsVisibility is an ObservableBoolean. Its change also arrives as a
            // whole-value notification, so onFieldChange still sets bit 0x20.
            androidx.databinding.ObservableBoolean getCodeIsVisibility = vm != null ? vm.getGetCodeIsVisibility() : null;
            updateRegistration(5, getCodeIsVisibility);
            if (getCodeIsVisibility != null) {
                getCodeIsVisibilityValue = getCodeIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> password = vm != null ? vm.getPassword() : null;
            updateRegistration(6, password);
            if (password != null) {
                passwordValue = password.get();
            }
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            // ObservableFloat's get returns a primitive float, so the spacing needs no unboxing.
            androidx.databinding.ObservableFloat passwordLetterSpacing = vm != null ? vm.getPasswordLetterSpacing() : null;
            updateRegistration(7, passwordLetterSpacing);
            if (passwordLetterSpacing != null) {
                passwordLetterSpacingValue = passwordLetterSpacing.get();
            }
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> passClearIsVisibility = vm != null ? vm.getPassClearIsVisibility() : null;
            updateRegistration(8, passClearIsVisibility);
            if (passClearIsVisibility != null) {
                passClearIsVisibilityValue = passClearIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> surePassword = vm != null ? vm.getSurePassword() : null;
            updateRegistration(9, surePassword);
            if (surePassword != null) {
                surePasswordValue = surePassword.get();
            }
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            androidx.databinding.ObservableFloat surePasswordLetterSpacing = vm != null ? vm.getSurePasswordLetterSpacing() : null;
            updateRegistration(10, surePasswordLetterSpacing);
            if (surePasswordLetterSpacing != null) {
                surePasswordLetterSpacingValue = surePasswordLetterSpacing.get();
            }
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> surePassClearIsVisibility = vm != null ? vm.getSurePassClearIsVisibility() : null;
            updateRegistration(11, surePassClearIsVisibility);
            if (surePassClearIsVisibility != null) {
                surePassClearIsVisibilityValue = surePassClearIsVisibility.get();
            }
        }
        // Slot 12 is bit 0x1000. Adding the view-model and invalidate bits gives 0x7000, the only
        // mask with a different high digit.
        if ((dirtyFlags & 0x7000L) != 0) {
            androidx.databinding.ObservableBoolean sureBtnIsVisibility = vm != null ? vm.getSureBtnIsVisibility() : null;
            updateRegistration(12, sureBtnIsVisibility);
            if (sureBtnIsVisibility != null) {
                sureBtnIsVisibilityValue = sureBtnIsVisibility.get();
            }
        }
        // All reads finish before any view is written, so every view in one pass reflects the same
        // snapshot.
        if ((dirtyFlags & 0x6001L) != 0) {
            TextViewBindingAdapter.setText(this.etPhone, mobilePhoneValue);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            // A null Integer unboxes to 0, which is View.VISIBLE, so the clear buttons show when
            // there is no view model.
            this.ibPhoneClear.setVisibility(ViewDataBinding.safeUnbox(userClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            TextViewBindingAdapter.setText(this.etCode, smsCodeValue);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            this.ibCodeClear.setVisibility(ViewDataBinding.safeUnbox(codeClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            TextViewBindingAdapter.setText(this.tvGetCode, getSmsCodeValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            // Disables the get-code link whenever the flag is false, including when no view model
            // is set.
            this.tvGetCode.setEnabled(getCodeIsVisibilityValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            TextViewBindingAdapter.setText(this.etPwd, passwordValue);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            // Letter spacing is measured in ems, and the 0f default adds no extra spacing.
            this.etPwd.setLetterSpacing(passwordLetterSpacingValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            this.ibPwdClear.setVisibility(ViewDataBinding.safeUnbox(passClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            TextViewBindingAdapter.setText(this.etSurePwd, surePasswordValue);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            this.etSurePwd.setLetterSpacing(surePasswordLetterSpacingValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            this.ibSurePwdClear.setVisibility(ViewDataBinding.safeUnbox(surePassClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            // btnSure is enabled only while sureBtnIsVisibility is true.
            this.btnSure.setEnabled(sureBtnIsVisibilityValue);
        }
        // Only this bit installs the four watchers, so they are attached on the first pass and
        // after each invalidateAll. Field changes alone never reattach them.
        if ((dirtyFlags & 0x4000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, etPhoneAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etCode, null, null, null, etCodeAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPwd, null, null, null, etPwdAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etSurePwd, null, null, null, etSurePwdAttrChanged);
        }
    }

}
