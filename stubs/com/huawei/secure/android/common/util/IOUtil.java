// Stand-in for the secure components library (secure.android.common.util.IOUtil): closes quietly.
package com.huawei.secure.android.common.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtil {
    private IOUtil() {
    }

    public static void closeSecure(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            android.util.Log.e("IOUtil", "closeSecure IOException");
        }
    }
}
