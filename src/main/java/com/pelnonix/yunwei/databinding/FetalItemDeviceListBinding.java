/*
 * Declares the binding for a list row that shows one device's name in a text view. The subclass
 * implements the setter and writes the name.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.manager.ble.BlueDevice;

public abstract class FetalItemDeviceListBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameText;

    /**
     * The device most recently given to setDevice, read by executeBindings. It may be null.
     */
    @Bindable
    public BlueDevice mDevice;

    public FetalItemDeviceListBinding(Object bindingComponent, View root, TextView nameText) {
        super(bindingComponent, root, 0);
        this.nameText = nameText;
    }
    /**
     * Implementations store the device and schedule a rebind of the name text.
     */
    public abstract void setDevice(@Nullable BlueDevice device);

}
