// Stand-in for the HMS network kit's framework.common.LimitQueue: a list that keeps only the newest `limit` items
// (adding to a full queue drops the oldest).
package com.huawei.hms.framework.common;

import java.util.LinkedList;

public class LimitQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitQueue(int limit) {
        this(limit, true);
    }

    public LimitQueue(int limit, boolean unused) {
        this.limit = limit;
    }

    @Override
    public boolean add(E element) {
        while (size() >= limit && !isEmpty()) {
            removeFirst();
        }
        return super.add(element);
    }
}
