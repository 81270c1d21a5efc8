/*
 * Returns the source path unchanged, for types that need no decompression.
 */
package com.huawei.android.vsim.logic.downloader.compress;

import com.huawei.android.vsim.logic.downloader.BaseCompressInterface;

/**
 * Returns the source path unchanged.
 */
public class NoneCompress implements BaseCompressInterface {
    @Override
    public String compress(String sourcePath) {
        return sourcePath;
    }
}
