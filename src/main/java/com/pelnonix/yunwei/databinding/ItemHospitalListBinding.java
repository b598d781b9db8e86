/*
 * Abstract binding for a hospital list row with image, name, address and distance views, which the
 * implementation class fills from a HospitalItemInfo in its setter and rebind pass.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.hospital.data.HospitalItemInfo;
import com.rishabhharit.roundedimageview.RoundedImageView;

public abstract class ItemHospitalListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView nameText;

  /**
   * Holds the last value given to setHospitalInfo; it may be null and is read by getHospitalInfo
   * and the rebind pass.
   */
  @Bindable
  public HospitalItemInfo mHospitalInfo;

  /**
   * The implementation passes slot 5 as rootLayout, 1 as image, 3 as addressText, 4 as
   * distanceText and 2 as nameText.
   */
  public ItemHospitalListBinding(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout, RoundedImageView image, TextView addressText,
      TextView distanceText, TextView nameText) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.image = image;
    this.addressText = addressText;
    this.distanceText = distanceText;
    this.nameText = nameText;
  }

  public abstract void setHospitalInfo(@Nullable HospitalItemInfo hospitalInfo);

  @Nullable
  public HospitalItemInfo getHospitalInfo() {
    return mHospitalInfo;
  }
}
