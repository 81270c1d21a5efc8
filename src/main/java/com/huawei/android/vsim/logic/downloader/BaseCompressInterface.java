package com.huawei.android.vsim.logic.downloader;

/**
 * compress interface
 *
 */
public interface BaseCompressInterface {
    /**
     * compress method
     *
     * @param sourcePath source path
     * @return target path
     */
    String compress(String sourcePath);
}
