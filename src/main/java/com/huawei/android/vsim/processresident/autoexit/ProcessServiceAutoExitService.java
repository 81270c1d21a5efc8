package com.huawei.android.vsim.processresident.autoexit;

import com.huawei.hive.service.IBaseHiveService;

/**
 * Hive service of the "service" process through which other processes ask it to exit.
 */
public interface ProcessServiceAutoExitService extends IBaseHiveService, ProcessAutoExit {
}
