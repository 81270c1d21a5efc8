/*
 * Downloads an http or https URI into a randomly named temporary file under the app cache, reads
 * it back as a string and deletes it, returning null on any download or read failure.
 */
package com.huawei.fastviewsdk.framework.loader.impl;

import android.content.Context;
import android.util.Pair;

import com.huawei.fastviewsdk.framework.loader.BaseLoader;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.FileUtils;
import com.huawei.hicloud.network.http.HttpUtil;

import java.io.File;
import java.util.UUID;

/**
 * Http/Https协议的Loader
 */
public class HttpLoader extends BaseLoader {
    private static final String TAG = "HttpLoader";
    private static final String TMP_DIRECTORY = "FastViewHttpLoader";
    private static final String TEMP_SUFFIX = ".tmp";

    public HttpLoader() {
        super("http", "https");
    }

    @Override
    public String onLoad(Context ctx, String uri) {
        File tmpFile = getTempFile(ctx, uri);
        // Clears any file already at that path so a stale file cannot be mistaken for the
        // download.
        FileUtils.deleteFile(tmpFile);
        Pair<Integer, String> downloadResult = HttpUtil.downloadFile(ctx, uri, tmpFile.getPath());
        // A first value of 0 is treated as success; any other code is logged together with the
        // message from second.
        if (downloadResult.first == 0) {
            if (!tmpFile.exists()) {
                Logger.e(TAG, "Download success. But download file doesn't exist.");
                return null;
            }
            String content = FileUtils.readFromFile(tmpFile.getPath());
            if (content == null) {
                Logger.e(TAG, "Download success. But download file is empty or failed to read.");
                return null;
            }
            FileUtils.deleteFile(tmpFile);
            return content;
        } else {
            Logger.e(TAG, "Failed to load card script from uri. [code=" + downloadResult.first
                + ", msg=" + downloadResult.second + "]");
            return null;
        }
    }

    private File getTempFile(Context context, String uri) {
        File tmpDir = new File(context.getCacheDir(), TMP_DIRECTORY);
        // A random name gives concurrent loads of the same URI separate files; the uri argument
        // does not affect the name.
        String tmpFilename = UUID.randomUUID().toString() + TEMP_SUFFIX;
        File tmpFile = new File(tmpDir, tmpFilename);
        // Also scheduled for deletion at VM exit, in case a load returns before removing it.
        tmpFile.deleteOnExit();
        return tmpFile;
    }

    @Override
    public boolean requireNetwork() {
        return true;
    }
}
