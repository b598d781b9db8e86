/*
 * Renders one order row from an OrderItemInfo. It shows status text and colour, price, icon, goods
 * name, order number, lease days and creation time, plus an action button whose label, colours,
 * background and visibility depend on the status code and on OrderApp.isSelfApp for the app id.
 * setOrderItem stores the item and sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings
 * reads every field once, derives the display values and writes all views in one block. The higher
 * bits exist only in the local dirtyFlags and record which branch of each choice was taken during
 * that bind.
 */
package com.pelnonix.yunwei.databinding;

import common.OrderApp;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.pelnonix.yunwei.modules.mall.data.OrderItemInfo;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.ui.ViewBindingAdapters;

public class MallItemOrderBindingImpl extends MallItemOrderBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView priceText;

    static {
        // Slot 10 is filled by looking up this view id rather than a binding tag.
        sViewsWithIds.put(2131362787, 10);
    }

    public MallItemOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: ten views found by binding tag plus the one found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private MallItemOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (RoundedImageView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        this.container.setTag(null);
        // statusText and priceText are bound here but are not fields of the base class, so this
        // subclass keeps them itself.
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        this.priceText = (TextView) bindings[7];
        this.priceText.setTag(null);
        this.goodsImage.setTag(null);
        this.actionText.setTag(null);
        this.goodsNameText.setTag(null);
        this.orderNoText.setTag(null);
        this.actionButton.setTag(null);
        this.leaseDaysText.setTag(null);
        this.createTimeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 12 is the order item, and any other id returns false.
        if (12 == variableId) {
            setOrderItem((OrderItemInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setOrderItem(@Nullable OrderItemInfo OrderItem) {
        this.mOrderItem = OrderItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every value in this bind comes from the same item reference.
        OrderItemInfo orderItem = mOrderItem;
        // 8 is View.GONE, and the 0 used below is View.VISIBLE.
        int gone = 8;
        String orderItemTotalPrice = null;
        long itemDirty = dirtyFlags & 0x3L;
        String orderItemStatusDic;
        String priceString;
        int status;
        boolean isSelfApp;
        String orderNoString;
        int priceVisibility;
        boolean isUnpaid;
        int actionTextVisibility;
        String orderItemIconUrl;
        String leaseDaysString;
        String orderItemGoodsName;
        String createTimeString;
        int actionTextColor;
        int leaseDaysVisibility;
        Drawable actionButtonBackground;

        // Everything derived from the item is recomputed when bit 0x1 (new item) or bit 0x2 (full
        // invalidate) is set.
        if (itemDirty != 0) {
                Integer orderItemStatus;
                Integer orderItemAppId;
                String orderItemOrderNo;
                String orderItemCreateTime;
                Integer orderItemLeaseDays;
                if (orderItem != null) {
                    // read orderItem.totalPrice
                    orderItemTotalPrice = orderItem.getTotalPrice();
                    // read orderItem.statusDic
                    orderItemStatusDic = orderItem.getStatusDic();
                    // read orderItem.status
                    orderItemStatus = orderItem.getStatus();
                    // read orderItem.goodsName
                    orderItemGoodsName = orderItem.getGoodsName();
                    // read orderItem.appId
                    orderItemAppId = orderItem.getAppId();
                    // read orderItem.orderNo
                    orderItemOrderNo = orderItem.getOrderNo();
                    // read orderItem.createTime
                    orderItemCreateTime = orderItem.getCreateTime();
                    // read orderItem.leaseDays
                    orderItemLeaseDays = orderItem.getLeaseDays();
                    // read orderItem.iconUrl
                    orderItemIconUrl = orderItem.getIconUrl();
                } else {
                    orderItemIconUrl = null;
                    orderItemStatusDic = null;
                    orderItemStatus = null;
                    orderItemGoodsName = null;
                    orderItemAppId = null;
                    orderItemOrderNo = null;
                    orderItemCreateTime = null;
                    orderItemLeaseDays = null;
                }
                priceString = priceText.getResources().getString(2131886144, orderItemTotalPrice);
                boolean totalPriceMissing = orderItemTotalPrice == null;
                // safeUnbox turns a null status into 0, the unpaid code. For example, a null item
                // leaves status 0, so the row is drawn as unpaid with the action text and button
                // shown.
                status = ViewDataBinding.safeUnbox(orderItemStatus);
                isSelfApp = OrderApp.isSelfApp(orderItemAppId);
                orderNoString = orderNoText.getResources().getString(2131886230, orderItemOrderNo);
                createTimeString = createTimeText.getResources().getString(2131886152, orderItemCreateTime);
                // Each formatted string is built even when its value is null; price and lease days
                // are then hidden through their visibility instead.
                leaseDaysString = leaseDaysText.getResources().getString(2131886153, orderItemLeaseDays);
                boolean leaseDaysMissing = orderItemLeaseDays == null;
            if (itemDirty != 0) {
                // Bits from 0x40 upward only record which side of a condition was taken, and later
                // steps test some of them to decide what to compute.
                dirtyFlags |= totalPriceMissing ? 0x200000L : 0x100000L;
            }
            if ((dirtyFlags & 0x4L) != 0) {
                dirtyFlags |= isSelfApp ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= isSelfApp ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x8L) != 0) {
                dirtyFlags |= isSelfApp ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= leaseDaysMissing ? 0x800L : 0x400L;
            }
                // Price and lease days are hidden when their values are null. For example, a null
                // leaseDays gives visibility 8, so that view is gone.
                priceVisibility = totalPriceMissing ? 8 : 0;
                // Status 0 counts as unpaid. The action text is then shown, and the button gets
                // the other background drawable.
                isUnpaid = status == 0;
                // The action text colour depends only on isSelfApp, which also sets the enabled
                // state of both actionText and actionButton at the end.
                actionTextColor = isSelfApp ? ViewDataBinding.getColorFromResource(this.actionText, 2131099728)
                        : ViewDataBinding.getColorFromResource(this.actionText, 2131099733);
                leaseDaysVisibility = leaseDaysMissing ? 8 : 0;
            if ((dirtyFlags & 0x3L) != 0) {
                // Of these bits, 0x4, 0x1000 and 0x4000000 (status not 0) and 0x8 (status 0)
                // select which colour and button steps run below.
                if (isUnpaid) {
                        dirtyFlags = dirtyFlags | 0x8L | 0x20L | 0x2000L | 0x80000L | 0x8000000L;
                }
                else {
                        dirtyFlags = dirtyFlags | 0x4L | 0x10L | 0x1000L | 0x40000L | 0x4000000L;
                }
            }
                actionTextVisibility = isUnpaid ? 0 : 8;
                int backgroundRes = isUnpaid ? 2131230856 : 2131230831;
                actionButtonBackground = AppCompatResources.getDrawable(this.actionButton.getContext(), backgroundRes);
        } else {
            orderItemIconUrl = null;
            orderItemGoodsName = null;
            orderNoString = null;
            orderItemStatusDic = null;
            priceString = null;
            actionButtonBackground = null;
            createTimeString = null;
            leaseDaysString = null;
            leaseDaysVisibility = 0;
            actionTextColor = 0;
            status = 0;
            priceVisibility = 0;
            isUnpaid = false;
            actionTextVisibility = 0;
            isSelfApp = false;
        }

        int actionButtonOtherColor;
        // For a status other than 0, this picks the button text colour used later, chosen by
        // isSelfApp from the same pair of colours as the action text.
        if ((dirtyFlags & 0x4L) != 0) {
                actionButtonOtherColor = ViewDataBinding.getColorFromResource(this.actionButton, isSelfApp ? 2131099728 : 2131099733);
        } else {
            actionButtonOtherColor = 0;
        }

        long statusColorDirty = dirtyFlags & 0x4000000L;
        int statusTextColor;
        // For a status other than 0, the status text takes one colour for status 1 and another for
        // any other code.
        if (statusColorDirty != 0) {
                boolean isStatusOne = status == 1;
            if (statusColorDirty != 0) {
                dirtyFlags |= isStatusOne ? 0x800000L : 0x400000L;
            }
                statusTextColor = isStatusOne ? ViewDataBinding.getColorFromResource(this.statusText, 2131099953)
                        : ViewDataBinding.getColorFromResource(this.statusText, 2131099733);
        } else {
            statusTextColor = 0;
        }

        int actionButtonTextColor;
        // For unpaid only, the button text colour is chosen by isSelfApp from a separate pair of
        // colours.
        if ((dirtyFlags & 0x8L) != 0) {
                actionButtonTextColor = isSelfApp ? ViewDataBinding.getColorFromResource(this.actionButton, 2131099824)
                        : ViewDataBinding.getColorFromResource(this.actionButton, 2131099825);
        } else {
            actionButtonTextColor = 0;
        }

        // Starts true only when the status is not 0 and equals 2. Unpaid then forces it true, so
        // payOrContinue means status 0 or 2.
        boolean payOrContinue = (dirtyFlags & 0x1000L) != 0 && status == 2;
        long payDirty = dirtyFlags & 0x3L;
        if (payDirty != 0) {
                if (!isUnpaid) {
                    actionButtonTextColor = actionButtonOtherColor;
                }
                if (isUnpaid) {
                    payOrContinue = true;
                }
                // For unpaid, the step above left statusTextColor at 0, and this sets the unpaid
                // colour.
                if (isUnpaid) {
                    statusTextColor = ViewDataBinding.getColorFromResource(this.statusText, 2131099746);
                }
            if (payDirty != 0) {
                if (payOrContinue) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        } else {
            actionButtonTextColor = 0;
            statusTextColor = 0;
            payOrContinue = false;
        }

        // The button shows for status 0 or 2 through payOrContinue, or for status -1 through bit
        // 0x4000. For example, status 1 is false both ways, so the button is gone.
        boolean showActionButton = (dirtyFlags & 0x4000L) != 0 && status == -1;
        long visibilityDirty = dirtyFlags & 0x3L;
        int actionButtonVisibility;
        if (visibilityDirty != 0) {
                if (payOrContinue) {
                    showActionButton = true;
                }
            if (visibilityDirty != 0) {
                dirtyFlags |= showActionButton ? 0x2000000L : 0x1000000L;
            }
                actionButtonVisibility = showActionButton ? 0 : gone;
        } else {
            actionButtonVisibility = 0;
        }

        // All view writes sit in this one block guarded by bits 0x1 and 0x2, so an item change
        // rewrites every view of the row.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, orderItemStatusDic);
            this.statusText.setTextColor(statusTextColor);
            this.priceText.setVisibility(priceVisibility);
            TextViewBindingAdapter.setText(this.priceText, priceString);
            ViewBindingAdapters.bindImageUrl(this.goodsImage, orderItemIconUrl);
            this.actionText.setVisibility(actionTextVisibility);
            this.actionText.setEnabled(isSelfApp);
            this.actionText.setTextColor(actionTextColor);
            TextViewBindingAdapter.setText(this.goodsNameText, orderItemGoodsName);
            TextViewBindingAdapter.setText(this.orderNoText, orderNoString);
            this.actionButton.setTextColor(actionButtonTextColor);
            // label of the action button depends on the order status
            this.actionButton.setText(status != -1
                    ? status != 0 ? status != 2 ? "" : "继续购买" : "立即支付"
                    : "再次购买");
            // Status codes -1, 0 and 2 get fixed labels and any other code gets an empty label,
            // which matches the visibility rule where only those three show the button.
            this.actionButton.setVisibility(actionButtonVisibility);
            ViewBindingAdapter.setBackground(this.actionButton, actionButtonBackground);
            // The button and the action text are enabled only when isSelfApp is true, whatever the
            // status.
            this.actionButton.setEnabled(isSelfApp);
            this.leaseDaysText.setVisibility(leaseDaysVisibility);
            TextViewBindingAdapter.setText(this.leaseDaysText, leaseDaysString);
            TextViewBindingAdapter.setText(this.createTimeText, createTimeString);
        }
    }
}
