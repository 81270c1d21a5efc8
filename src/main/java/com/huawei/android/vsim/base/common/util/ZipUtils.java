/*
 * Writes one file as a single entry into a ZipOutputStream supplied by the caller, copying it
 * through a 200 KiB buffer. The caller owns the zip stream, so it is flushed and the entry closed
 * but the stream stays open for further entries. Only the file input stream is closed here.
 */
package com.huawei.android.vsim.base.common.util;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.skytone.base.log.LogX;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * zip 工具相关
 *
 */
public abstract class ZipUtils {
    private static final String TAG = "ZipUtils";

    /**
     * 定义缓冲区大小
     */
    private static final int BUFF_SIZE = 200 * 1024;

    /**
     * 压缩文件
     */
    public static void zipFile(File file, ZipOutputStream zipOut) throws IOException {
        byte data[] = new byte[BUFF_SIZE];
        int count;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file), BUFF_SIZE);
            String name = file.getName();
            LogX.d(TAG, "zipLogFiles name:" + name);
            // getName has no directory part, so lastIndexOf usually returns -1 and substring(0)
            // keeps the whole name, placing the entry at the archive root.
            ZipEntry entry = new ZipEntry(name.substring(name.lastIndexOf("/") + 1));
            zipOut.putNextEntry(entry);
            // Only count bytes are written, because the last read may fill the buffer only partly.
            while ((count = bis.read(data)) != -1) {
                zipOut.write(data, 0, count);
            }

            zipOut.flush();
            // Closing the entry lets the caller start the next one with putNextEntry.
            zipOut.closeEntry();
        } finally {
            // Closes the file input even when reading or writing fails; any IOException still
            // reaches the caller.
            CloseUtils.close(bis);
        }
    }
}
