package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * File digest: SHA-256 of a file as lower-case hex.
 */
public final class FileDigest {
    private static final String TAG = "FileDigest";

    private static final int BUFFER_SIZE = 8192;

    private FileDigest() {
    }

    /**
     * @param file the file to hash
     * @return hex SHA-256 of the file content, or "" when the file cannot be read
     */
    public static String sha256Hex(File file) {
        if (file == null || !file.isFile()) {
            Logger.e(TAG, "file to hash not exist");
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger.e(TAG, "hash file failed: " + e.getClass().getSimpleName());
            return "";
        }
    }
}
