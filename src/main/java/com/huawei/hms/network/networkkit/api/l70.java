package com.huawei.hms.network.networkkit.api;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Service hub group of the tasks run at each resident timer tick while residence lasts.
 */
public interface l70 extends Runnable {
    /**
     * @return every task registered in this group
     */
    static List<l70> get() {
        return ServiceHub.getAll(l70.class).collect(Collectors.toList());
    }
}
