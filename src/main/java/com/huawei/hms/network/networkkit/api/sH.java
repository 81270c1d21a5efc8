package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group (being written).
 */
public interface sH {
}
