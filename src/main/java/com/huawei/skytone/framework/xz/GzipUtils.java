/*
 * Converts text to and from a compact text form and back. compressForGzip encodes a string as
 * UTF-8, gzips it and Base64-encodes the result. decompressForGzip reverses those steps. Each
 * method returns null for empty input, for input longer than MAX_SIZE characters, or after logging
 * an I/O error. The two methods share no state and can be called in any order.
 */
package com.huawei.skytone.framework.xz;

import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    private static final String TAG = "GzipUtils";

    /**
     * The limit is counted in UTF-16 characters of the input string, not in bytes: 3 × 1024 × 1024
     * = 3,145,728. Longer input makes either method return null.
     */
    private static final int MAX_SIZE = 3 * 1024 * 1024; // 使用一个字符串的最大长度
    /**
     * Chunk size of 4096 bytes used when copying decompressed data. It limits each single read,
     * not the total size of the output.
     */
    private static final int BUFFER_SIZE = 4 * 1024; // 使用Byte数组的长度

    /**
     * Gzip压缩
     */
    public static String compressForGzip(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }

        if (str.length() > MAX_SIZE) {
            return null;
        }

        byte[] data;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(str.getBytes("utf-8"));
            gzipOutputStream.close(); // 需要关闭，数据才写入到字节流

            data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();  // 字节流的写入，不关闭也可以
            return SafeBase64.encodeToString(data, 2); // NO_WRAP
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "compressForGzip UnsupportedEncodingException error:" + e.getMessage());
        } catch (IOException e) {
            Logger.e(TAG, "compressForGzip IOException error:" + e.getMessage());
        }
        return null;
    }

    /**
     * Gzip解压缩
     * 将字符串进行Base64解码，然后解压缩
     *
     * @param str ：要解码的数据是Base64编码的
     */
    public static String decompressForGzip(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }

        if (str.length() > MAX_SIZE) {
            return null;
        }

        // Only the length of the input string is capped. The decompressed output is collected in
        // memory with no limit of its own.
        byte[] data = SafeBase64.decode(str, 2); // NO_WRAP
        ByteArrayOutputStream byteArrayOutputStream;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();

            /*
             * ByteArrayInputStream类包含一个内部缓冲区，该缓冲区包含从流中读取的字节。
             * 内部计数器跟踪read方法要提供的下一个字节。
             */
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);

            // The constructor reads the gzip header, so data that is not gzip fails here with an
            // IOException, and the method returns null.
            GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);

            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // The loop ends when read returns -1 at the end of the stream.
            while ((length = gzipInputStream.read(buffer, 0, buffer.length)) > 0) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            gzipInputStream.close();
            byteArrayInputStream.close();
            byteArrayOutputStream.close();
            // The bytes are decoded as UTF-8, the same charset compressForGzip encodes with, so a
            // compress then decompress round-trip gives back the original string.
            return byteArrayOutputStream.toString("utf-8");
        } catch (IOException e) {
            Logger.e(TAG, "compressForGzip IOException error:" + e.getMessage());
        }
        return null;
    }
}
