/*
 * Binds one check-reminder list item to a CheckReminderInfo. The setter stores the info and
 * schedules a rebind, and executeBindings later picks colours, images and a background for ten
 * views from the info's status. Status 1 selects one set of resources. Status 2 changes only the
 * tvTip1 colour and the timeText background. Any other status, including a null info, gets the
 * defaults. All coordination goes through the mDirtyFlags bit field, which is read and cleared
 * under the object's lock.
 */
package com.pelnonix.yunwei.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.hospital.data.CheckReminderInfo;

public class HospitalItemCheckReminderBindingImpl extends HospitalItemCheckReminderBinding {

    /**
     * Maps the frameLayout5 view id to binding slot 11, so mapBindings records that view too,
     * although no expression is bound to it.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameLayout5, 11);
    }
    /**
     * The view in slot 10 is held here because it is not passed to the base constructor;
     * executeBindings sets its text colour.
     */
    @NonNull
    public final TextView mboundView10;

    public HospitalItemCheckReminderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 to 11: tagged views fill 0 to 10 and the id map adds slot
        // 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private HospitalItemCheckReminderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type found at that slot; a mismatch fails here with a
        // ClassCastException.
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            );
        // Clears the tag each view carried so that mapBindings could find it.
        this.rootLayout.setTag(null);
        this.icon1.setTag(null);
        this.icon2.setTag(null);
        this.icon3.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.icon5.setTag(null);
        this.statusText.setTag(null);
        this.timeText.setTag(null);
        this.tip1.setTag(null);
        this.title.setTag(null);
        this.tvTip1.setTag(null);
        // setRootTag ties the root view to this binding, and invalidateAll then forces a first
        // pass; with no info set yet, that pass applies the default, status-0 resources.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags, leaving only bit 0x2, the rebind-everything bit;
     * executeBindings treats it like bit 0x1 because both fall in its 0x3 mask.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports pending work while any dirty bit is set; executeBindings zeroes them all at its
        // start.
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3 is accepted, and any other id returns false and changes nothing; a
     * non-CheckReminderInfo value for id 3 fails on the cast.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setCheckReminderInfo((com.pelnonix.yunwei.modules.hospital.data.CheckReminderInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No view is touched here. The value is stored, bit 0x1 is set under the lock, property-3
     * listeners are told and a rebind is requested, so several calls before the next pass cost one
     * executeBindings.
     */
    @Override
    public final void setCheckReminderInfo(@Nullable com.pelnonix.yunwei.modules.hospital.data.CheckReminderInfo CheckReminderInfo) {
        this.mCheckReminderInfo = CheckReminderInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * No observed fields are registered, so a change inside a CheckReminderInfo does not refresh
     * the item until the setter is called again.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags in one locked step means a setter call made while this
        // pass runs leaves a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CheckReminderInfo checkReminderInfo = mCheckReminderInfo;
        // Bits 0x1 (info set) and 0x2 (invalidateAll) are the only inputs; the higher bits are
        // derived below from the status during this pass.
        long infoChanged = dirtyFlags & 0x3L;
        boolean statusEq1;
        boolean statusEq2;
        int titleColor;
        Drawable stepDrawable;
        int icon5Color;
        int statusTextColor;
        Drawable icon1Drawable;
        int mboundView10Color;
        int tip1Color;
        if (infoChanged != 0L) {
            // A null info or a null status unboxes to 0, so it matches neither 1 nor 2 and gets
            // the default look.
            int status = ViewDataBinding.safeUnbox(checkReminderInfo != null ? checkReminderInfo.getStatus() : null);
            statusEq1 = status == 1;
            statusEq2 = status == 2;
            if (infoChanged != 0L) {
                // Bit 0x4 marks that the status is not 2; later it decides whether tvTip1's
                // default colour is computed.
                dirtyFlags |= statusEq2 ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x4000L) != 0L) {
                dirtyFlags |= statusEq2 ? 0x2000L : 0x1000L;
            }
            // For status 1 the first group of bits is set, otherwise the second group, whose
            // 0x4000 bit later enables the timeText fallback background.
            if ((dirtyFlags & 0x3L) != 0L) {
                if (statusEq1) {
                    dirtyFlags |= 0x20L | 0x80L | 0x200L | 0x800L | 0x8000L | 0x80000L | 0x200000L | 0x800000L;
                } else {
                    dirtyFlags |= 0x10L | 0x40L | 0x100L | 0x400L | 0x4000L | 0x40000L | 0x100000L | 0x400000L;
                }
            }
            if ((dirtyFlags & 0x4L) != 0L) {
                dirtyFlags |= statusEq1 ? 0x20000L : 0x10000L;
            }
            // status 1 switches the item to its alternate colours and images
            titleColor = statusEq1 ? ViewDataBinding.getColorFromResource(title, 2131099733)
                    : ViewDataBinding.getColorFromResource(title, 2131099728);
            Context context = getRoot().getContext();
            // icon2 and icon3 share this one drawable: status 1 takes the first id, any other
            // status the second.
            stepDrawable = ContextCompat.getDrawable(context, statusEq1 ? 2131230898 : 2131230899);
            icon5Color = statusEq1 ? ViewDataBinding.getColorFromResource(icon5, 2131099733)
                    : ViewDataBinding.getColorFromResource(icon5, 2131099731);
            statusTextColor = statusEq1 ? ViewDataBinding.getColorFromResource(statusText, 2131099733)
                    : ViewDataBinding.getColorFromResource(statusText, 2131099731);
            icon1Drawable = statusEq1 ? ContextCompat.getDrawable(getRoot().getContext(), 2131689550)
                    : ContextCompat.getDrawable(getRoot().getContext(), 2131689551);
            mboundView10Color = statusEq1 ? ViewDataBinding.getColorFromResource(mboundView10, 2131099733)
                    : ViewDataBinding.getColorFromResource(mboundView10, 2131099731);
            tip1Color = statusEq1 ? ViewDataBinding.getColorFromResource(tip1, 2131099733)
                    : ViewDataBinding.getColorFromResource(tip1, 2131099731);
        } else {
            // When neither bit 0x1 nor 0x2 is set, nothing is written below, so these zeros and
            // nulls never reach a view.
            titleColor = 0;
            icon1Drawable = null;
            mboundView10Color = 0;
            stepDrawable = null;
            tip1Color = 0;
            statusEq2 = false;
            statusEq1 = false;
            icon5Color = 0;
            statusTextColor = 0;
        }
        // Computed only when the status is not 1 (bit 0x4000). Status 2 takes the first drawable
        // id and any other status the second; for example, status 0 gets the second.
        Drawable timeTextFallbackBackground = (dirtyFlags & 0x4000L) != 0L
                ? AppCompatResources.getDrawable(timeText.getContext(), statusEq2 ? 2131230830 : 2131230848) : null;
        int tvTip1DefaultColor;
        // Bit 0x4 means the status is not 2; in that case tvTip1 gets the same two-way colour
        // choice as title.
        if ((dirtyFlags & 0x4L) != 0L) {
            tvTip1DefaultColor = statusEq1 ? ViewDataBinding.getColorFromResource(tvTip1, 2131099733)
                    : ViewDataBinding.getColorFromResource(tvTip1, 2131099728);
        } else {
            tvTip1DefaultColor = 0;
        }
        long changed = dirtyFlags & 0x3L;
        Drawable timeTextBackground;
        int tvTip1Color;
        if (changed != 0L) {
            // tvTip1 has three outcomes: status 2 gets its own colour, status 1 the shared
            // status-1 colour, and anything else title's default colour. For status 2 the default
            // is never computed.
            tvTip1Color = statusEq2 ? ViewDataBinding.getColorFromResource(this.tvTip1, 2131099824) : tvTip1DefaultColor;
            // timeText likewise has three outcomes: status 1 gets its own drawable, and status 2
            // and every other status get the fallback chosen above.
            timeTextBackground = statusEq1 ? AppCompatResources.getDrawable(timeText.getContext(), 2131230833)
                    : timeTextFallbackBackground;
        } else {
            tvTip1Color = 0;
            timeTextBackground = null;
        }
        // All ten views are written together whenever bit 0x1 or 0x2 was set, so each pass fully
        // overwrites what a reused item showed before.
        if (changed != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.icon1, icon1Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.icon2, stepDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.icon3, stepDrawable);
            this.mboundView10.setTextColor(mboundView10Color);
            this.icon5.setTextColor(icon5Color);
            this.statusText.setTextColor(statusTextColor);
            ViewBindingAdapter.setBackground(this.timeText, timeTextBackground);
            this.tip1.setTextColor(tip1Color);
            this.title.setTextColor(titleColor);
            this.tvTip1.setTextColor(tvTip1Color);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
