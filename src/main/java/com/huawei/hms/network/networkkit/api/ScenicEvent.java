package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.schema.HiveEvent;

/**
 * Hive event handed to the scenic service ({@code ScenicService.handleEvent}, through ScenicEventHandler) when
 * the scenic area state may have changed; it carries nothing its handlers read yet.
 */
public class ScenicEvent extends HiveEvent {
}
