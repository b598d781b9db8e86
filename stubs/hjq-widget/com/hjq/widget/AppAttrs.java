// Part of the stand-in for the AndroidProject template's widget library (com.hjq.widget), which no registry
// serves. The stand-in carries no resources, so its views read their XML options as attrs that the app
// declares (res/values, <attr name="..." format="..."/>), looked up by name; an attr the app does not declare
// is simply absent.
package com.hjq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public final class AppAttrs {

    private final Context context;
    private final AttributeSet attrs;

    public AppAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
    }

    private TypedArray obtain(String name) {
        if (attrs == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
        if (!array.hasValue(0)) {
            array.recycle();
            return null;
        }
        return array;
    }

    public CharSequence getText(String name) {
        TypedArray array = obtain(name);
        if (array == null) {
            return null;
        }
        CharSequence text = array.getText(0);
        array.recycle();
        return text;
    }

    public int getColor(String name, int defValue) {
        TypedArray array = obtain(name);
        if (array == null) {
            return defValue;
        }
        int color = array.getColor(0, defValue);
        array.recycle();
        return color;
    }

    public Drawable getDrawable(String name) {
        TypedArray array = obtain(name);
        if (array == null) {
            return null;
        }
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }

    public int getDimensionPixelSize(String name, int defValue) {
        TypedArray array = obtain(name);
        if (array == null) {
            return defValue;
        }
        int size = array.getDimensionPixelSize(0, defValue);
        array.recycle();
        return size;
    }

    public int getInt(String name, int defValue) {
        TypedArray array = obtain(name);
        if (array == null) {
            return defValue;
        }
        int value = array.getInt(0, defValue);
        array.recycle();
        return value;
    }

    public boolean getBoolean(String name, boolean defValue) {
        TypedArray array = obtain(name);
        if (array == null) {
            return defValue;
        }
        boolean value = array.getBoolean(0, defValue);
        array.recycle();
        return value;
    }
}
