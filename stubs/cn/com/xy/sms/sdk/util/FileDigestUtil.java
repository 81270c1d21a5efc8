// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.util.FileDigestUtil (vendor SDK, not served; the tree holds
// part of the SDK): the MD5 digest (hex) of a file; empty when it cannot be read.
package cn.com.xy.sms.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileDigestUtil {
    private FileDigestUtil() {
    }

    public static String computeDigest(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
