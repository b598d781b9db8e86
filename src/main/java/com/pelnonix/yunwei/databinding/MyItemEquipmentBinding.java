/*
 * Base type for a device list row: holds the picture and two text views as final fields and the
 * last Equipment given to setItem in mItem, returned by getItem.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.my.data.Equipment;

/**
 * One device of the user; MyItemEquipmentBindingImpl fills it from mItem.
 */
public abstract class MyItemEquipmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView equipmentImage;

  @NonNull
  public final TextView equipmentNameText;

  @NonNull
  public final TextView equipmentNoText;

  @Bindable
  public Equipment mItem;

  public MyItemEquipmentBinding(Object _bindingComponent, View _root,
      ImageView equipmentImage,
      TextView equipmentNameText,
      TextView equipmentNoText) {
    // 0 observable fields: editing an Equipment that is already set does not refresh the row;
    // setItem has to be called again.
    super(_bindingComponent, _root, 0);
    this.equipmentImage = equipmentImage;
    this.equipmentNameText = equipmentNameText;
    this.equipmentNoText = equipmentNoText;
  }

  public abstract void setItem(@Nullable Equipment item);

  @Nullable
  public Equipment getItem() {
    return mItem;
  }
}
