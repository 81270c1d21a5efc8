/*
 * Pairs a name with a mutable linked list of RecordItem entries.
 */
package com.huawei.hianalytics;

import java.util.LinkedList;
import java.util.List;

public class NamedList {
    public List<RecordItem> items = new LinkedList<>();
    public String name;

    public NamedList(String name) {
        this.name = name;
    }
}
