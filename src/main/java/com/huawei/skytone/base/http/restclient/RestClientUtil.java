/*
 * Helpers for the HTTP layer: the last path segment of a URL, gzip and gunzip of byte arrays, and
 * reading a response body as UTF-8 text. readBody wraps the body stream through maybeGunzipStream,
 * which peeks at the first two bytes and decompresses only when they carry the gzip magic number.
 * Absent inputs give "", while failures and oversized bodies give null.
 */
package com.huawei.skytone.base.http.restclient;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.hms.framework.network.restclient.hwhttp.url.HttpUrl;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * RestClientUtil.
 */
class RestClientUtil {

    private static final String LOG_TAG = "RestClientUtil";

    /**
     * the last path segment.
     *
     * @param url http url
     * @return the last path segment.
     */
    static String lastPathSegment(HttpUrl url) {

        // A null URL or an empty URL string gives "".
        if (url == null || StringUtils.isEmpty(url.getUrl())) {
            Logger.i(LOG_TAG, "httpurl is null.");
            return "";
        }

        String path = url.getUrl();
        String[] strs = path.split("/");
        // A URL of only slashes, such as "/", splits to an empty array and falls through to "".
        if (strs.length > 0) {
            return strs[strs.length - 1];
        }

        return "";
    }

    /**
     * Decompress gziped bytes data.
     *
     * @param gzipData data need trans.
     * @return decompress data success return data, fail return null.
     */
    static byte[] gunzip(byte[] gzipData) {
        // Reads the decompressed bytes in 1024-byte chunks until -1 and gathers them in memory;
        // input that is not valid gzip raises IOException and yields null.
        try (ByteArrayInputStream is = new ByteArrayInputStream(gzipData);
                GZIPInputStream gzipInputStream = new GZIPInputStream(is)) {
            try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024];
                int offset;
                while ((offset = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, offset);
                }
                byte[] unGzipData = os.toByteArray();
                os.flush();
                return unGzipData;
            }
        } catch (IOException e) {
            Logger.w(LOG_TAG, "un gzip data fail", e.getMessage());
            return null;
        }
    }

    /**
     * Compress bytes data use .GZIP.
     *
     * @param data data need trans.
     * @return compress data success return data, fail return null.
     */
    static byte[] gzip(byte[] data) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // finish() writes the gzip trailer before toByteArray is taken inside this block;
            // without it the returned bytes would be incomplete.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(data);
                gzip.finish();
                return out.toByteArray();
            }
        } catch (IOException e) {
            Logger.w(LOG_TAG, "gzip data fail", e.getMessage());
        }
        return null;
    }

    /**
     * read body from response.
     *
     * @param response http response
     * @return body string
     */
    static String readBody(Response response) {
        // Missing response, body or stream each give "" rather than null.
        if (response == null) {
            return "";
        }

        ResponseBody body = response.getBody();
        if (body == null) {
            return "";
        }

        InputStream responseStream = body.getInputStream();
        if (responseStream == null) {
            return "";
        }

        BufferedReader reader = null;

        try {
            InputStream stream = maybeGunzipStream(responseStream);
            reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));

            StringBuilder sb = new StringBuilder();
            char buf[] = new char[1024];
            int count;

            // Reads up to 1024 chars per call until end of stream.
            while ((count = reader.read(buf)) > 0) {
                String str = new String(buf, 0, count);
                sb.append(str);
                // 20 * 1024 * 1024 = 20,971,520 chars; the check follows each append, so a body
                // goes past this by at most 1024 chars before null is returned.
                final int SB_LENGTH = 20 * 1024 * 1024;
                if (sb.length() > SB_LENGTH) {
                    Logger.e(LOG_TAG, "very big response");
                    return null;
                }
            }
            return sb.toString();
        } catch (IllegalStateException e) {
            Logger.e(LOG_TAG, "IllegalStateException: " + e.getMessage());
        } catch (IOException e) {
            Logger.e(LOG_TAG, "IOException: " + e.getMessage());
        } finally {
            // Both are closed even on the early return for an oversized body; closing
            // responseStream directly also covers the case where reader was never created.
            CloseUtils.close(reader);
            // close response stream.
            CloseUtils.close(responseStream);
        }
        return null;
    }


    private static InputStream maybeGunzipStream(InputStream stream) {
        // Marks, reads two bytes and resets, so the peeked bytes stay in the stream for the reader
        // that follows.
        final int bufferSize = 2;
        byte buffer[] = new byte[bufferSize];
        try {
            BufferedInputStream in = new BufferedInputStream(stream);
            in.mark(bufferSize);
            int bytesRead = in.read(buffer);
            in.reset();

            // bit operation to get MAGIC NUMBER
            final int byteMask = 0xff;
            final int magicNumberWeight = 8;

            // Combines the first two bytes low byte first: a gzip stream starts 0x1f 0x8b, giving
            // (0x8b << 8) | 0x1f = 0x8b1f, which equals GZIPInputStream.GZIP_MAGIC.
            int magicNumberX = ((buffer[1] & byteMask) << magicNumberWeight) | (buffer[0] & byteMask);
            int magic = magicNumberX;
            // An empty stream (bytesRead -1) or a one-byte stream leaves zeros in the buffer, so
            // it cannot match and is returned as plain text.
            if (bytesRead != -1 && magic == GZIPInputStream.GZIP_MAGIC) {
                return new GZIPInputStream(in);
            }
            return in;
        } catch (IOException e) {
            Logger.w(LOG_TAG, "catch IOException when decompress: " + e.getMessage());
            // On an IOException the original stream is returned undecompressed.
            return stream;
        }
    }
}
