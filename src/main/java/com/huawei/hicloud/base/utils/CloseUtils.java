package com.huawei.hicloud.base.utils;

import com.huawei.hicloud.base.log.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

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

    /**
     * Releases the connection.
     */
    public static void close(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        // HttpURLConnection is not Closeable, hence this separate overload; disconnect() releases
        // the connection.
        connection.disconnect();
    }
}
