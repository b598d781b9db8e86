/*
 * Keeps the account cancel form in step with MyCancelAccountViewModel. Eight observable model
 * fields each own a slot and a dirty bit: texts, clear-button visibilities, a letter spacing and
 * two enabled states. A field change, a new model or invalidateAll sets bits and asks for a
 * rebind. executeBindings takes the flags, rereads and re-registers only the affected fields, and
 * applies them to the views. Text typed into etMobile and etCode is written back into mobilePhone
 * and smsCode by two inverse listeners, which are attached on a full rebind.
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
import com.pelnonix.yunwei.modules.my.viewmodel.MyCancelAccountViewModel;

public class MyActivityCancelAccountBindingImpl extends MyActivityCancelAccountBinding {

    /**
     * The back button and title are found by id at slots 7 and 8; the root and the six bound views
     * come from their binding tags at slots 0 to 6.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ib_back, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
    }
    /**
     * Bits 0x1 to 0x80 mark the fields watched at slots 0 to 7, 0x100 a new viewModel and 0x200 a
     * full rebind. All bits stay set until invalidateAll runs in the constructor.
     */
    public long mDirtyFlags = -1L;

    public MyActivityCancelAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private MyActivityCancelAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so the slot numbers are not in sequence:
        // ibBack is slot 7, etMobile slot 1.
        super(bindingComponent, root
            , (ImageButton) bindings[7]
            , (TextView) bindings[8]
            , (EditText) bindings[1]
            , (ImageButton) bindings[2]
            , (EditText) bindings[3]
            , (ImageButton) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Drops the binding tags used to locate these views.
        this.etMobile.setTag(null);
        this.ibPhoneClear.setTag(null);
        this.etCode.setTag(null);
        this.ibCodeClear.setTag(null);
        this.tvGetCode.setTag(null);
        this.btnCance.setTag(null);
        setRootTag(root);
        // Sets only 0x200, which is in every mask, so the first pass fills all views and attaches
        // both watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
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
        // Other BR ids return false and leave the binding unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((MyCancelAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MyCancelAccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 is in every mask, so the next pass rereads all eight fields from the new model
            // and moves each registration to it.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n here is the slot passed to updateRegistration, mapped to bit 1 << n. The casts
        // match the types registered there: ObservableFloat at slot 3 and ObservableBoolean at
        // slots 6 and 7.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMobilePhone((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelUserClearIsVisibility((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelSmsCode((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelSmsCodeLetterSpacing((ObservableFloat) object, fieldId);
            case 4 :
                return onChangeViewModelCodeClearIsVisibility((ObservableField<Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelGetSmsCode((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeViewModelGetCodeIsVisibility((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelBtnIsVisibility((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelMobilePhone(ObservableField<String> mobilePhone, int fieldId) {
        // Observable fields report set() with BR._all; any other id is ignored.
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
    /**
     * ObservableFloat reports its change the same way, so the spacing is handled like the text
     * fields.
     */
    private boolean onChangeViewModelSmsCodeLetterSpacing(ObservableFloat smsCodeLetterSpacing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCodeClearIsVisibility(ObservableField<Integer> codeClearIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetSmsCode(ObservableField<String> getSmsCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetCodeIsVisibility(ObservableBoolean getCodeIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 maps to 0x80, the last field bit.
     */
    private boolean onChangeViewModelBtnIsVisibility(ObservableBoolean btnIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /** Writes the user's input in etMobile back into viewModel.mobilePhone. */
    private final InverseBindingListener etMobileAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each edit of etMobile. Storing the text fires slot 0, which writes it back
            // through setText, skipped when the text is unchanged. The input is dropped if
            // viewModel or mobilePhone is null.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etMobile);
            MyCancelAccountViewModel viewModel = mViewModel;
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
            // Same round trip for etCode, through smsCode at slot 2.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etCode);
            MyCancelAccountViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> smsCodeField = viewModel.getSmsCode();
                if (smsCodeField != null) {
                    smsCodeField.set(callbackArg_0);
                }
            }
        }
    };

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Take and clear under the lock, so bits set during this pass trigger another pass
            // rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyCancelAccountViewModel viewModel = mViewModel;
        String mobilePhoneValue = null;
        Integer userClearIsVisibilityValue = null;
        String smsCodeValue = null;
        // Defaults used when the model or a field is null: no letter spacing, and both enabled
        // states false.
        float smsCodeLetterSpacingValue = 0f;
        Integer codeClearIsVisibilityValue = null;
        String getSmsCodeValue = null;
        boolean getCodeIsVisibilityValue = false;
        boolean btnIsVisibilityValue = false;

        // 0x3ff covers all ten bits.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // 0x301 is 0x200 | 0x100 | 0x1. For flags 0x10 (code clear visibility only), 0x10 &
            // 0x301 is 0, so only the 0x310 block runs and the mobile text is left as it is.
            if ((dirtyFlags & 0x301L) != 0) {
                // read viewModel.mobilePhone
                ObservableField<String> mobilePhone = viewModel != null ? viewModel.getMobilePhone() : null;
                updateRegistration(0, mobilePhone);
                if (mobilePhone != null) {
                    mobilePhoneValue = mobilePhone.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                // read viewModel.userClearIsVisibility
                ObservableField<Integer> userClearIsVisibility = viewModel != null ? viewModel.getUserClearIsVisibility() : null;
                updateRegistration(1, userClearIsVisibility);
                if (userClearIsVisibility != null) {
                    userClearIsVisibilityValue = userClearIsVisibility.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                // read viewModel.smsCode
                ObservableField<String> smsCode = viewModel != null ? viewModel.getSmsCode() : null;
                updateRegistration(2, smsCode);
                if (smsCode != null) {
                    smsCodeValue = smsCode.get();
                }
            }
            // 0x308 is 0x200 | 0x100 | 0x8, for the float spacing at slot 3.
            if ((dirtyFlags & 0x308L) != 0) {
                // read viewModel.smsCodeLetterSpacing
                ObservableFloat smsCodeLetterSpacing = viewModel != null ? viewModel.getSmsCodeLetterSpacing() : null;
                updateRegistration(3, smsCodeLetterSpacing);
                if (smsCodeLetterSpacing != null) {
                    smsCodeLetterSpacingValue = smsCodeLetterSpacing.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                // read viewModel.codeClearIsVisibility
                ObservableField<Integer> codeClearIsVisibility = viewModel != null ? viewModel.getCodeClearIsVisibility() : null;
                updateRegistration(4, codeClearIsVisibility);
                if (codeClearIsVisibility != null) {
                    codeClearIsVisibilityValue = codeClearIsVisibility.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                // read viewModel.getSmsCode
                ObservableField<String> getSmsCode = viewModel != null ? viewModel.getGetSmsCode() : null;
                updateRegistration(5, getSmsCode);
                if (getSmsCode != null) {
                    getSmsCodeValue = getSmsCode.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                // read viewModel.getCodeIsVisibility
                ObservableBoolean getCodeIsVisibility = viewModel != null ? viewModel.getGetCodeIsVisibility() : null;
                updateRegistration(6, getCodeIsVisibility);
                if (getCodeIsVisibility != null) {
                    getCodeIsVisibilityValue = getCodeIsVisibility.get();
                }
            }
            // 0x380 covers btnIsVisibility at slot 7 plus the model and full-rebind bits.
            if ((dirtyFlags & 0x380L) != 0) {
                // read viewModel.btnIsVisibility
                ObservableBoolean btnIsVisibility = viewModel != null ? viewModel.getBtnIsVisibility() : null;
                updateRegistration(7, btnIsVisibility);
                if (btnIsVisibility != null) {
                    btnIsVisibilityValue = btnIsVisibility.get();
                }
            }
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.etMobile, mobilePhoneValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // safeUnbox turns a null Integer into 0, which is View.VISIBLE, so a null value leaves
            // the button visible.
            this.ibPhoneClear.setVisibility(safeUnbox(userClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.etCode, smsCodeValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // Spacing is in ems; the 0f default adds no extra spacing.
            this.etCode.setLetterSpacing(smsCodeLetterSpacingValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.ibCodeClear.setVisibility(safeUnbox(codeClearIsVisibilityValue));
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // tvGetCode's label comes from getSmsCode.
            TextViewBindingAdapter.setText(this.tvGetCode, getSmsCodeValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // getCodeIsVisibility sets whether tvGetCode is enabled; it stays disabled while the
            // model or the field is null.
            this.tvGetCode.setEnabled(getCodeIsVisibilityValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // Same for btnCance, through btnIsVisibility.
            this.btnCance.setEnabled(btnIsVisibilityValue);
        }
        // Watchers are attached only on a full rebind, so field changes and model swaps keep the
        // listeners already in place.
        if ((dirtyFlags & 0x200L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etMobile, null, null, null, etMobileAttrChanged);
            // The null arguments leave the plain text hooks empty; only the inverse listener is
            // attached.
            TextViewBindingAdapter.setTextWatcher(this.etCode, null, null, null, etCodeAttrChanged);
        }
    }
}
