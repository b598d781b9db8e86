/*
 * Turns an inflated view and its layout id into the generated binding. layoutIds gives each of the
 * two layouts a case number, the view's tag is compared with the expected tag string, and the
 * matching BindingImpl is built. getLayoutId maps a tag back to its layout id, and
 * convertBrIdToString names the variables this module binds.
 */
package com.pelnonix.lib_base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.lib_base.databinding.BaseToolbarLayoutBindingImpl;
import com.pelnonix.lib_base.databinding.LayoutTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's two layouts to their binding classes and back, in the same three tables as
 * the app's mapper: LayoutTagMap, layoutIds and the switch in getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds;

    public static final class LayoutTagMap {
        public static final HashMap<String, Integer> layoutTagIds;

        static {
            HashMap<String, Integer> hashMap = new HashMap<>(2);
            layoutTagIds = hashMap;
            // Keys are the exact tag strings getDataBinder compares with; a missing key gives 0 in
            // getLayoutId.
            hashMap.put("layout/base_toolbar_layout_0", Integer.valueOf(R.layout.base_toolbar_layout));
            hashMap.put("layout/layout_title_0", Integer.valueOf(R.layout.layout_title));
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(2);
        layoutIds = sparseIntArray;
        // These are the case numbers in getDataBinder's switch; 0, the SparseIntArray default for
        // an unknown id, means the layout is not this module's.
        sparseIntArray.put(R.layout.base_toolbar_layout, 1);
        sparseIntArray.put(R.layout.layout_title, 2);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int i2 = layoutIds.get(i);
        if (i2 <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // For example, a view inflated from layout_title with tag "layout/layout_title_0" gets
        // case 2 and a LayoutTitleBindingImpl. The same layout with any other tag throws
        // IllegalArgumentException, and a view with no tag throws RuntimeException.
        if (tag != null) {
            switch (i2) {
                case 1:
                    if ("layout/base_toolbar_layout_0".equals(tag)) {
                        return new BaseToolbarLayoutBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for base_toolbar_layout is invalid. Received: " + tag);
                case 2:
                    if ("layout/layout_title_0".equals(tag)) {
                        return new LayoutTitleBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_title is invalid. Received: " + tag);
                default:
                    return null;
            }
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        Integer num;
        if (str == null || (num = LayoutTagMap.layoutTagIds.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // In the array form, a null or empty array, an unknown layout, or a known layout whose
        // first view is tagged all give null; an untagged first view throws.
        if (viewArr == null || viewArr.length == 0 || layoutIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        return BrIdMap.brNames.get(i);
    }

    public static final class BrIdMap {
        public static final SparseArray<String> brNames;

        static {
            SparseArray<String> sparseArray = new SparseArray<>(2);
            brNames = sparseArray;
            // Only ids 0 and 13 are named, matching BR._all and BR.viewModel; any other id gives
            // null.
            sparseArray.put(0, "_all");
            sparseArray.put(13, "viewModel");
        }
    }
}
