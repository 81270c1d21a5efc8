package com.huawei.android.vsim.processresident.autoexit;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hms.network.networkkit.api.ServiceHub;

import java.util.stream.Stream;

/**
 * Hive service of the "service" process through which other processes ask it to exit.
 */
public interface ProcessServiceAutoExitService extends IBaseHiveService, ProcessAutoExit {
    /**
     * @return every process exit entry registered in the service hub
     */
    static Stream<ProcessAutoExit> get() {
        return ServiceHub.getAll(ProcessAutoExit.class);
    }
}
