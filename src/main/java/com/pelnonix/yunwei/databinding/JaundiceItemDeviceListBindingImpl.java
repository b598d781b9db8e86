/*
 * Binds a single TextView to a BlueDevice's name. setDevice, or setVariable with id 4, stores the
 * device, marks bit 0x1 and requests a rebind, and executeBindings then writes device.getName()
 * into the view. Nothing is observed, so the text changes only through setDevice or invalidateAll,
 * which sets bit 0x2.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.manager.ble.BlueDevice;

public class JaundiceItemDeviceListBindingImpl extends JaundiceItemDeviceListBinding  {

    public long mDirtyFlags = -1L;

    public JaundiceItemDeviceListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The one mapped view, index 0, is the root, so the layout root is itself the name
        // TextView.
        super(bindingComponent, root, (TextView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.nameView.setTag(null);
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
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is routed through setDevice, so both entry points share the same dirty marking and
        // notification. Other ids return false.
        if (4 == variableId) {
            setDevice((BlueDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setDevice(@Nullable BlueDevice device) {
        this.mDevice = device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String deviceName = null;
        BlueDevice device = mDevice;
        long deviceDirty = dirtyFlags & 0x3L;

        // A null device leaves deviceName null, which clears any text left from a previous device.
        if (deviceDirty != 0 && device != null) {
            deviceName = device.getName();
        }
        if (deviceDirty != 0) {
            TextViewBindingAdapter.setText(this.nameView, deviceName);
        }
    }
}
