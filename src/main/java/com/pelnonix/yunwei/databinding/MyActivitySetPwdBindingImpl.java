/*
 * Implements the password form binding. It keeps one bit per observable field of MySetPwdViewModel
 * in mDirtyFlags, plus a bit for a new view model (0x2000) and one for a full invalidation
 * (0x4000). Field changes arrive through onFieldChange, which sets the matching bit and lets the
 * base class schedule a rebind. executeBindings then snapshots and clears the bits, rereads only
 * the fields whose masks hit, and pushes those values into the views. Four InverseBindingListeners
 * carry typed text back into the model's string fields and are attached on the full-invalidation
 * pass.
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.my.viewmodel.MySetPwdViewModel;

public class MyActivitySetPwdBindingImpl extends MyActivitySetPwdBinding {

    /**
     * Maps views that carry no binding tag to their slots in the array mapBindings fills. ib_back
     * goes to 11 and tv_title to 12, after the ten tagged views; tv_title is looked up but not
     * kept.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ib_back, 11);
        sViewsWithIds.put(R.id.tv_title, 12);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4000.
     */
    public long mDirtyFlags = -1L;

    public MyActivitySetPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // This 13 is the size of the bindings array (root at 0, tagged views 1 to 10, views found
        // by id at 11 and 12). It is not the 13 observable-field slots the superclass counts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    /**
     * The bindings indices must line up with the superclass constructor's parameter order; a
     * mismatch either fails at a cast or wires the wrong view.
     */
    private MyActivitySetPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageButton) bindings[11]
            , (EditText) bindings[1]
            , (ImageButton) bindings[2]
            , (EditText) bindings[3]
            , (ImageButton) bindings[4]
            , (TextView) bindings[5]
            , (EditText) bindings[6]
            , (ImageButton) bindings[7]
            , (EditText) bindings[8]
            , (ImageButton) bindings[9]
            , (TextView) bindings[10]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Clears the binding tags mapBindings used to locate each bound view. ibBack is absent
        // because it was found by id, not by tag.
        this.etPhone.setTag(null);
        this.ibPhoneClear.setTag(null);
        this.etCode.setTag(null);
        this.ibCodeClear.setTag(null);
        this.tvGetCode.setTag(null);
        this.etPwd.setTag(null);
        this.ibPwdClear.setTag(null);
        this.etSurePwd.setTag(null);
        this.ibSurePwdClear.setTag(null);
        this.btnSure.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit. Every read mask in executeBindings includes
                // 0x4000, so this pass reads all thirteen fields and attaches the text watchers.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a change that has not yet been pushed to the views.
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
        // Only BR.viewModel is accepted; any other id returns false, telling the caller the
        // variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((MySetPwdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before raising 0x2000 so the rebind reads the new one. That bit alone
     * rereads every field, since each read mask contains 0x2000.
     */
    public void setViewModel(@Nullable MySetPwdViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        // Notifies observers of this binding's viewModel property, then schedules the rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, from 0
        // (mobilePhone) to 12 (sureBtnIsVisibility). The bit raised for slot n is 1 << n, for
        // example 0x1000 for slot 12.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMobilePhone((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelUserClearIsVisibility((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelSmsCode((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelCodeClearIsVisibility((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelGetSmsCode((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelGetCodeIsVisibility((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelPassword((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeViewModelPasswordLetterSpacing((ObservableFloat) object, fieldId);
            case 8 :
                return onChangeViewModelPassClearIsVisibility((ObservableField<Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelSurePassword((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeViewModelSurePasswordLetterSpacing((ObservableFloat) object, fieldId);
            case 11 :
                return onChangeViewModelSurePassClearIsVisibility((ObservableField<Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelSureBtnIsVisibility((ObservableBoolean) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is scheduled.
        return false;
    }

    /**
     * Each handler below reacts only to BR._all, the id that set() on these observables sends.
     * Returning true tells the base class to request a rebind.
     */
    private boolean onChangeViewModelMobilePhone(ObservableField<String> mobilePhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserClearIsVisibility(ObservableField<Integer> userClearIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmsCode(ObservableField<String> smsCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCodeClearIsVisibility(ObservableField<Integer> codeClearIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetSmsCode(ObservableField<String> getSmsCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetCodeIsVisibility(ObservableBoolean getCodeIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(ObservableField<String> password, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordLetterSpacing(ObservableFloat passwordLetterSpacing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassClearIsVisibility(ObservableField<Integer> passClearIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSurePassword(ObservableField<String> surePassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSurePasswordLetterSpacing(ObservableFloat surePasswordLetterSpacing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSurePassClearIsVisibility(ObservableField<Integer> surePassClearIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSureBtnIsVisibility(ObservableBoolean sureBtnIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /** Writes the user's input in etPhone back into viewModel.mobilePhone. */
    private final InverseBindingListener etPhoneAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text; this runs from the watcher attached in executeBindings.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etPhone);
            // mViewModel is read at the time of typing, so after setViewModel the input goes to
            // the new model. With no model or no field, the text is dropped.
            MySetPwdViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> mobilePhoneField = viewModel.getMobilePhone();
                if (mobilePhoneField != null) {
                    mobilePhoneField.set(callbackArg_0);
                }
            }
        }
    };

    /** Writes the user's input in etCode back into viewModel.smsCode. */
    private final InverseBindingListener etCodeAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etCode);
            MySetPwdViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> smsCodeField = viewModel.getSmsCode();
                if (smsCodeField != null) {
                    // Setting the field fires its change, which raises 0x4 and rebinds etCode.
                    // TextViewBindingAdapter.setText skips text equal to what is shown, so the
                    // echo does not loop or move the cursor.
                    smsCodeField.set(callbackArg_0);
                }
            }
        }
    };

    /** Writes the user's input in etPwd back into viewModel.password. */
    private final InverseBindingListener etPwdAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etPwd);
            MySetPwdViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> passwordField = viewModel.getPassword();
                if (passwordField != null) {
                    // Only password is written here; etPwd's letter spacing is bound one way, from
                    // passwordLetterSpacing.
                    passwordField.set(callbackArg_0);
                }
            }
        }
    };

    /** Writes the user's input in etSurePwd back into viewModel.surePassword. */
    private final InverseBindingListener etSurePwdAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etSurePwd);
            MySetPwdViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> surePasswordField = viewModel.getSurePassword();
                if (surePasswordField != null) {
                    // Written independently of password; this binding does not compare the two.
                    surePasswordField.set(callbackArg_0);
                }
            }
        }
    };

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them under the lock, then works on the copy unlocked.
        // A change arriving mid-pass sets a fresh bit and schedules another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults below are what the views get when the model or a field is null: null text,
        // 0 from safeUnbox for visibilities, 0f spacing and false for enabled.
        MySetPwdViewModel viewModel = mViewModel;
        String mobilePhoneValue = null;
        Integer userClearIsVisibilityValue = null;
        String smsCodeValue = null;
        Integer codeClearIsVisibilityValue = null;
        String getSmsCodeValue = null;
        boolean getCodeIsVisibilityValue = false;
        String passwordValue = null;
        float passwordLetterSpacingValue = 0f;
        Integer passClearIsVisibilityValue = null;
        String surePasswordValue = null;
        float surePasswordLetterSpacingValue = 0f;
        Integer surePassClearIsVisibilityValue = null;
        boolean sureBtnIsVisibilityValue = false;

        // 0x7fff is the union of all fifteen bits. Each inner mask is one field's bit plus 0x6000,
        // so a model swap or a full invalidation rereads everything.
        if ((dirtyFlags & 0x7fffL) != 0) {
            // Example: typing a digit changes mobilePhone and raises 0x1. A dirtyFlags of 0x1
            // matches only this mask and the 0x6001 write below, so only etPhone's text is reset.
            if ((dirtyFlags & 0x6001L) != 0) {
                // read viewModel.mobilePhone
                ObservableField<String> mobilePhone = viewModel != null ? viewModel.getMobilePhone() : null;
                // Registers a listener in slot 0 for this field, replacing any listener on an
                // older field in the same slot; a null field just removes the old one.
                updateRegistration(0, mobilePhone);
                if (mobilePhone != null) {
                    mobilePhoneValue = mobilePhone.get();
                }
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                // read viewModel.userClearIsVisibility
                ObservableField<Integer> userClearIsVisibility = viewModel != null ? viewModel.getUserClearIsVisibility() : null;
                // These are Integer visibility codes. A null field leaves the value null, which
                // safeUnbox later turns into 0.
                updateRegistration(1, userClearIsVisibility);
                if (userClearIsVisibility != null) {
                    userClearIsVisibilityValue = userClearIsVisibility.get();
                }
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                // read viewModel.smsCode
                ObservableField<String> smsCode = viewModel != null ? viewModel.getSmsCode() : null;
                updateRegistration(2, smsCode);
                if (smsCode != null) {
                    smsCodeValue = smsCode.get();
                }
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                // read viewModel.codeClearIsVisibility
                ObservableField<Integer> codeClearIsVisibility = viewModel != null ? viewModel.getCodeClearIsVisibility() : null;
                updateRegistration(3, codeClearIsVisibility);
                if (codeClearIsVisibility != null) {
                    codeClearIsVisibilityValue = codeClearIsVisibility.get();
                }
            }
            // getSmsCode feeds tvGetCode's text, while getCodeIsVisibility, read next, feeds its
            // enabled state; they are tracked by separate bits, 0x10 and 0x20.
            if ((dirtyFlags & 0x6010L) != 0) {
                // read viewModel.getSmsCode
                ObservableField<String> getSmsCode = viewModel != null ? viewModel.getGetSmsCode() : null;
                updateRegistration(4, getSmsCode);
                if (getSmsCode != null) {
                    getSmsCodeValue = getSmsCode.get();
                }
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                // read viewModel.getCodeIsVisibility
                ObservableBoolean getCodeIsVisibility = viewModel != null ? viewModel.getGetCodeIsVisibility() : null;
                updateRegistration(5, getCodeIsVisibility);
                if (getCodeIsVisibility != null) {
                    getCodeIsVisibilityValue = getCodeIsVisibility.get();
                }
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                // read viewModel.password
                ObservableField<String> password = viewModel != null ? viewModel.getPassword() : null;
                updateRegistration(6, password);
                if (password != null) {
                    passwordValue = password.get();
                }
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                // read viewModel.passwordLetterSpacing
                ObservableFloat passwordLetterSpacing = viewModel != null ? viewModel.getPasswordLetterSpacing() : null;
                // The ObservableFloat yields a primitive; without a model or field, the spacing
                // stays 0f.
                updateRegistration(7, passwordLetterSpacing);
                if (passwordLetterSpacing != null) {
                    passwordLetterSpacingValue = passwordLetterSpacing.get();
                }
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                // read viewModel.passClearIsVisibility
                ObservableField<Integer> passClearIsVisibility = viewModel != null ? viewModel.getPassClearIsVisibility() : null;
                updateRegistration(8, passClearIsVisibility);
                if (passClearIsVisibility != null) {
                    passClearIsVisibilityValue = passClearIsVisibility.get();
                }
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                // read viewModel.surePassword
                ObservableField<String> surePassword = viewModel != null ? viewModel.getSurePassword() : null;
                updateRegistration(9, surePassword);
                if (surePassword != null) {
                    surePasswordValue = surePassword.get();
                }
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                // read viewModel.surePasswordLetterSpacing
                ObservableFloat surePasswordLetterSpacing = viewModel != null ? viewModel.getSurePasswordLetterSpacing() : null;
                updateRegistration(10, surePasswordLetterSpacing);
                if (surePasswordLetterSpacing != null) {
                    surePasswordLetterSpacingValue = surePasswordLetterSpacing.get();
                }
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                // read viewModel.surePassClearIsVisibility
                ObservableField<Integer> surePassClearIsVisibility = viewModel != null ? viewModel.getSurePassClearIsVisibility() : null;
                updateRegistration(11, surePassClearIsVisibility);
                if (surePassClearIsVisibility != null) {
                    surePassClearIsVisibilityValue = surePassClearIsVisibility.get();
                }
            }
            // The mask 0x7000 is 0x1000 | 0x2000 | 0x4000, the same pattern as the other masks.
            if ((dirtyFlags & 0x7000L) != 0) {
                // read viewModel.sureBtnIsVisibility
                ObservableBoolean sureBtnIsVisibility = viewModel != null ? viewModel.getSureBtnIsVisibility() : null;
                updateRegistration(12, sureBtnIsVisibility);
                if (sureBtnIsVisibility != null) {
                    sureBtnIsVisibilityValue = sureBtnIsVisibility.get();
                }
            }
        }
        // The write phase tests the same masks as the read phase, so a view is touched only when
        // its value was just read.
        if ((dirtyFlags & 0x6001L) != 0) {
            TextViewBindingAdapter.setText(this.etPhone, mobilePhoneValue);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            // safeUnbox maps a null Integer to 0, which is View.VISIBLE, so with no model the
            // clear button shows.
            this.ibPhoneClear.setVisibility(safeUnbox(userClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            TextViewBindingAdapter.setText(this.etCode, smsCodeValue);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            this.ibCodeClear.setVisibility(safeUnbox(codeClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            TextViewBindingAdapter.setText(this.tvGetCode, getSmsCodeValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            // The boolean drives setEnabled, so false disables tvGetCode but leaves it on screen.
            this.tvGetCode.setEnabled(getCodeIsVisibilityValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            TextViewBindingAdapter.setText(this.etPwd, passwordValue);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            // TextView.setLetterSpacing takes ems; 0f means no extra spacing.
            this.etPwd.setLetterSpacing(passwordLetterSpacingValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            this.ibPwdClear.setVisibility(safeUnbox(passClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            TextViewBindingAdapter.setText(this.etSurePwd, surePasswordValue);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            this.etSurePwd.setLetterSpacing(surePasswordLetterSpacingValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            this.ibSurePwdClear.setVisibility(safeUnbox(surePassClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            // As with tvGetCode, false disables btnSure without hiding it.
            this.btnSure.setEnabled(sureBtnIsVisibilityValue);
        }
        // Watchers are attached only on the 0x4000 pass. The listeners read mViewModel when they
        // fire, so a model swap (0x2000) needs no reattachment.
        if ((dirtyFlags & 0x4000L) != 0) {
            // The three null arguments leave the before, on and after text-change callbacks unset,
            // so only the inverse listener reacts.
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, etPhoneAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etCode, null, null, null, etCodeAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPwd, null, null, null, etPwdAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etSurePwd, null, null, null, etSurePwdAttrChanged);
        }
    }
}
