package com.huawei.fastviewsdk.framework.loader.impl;

import android.content.Context;

import com.huawei.fastviewsdk.framework.loader.BaseLoader;
import com.huawei.hicloud.base.utils.FileUtils;

/**
 * 文件协议的Loader
 */
public class FileLoader extends BaseLoader {
    public FileLoader() {
        super("file");
    }

    @Override
    public String onLoad(Context ctx, String uri) {
        String path = getSchemeSpecificPartWithoutPrefix(uri);
        // Only an explicit null check; a missing file is caught by the existence check below.
        if (path == null) {
            throw new IllegalArgumentException("Invalid uri: " + uri);
        }
        if (!FileUtils.fileExists(path)) {
            throw new IllegalArgumentException("File not found. uri:" + uri);
        }
        return FileUtils.readFromFile(path);
    }

    @Override
    public boolean requireNetwork() {
        return false;
    }
}
