// Stand-in for the secure components library (secure.android.common.encrypt.hash.FileSHA256): SHA-256 of a
// file's or stream's content as hex (java.security.MessageDigest); "" when it cannot be read.
package com.huawei.secure.android.common.encrypt.hash;

import com.huawei.secure.android.common.util.HexUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileSHA256 {
    private FileSHA256() {
    }

    public static String fileSHA256Encrypt(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return inputStreamSHA256Encrypt(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static String inputStreamSHA256Encrypt(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return HexUtil.byteArray2HexStr(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
