package com.huawei.hive.service;

/**
 * Base of every Hive service interface.
 */
public interface IBaseHiveService {
}
