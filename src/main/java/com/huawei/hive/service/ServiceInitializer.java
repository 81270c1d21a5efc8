package com.huawei.hive.service;

/**
 * Runs before a Hive service implementation is created (see HiveService.initializers).
 */
public interface ServiceInitializer {
    void init();
}
