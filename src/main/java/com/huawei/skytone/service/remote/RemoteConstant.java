/*
 * Holds shared constants for cross-process calls: a content URI, its authority, and method name
 * strings grouped in Method.
 */
package com.huawei.skytone.service.remote;

import android.net.Uri;

/**
 * 【跨进程通信】公共定义
 *
 */
public final class RemoteConstant {

    /**
     * The authority inside this URI literal must equal AUTHORITY; they are separate strings, so
     * change both together or lookups by one will miss the other.
     */
    public static final Uri REMOTECALL_URL = Uri.parse("content://com.huawei.skytone.remote/");
    public static final String AUTHORITY = "com.huawei.skytone.remote";

    public interface Method {

        String FENCE_ERROR_HANDLE = "fence_error_handle";
        String FENCE_UPDATE_HVER_HANDLE = "fence_update_hver";
        String FENCE_LOCAL_UPGRADE = "fence_local_upgrade";
        String UPGRADE = "upgrade";
    }
}
