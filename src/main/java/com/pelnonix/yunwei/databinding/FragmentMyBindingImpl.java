/*
 * Fills the four order counter labels of the "my" tab from the view model's order status numbers
 * and keeps them current. A new view model or a LiveData change each sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears the bits under the object lock and
 * rewrites the counters. Bit 0x1 marks a LiveData change, 0x2 a new view model and 0x4 a full
 * invalidation.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.my.data.OrderStatusNumber;
import com.pelnonix.yunwei.modules.my.viewmodel.MyViewModel;

public class FragmentMyBindingImpl extends FragmentMyBinding {

    /**
     * Maps the layout's view ids to slots of the bindings array; slot 0, the root, and slots 1 to
     * 4, the counters, are absent and are located through their tags during mapping.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_user_info, 5);
        sViewsWithIds.put(R.id.iv_head_picture, 6);
        sViewsWithIds.put(R.id.tv_nickname, 7);
        sViewsWithIds.put(R.id.tv_pregnant_status, 8);
        sViewsWithIds.put(R.id.tv_pregnant_week, 9);
        sViewsWithIds.put(R.id.tv_pregnant_state, 10);
        sViewsWithIds.put(R.id.tv_order_all, 11);
        sViewsWithIds.put(R.id.cl_wait_pay, 12);
        sViewsWithIds.put(R.id.cl_wait_enable, 13);
        sViewsWithIds.put(R.id.cl_enable, 14);
        sViewsWithIds.put(R.id.cl_other, 15);
        sViewsWithIds.put(R.id.tv_fetal_record, 16);
        sViewsWithIds.put(R.id.tv_device, 17);
        sViewsWithIds.put(R.id.tv_baby_info, 18);
        sViewsWithIds.put(R.id.tv_feedback, 19);
        sViewsWithIds.put(R.id.tv_set, 20);
        sViewsWithIds.put(R.id.tv_call_phone, 21);
        sViewsWithIds.put(R.id.scrollView, 22);
        sViewsWithIds.put(R.id.view_title_background, 23);
    }
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x4.
     */
    public long mDirtyFlags = -1L;

    public FragmentMyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots, one for each index 0 to 23 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }
    private FragmentMyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[14]
            , (ConstraintLayout) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (NestedScrollView) bindings[22]
            , (View) bindings[23]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The counters' tags, like the root's just above, are reset to null once mapping has used
        // them.
        this.tvWaitPayNum.setTag(null);
        this.tvWaitEnableNum.setTag(null);
        this.tvEnableNum.setTag(null);
        this.tvOtherNum.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes the counters even if no view model is
        // ever set, leaving them hidden with null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ors: 0x4 alone already passes the 0x7 check in
                // executeBindings.
                mDirtyFlags = 0x4L;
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
        // Only the viewModel id is handled; any other id returns false, and an object of another
        // type under this id fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((MyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of the binding's own bindable property before scheduling the rebind
        // that reads the new model.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only observed field, the orderStatusNumbers LiveData registered in
            // executeBindings; other slots report no change.
            case 0 :
                return onChangeViewModelOrderStatusNumbers((MutableLiveData<OrderStatusNumber>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelOrderStatusNumbers(MutableLiveData<OrderStatusNumber> numbers, int fieldId) {
        // A LiveData change arrives with BR._all; only then is bit 0x1 set and true returned, so a
        // rebind gets scheduled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change that lands during
            // this pass sets fresh bits and is handled by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyViewModel viewModel = mViewModel;
        String tvWaitPayNumText = null;
        // Defaults for when the view model, its LiveData or the LiveData value is null: null text
        // and GONE for all four counters.
        int tvWaitPayNumVisibility = View.GONE;
        String tvWaitEnableNumText = null;
        int tvWaitEnableNumVisibility = View.GONE;
        String tvEnableNumText = null;
        int tvEnableNumVisibility = View.GONE;
        String tvOtherNumText = null;
        int tvOtherNumVisibility = View.GONE;

        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.orderStatusNumbers
            MutableLiveData<OrderStatusNumber> numbersLiveData = viewModel != null ? viewModel.getOrderStatusNumbers() : null;
            // Registering on every pass moves the observer to the current LiveData; with a null
            // view model the old registration is dropped.
            updateLiveDataRegistration(0, numbersLiveData);
            OrderStatusNumber numbers = numbersLiveData != null ? numbersLiveData.getValue() : null;
            if (numbers != null) {
                // a counter shows only when there are orders of that kind
                int tvWaitPayNumValue = safeUnbox(numbers.getWaitPayNumber());
                tvWaitPayNumText = String.valueOf(tvWaitPayNumValue);
                tvWaitPayNumVisibility = tvWaitPayNumValue > 0 ? View.VISIBLE : View.GONE;
                int tvWaitEnableNumValue = safeUnbox(numbers.getWaitEnableNumber());
                tvWaitEnableNumText = String.valueOf(tvWaitEnableNumValue);
                tvWaitEnableNumVisibility = tvWaitEnableNumValue > 0 ? View.VISIBLE : View.GONE;
                int tvEnableNumValue = safeUnbox(numbers.getEnableNumber());
                tvEnableNumText = String.valueOf(tvEnableNumValue);
                tvEnableNumVisibility = tvEnableNumValue > 0 ? View.VISIBLE : View.GONE;
                // tvOtherNum takes the refund number.
                int tvOtherNumValue = safeUnbox(numbers.getRefundNumber());
                tvOtherNumText = String.valueOf(tvOtherNumValue);
                tvOtherNumVisibility = tvOtherNumValue > 0 ? View.VISIBLE : View.GONE;
            }
        }
        // Any of the three bits rewrites all four labels, so a change to one count also resets the
        // other three.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.tvWaitPayNum, tvWaitPayNumText);
            this.tvWaitPayNum.setVisibility(tvWaitPayNumVisibility);
            TextViewBindingAdapter.setText(this.tvWaitEnableNum, tvWaitEnableNumText);
            this.tvWaitEnableNum.setVisibility(tvWaitEnableNumVisibility);
            TextViewBindingAdapter.setText(this.tvEnableNum, tvEnableNumText);
            this.tvEnableNum.setVisibility(tvEnableNumVisibility);
            TextViewBindingAdapter.setText(this.tvOtherNum, tvOtherNumText);
            this.tvOtherNum.setVisibility(tvOtherNumVisibility);
        }
    }
}
