package com.huawei.skytone.framework.extend.comparator;

import java.util.Comparator;

/**
 * Comparator that orders nulls first (ascending) or last (descending) and leaves two non-null values to
 * {@link #subCompare(Object, Object)}.
 *
 * @param <T> compared type
 */
public abstract class BasicComparator<T> implements Comparator<T> {
    private final boolean sortByAsc;

    public BasicComparator() {
        this(true);
    }

    public BasicComparator(boolean sortByAsc) {
        this.sortByAsc = sortByAsc;
    }

    protected abstract int subCompare(T left, T right);

    public boolean isSortByAsc() {
        return sortByAsc;
    }

    @Override
    public int compare(T left, T right) {
        // sortByAsc decides only where nulls go. The order of non-null values is left entirely to
        // subCompare, which must reverse it itself when needed.
        if (left == null && right == null) {
            return 0;
        }
        if (left == null) {
            return sortByAsc ? -1 : 1;
        }
        if (right == null) {
            return sortByAsc ? 1 : -1;
        }
        return subCompare(left, right);
    }
}
