/*
 * Keeps the SMS code login form and a CodeLoginViewModel in step in both directions.
 * executeBindings copies the model's observable fields into the views and registers each field
 * under a slot from 0 to 8, so a later change calls onFieldChange, which marks that slot dirty and
 * leads to another pass. The three inverse listeners copy user edits of the phone, the code and
 * the privacy box back into the model. The only state these paths share is the mDirtyFlags bit
 * set, which is read and cleared under the object's lock. A pass changes nothing unless
 * setViewModel, invalidateAll or a field change has first set bits.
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
import com.pelnonix.yunwei.modules.login.viewmodel.CodeLoginViewModel;

/**
 * Binds CodeLoginViewModel to the form: etPhone text2way mobilePhone; ibPhoneClear visibility userClearIsVisibility; etCode text2way smsCode; etCode letterSpacing smsCodeLetterSpacing; ibCodeClear visibility codeClearIsVisibility; tvGetCode text getSmsCode; tvGetCode enabled getCodeIsVisibility; cbPrivacy checked2way privacyIsCheck; btnLogin enabled loginIsVisibility.
 * Dirty bits: 0x1..0x100 the observed fields in order (mobilePhone, userClearIsVisibility, smsCode, smsCodeLetterSpacing, codeClearIsVisibility, getSmsCode, getCodeIsVisibility, privacyIsCheck, loginIsVisibility), 0x200 the view model, 0x400 a full invalidate.
 */
public class LoginActivityLoginCodeBindingImpl extends LoginActivityLoginCodeBinding {

    /**
     * Maps the ids of views that have no binding expression to binding indices 8 to 11, so
     * mapBindings places them after the root and the bound views at indices 0 to 7.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.tv_privacy2, 9);
        sViewsWithIds.put(R.id.tv_privacy4, 10);
        sViewsWithIds.put(R.id.tv_pwd_login, 11);
    }

    // writes the edited value of etPhone back into viewModel.mobilePhone
    public InverseBindingListener etPhoneAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The model is changed only when both a view model and its field exist, so edits made
            // before setViewModel are not stored anywhere.
            String value = TextViewBindingAdapter.getTextString(etPhone);
            CodeLoginViewModel vm = mViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> field = vm.getMobilePhone();
                if (field != null) {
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
            CodeLoginViewModel vm = mViewModel;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> field = vm.getSmsCode();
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
            // isChecked is read when the callback runs, so the model receives the box's state
            // after the toggle.
            boolean value = cbPrivacy.isChecked();
            CodeLoginViewModel vm = mViewModel;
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
     * bit 0x400 before any pass runs.
     */
    public long mDirtyFlags = -1L;

    public LoginActivityLoginCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array: the root at 0, the seven bound views at 1 to 7 and
        // the four views from sViewsWithIds at 8 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private LoginActivityLoginCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable slots, which matches the nine updateRegistration calls and
        // the upper bound checked in onFieldChange; each cast picks a view by its index in the
        // bindings array.
        super(bindingComponent, root, 9
            , (android.widget.Button) bindings[7]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Clears the tags that mapBindings used to find the bound views; setRootTag then links the
        // root view back to this binding.
        this.btnLogin.setTag(null);
        this.cbPrivacy.setTag(null);
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.ibCodeClear.setTag(null);
        this.ibPhoneClear.setTag(null);
        this.tvGetCode.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which reads every field and installs the edit listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing because 0x400 is part of every field mask, so this one bit
            // already forces every field to be reread and also installs the listeners.
            mDirtyFlags = 0x400L;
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
        // 13 is the only variable id this binding accepts; any other id returns false and leaves
        // the binding unchanged.
        if (13 == variableId) {
            setViewModel((CodeLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CodeLoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x200 is in all nine field masks, so a new model rereads and re-registers every
            // field. It is not 0x400, so the listeners are not installed a second time.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a whole-value change (BR._all) marks it dirty.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 9) {
            synchronized (this) {
                // For example, a change in slot 2 (smsCode) sets 1L << 2 = 0x4, which only the
                // 0x604 mask matches, so just etCode's text is refreshed. Any other fieldId
                // returns false and marks nothing.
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
            // Copying and zeroing the flags in one locked step means a change that arrives during
            // the pass sets new bits, and the next pass handles it instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once. With a null model every field lookup gives null, each
        // registration is dropped, and the views receive the defaults below.
        CodeLoginViewModel vm = mViewModel;
        // Defaults that apply when the model or a field is null: null text, 0f letter spacing, and
        // false for the two enabled flags.
        java.lang.String mobilePhoneValue = null;
        java.lang.Integer userClearIsVisibilityValue = null;
        java.lang.String smsCodeValue = null;
        float smsCodeLetterSpacingValue = 0f;
        java.lang.Integer codeClearIsVisibilityValue = null;
        java.lang.String getSmsCodeValue = null;
        boolean getCodeIsVisibilityValue = false;
        java.lang.Boolean privacyIsCheckValue = null;
        boolean loginIsVisibilityValue = false;
        // Mask 0x601 = full invalidate 0x400 | new model 0x200 | slot bit 0x1. Each later block
        // follows the same pattern with slot bits 0x2 through 0x100, and the same mask gates both
        // the read of a field and the matching view write.
        if ((dirtyFlags & 0x601L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> mobilePhone = vm != null ? vm.getMobilePhone() : null;
            // Registers this field in slot 0 and replaces whatever was registered there before; a
            // null field unregisters the slot, so a swapped or cleared model stops delivering
            // changes.
            updateRegistration(0, mobilePhone);
            if (mobilePhone != null) {
                mobilePhoneValue = mobilePhone.get();
            }
        }
        if ((dirtyFlags & 0x602L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> userClearIsVisibility = vm != null ? vm.getUserClearIsVisibility() : null;
            updateRegistration(1, userClearIsVisibility);
            if (userClearIsVisibility != null) {
                userClearIsVisibilityValue = userClearIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x604L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> smsCode = vm != null ? vm.getSmsCode() : null;
            updateRegistration(2, smsCode);
            if (smsCode != null) {
                smsCodeValue = smsCode.get();
            }
        }
        if ((dirtyFlags & 0x608L) != 0) {
            androidx.databinding.ObservableFloat smsCodeLetterSpacing = vm != null ? vm.getSmsCodeLetterSpacing() : null;
            updateRegistration(3, smsCodeLetterSpacing);
            if (smsCodeLetterSpacing != null) {
                smsCodeLetterSpacingValue = smsCodeLetterSpacing.get();
            }
        }
        if ((dirtyFlags & 0x610L) != 0) {
            androidx.databinding.ObservableField<java.lang.Integer> codeClearIsVisibility = vm != null ? vm.getCodeClearIsVisibility() : null;
            updateRegistration(4, codeClearIsVisibility);
            if (codeClearIsVisibility != null) {
                codeClearIsVisibilityValue = codeClearIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x620L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> getSmsCode = vm != null ? vm.getGetSmsCode() : null;
            updateRegistration(5, getSmsCode);
            if (getSmsCode != null) {
                getSmsCodeValue = getSmsCode.get();
            }
        }
        if ((dirtyFlags & 0x640L) != 0) {
            androidx.databinding.ObservableBoolean getCodeIsVisibility = vm != null ? vm.getGetCodeIsVisibility() : null;
            updateRegistration(6, getCodeIsVisibility);
            if (getCodeIsVisibility != null) {
                getCodeIsVisibilityValue = getCodeIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x680L) != 0) {
            androidx.databinding.ObservableField<java.lang.Boolean> privacyIsCheck = vm != null ? vm.getPrivacyIsCheck() : null;
            updateRegistration(7, privacyIsCheck);
            if (privacyIsCheck != null) {
                privacyIsCheckValue = privacyIsCheck.get();
            }
        }
        if ((dirtyFlags & 0x700L) != 0) {
            androidx.databinding.ObservableBoolean loginIsVisibility = vm != null ? vm.getLoginIsVisibility() : null;
            updateRegistration(8, loginIsVisibility);
            if (loginIsVisibility != null) {
                loginIsVisibilityValue = loginIsVisibility.get();
            }
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when its text already equals
            // the value, so a model update caused by the user's own typing does not rewrite the
            // field.
            TextViewBindingAdapter.setText(this.etPhone, mobilePhoneValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // safeUnbox turns a null Integer into 0, which is View.VISIBLE, so a missing value
            // shows the clear button.
            this.ibPhoneClear.setVisibility(ViewDataBinding.safeUnbox(userClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x604L) != 0) {
            TextViewBindingAdapter.setText(this.etCode, smsCodeValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // A null smsCodeLetterSpacing field leaves the spacing at 0f.
            this.etCode.setLetterSpacing(smsCodeLetterSpacingValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            this.ibCodeClear.setVisibility(ViewDataBinding.safeUnbox(codeClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x620L) != 0) {
            TextViewBindingAdapter.setText(this.tvGetCode, getSmsCodeValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            // getCodeIsVisibility sets whether tvGetCode is enabled, not whether it is visible; a
            // null field disables it.
            this.tvGetCode.setEnabled(getCodeIsVisibilityValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            // A null privacyIsCheck unboxes to false, which unchecks the box.
            CompoundButtonBindingAdapter.setChecked(this.cbPrivacy, ViewDataBinding.safeUnbox(privacyIsCheckValue));
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // btnLogin is enabled from loginIsVisibility and is disabled when that field is null.
            this.btnLogin.setEnabled(loginIsVisibilityValue);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Only the full-invalidate bit installs the watchers. The listeners read mViewModel
            // each time they run, so they keep working after setViewModel swaps the model without
            // being installed again.
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, etPhoneAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etCode, null, null, null, etCodeAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.cbPrivacy, null, cbPrivacyAttrChanged);
        }
    }

}
