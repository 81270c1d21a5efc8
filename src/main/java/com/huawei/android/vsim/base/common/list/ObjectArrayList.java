/*
 * An ArrayList whose varargs constructor adds each argument in order, so a filled list can be
 * built in one expression.
 */
package com.huawei.android.vsim.base.common.list;

import java.util.ArrayList;

/**
 * Object类型的list
 *
 */
public class ObjectArrayList<T> extends ArrayList<T> {

    private static final long serialVersionUID = -2836744978941618000L;

    /**
     * add 泛型
     */
    public ObjectArrayList(T... object) {
        // No arguments give an empty list, and null elements are added as they are.
        for (T obj : object) {
            add(obj);
        }
    }
}
