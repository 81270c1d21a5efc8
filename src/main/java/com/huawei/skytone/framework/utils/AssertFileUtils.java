/*
 * Copies a file from the app's assets to a path on disk, or opens an asset as a stream, using the
 * application context from ContextUtils. copyToFile checks both names, honours the overwrite flag
 * and creates missing parent directories. It then gets its input from readAsStream and copies it
 * through a 1 KB buffer into the target. Failures are logged and reported as false or null rather
 * than thrown, and both streams are closed in finally.
 */
package com.huawei.skytone.framework.utils;

import android.content.Context;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Assert目录文件处理工具类
 */
public final class AssertFileUtils {

    private static final String TAG = "AssertFileUtils";

    /**
     * 将Assert目录下的文件复制到指定的目标文件
     *
     * @param assertFileName Assert目录下的文件名
     * @param destFileName   复制到的目标文件
     * @return true 复制成功，false 复制失败
     */
    public static boolean copyToFile(String assertFileName, String destFileName) {
        // Overwriting an existing target is the default.
        return copyToFile(assertFileName, destFileName, true);
    }

    /**
     * 将Assert目录下的文件复制到指定的目标文件
     *
     * @param assertFileName Assert目录下的文件名
     * @param destFileName   复制到的目标文件
     * @param isOverWrite    覆盖目标文件
     * @return true 复制成功，false 复制失败
     */
    public static boolean copyToFile(String assertFileName, String destFileName, boolean isOverWrite) {
        if (StringUtils.isEmpty(assertFileName)) {
            Logger.e(TAG, "Failed to copy assert file. Input 'assertFileName' is null.");
            return false;
        }

        if (StringUtils.isEmpty(destFileName)) {
            Logger.e(TAG, "Failed to copy assert file. Input 'destFileName' is null.");
            return false;
        }

        File destFile = new File(destFileName);

        // With overwrite off, an existing target yields false, the same result as a failed copy.
        if (!isOverWrite && destFile.exists()) {
            Logger.w(TAG, "Target file already exists. No longer to copy.");
            return false;
        }

        // getParentFile is null for a bare file name, in which case no directory is created.
        File parentDir = destFile.getParentFile();

        // Short-circuiting means mkdirs runs only when the directory is missing; its false result
        // means creation failed.
        if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
            Logger.e(TAG, "Failed to copy assert file. Unable to create directory for target file.");
            Logger.d(TAG, "Path:" + destFileName);
            return false;
        }

        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = readAsStream(assertFileName);

            // Returning inside try still runs the finally block, which closes whatever streams
            // were set.
            if (in == null) {
                Logger.e(TAG, "Failed to copy assert file. Current assert file may not exists.");
                return false;
            }

            // FileOutputStream truncates an existing target, so an overwrite replaces its content
            // rather than appending.
            out = new FileOutputStream(destFile);

            byte[] bytes = new byte[1024];

            int length;

            // read returns -1 at end of stream, ending the loop; a 2500-byte asset is written as
            // chunks of 1024, 1024 and 452 bytes.
            while ((length = in.read(bytes)) > 0) {
                out.write(bytes, 0, length);
            }

            out.flush();

            return true;
        } catch (IOException e) {
            Logger.e(TAG, "An error occurred when copying Assert file.");
            Logger.d(TAG, "Detail: " + e.toString());

            return false;
        } finally {
            // Closing both streams here covers every return path, including the IOException
            // branch.
            CloseUtils.close(in); // NOSONAR
            CloseUtils.close(out); // NOSONAR
        }
    }

    /**
     * 读取Assert目录下的文件到一个输入流中
     *
     * @param assertFileName Assert文件目录名称
     * @return 输入流，读取失败为null
     */
    public static InputStream readAsStream(String assertFileName) {
        if (StringUtils.isEmpty(assertFileName)) {
            Logger.e(TAG, "Failed to read assert file to stream. Input 'assertFileName' is null.");
            return null;
        }

        Context context = ContextUtils.getApplicationContext();

        if (context == null) {
            Logger.e(TAG, "Failed to read assert file to stream. ContextUtils return a null context.");
            return null;
        }

        try {
            // The name is resolved relative to the assets root; the caller owns the returned
            // stream and must close it.
            return context.getAssets().open(assertFileName);
        } catch (IOException e) {
            Logger.e(TAG, "An IOException occurred when reading assert file to stream.");
            Logger.d(TAG, "Detail: " + e.toString());

            return null;
        }
    }
}
