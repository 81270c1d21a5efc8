/*
 * Orders AvailableServiceData by sort date, largest first, by inverting the result of comparing
 * the two sort dates. Any pair in which either object is not an AvailableServiceData, including
 * null, compares as equal.
 */
package com.huawei.skytone.support.data.cache.availableservice;

import com.huawei.skytone.support.data.cache.AvailableServiceData;

import java.io.Serializable;
import java.util.Comparator;

/**
 * AvailableServiceData的排序类
 */
public final class SortClass implements Serializable, Comparator {
    private static final long serialVersionUID = -5301662209638134304L;

    @Override
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        int flag = 0;
        if (object1 instanceof AvailableServiceData && object2 instanceof AvailableServiceData) {
            AvailableServiceData p1 = (AvailableServiceData) object1; // 强制转换
            AvailableServiceData p2 = (AvailableServiceData) object2;
            // Only the sign of the comparison is kept, and it is flipped; for example, a raw
            // result of 5 becomes -1.
            flag = p1.getSortDate().compareTo(p2.getSortDate());
            if (flag > 0) {
                flag = -1;
            } else if (flag < 0) {
                flag = 1;
            }
        }

        return flag;
    }
}
