/*
 * Comparator that orders AvailableServiceData items by their sort date in descending order,
 * greatest first, by inverting the natural comparison of the two dates.
 */
package com.huawei.android.vsim.cache.availableservice;

import com.huawei.android.vsim.cache.AvailableServiceData;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 排序
 */
public final class SortClass implements Serializable, Comparator {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5301662209638134304L;

    @Override
    public int compare(Object lhs, Object rhs) {
        // An argument of any other type, including null, makes the pair compare as equal.
        if (!(lhs instanceof AvailableServiceData) || !(rhs instanceof AvailableServiceData)) {
            return 0;
        }
        int ret = 0;
        AvailableServiceData l = (AvailableServiceData) lhs;
        AvailableServiceData r = (AvailableServiceData) rhs;
        // The sign is inverted: if l's date compares greater, the result is -1 and l sorts first;
        // equal dates give 0.
        int compare = l.getSortDate().compareTo(r.getSortDate());
        if (compare > 0) {
            ret = -1;
        } else if (compare < 0) {
            ret = 1;
        }
        return ret;
    }
}
