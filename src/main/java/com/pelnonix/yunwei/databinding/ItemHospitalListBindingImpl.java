/*
 * Shows a HospitalItemInfo as a list row. setHospitalInfo stores the value and requests a rebind,
 * and executeBindings later formats the address and distance through two string resources, loads
 * the image URL, sets the name, and hides the distance line when the distance is null. Bits 0x1
 * and 0x2 of mDirtyFlags trigger the writes and are read and cleared together under the object's
 * lock.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.modules.hospital.data.HospitalItemInfo;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.ui.ViewBindingAdapters;

public class ItemHospitalListBindingImpl extends ItemHospitalListBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The id-mapped view takes slot 5 and becomes rootLayout; slot 0 is the LinearLayout root.
        sViewsWithIds.put(2131361972, 5);
    }

    public ItemHospitalListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ItemHospitalListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[5]
            , (RoundedImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags are cleared on the root and the four bound views; rootLayout, found by id, keeps
        // its tag.
        this.image.setTag(null);
        this.addressText.setTag(null);
        this.distanceText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 makes the first pass run with a null info: the distance line is hidden
                // and both strings are formatted with null arguments.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted; any other id returns false and changes nothing.
        if (7 == variableId) {
            setHospitalInfo((com.pelnonix.yunwei.modules.hospital.data.HospitalItemInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setHospitalInfo(@Nullable com.pelnonix.yunwei.modules.hospital.data.HospitalItemInfo HospitalInfo) {
        // Views are updated later in executeBindings; this records the value, sets bit 0x1,
        // notifies property-7 listeners and requests a rebind.
        this.mHospitalInfo = HospitalInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Returns false for every field, so a change inside the HospitalItemInfo needs another
     * setHospitalInfo call to show.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        HospitalItemInfo hospitalInfo = mHospitalInfo;
        // 0 is View.VISIBLE. The value is recomputed on each pass, so a reused row that hid its
        // distance shows it again when the new info has one.
        int distanceVisibility = 0;
        String hospitalInfoImgUrl = null;
        // Held as Object because it is only passed as a format argument and tested for null.
        Object hospitalInfoDistance = null;
        long changed = dirtyFlags & 0x3L;
        String hospitalInfoHospitalName;
        String distanceTextFormatted;
        String addressTextFormatted;

        if (changed != 0L) {
            String hospitalInfoAddress;
            if (hospitalInfo != null) {
                hospitalInfoDistance = hospitalInfo.getDistance();
                hospitalInfoImgUrl = hospitalInfo.getImgUrl();
                hospitalInfoHospitalName = hospitalInfo.getHospitalName();
                hospitalInfoAddress = hospitalInfo.getAddress();
            } else {
                hospitalInfoAddress = null;
                hospitalInfoImgUrl = null;
                hospitalInfoHospitalName = null;
            }
            // Both strings are formatted even when the info is null; the resource's format decides
            // how a null argument prints, and for the distance that text is hidden anyway.
            distanceTextFormatted = distanceText.getResources().getString(2131886143, hospitalInfoDistance);
            boolean hospitalInfoDistanceMissing = hospitalInfoDistance == null;
            addressTextFormatted = addressText.getResources().getString(2131886140, hospitalInfoAddress);
            if (changed != 0L) {
                // These derived bits record which distance case applied; the writes below depend
                // only on the 0x3 mask.
                dirtyFlags |= hospitalInfoDistanceMissing ? 0x8L : 0x4L;
            }
            // the distance line is hidden when no distance is known
            if (hospitalInfoDistanceMissing) {
                // For example, an info with a non-null distance keeps visibility 0 and shows the
                // formatted text, while a null distance gives GONE even though the text is still
                // set.
                distanceVisibility = View.GONE;
            }
        } else {
            addressTextFormatted = null;
            distanceTextFormatted = null;
            hospitalInfoHospitalName = null;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            ViewBindingAdapters.bindImageUrl(this.image, hospitalInfoImgUrl);
            TextViewBindingAdapter.setText(this.addressText, addressTextFormatted);
            // Visibility is set on every write pass, in both directions, before the distance text.
            this.distanceText.setVisibility(distanceVisibility);
            TextViewBindingAdapter.setText(this.distanceText, distanceTextFormatted);
            TextViewBindingAdapter.setText(this.nameText, hospitalInfoHospitalName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
