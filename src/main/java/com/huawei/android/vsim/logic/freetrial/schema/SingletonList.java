/*
 * Holds at most one non-null value: add replaces any current value, and get returns null when
 * nothing is held.
 */
package com.huawei.android.vsim.logic.freetrial.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存储单个数据的容器
 */
public class SingletonList<T> {
    private final List<T> list;

    public SingletonList() {
        list = new ArrayList<>(1);
    }

    public void add(T data) {
        // A null is dropped, so the previous value survives a null add.
        if (data == null) {
            return;
        }

        if (!list.isEmpty()) {
            list.clear();
        }

        list.add(data);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public T get() {
        return list.isEmpty() ? null : list.get(0);
    }

    public void clear() {
        list.clear();
    }
}
