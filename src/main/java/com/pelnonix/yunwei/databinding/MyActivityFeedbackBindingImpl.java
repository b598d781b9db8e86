/*
 * Keeps one dirty bit per observable field of MyFeedBackViewModel (information 0x1, contactWay
 * 0x2, btnIsVisibility 0x4), one for a new view model (0x8) and one for a full invalidation
 * (0x10). onFieldChange raises a field's bit, and the base class then schedules a rebind.
 * executeBindings snapshots the bits, rereads the matching fields and pushes their values into
 * contentInput, contactInput and submitButton. Two InverseBindingListeners carry typed text back
 * into the model; they are attached on the full-invalidation pass.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.my.viewmodel.MyFeedBackViewModel;

/**
 * Binds the feedback form to MyFeedBackViewModel: the content and contact inputs both
 * ways, and the submit button is enabled once a type and a content are given.
 */
public class MyActivityFeedbackBindingImpl extends MyActivityFeedbackBinding {

    /**
     * Views without a binding tag take slots 4 to 7, after the tagged views; titleLayout at slot 7
     * is looked up but not kept.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.images_recycler, 4);
        sViewsWithIds.put(R.id.types_recycler, 5);
        sViewsWithIds.put(R.id.count_text, 6);
        sViewsWithIds.put(R.id.titleLayout, 7);
    }
    /**
     * Starts with every bit set; invalidateAll in the constructor narrows it to 0x10.
     */
    public long mDirtyFlags = -1L;

    public MyActivityFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: the root at 0, three tagged views and four views
        // found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private MyActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Button) bindings[3]
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (RecyclerView) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[6]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Clears the binding tags that mapBindings used to find these views. The RecyclerViews and
        // count_text were found by id and carry no tag.
        this.contentInput.setTag(null);
        this.contactInput.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every read mask in executeBindings includes 0x10, so this bit alone rereads all
                // three fields and attaches the text watchers.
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
        // Only BR.viewModel is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewmodel((MyFeedBackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before raising 0x8 so the scheduled pass reads the new one. Since 0x8 is in
     * every read mask, all three registrations move to the new model's fields.
     */
    public void setViewmodel(@Nullable MyFeedBackViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 is information, 1 contactWay, 2
        // btnIsVisibility. Slot n raises bit 1 << n.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelInformation((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewmodelContactWay((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewmodelBtnIsVisibility((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all, which set() on these observables sends, counts as a change; returning true
     * makes the base class request a rebind.
     */
    private boolean onChangeViewmodelInformation(ObservableField<String> information, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelContactWay(ObservableField<String> contactWay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelBtnIsVisibility(ObservableBoolean btnIsVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /** Writes the user's input in contentInput back into viewmodel.information. */
    private final InverseBindingListener contentInputAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change. If there is no model or no information field, the text is
            // not stored.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(contentInput);
            MyFeedBackViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                ObservableField<String> informationField = viewmodel.getInformation();
                if (informationField != null) {
                    // The set fires a change that rebinds contentInput.
                    // TextViewBindingAdapter.setText skips text equal to what is shown, so the
                    // echo neither loops nor moves the cursor.
                    informationField.set(callbackArg_0);
                }
            }
        }
    };

    /** Writes the user's input in contactInput back into viewmodel.contactWay. */
    private final InverseBindingListener contactInputAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(contactInput);
            MyFeedBackViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                ObservableField<String> contactWayField = viewmodel.getContactWay();
                if (contactWayField != null) {
                    contactWayField.set(callbackArg_0);
                }
            }
        }
    };

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, then works on the copy. A change during the
        // pass sets a new bit and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyFeedBackViewModel viewmodel = mViewmodel;
        // With a null model or field, these defaults reach the views: null text and a disabled
        // button.
        String informationValue = null;
        String contactWayValue = null;
        boolean btnIsVisibilityValue = false;

        // 0x1f covers all five bits. 0x19 is information's bit plus 0x8 and 0x10, and 0x1a and
        // 0x1c follow the same pattern.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // read viewmodel.information
                ObservableField<String> information = viewmodel != null ? viewmodel.getInformation() : null;
                // Moves slot 0's listener to this field; a null field only removes the old
                // listener.
                updateRegistration(0, information);
                if (information != null) {
                    informationValue = information.get();
                }
            }
            // Example: editing contactWay raises 0x2. The masks 0x19 and 0x1c miss it and 0x1a
            // hits it, so only contactInput is rewritten.
            if ((dirtyFlags & 0x1aL) != 0) {
                // read viewmodel.contactWay
                ObservableField<String> contactWay = viewmodel != null ? viewmodel.getContactWay() : null;
                updateRegistration(1, contactWay);
                if (contactWay != null) {
                    contactWayValue = contactWay.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read viewmodel.btnIsVisibility
                ObservableBoolean btnIsVisibility = viewmodel != null ? viewmodel.getBtnIsVisibility() : null;
                updateRegistration(2, btnIsVisibility);
                if (btnIsVisibility != null) {
                    btnIsVisibilityValue = btnIsVisibility.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.contentInput, informationValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.contactInput, contactWayValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The boolean drives enabled, so the button stays on screen when the value is false.
            this.submitButton.setEnabled(btnIsVisibilityValue);
        }
        // Watchers are attached only on the 0x10 pass. The listeners read mViewmodel when they
        // fire, so swapping the model needs no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.contentInput, null, null, null, contentInputAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.contactInput, null, null, null, contactInputAttrChanged);
        }
    }
}
