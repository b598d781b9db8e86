/*
 * Abstract binding that exposes one TextView and a bindable BlueDevice. setDevice is left to the
 * concrete binding, which stores the device and refreshes the text.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.manager.ble.BlueDevice;

public abstract class JaundiceItemDeviceListBinding extends ViewDataBinding {
  @Bindable
  public BlueDevice mDevice;

  @NonNull
  public final TextView nameView;

  public JaundiceItemDeviceListBinding(Object _bindingComponent, View _root, TextView nameView) {
    // Zero local fields, so nothing is observed. A changed device name shows only after setDevice
    // is called again.
    super(_bindingComponent, _root, 0);
    this.nameView = nameView;
  }

  public abstract void setDevice(@Nullable BlueDevice device);
}
