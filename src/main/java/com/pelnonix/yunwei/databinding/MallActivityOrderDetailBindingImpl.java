/*
 * Binds one OrderDetail, read from the view model's LiveData, onto the order detail views.
 * setViewModel and LiveData updates set dirty bits. executeBindings clears them under a lock and
 * reads the order once. It formats the order number, create time and total price through string
 * resources, and derives the bottom button's text and visibility from the status. Every view is
 * written as a single group, because every bound value comes from the same LiveData.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.mall.data.OrderDetail;
import com.pelnonix.yunwei.modules.mall.viewmodel.OrderDetailViewModel;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.ui.ViewBindingAdapters;

public class MallActivityOrderDetailBindingImpl extends MallActivityOrderDetailBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // statusLayout takes slot 8 and titleLayout slot 9 by id; slots 1 to 7 are the bound views
        // and 0 is the root. No field takes slot 9.
        sViewsWithIds.put(R.id.status_layout, 8);
        sViewsWithIds.put(R.id.titleLayout, 9);
    }
    /**
     * Bits: 0x1 means order detail changed, 0x2 view model replaced and 0x4 full invalidate. -1
     * marks everything pending at start.
     */
    public long mDirtyFlags = -1L;

    public MallActivityOrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private MallActivityOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the field order: tvBottomBtn is slot 7, after the six detail
        // views in 1 to 6.
        super(bindingComponent, root
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (RoundedImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // These tags existed only so mapBindings could locate the bound views; clearing them frees
        // the views' tags.
        this.tvBottomBtn.setTag(null);
        this.goodsImage.setTag(null);
        this.goodsNameText.setTag(null);
        this.orderNoText.setTag(null);
        this.createTimeText.setTag(null);
        this.hospitalNameText.setTag(null);
        this.totalPriceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.viewModel == variableId) {
            setViewModel((OrderDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable OrderDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies inside the 0x7 mask, so a new model rereads and rewrites every view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 matches updateLiveDataRegistration(0, ...) in executeBindings.
                return onChangeViewModelOrderDetail((MutableLiveData<OrderDetail>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelOrderDetail(MutableLiveData<OrderDetail> orderDetail, int fieldId) {
        // A whole-value update of the LiveData sets 0x1 and asks for a rebind; any other field id
        // is ignored.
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means an update arriving mid-pass sets a new bit and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        OrderDetailViewModel viewModel = mViewModel;
        String iconUrl = null;
        String goodsName = null;
        String orderNo = null;
        String createTime = null;
        String hospitalName = null;
        String totalPriceMoney = null;
        String bottomText = null;
        // Defaults to GONE, so the button stays hidden unless the status check below shows it.
        // That includes the cases where the model, the LiveData or the order is null.
        int bottomVisibility = View.GONE;

        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.orderDetail
            MutableLiveData<OrderDetail> orderDetailLiveData = viewModel != null ? viewModel.getOrderDetail() : null;
            // Registering on each pass moves the observer to a replaced model's LiveData.
            updateLiveDataRegistration(0, orderDetailLiveData);
            OrderDetail orderDetail = orderDetailLiveData != null ? orderDetailLiveData.getValue() : null;
            Integer status = null;
            Double totalPrice = null;
            if (orderDetail != null) {
                iconUrl = orderDetail.getIconUrl();
                goodsName = orderDetail.getGoodsName();
                orderNo = orderDetail.getOrderNo();
                createTime = orderDetail.getCreateTime();
                hospitalName = orderDetail.getHospitalName();
                totalPrice = orderDetail.getTotalPrice();
                status = orderDetail.getStatus();
            }
            // The formatted strings replace the raw values even when there is no order, so the
            // format resources also receive null arguments.
            orderNo = this.orderNoText.getResources().getString(R.string.mall_order_no, orderNo);
            createTime = this.createTimeText.getResources().getString(R.string.mall_order_create_time, createTime);
            totalPriceMoney = this.totalPriceText.getResources().getString(R.string.mall_money_format, totalPrice);
            // a cancelled order (-1) can be bought again and an enabled one (2) renewed
            int statusValue = safeUnbox(status);
            // safeUnbox turns a null status into 0, which is neither -1 nor 2; the explicit null
            // check also guards it. Examples: status -1 shows the button with the first label, 2
            // shows it with the second, and 0 or null keeps it GONE.
            if (status != null && (statusValue == -1 || statusValue == 2)) {
                bottomVisibility = View.VISIBLE;
                bottomText = statusValue == -1 ? "再次购买" : "继续购买";
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindingAdapters.bindImageUrl(this.goodsImage, iconUrl);
            TextViewBindingAdapter.setText(this.goodsNameText, goodsName);
            TextViewBindingAdapter.setText(this.orderNoText, orderNo);
            TextViewBindingAdapter.setText(this.createTimeText, createTime);
            TextViewBindingAdapter.setText(this.hospitalNameText, hospitalName);
            TextViewBindingAdapter.setText(this.totalPriceText, totalPriceMoney);
            // Both text and visibility are written on every pass, so a status that moves away from
            // -1 or 2 hides the button again.
            TextViewBindingAdapter.setText(this.tvBottomBtn, bottomText);
            this.tvBottomBtn.setVisibility(bottomVisibility);
        }
    }
}
