/*
 * Keeps the baby file form in step with MyBabyFileViewModel. Setting a model, or changing one of
 * its seven ObservableFields, sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * then takes the flags and rereads only the fields whose own bit, the model bit or the full-rebind
 * bit is set. It re-registers those fields at their slots and writes their text into the matching
 * views. Text typed into etBabyName flows the other way, through etBabyNameAttrChanged into
 * babyName, and that change comes back through the same path.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.my.viewmodel.MyBabyFileViewModel;

public class MyActivityBabyFileBindingImpl extends MyActivityBabyFileBinding {

    /**
     * Only the title layout is looked up by id, at slot 8; the root and the seven bound views are
     * found by their binding tags in slots 0 to 7.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleLayout, 8);
    }
    /**
     * Bit n (1 << n) marks a change of the field watched at slot n, from 0x1 to 0x40; 0x80 marks a
     * new viewModel and 0x100 a full rebind. Every bit stays set until the constructor's
     * invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public MyActivityBabyFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root, seven bound views and the title layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private MyActivityBabyFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TitleLayout) bindings[8]
            , (EditText) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Removes the binding tags that mapBindings used to locate these views, leaving their tags
        // free.
        this.etBabyName.setTag(null);
        this.tvSex.setTag(null);
        this.tvBirthday.setTag(null);
        this.tvWeight.setTag(null);
        this.tvDeliveryMode.setTag(null);
        this.tvPremature.setTag(null);
        this.tvRiskFactors.setTag(null);
        setRootTag(root);
        // Sets only 0x100. That bit is in every row's mask, so the first pass fills all rows and
        // also attaches the name watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
        // Lets code that only knows the BR id set the model; any other id returns false and
        // changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((MyBabyFileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MyBabyFileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every row's mask, so the next pass rereads all seven fields from the
            // new model. It also moves each slot's registration to the new model, so the old
            // model's fields stop triggering rebinds.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called by the library when an observable registered at localFieldId changes; the slot
        // numbers match the updateRegistration calls in executeBindings. A true result makes the
        // library schedule a rebind, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBabyName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelBabySex((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelBirthDayDate((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelBabyWeightText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelDeliveryMode((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelPremature((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeViewModelRiskFactors((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelBabyName(ObservableField<String> babyName, int fieldId) {
        // ObservableField.set reports its change with BR._all, so that id is the one that marks
        // the name dirty; other ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBabySex(ObservableField<String> babySex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBirthDayDate(ObservableField<String> birthDayDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBabyWeightText(ObservableField<String> babyWeightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeliveryMode(ObservableField<String> deliveryMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPremature(ObservableField<String> premature, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 maps to 0x40, the highest field bit; 0x80 and above belong to the model and the full
     * rebind.
     */
    private boolean onChangeViewModelRiskFactors(ObservableField<String> riskFactors, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /** Writes the user's input in etBabyName back into viewModel.babyName. */
    private final InverseBindingListener etBabyNameAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each edit of etBabyName. The set() below fires slot 0, so the same text
            // returns through executeBindings. TextViewBindingAdapter.setText skips text that
            // equals the current contents, which keeps the cursor in place. If viewModel or
            // babyName is null, the input is not stored.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etBabyName);
            MyBabyFileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> babyNameField = viewModel.getBabyName();
                if (babyNameField != null) {
                    babyNameField.set(callbackArg_0);
                }
            }
        }
    };

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a change that arrives during this pass sets its
            // bit afresh and schedules another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses one model; if it is null, every value stays null and
        // every row gets empty text.
        MyBabyFileViewModel viewModel = mViewModel;
        String babyNameValue = null;
        String babySexValue = null;
        String birthDayDateValue = null;
        String babyWeightTextValue = null;
        String deliveryModeValue = null;
        String prematureValue = null;
        String riskFactorsValue = null;

        // 0x1ff covers all nine bits, so any dirty bit enters the read block.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x181 is 0x100 | 0x80 | 0x1, so babyName is read on a full rebind, a new model or
            // its own change. For flags 0x4 (birthday only), 0x4 & 0x181 is 0, so the name is
            // neither reread nor rewritten.
            if ((dirtyFlags & 0x181L) != 0) {
                // read viewModel.babyName
                ObservableField<String> babyName = viewModel != null ? viewModel.getBabyName() : null;
                // Watches babyName at slot 0, replacing whatever was watched there; a null field
                // leaves the slot unwatched.
                updateRegistration(0, babyName);
                if (babyName != null) {
                    babyNameValue = babyName.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                // read viewModel.babySex
                ObservableField<String> babySex = viewModel != null ? viewModel.getBabySex() : null;
                updateRegistration(1, babySex);
                if (babySex != null) {
                    babySexValue = babySex.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                // read viewModel.birthDayDate
                ObservableField<String> birthDayDate = viewModel != null ? viewModel.getBirthDayDate() : null;
                updateRegistration(2, birthDayDate);
                if (birthDayDate != null) {
                    birthDayDateValue = birthDayDate.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                // read viewModel.babyWeightText
                ObservableField<String> babyWeightText = viewModel != null ? viewModel.getBabyWeightText() : null;
                updateRegistration(3, babyWeightText);
                if (babyWeightText != null) {
                    babyWeightTextValue = babyWeightText.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                // read viewModel.deliveryMode
                ObservableField<String> deliveryMode = viewModel != null ? viewModel.getDeliveryMode() : null;
                updateRegistration(4, deliveryMode);
                if (deliveryMode != null) {
                    deliveryModeValue = deliveryMode.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                // read viewModel.premature
                ObservableField<String> premature = viewModel != null ? viewModel.getPremature() : null;
                updateRegistration(5, premature);
                if (premature != null) {
                    prematureValue = premature.get();
                }
            }
            // 0x1c0 is 0x100 | 0x80 | 0x40, matching slot 6.
            if ((dirtyFlags & 0x1c0L) != 0) {
                // read viewModel.riskFactors
                ObservableField<String> riskFactors = viewModel != null ? viewModel.getRiskFactors() : null;
                updateRegistration(6, riskFactors);
                if (riskFactors != null) {
                    riskFactorsValue = riskFactors.get();
                }
            }
        }
        // Each write uses the same mask as its read, so a view is set only from a value read in
        // this pass.
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.etBabyName, babyNameValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.tvSex, babySexValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.tvBirthday, birthDayDateValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.tvWeight, babyWeightTextValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.tvDeliveryMode, deliveryModeValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.tvPremature, prematureValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.tvRiskFactors, riskFactorsValue);
        }
        // Only 0x100 attaches the watcher, so a model swap (0x80) or a field change reuses the
        // listener already in place.
        if ((dirtyFlags & 0x100L) != 0) {
            // The three null arguments leave the before, on and after text hooks empty; only the
            // inverse listener is attached.
            TextViewBindingAdapter.setTextWatcher(this.etBabyName, null, null, null, etBabyNameAttrChanged);
        }
    }
}
