/*
 * Data binding mapper for a module whose layout and tag tables are empty: both getDataBinder forms
 * return null, getLayoutId returns 0, and the only variable name it knows is _all for id 0. Actual
 * bindings come from the dependency mapper it lists.
 */
package com.chad.library;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper the data binding compiler generates for the BaseRecyclerViewAdapterHelper library, which
 * has data binding on but no layouts of its own: it knows no layout and hands everything on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    public static final class LayoutTagMap {
        public static final HashMap<String, Integer> layoutTagIds = new HashMap<>(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        // Listing the androidx baseAdapters mapper lets a mapper that merges dependencies consult
        // it as well.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // No entries are ever added to layoutIds here, so get returns its default 0 and the method
        // returns null before the tag is read; the throw is reached only for a listed layout whose
        // view has no tag.
        if (layoutIds.get(i) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        Integer num;
        // A null tag and a tag absent from the empty map both give 0, meaning no layout.
        if (str == null || (num = LayoutTagMap.layoutTagIds.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        if (viewArr == null || viewArr.length == 0 || layoutIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        // Gives "_all" for 0 and null for any other id.
        return BrIdMap.brNames.get(i);
    }

    public static final class BrIdMap {
        public static final SparseArray<String> brNames;

        static {
            SparseArray<String> sparseArray = new SparseArray<>(1);
            brNames = sparseArray;
            sparseArray.put(0, "_all");
        }
    }
}
