/*
 * A String ArrayList whose varargs constructor adds each argument in order; null entries are kept.
 */
package com.huawei.android.vsim.base.common.list;

import java.util.ArrayList;

/**
 * String类型的list
 *
 */

public class StringArrayList extends ArrayList<String> {
    private static final long serialVersionUID = -2836744978941618000L;

    /**
     * add
     */
    public StringArrayList(String... string) {
        // Calling with no arguments leaves the list empty.
        for (String name : string) {
            add(name);
        }
    }
}
