package com.huawei.hms.network.networkkit.api;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Service hub group of the tasks run at each resident timer tick while residence lasts.
 */
public interface ResidentCheckTask extends Runnable {
    /**
     * @return every task registered in this group
     */
    static List<ResidentCheckTask> get() {
        return ServiceHub.getAll(ResidentCheckTask.class).collect(Collectors.toList());
    }
}
