/*
 * Serves as the data-binding mapper for the permission module, which registers no layouts, so its
 * binder lookups always give null and name lookups give 0. collectDependencies lists three
 * mappers: base adapters, the common UI framework and the system module, for the framework to
 * consult next to this one. Only binding id 0 converts to a name.
 */
package com.huawei.hicloud.framework.permission;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Never written, so every get returns the SparseIntArray default of 0.
     */
    private static final SparseIntArray tagCheckIds = new SparseIntArray(0);

    private static class BrNameHolder {
        /**
         * Holds a single pair mapping 0 to "_all"; any other id yields null.
         */
        static final SparseArray<String> brNamesById;

        static {
            SparseArray<String> sparseArray = new SparseArray<>(1);
            brNamesById = sparseArray;
            sparseArray.put(0, "_all");
        }
    }

    private static class LayoutIdHolder {
        /**
         * Empty, so no name has a registered layout.
         */
        static final HashMap<String, Integer> layoutIdsByName;

        static {
            HashMap<String, Integer> hashMap = new HashMap<>(0);
            layoutIdsByName = hashMap;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added below.
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.huawei.hicloud.common.ui.framework.DataBinderMapperImpl());
        arrayList.add(new com.huawei.hicloud.system.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return BrNameHolder.brNamesById.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A missing key reads as 0, so this returns null for every id and the view is never
        // examined.
        if (tagCheckIds.get(layoutId) <= 0) {
            return null;
        }
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        // Null and unknown names both yield 0, so callers cannot tell them apart.
        if (str == null) {
            return 0;
        }
        Integer num = LayoutIdHolder.layoutIdsByName.get(str);
        if (num == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The checks short-circuit, so a null or empty array returns null before any element is
        // read.
        if (views != null && views.length != 0 && tagCheckIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }
}
