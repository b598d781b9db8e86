/*
 * Connects a form to a CompleteFileViewModel. Seven observable fields on the view model drive a
 * button's enabled state, the visibility of three views, and the text and font weight of five
 * views. Edits typed into the real-name field flow back into the view model. Each observable holds
 * a registration slot from 0 to 6 whose dirty bit is 1 shifted left by the slot number. The view
 * model itself uses bit 0x80 and full invalidation uses 0x100. executeBindings re-reads only the
 * fields whose bit, or the view model or full bit, is set, re-registers them, and then touches
 * only the views those bits govern.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.file.viewmodel.CompleteFileViewModel;

import app.ui.ViewBindingAdapters;

public class FileActivityCompleteFileBindingImpl extends FileActivityCompleteFileBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These ids take slots 10 to 13, after the root at 0 and the nine bound views at 1 to 9,
        // which gives the array length of 14 below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleLayout, 10);
        sViewsWithIds.put(R.id.section2Layout, 11);
        sViewsWithIds.put(R.id.section3Layout, 12);
        sViewsWithIds.put(R.id.section5Layout, 13);
    }
    // writes the edited real name back into vm.realName
    public InverseBindingListener realNameAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public final void onChange() {
            // Reads the view's current text at call time, so the value just typed is what gets
            // stored.
            String realNameText = TextViewBindingAdapter.getTextString(realNameEdit);
            // mVm is read on every change, so a view model swapped in later through setVariable
            // receives the edits without installing the watcher again.
            CompleteFileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmRealName = vm.getRealName();
                if (vmRealName != null) {
                    vmRealName.set(realNameText);
                }
            }
        }
    };

    public FileActivityCompleteFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private FileActivityCompleteFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.btnExperience.setTag(null);
        this.clChildbirthDate.setTag(null);
        this.clPregnantInfo.setTag(null);
        this.realNameEdit.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.tvChildbirthTip.setTag(null);
        this.tvChildbirthDate.setTag(null);
        this.tvFrontHeight.setTag(null);
        this.tvBabyNum.setTag(null);
        this.tvFrontWeight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every field mask below (0x181, 0x182 and so on). A full
                // invalidation therefore re-reads all seven fields, and it is also the only bit
                // that installs the text watcher.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 13 stores the view model and sets 0x80. That bit is in every field mask, so
        // a new view model re-reads all seven fields, but it does not reinstall the watcher, which
        // needs 0x100.
        if (13 == variableId) {
            this.mVm = (com.pelnonix.yunwei.modules.file.viewmodel.CompleteFileViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            notifyPropertyChanged(13);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. Slot n maps to
        // bit 1<<n, for example slot 3, the pregnant state, maps to 0x8. Returning true asks the
        // library to schedule a rebind. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmRealName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmFrontHeightText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmChildbirthDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmChoosePregnantState((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeVmExperienceBtnIsVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeVmFrontWeightText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmBabyNumText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these handlers reacts only to BR._all, the id that ObservableField.set notifies
     * with. It sets its own bit and returns true; any other property id returns false and changes
     * nothing.
     */
    private boolean onChangeVmRealName(androidx.databinding.ObservableField<java.lang.String> VmRealName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFrontHeightText(androidx.databinding.ObservableField<java.lang.String> VmFrontHeightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmChildbirthDate(androidx.databinding.ObservableField<java.lang.String> VmChildbirthDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmChoosePregnantState(androidx.databinding.ObservableField<java.lang.Integer> VmChoosePregnantState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmExperienceBtnIsVisibility(androidx.databinding.ObservableBoolean VmExperienceBtnIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFrontWeightText(androidx.databinding.ObservableField<java.lang.String> VmFrontWeightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBabyNumText(androidx.databinding.ObservableField<java.lang.String> VmBabyNumText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the bits under the lock, so a field that changes mid-pass sets a
            // new bit and causes another pass.
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean vmExperienceBtnIsVisibility = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmChoosePregnantState = null;
        java.lang.Integer vmChoosePregnantStateGet = null;
        java.lang.String vmFrontWeightTextGet = null;
        boolean choosePregnantState1IntVmChoosePregnantStateGet1Int1 = false;
        java.lang.String vmRealNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmRealName = null;
        java.lang.String vmBabyNumTextGet = null;
        boolean vmExperienceBtnIsVisibilityGet = false;
        int vmChoosePregnantState1IntGetChoosePregnantStateVisible8 = 0;
        androidx.databinding.ObservableField<java.lang.String> vmChildbirthDate = null;
        com.pelnonix.yunwei.modules.file.viewmodel.CompleteFileViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmFrontWeightText = null;
        java.lang.String vmChildbirthDateGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmBabyNumText = null;
        java.lang.String vmFrontHeightTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmFrontHeightText = null;

        // 0x1ff covers the seven field bits plus 0x80 and 0x100, so this block runs whenever
        // anything is pending.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each block's mask is its field bit combined with 0x80 and 0x100. For example, 0x181
            // means the real name changed, the view model changed, or everything was invalidated.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (vm != null) {
                        // read vm.realName
                        vmRealName = vm.getRealName();
                    }
                    // Registering on every pass moves slot 0 from the old view model's field to
                    // the current one, so a swapped view model stops driving this view. A null
                    // field leaves the slot with nothing to observe.
                    updateRegistration(0, vmRealName);


                    if (vmRealName != null) {
                        // read vm.realName.get()
                        vmRealNameGet = vmRealName.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (vm != null) {
                        // read vm.frontHeightText
                        vmFrontHeightText = vm.getFrontHeightText();
                    }
                    updateRegistration(1, vmFrontHeightText);


                    if (vmFrontHeightText != null) {
                        // read vm.frontHeightText.get()
                        vmFrontHeightTextGet = vmFrontHeightText.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (vm != null) {
                        // read vm.childbirthDate
                        vmChildbirthDate = vm.getChildbirthDate();
                    }
                    updateRegistration(2, vmChildbirthDate);


                    if (vmChildbirthDate != null) {
                        // read vm.childbirthDate.get()
                        vmChildbirthDateGet = vmChildbirthDate.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (vm != null) {
                        // read vm.choosePregnantState
                        vmChoosePregnantState = vm.getChoosePregnantState();
                    }
                    updateRegistration(3, vmChoosePregnantState);


                    if (vmChoosePregnantState != null) {
                        // read vm.choosePregnantState.get()
                        vmChoosePregnantStateGet = vmChoosePregnantState.get();
                    }
                    // read safeUnbox(vm.choosePregnantState.get()) == 1
                    choosePregnantState1IntVmChoosePregnantStateGet1Int1 = (androidx.databinding.ViewDataBinding.safeUnbox(vmChoosePregnantStateGet)) == (1);
                // Example: state 1 gives VISIBLE; state 2, a null field or a null view model
                // unboxes to something other than 1 and gives GONE.
                if((dirtyFlags & 0x188L) != 0) {
                    if(choosePregnantState1IntVmChoosePregnantStateGet1Int1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read if ((safeUnbox(vm.choosePregnantState.get())) == 1) View.VISIBLE else View.GONE
                    vmChoosePregnantState1IntGetChoosePregnantStateVisible8 = ((choosePregnantState1IntVmChoosePregnantStateGet1Int1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (vm != null) {
                        // read vm.experienceBtnIsVisibility
                        vmExperienceBtnIsVisibility = vm.getExperienceBtnIsVisibility();
                    }
                    updateRegistration(4, vmExperienceBtnIsVisibility);


                    if (vmExperienceBtnIsVisibility != null) {
                        // read vm.experienceBtnIsVisibility.get()
                        vmExperienceBtnIsVisibilityGet = vmExperienceBtnIsVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (vm != null) {
                        // read vm.frontWeightText
                        vmFrontWeightText = vm.getFrontWeightText();
                    }
                    updateRegistration(5, vmFrontWeightText);


                    if (vmFrontWeightText != null) {
                        // read vm.frontWeightText.get()
                        vmFrontWeightTextGet = vmFrontWeightText.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (vm != null) {
                        // read vm.babyNumText
                        vmBabyNumText = vm.getBabyNumText();
                    }
                    updateRegistration(6, vmBabyNumText);


                    if (vmBabyNumText != null) {
                        // read vm.babyNumText.get()
                        vmBabyNumTextGet = vmBabyNumText.get();
                    }
            }
        }
        // The button is enabled from experienceBtnIsVisibility; with a null view model or field
        // the value stays false and the button is disabled.
        if ((dirtyFlags & 0x190L) != 0) {

            this.btnExperience.setEnabled(vmExperienceBtnIsVisibilityGet);
        }
        // One computed visibility is shared by these three views, so they always appear or
        // disappear together.
        if ((dirtyFlags & 0x188L) != 0) {

            this.clChildbirthDate.setVisibility(vmChoosePregnantState1IntGetChoosePregnantStateVisible8);
            this.clPregnantInfo.setVisibility(vmChoosePregnantState1IntGetChoosePregnantStateVisible8);
            this.tvChildbirthTip.setVisibility(vmChoosePregnantState1IntGetChoosePregnantStateVisible8);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // Each text field receives the same string twice: first in bindTextFontWeight, then as
            // its text.
            ViewBindingAdapters.bindTextFontWeight(this.realNameEdit, vmRealNameGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.realNameEdit, vmRealNameGet);
        }
        // Only the full-invalidate bit reaches this, so the watcher carrying
        // realNameAndroidTextAttrChanged is installed on the pass after the constructor's
        // invalidateAll, or after a later invalidateAll.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.realNameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, realNameAndroidTextAttrChanged);
        }
        // The childbirth date, front height, baby count and front weight views each follow their
        // own field bit plus the view model and full bits, as the real name does.
        if ((dirtyFlags & 0x184L) != 0) {

            ViewBindingAdapters.bindTextFontWeight(this.tvChildbirthDate, vmChildbirthDateGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChildbirthDate, vmChildbirthDateGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            ViewBindingAdapters.bindTextFontWeight(this.tvFrontHeight, vmFrontHeightTextGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFrontHeight, vmFrontHeightTextGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            ViewBindingAdapters.bindTextFontWeight(this.tvBabyNum, vmBabyNumTextGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBabyNum, vmBabyNumTextGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            ViewBindingAdapters.bindTextFontWeight(this.tvFrontWeight, vmFrontWeightTextGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFrontWeight, vmFrontWeightTextGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
