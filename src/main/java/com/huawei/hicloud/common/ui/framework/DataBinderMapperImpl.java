/*
 * Serves as this module's data-binding mapper, which has no layouts of its own, so every lookup
 * finds nothing. Layout lookups give null, name lookups give 0, and only binding id 0 has a name.
 * collectDependencies names the base-adapters mapper and the system module's mapper for the
 * data-binding framework to consult alongside this one.
 */
package com.huawei.hicloud.common.ui.framework;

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
     * This table is empty and never filled here, and SparseIntArray.get returns 0 for a missing
     * key, so no layout id passes the tag checks below.
     */
    private static final SparseIntArray tagCheckIds = new SparseIntArray(0);

    private static class BrNameHolder {
        /**
         * The only entry maps id 0 to "_all"; any other id gives null.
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
         * This map is empty, so every name resolves to 0.
         */
        static final HashMap<String, Integer> layoutIdsByName;

        static {
            HashMap<String, Integer> hashMap = new HashMap<>(0);
            layoutIdsByName = hashMap;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.huawei.hicloud.system.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return BrNameHolder.brNamesById.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For an id that is not registered, the lookup gives 0 and the method returns null without
        // touching the view, so a null view is not dereferenced here.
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
        // A null or empty array, or an unregistered id, returns null; only the first view's tag
        // would be checked.
        if (views != null && views.length != 0 && tagCheckIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }
}
