/*
 * Exposes three text views of a layout as public final fields for callers; the zero passed to the
 * superclass means no observable fields are tracked.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FileActivityPregnantStateBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvBeiYun;
    @NonNull
    public final TextView tvPregnant;
    @NonNull
    public final TextView tvHaveBB;

    /**
     * The three views are stored exactly as they are passed in.
     */
    public FileActivityPregnantStateBinding(Object bindingComponent, View root, TextView tvBeiYun, TextView tvPregnant, TextView tvHaveBB) {
        super(bindingComponent, root, 0);
        this.tvBeiYun = tvBeiYun;
        this.tvPregnant = tvPregnant;
        this.tvHaveBB = tvHaveBB;
    }
}
