/*
 * Binds a profile-completion form to a MyCompleteFileViewModel in both directions: observable
 * fields in the view model fill four EditTexts and several TextViews, and text typed into the four
 * EditTexts is written back through the InverseBindingListener fields. Every change source sets a
 * bit in mDirtyFlags under the object's lock. Bits 0x1 to 0x8000 belong to the sixteen observables
 * handled by onFieldChange, 0x10000 to a new view model from setVariable, and 0x20000 to
 * invalidateAll. executeBindings takes and clears those bits, re-reads only the observables whose
 * mask matches, re-registers listeners on them and pushes the values to the views. A change that
 * arrives after that snapshot leaves fresh bits for the next pass.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.pelnonix.yunwei.BR;

import app.ui.ViewBindingAdapters;

import com.pelnonix.yunwei.modules.my.viewmodel.MyCompleteFileViewModel;

/**
 * Supplies the concrete views to the MyActivityCompleteFileBinding superclass; fields such as
 * etRealName and clBabies used below are inherited from it through the super constructor call.
 */
public class MyActivityCompleteFileBindingImpl extends MyActivityCompleteFileBinding {

    // Views that have an id but no binding expression, mapped to their index in the bindings array.
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Each entry pairs a view id with its slot in the bindings array, so mapBindings places these
     * views at slots 20 to 34. The constructor then reads some of those slots, for example slot 24
     * as the CircleImageView, slot 21 as the ScrollView and slot 20 as the TitleLayout.
     */
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362496, 20);
        sViewsWithIds.put(2131362451, 21);
        sViewsWithIds.put(2131362637, 22);
        sViewsWithIds.put(2131361969, 23);
        sViewsWithIds.put(2131362174, 24);
        sViewsWithIds.put(2131361980, 25);
        sViewsWithIds.put(2131361979, 26);
        sViewsWithIds.put(2131361945, 27);
        sViewsWithIds.put(2131361982, 28);
        sViewsWithIds.put(2131361953, 29);
        sViewsWithIds.put(2131362560, 30);
        sViewsWithIds.put(2131362636, 31);
        sViewsWithIds.put(2131361991, 32);
        sViewsWithIds.put(2131361993, 33);
        sViewsWithIds.put(2131361992, 34);
    }
    /**
     * Runs on each text change of etRealName once setTextWatcher has attached it during a full
     * rebind, and copies the current text into viewModel.realName. If no view model is set, or its
     * realName field is null, the typed text is dropped and the view model keeps its old value.
     */
    public InverseBindingListener realNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.realName.get()
            //         is viewModel.realName.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etRealName);
            // localize variables for thread safety
            // viewModel.realName
            ObservableField<java.lang.String> viewModelRealName = null;
            // viewModel != null
            boolean viewModelRealNameJavaLangObjectNull = false;
            // viewModel
            MyCompleteFileViewModel viewModel = mViewModel;

            viewModelRealNameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelRealNameJavaLangObjectNull) {
                // viewModel.realName
                viewModelRealName = viewModel.getRealName();

                // Setting the field notifies its observers; through the registration made in
                // executeBindings this reaches onChangeVmRealName, which sets bit 0x2, so the
                // value is bound back to etRealName on the next pass.
                if (viewModelRealName != null) {
                    viewModelRealName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as realNameListener, for etNickName and viewModel.nickName; a successful write
     * comes back through onChangeVmNickName as dirty bit 0x8000.
     */
    public InverseBindingListener nickNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.nickName.get()
            //         is viewModel.nickName.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etNickName);
            // localize variables for thread safety
            // viewModel.nickName
            ObservableField<java.lang.String> viewModelNickName = null;
            // viewModel != null
            boolean viewModelNickNameJavaLangObjectNull = false;
            // viewModel
            MyCompleteFileViewModel viewModel = mViewModel;

            viewModelNickNameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelNickNameJavaLangObjectNull) {
                // viewModel.nickName
                viewModelNickName = viewModel.getNickName();

                if (viewModelNickName != null) {
                    viewModelNickName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for etContactName and viewModel.contactName; a successful write comes back as
     * dirty bit 0x80 through onChangeVmContactName.
     */
    public InverseBindingListener contactNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.contactName.get()
            //         is viewModel.contactName.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etContactName);
            // localize variables for thread safety
            // viewModel.contactName
            ObservableField<java.lang.String> viewModelContactName = null;
            // viewModel != null
            boolean viewModelContactNameJavaLangObjectNull = false;
            // viewModel
            MyCompleteFileViewModel viewModel = mViewModel;

            viewModelContactNameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelContactNameJavaLangObjectNull) {
                // viewModel.contactName
                viewModelContactName = viewModel.getContactName();

                if (viewModelContactName != null) {
                    viewModelContactName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for etContactPhone and viewModel.contactPhone, with dirty bit 0x400. The
     * watcher stays attached whether or not contactPhoneEdit has disabled the field.
     */
    public InverseBindingListener contactPhoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.contactPhone.get()
            //         is viewModel.contactPhone.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etContactPhone);
            // localize variables for thread safety
            // viewModel.contactPhone
            ObservableField<java.lang.String> viewModelContactPhone = null;
            // viewModel != null
            boolean viewModelContactPhoneJavaLangObjectNull = false;
            // viewModel
            MyCompleteFileViewModel viewModel = mViewModel;

            viewModelContactPhoneJavaLangObjectNull = (viewModel) != (null);
            if (viewModelContactPhoneJavaLangObjectNull) {
                // viewModel.contactPhone
                viewModelContactPhone = viewModel.getContactPhone();

                if (viewModelContactPhone != null) {
                    viewModelContactPhone.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bitmask of pending work; every access in this class goes through synchronized(this).
     * Starting at -1L marks every bit dirty until the constructor's invalidateAll replaces it with
     * 0x20000.
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a 35-slot array, indices 0 to 34. Views that
     * carry binding tags take the low slots, and views listed in sViewsWithIds take 20 to 34. The
     * includes argument is null.
     */
    public MyActivityCompleteFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, null, sViewsWithIds));
    }
    /**
     * Passes the slots to the superclass in its parameter order. For example, slot 2 becomes the
     * first EditText and slot 1 the second, so the slot numbers here and the superclass parameter
     * order must stay in step.
     */
    private MyActivityCompleteFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (com.pelnonix.yunwei.widgets.CircleImageView) bindings[24]
            , (android.widget.ScrollView) bindings[21]
            , (com.pelnonix.lib_base.widgets.TitleLayout) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            );
        // Clearing the tag removes the marker that mapBindings used to locate each bound view; the
        // root LinearLayout in slot 0 gets the same treatment.
        this.clChildBirthDate.setTag(null);
        this.clFrontHeight.setTag(null);
        this.clBabies.setTag(null);
        this.clFrontWeight.setTag(null);
        this.etRealName.setTag(null);
        this.etNickName.setTag(null);
        this.etContactName.setTag(null);
        this.etContactPhone.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.tvBirthDayDate.setTag(null);
        this.tvPregnantSubtitle.setTag(null);
        this.tvContactAddress.setTag(null);
        this.tvContactSimpleAddress.setTag(null);
        this.tvChildBirthDate.setTag(null);
        this.tvFrontHeight.setTag(null);
        this.tvPregnantTitle.setTag(null);
        this.tvYearOld.setTag(null);
        this.tvBabies.setTag(null);
        this.tvContactRelationShip.setTag(null);
        this.tvFrontWeight.setTag(null);
        // setRootTag attaches this binding to the root view so the binding can later be retrieved
        // from that view.
        setRootTag(root);
        // Schedules the first full bind. Because 0x20000 is part of every mask tested in
        // executeBindings, that pass sets every view and attaches the four text watchers.
        invalidateAll();
    }

    /**
     * Replaces the flags instead of OR-ing them. 0x20000 alone is enough, because every mask in
     * executeBindings (0x30001, 0x30002 up to 0x38000, and 0x20000 itself) contains it, so every
     * read and every apply block runs.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // The rebind request is made after the synchronized block, so this object's monitor is not
        // held while scheduling.
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, between a change or invalidation and the
     * executeBindings call that clears the flags.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 13 is accepted. It stores the view model and sets 0x10000, a bit that is in
     * every per-field mask, so the next pass re-reads all sixteen observables from the new object.
     * Any other id changes nothing and returns false.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            // A value of another type makes this cast throw ClassCastException. Null is accepted:
            // the next pass then binds null texts, hides the six pregnancy views, disables
            // etContactPhone and gives tvContactSimpleAddress visibility 0.
            this.mViewModel = (com.pelnonix.yunwei.modules.my.viewmodel.MyCompleteFileViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            // Tells this binding's own property observers that the view model changed, before the
            // rebind is requested.
            notifyPropertyChanged(13);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the index that
     * executeBindings passed to updateRegistration, so case n must stay matched to registration n
     * and to dirty bit 1<<n. For example, case 10 (contactPhone) maps to 0x400. Unknown ids return
     * false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmContactPhoneEdit((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmRealName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmBabiesText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmYearOld((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmBirthDayDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmFrontWeightText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmContactSimpleAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmContactName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmContactAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeVmFrontHeightText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeVmContactPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeVmPregnantStatus((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeVmChildBirthDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeVmContactRelationShip((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeVmContactSimpleAddressVisible((androidx.databinding.ObservableInt) object, fieldId);
            case 15 :
                return onChangeVmNickName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks the field dirty only when the change is reported as BR._all; any other fieldId returns
     * false and leaves the flags alone. The fifteen handlers below follow the same rule, each with
     * its own bit.
     */
    private boolean onChangeVmContactPhoneEdit(androidx.databinding.ObservableBoolean VmContactPhoneEdit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 refreshes etRealName's text only; this handler also fires after realNameListener
     * writes the field.
     */
    private boolean onChangeVmRealName(androidx.databinding.ObservableField<java.lang.String> VmRealName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBabiesText(androidx.databinding.ObservableField<java.lang.String> VmBabiesText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmYearOld(androidx.databinding.ObservableField<java.lang.String> VmYearOld, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBirthDayDate(androidx.databinding.ObservableField<java.lang.String> VmBirthDayDate, int fieldId) {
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
    private boolean onChangeVmContactSimpleAddress(androidx.databinding.ObservableField<java.lang.String> VmContactSimpleAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 refreshes etContactName, including after contactNameListener has written the typed
     * text into the field.
     */
    private boolean onChangeVmContactName(androidx.databinding.ObservableField<java.lang.String> VmContactName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmContactAddress(androidx.databinding.ObservableField<java.lang.String> VmContactAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFrontHeightText(androidx.databinding.ObservableField<java.lang.String> VmFrontHeightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 refreshes only the text of etContactPhone. Its enabled state and color follow
     * contactPhoneEdit, which uses bit 0x1.
     */
    private boolean onChangeVmContactPhone(androidx.databinding.ObservableField<java.lang.String> VmContactPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 drives six views at once: the next pass recomputes one VISIBLE/GONE value and
     * applies it to the four containers and the two pregnancy titles.
     */
    private boolean onChangeVmPregnantStatus(androidx.databinding.ObservableField<java.lang.Integer> VmPregnantStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmChildBirthDate(androidx.databinding.ObservableField<java.lang.String> VmChildBirthDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmContactRelationShip(androidx.databinding.ObservableField<java.lang.String> VmContactRelationShip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 refreshes only tvContactSimpleAddress's visibility. Its text has a separate bit,
     * 0x40.
     */
    private boolean onChangeVmContactSimpleAddressVisible(androidx.databinding.ObservableInt VmContactSimpleAddressVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 refreshes etNickName, including after nickNameListener has written the typed text
     * into the field.
     */
    private boolean onChangeVmNickName(androidx.databinding.ObservableField<java.lang.String> VmNickName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: the first reads the view-model values whose masks match, the second
     * applies them to the views under the same masks. A value that was not read keeps its
     * null/0/false default, but it is never applied, because the apply step uses the same masks.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock, before any reading, means a change during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        int VmContactPhoneEditTextColor = 0;
        androidx.databinding.ObservableField<java.lang.Integer> VmPregnantStatus = null;
        androidx.databinding.ObservableBoolean VmContactPhoneEdit = null;
        boolean VmContactPhoneEditGet = false;
        java.lang.String VmYearOld = null;
        java.lang.String VmContactRelationShip = null;
        int VmPregnantStatusGetInt1ViewVISIBLEViewGONE = 0;
        java.lang.String VmFrontHeightText = null;
        java.lang.String VmContactSimpleAddress = null;
        java.lang.String VmContactAddress = null;
        java.lang.String VmContactPhone = null;
        androidx.databinding.ObservableInt VmContactSimpleAddressVisible = null;
        int VmContactSimpleAddressVisibleGet = 0;
        java.lang.String VmNickName = null;
        java.lang.String VmBabiesText = null;
        java.lang.String VmBirthDayDate = null;
        java.lang.String VmRealName = null;
        java.lang.String VmFrontWeightText = null;
        java.lang.String VmContactName = null;
        java.lang.String VmChildBirthDate = null;
        // When vm is null every getter is skipped, so all strings stay null, pregnantStatus counts
        // as 0 and contactPhoneEdit counts as false.
        com.pelnonix.yunwei.modules.my.viewmodel.MyCompleteFileViewModel vm = mViewModel;

        // 0x3ffff covers all eighteen bits in use, so nothing is read when no bit is set.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // Runs for a contactPhoneEdit change (0x1), a new view model (0x10000) or a full
            // invalidation (0x20000). Each later read block follows the same pattern with its own
            // low bit.
            if ((dirtyFlags & 0x30001L) != 0) {
                    if (vm != null) {
                        // read vm.contactPhoneEdit
                        VmContactPhoneEdit = vm.getContactPhoneEdit();
                    }
                    // Registration index 0 routes later changes of this observable to
                    // onFieldChange case 0. Registering again on each read keeps the listener on
                    // whatever object the current view model returns.
                    updateRegistration(0, VmContactPhoneEdit);


                    if (VmContactPhoneEdit != null) {
                        // read vm.contactPhoneEdit.get()
                        VmContactPhoneEditGet = VmContactPhoneEdit.get();
                    }
                    if((dirtyFlags & 0x30001L) != 0) {
                        if(VmContactPhoneEditGet) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }


                    // text color of the contact phone input, depending on whether it is editable
                    VmContactPhoneEditTextColor = ViewDataBinding.getColorFromResource(this.etContactPhone, (VmContactPhoneEditGet) ? (2131099728) : (2131099734));
            }
            // Reads realName for etRealName; index 1 and bit 0x2 must match case 1 in
            // onFieldChange.
            if ((dirtyFlags & 0x30002L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmRealNameField = null;
                    if (vm != null) {
                        // read vm.realName
                        VmRealNameField = vm.getRealName();
                    }
                    updateRegistration(1, VmRealNameField);

                    if (VmRealNameField != null) {
                        // read vm.realName.get()
                        VmRealName = VmRealNameField.get();
                    }
            }
            if ((dirtyFlags & 0x30004L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmBabiesTextField = null;
                    if (vm != null) {
                        // read vm.babiesText
                        VmBabiesTextField = vm.getBabiesText();
                    }
                    updateRegistration(2, VmBabiesTextField);

                    if (VmBabiesTextField != null) {
                        // read vm.babiesText.get()
                        VmBabiesText = VmBabiesTextField.get();
                    }
            }
            if ((dirtyFlags & 0x30008L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmYearOldField = null;
                    if (vm != null) {
                        // read vm.yearOld
                        VmYearOldField = vm.getYearOld();
                    }
                    updateRegistration(3, VmYearOldField);

                    if (VmYearOldField != null) {
                        // read vm.yearOld.get()
                        VmYearOld = VmYearOldField.get();
                    }
            }
            if ((dirtyFlags & 0x30010L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmBirthDayDateField = null;
                    if (vm != null) {
                        // read vm.birthDayDate
                        VmBirthDayDateField = vm.getBirthDayDate();
                    }
                    updateRegistration(4, VmBirthDayDateField);

                    if (VmBirthDayDateField != null) {
                        // read vm.birthDayDate.get()
                        VmBirthDayDate = VmBirthDayDateField.get();
                    }
            }
            if ((dirtyFlags & 0x30020L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmFrontWeightTextField = null;
                    if (vm != null) {
                        // read vm.frontWeightText
                        VmFrontWeightTextField = vm.getFrontWeightText();
                    }
                    updateRegistration(5, VmFrontWeightTextField);

                    if (VmFrontWeightTextField != null) {
                        // read vm.frontWeightText.get()
                        VmFrontWeightText = VmFrontWeightTextField.get();
                    }
            }
            if ((dirtyFlags & 0x30040L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmContactSimpleAddressField = null;
                    if (vm != null) {
                        // read vm.contactSimpleAddress
                        VmContactSimpleAddressField = vm.getContactSimpleAddress();
                    }
                    updateRegistration(6, VmContactSimpleAddressField);

                    if (VmContactSimpleAddressField != null) {
                        // read vm.contactSimpleAddress.get()
                        VmContactSimpleAddress = VmContactSimpleAddressField.get();
                    }
            }
            // Reads contactName for etContactName; index 7 and bit 0x80 must match case 7 in
            // onFieldChange.
            if ((dirtyFlags & 0x30080L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmContactNameField = null;
                    if (vm != null) {
                        // read vm.contactName
                        VmContactNameField = vm.getContactName();
                    }
                    updateRegistration(7, VmContactNameField);

                    if (VmContactNameField != null) {
                        // read vm.contactName.get()
                        VmContactName = VmContactNameField.get();
                    }
            }
            if ((dirtyFlags & 0x30100L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmContactAddressField = null;
                    if (vm != null) {
                        // read vm.contactAddress
                        VmContactAddressField = vm.getContactAddress();
                    }
                    updateRegistration(8, VmContactAddressField);

                    if (VmContactAddressField != null) {
                        // read vm.contactAddress.get()
                        VmContactAddress = VmContactAddressField.get();
                    }
            }
            if ((dirtyFlags & 0x30200L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmFrontHeightTextField = null;
                    if (vm != null) {
                        // read vm.frontHeightText
                        VmFrontHeightTextField = vm.getFrontHeightText();
                    }
                    updateRegistration(9, VmFrontHeightTextField);

                    if (VmFrontHeightTextField != null) {
                        // read vm.frontHeightText.get()
                        VmFrontHeightText = VmFrontHeightTextField.get();
                    }
            }
            // Reads contactPhone for etContactPhone; index 10 and bit 0x400 must match case 10 in
            // onFieldChange.
            if ((dirtyFlags & 0x30400L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmContactPhoneField = null;
                    if (vm != null) {
                        // read vm.contactPhone
                        VmContactPhoneField = vm.getContactPhone();
                    }
                    updateRegistration(10, VmContactPhoneField);

                    if (VmContactPhoneField != null) {
                        // read vm.contactPhone.get()
                        VmContactPhone = VmContactPhoneField.get();
                    }
            }
            // Example: a status of 1 gives View.VISIBLE for the six pregnancy views, while 2 or an
            // unset value gives View.GONE.
            if ((dirtyFlags & 0x30800L) != 0) {

                    if (vm != null) {
                        // read vm.pregnantStatus
                        VmPregnantStatus = vm.getPregnantStatus();
                    }
                    // Index 11 ties this Integer field to onFieldChange case 11 and dirty bit
                    // 0x800.
                    updateRegistration(11, VmPregnantStatus);


                    // read vm.pregnantStatus.get(), a missing value counts as 0
                    int VmPregnantStatusGet = ViewDataBinding.safeUnbox((VmPregnantStatus != null) ? VmPregnantStatus.get() : null);


                    // read vm.pregnantStatus.get() == 1
                    boolean VmPregnantStatusGetInt1 = (((VmPregnantStatusGet) == (1))?true:false);
                    if((dirtyFlags & 0x30800L) != 0) {
                        if(VmPregnantStatusGetInt1) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }


                    // read vm.pregnantStatus.get() == 1 ? View.VISIBLE : View.GONE
                    VmPregnantStatusGetInt1ViewVISIBLEViewGONE = ((VmPregnantStatusGetInt1) ? (View.VISIBLE) : (View.GONE));
            }
            // Reads childBirthDate for tvChildBirthDate; index 12 and bit 0x1000 must match case
            // 12 in onFieldChange.
            if ((dirtyFlags & 0x31000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmChildBirthDateField = null;
                    if (vm != null) {
                        // read vm.childBirthDate
                        VmChildBirthDateField = vm.getChildBirthDate();
                    }
                    updateRegistration(12, VmChildBirthDateField);

                    if (VmChildBirthDateField != null) {
                        // read vm.childBirthDate.get()
                        VmChildBirthDate = VmChildBirthDateField.get();
                    }
            }
            // Reads contactRelationShip for tvContactRelationShip; index 13 and bit 0x2000 must
            // match case 13 in onFieldChange.
            if ((dirtyFlags & 0x32000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmContactRelationShipField = null;
                    if (vm != null) {
                        // read vm.contactRelationShip
                        VmContactRelationShipField = vm.getContactRelationShip();
                    }
                    updateRegistration(13, VmContactRelationShipField);

                    if (VmContactRelationShipField != null) {
                        // read vm.contactRelationShip.get()
                        VmContactRelationShip = VmContactRelationShipField.get();
                    }
            }
            // The ObservableInt value is later passed straight to setVisibility, so it must hold
            // View.VISIBLE, View.INVISIBLE or View.GONE. With vm null it stays 0, which is
            // View.VISIBLE.
            if ((dirtyFlags & 0x34000L) != 0) {

                    if (vm != null) {
                        // read vm.contactSimpleAddressVisible
                        VmContactSimpleAddressVisible = vm.getContactSimpleAddressVisible();
                    }
                    updateRegistration(14, VmContactSimpleAddressVisible);


                    if (VmContactSimpleAddressVisible != null) {
                        // read vm.contactSimpleAddressVisible.get()
                        VmContactSimpleAddressVisibleGet = VmContactSimpleAddressVisible.get();
                    }
            }
            // Reads nickName for etNickName; index 15 and bit 0x8000 must match case 15 in
            // onFieldChange.
            if ((dirtyFlags & 0x38000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> VmNickNameField = null;
                    if (vm != null) {
                        // read vm.nickName
                        VmNickNameField = vm.getNickName();
                    }
                    updateRegistration(15, VmNickNameField);

                    if (VmNickNameField != null) {
                        // read vm.nickName.get()
                        VmNickName = VmNickNameField.get();
                    }
            }
        }

        // Uses the same mask as the read block above, so the visibility value has already been
        // computed whenever these calls run.
        if ((dirtyFlags & 0x30800L) != 0) {
            this.clChildBirthDate.setVisibility(VmPregnantStatusGetInt1ViewVISIBLEViewGONE);
            this.clFrontHeight.setVisibility(VmPregnantStatusGetInt1ViewVISIBLEViewGONE);
            this.clBabies.setVisibility(VmPregnantStatusGetInt1ViewVISIBLEViewGONE);
            this.clFrontWeight.setVisibility(VmPregnantStatusGetInt1ViewVISIBLEViewGONE);
            this.tvPregnantSubtitle.setVisibility(VmPregnantStatusGetInt1ViewVISIBLEViewGONE);
            this.tvPregnantTitle.setVisibility(VmPregnantStatusGetInt1ViewVISIBLEViewGONE);
        }
        // Each text view gets its value twice: ViewBindingAdapters.bindTextFontWeight sees it first,
        // then setText.
        if ((dirtyFlags & 0x30002L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.etRealName, VmRealName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etRealName, VmRealName);
        }
        // Text watchers are attached only on a full invalidation, that is, the first pass after
        // construction or a later invalidateAll, and not on a view-model swap. The listeners read
        // mViewModel at the time of each change, so a newly set view model still receives edits.
        if ((dirtyFlags & 0x20000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etRealName, null, null, null, realNameListener);
            TextViewBindingAdapter.setTextWatcher(this.etNickName, null, null, null, nickNameListener);
            TextViewBindingAdapter.setTextWatcher(this.etContactName, null, null, null, contactNameListener);
            TextViewBindingAdapter.setTextWatcher(this.etContactPhone, null, null, null, contactPhoneListener);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.etNickName, VmNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNickName, VmNickName);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.etContactName, VmContactName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etContactName, VmContactName);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.etContactPhone, VmContactPhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etContactPhone, VmContactPhone);
        }
        // The enabled state and the color come from the same contactPhoneEdit read: true enables
        // the field and picks the first color resource, false disables it and picks the second.
        if ((dirtyFlags & 0x30001L) != 0) {
            this.etContactPhone.setEnabled(VmContactPhoneEditGet);
            this.etContactPhone.setTextColor(VmContactPhoneEditTextColor);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.tvBirthDayDate, VmBirthDayDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBirthDayDate, VmBirthDayDate);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.tvContactAddress, VmContactAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactAddress, VmContactAddress);
        }
        // tvContactSimpleAddress gets setText only, without the bindTextFontWeight call most other
        // text views receive; tvYearOld below is handled the same way.
        if ((dirtyFlags & 0x30040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactSimpleAddress, VmContactSimpleAddress);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            this.tvContactSimpleAddress.setVisibility(VmContactSimpleAddressVisibleGet);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.tvChildBirthDate, VmChildBirthDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChildBirthDate, VmChildBirthDate);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.tvFrontHeight, VmFrontHeightText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFrontHeight, VmFrontHeightText);
        }
        // Bit 0x8 refreshes only tvYearOld's text; the view has no visibility or font-weight
        // binding here.
        if ((dirtyFlags & 0x30008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvYearOld, VmYearOld);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.tvBabies, VmBabiesText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBabies, VmBabiesText);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.tvContactRelationShip, VmContactRelationShip);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactRelationShip, VmContactRelationShip);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            ViewBindingAdapters.bindTextFontWeight(this.tvFrontWeight, VmFrontWeightText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFrontWeight, VmFrontWeightText);
        }
    }
}
