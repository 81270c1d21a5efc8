/*
 * Serves as the data-binding mapper for the system module, which registers no layouts or tags, so
 * binder lookups return null and layout names map to 0. It depends only on the base-adapters
 * mapper, and the other mappers shown list it as a dependency. Binding id 0 is the one id that
 * converts to a name.
 */
package com.huawei.hicloud.system;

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
     * Left empty, so every lookup yields 0.
     */
    private static final SparseIntArray tagCheckIds = new SparseIntArray(0);

    private static class BrNameHolder {
        /**
         * Maps only 0 to "_all"; other ids give null.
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
         * Holds no entries, so every layout name resolves to 0.
         */
        static final HashMap<String, Integer> layoutIdsByName;

        static {
            HashMap<String, Integer> hashMap = new HashMap<>(0);
            layoutIdsByName = hashMap;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return BrNameHolder.brNamesById.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Zero means not registered, which holds for every id here, so null comes back before the
        // tag check.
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
        // A null name is answered before the map lookup, and an unknown name falls through to the
        // same 0.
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
        // A null array, an empty array or an unknown id returns null; otherwise only views[0] has
        // its tag checked.
        if (views != null && views.length != 0 && tagCheckIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }
}
