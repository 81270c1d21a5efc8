package com.huawei.hicloud.base.utils;

import com.huawei.hicloud.base.log.Logger;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes resources, logging instead of throwing.
 */
public final class CloseUtils {
    private static final String TAG = "CloseUtils";

    private CloseUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException e) {
            Logger.w(TAG, "close failed: " + e.getClass().getSimpleName());
        }
    }
}
