/*
 * Comparator base that places nulls itself and delegates non-null pairs to subCompare.
 */
package com.huawei.hicloud.framework.extend.comparator;

import java.util.Comparator;

public abstract class BasicComparator<T> implements Comparator<T> {
    private final boolean sortByAsc;

    protected abstract int subCompare(T t, T t2);

    public BasicComparator() {
        this.sortByAsc = true;
    }

    public BasicComparator(boolean z) {
        this.sortByAsc = z;
    }

    public boolean isSortByAsc() {
        return this.sortByAsc;
    }

    /**
     * Ascending puts nulls first and descending puts them last, so compare(null, x) is -1 or 1.
     * Non-null pairs return subCompare unchanged, which means subclasses must apply isSortByAsc
     * themselves.
     */
    public int compare(T t, T t2) {
        if (t == null && t2 == null) {
            return 0;
        }
        int i = -1;
        if (t == null && t2 != null) {
            if (!this.sortByAsc) {
                i = 1;
            }
            return i;
        } else if (t != null && t2 == null) {
            return this.sortByAsc ? 1 : -1;
        } else {
            return subCompare(t, t2);
        }
    }
}
