package com.huawei.hms.network.networkkit.api;

import android.util.Base64;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packs text for transfer between processes: GZIP, then Base64 (and back).
 */
public final class GzipBase64Codec {
    private static final String TAG = "GzipBase64Codec";

    private static final int BUFFER_SIZE = 4096;

    private GzipBase64Codec() {
    }

    /**
     * @param text text to pack
     * @return Base64 of the GZIP-compressed UTF-8 bytes, or null when text is null or packing fails
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e(TAG, "gzip failed");
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * @param data text packed by {@link #encode(String)}
     * @return the unpacked UTF-8 bytes, or null when data is null or not packed that way
     */
    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data,
            Base64.NO_WRAP)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(TAG, "gunzip failed");
            return null;
        }
    }
}
