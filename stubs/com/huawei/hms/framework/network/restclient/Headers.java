// Stand-in for the HMS network kit (restclient.Headers): the header lines of a request or response, in order.
package com.huawei.hms.framework.network.restclient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Headers {
    private final List<String> names = new ArrayList<>();

    private final List<String> values = new ArrayList<>();

    public Headers() {
    }

    public Headers(Map<String, List<String>> multimap) {
        if (multimap == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : multimap.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                add(entry.getKey(), value);
            }
        }
    }

    public Headers add(String name, String value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int size() {
        return names.size();
    }

    public String name(int index) {
        return names.get(index);
    }

    public String value(int index) {
        return values.get(index);
    }

    /** The last value of the header, case-insensitively; null when absent. */
    public String get(String name) {
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).equalsIgnoreCase(name)) {
                return values.get(i);
            }
        }
        return null;
    }

    public Map<String, List<String>> toMultimap() {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (int i = 0; i < names.size(); i++) {
            map.computeIfAbsent(names.get(i), key -> new ArrayList<>()).add(values.get(i));
        }
        return map;
    }
}
