/*
 * Decompresses an XZ file into a "compress" folder under the app's files directory and returns the
 * output path. compress checks the argument and calls execute, turning any exception into a null
 * result. execute opens the XZ stream and names the output after a SHA-256 hash of the source
 * path. It then streams the data through copy, which enforces a size limit.
 */
package com.huawei.android.vsim.logic.downloader.compress;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.vsim.logic.downloader.BaseCompressInterface;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.tukaani.xz.XZInputStream;

/**
 * Decompresses XZ files into the compress directory.
 */
public class XZCompress implements BaseCompressInterface {
    private static final String TAG = "XZCompress";
    /**
     * 200 MiB, or 209,715,200 bytes, the most decompressed data copy will write.
     */
    private static final int XZ_MAX_SIZE = 200 * 1024 * 1024;

    private static final String PATH;

    static {
        // From Android N on, device-protected storage is used, which can be reached before the
        // user unlocks the device; this fits ProcessorManager replaying results while locked.
        Context context = SysUtils.isNOrLater() ? ContextUtils.getApplicationContext()
                .getApplicationContext().createDeviceProtectedStorageContext() : ContextUtils.getApplicationContext();
        PATH = context.getFilesDir().getPath() + File.separator + "compress";
    }

    private static void copy(final InputStream in, final OutputStream out,
            final int buffLen) throws IOException {
        byte[] buff = new byte[buffLen];
        int total = 0;
        int read = 0;
        while (-1 != (read = in.read(buff))) {
            total += read;
            // The check runs after each read, so the chunk that crosses the limit is not written.
            // Bytes already written stay in the output file when the exception is thrown.
            if (total > XZ_MAX_SIZE) {
                LogX.e(TAG, "ERROR, over MAX SIZE...");
                throw new IOException("input, over max size " + (XZ_MAX_SIZE / 1024 / 1024) + "MB. ");
            }

            out.write(buff, 0, read);
        }
    }

    public String execute(String sourcePath) throws IOException, InterruptedException {
        if (StringUtils.isEmpty(sourcePath)) {
            LogX.e(TAG,"sourcePath is empty");
            return null;
        }

        FileInputStream inStream = null;
        XZInputStream xzInStream = null;
        FileOutputStream outStream = null;
        String destPath = null;
        String fileTag = "";
        try {
            inStream = new FileInputStream(sourcePath);
            xzInStream = new XZInputStream(inStream);
            // The output name depends only on the source path, so decompressing the same path
            // again writes to the same file and replaces it.
            fileTag = SHA.sha256Encrypt(sourcePath);
            if (StringUtils.isEmpty(fileTag)) {
                LogX.e(TAG,"fileTag is empty");
                return null;
            }
            // Example: PATH "/data/.../files/compress" and hash "ab12..." give
            // "/data/.../files/compress/ab12...".
            destPath = String.format(Locale.ROOT, "%s%s%s", PATH, File.separator, fileTag);
            LogX.d(TAG,"destPath:" + destPath);
            boolean createResult = FileUtils.createFilePath(destPath);
            if (!createResult) {
                LogX.e(TAG,"create file fail!!!");
            }
            // FileOutputStream truncates any existing file at destPath before the copy.
            outStream = new FileOutputStream(destPath);
            copy(xzInStream, outStream, 4096);
        } finally {
            CloseUtils.close(outStream);
            CloseUtils.close(inStream);
            CloseUtils.close(xzInStream);
        }

        // Exceptions are not caught here; IOException, including corrupt XZ data and the size
        // limit, goes up to compress.
        return destPath;
    }

    @Override
    public String compress(String filePath) {
        LogX.i(TAG, "start compress");
        if (TextUtils.isEmpty(filePath)) {
            LogX.e(TAG,"filePath is empty!");
            return null;
        }
        try {
            // Returns null instead of throwing when execute fails, so CompressManager callers only
            // need to check for null.
            return execute(filePath);
        } catch (IOException e) {
            LogX.e(TAG,"IOException ");
        } catch (InterruptedException e) {
            LogX.e(TAG,"InterruptedException :");
        }
        return null;
    }
}
