/*
 * Helpers for the HTTP clients: in-memory gzip compression and decompression, extraction of a
 * URL's last path segment, and reading a response body as UTF-8 text. readBody passes the stream
 * through wrapGzipIfNeeded, which unzips it when the first two bytes form the gzip magic number,
 * so compressed and plain bodies are read the same way. Failures are logged and returned as null
 * or an empty value instead of being thrown.
 */
package com.huawei.skytone.restclient;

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
 * RestClient 工具类
 *
 */
class RestClientUtil {
    private static final String TAG = "RestClientUtil";

    /**
     * 20M = 20*1024*1024B=20971520Bytes
     */
    private static final int VERYBIGRESPONSE = 20971520;

    /**
     * 获取httpurl结尾的字符串
     *
     * @param httpUrl http地址
     * @return 截取结果
     */
    static String lastUrlSegment(HttpUrl httpUrl) {
        String strHttpUrl = "";

        if (null == httpUrl || StringUtils.isEmpty(httpUrl.getUrl())) {
            Logger.i(TAG, "httpurl is null.");
            return strHttpUrl;
        }
        // For a/b/c the result is c. Split drops trailing empty strings, so a/b/ gives b, and a
        // lone slash gives an empty array, which the length check turns into an empty string.
        String[] httpSegmentArr = httpUrl.getUrl().split("/");
        if (httpSegmentArr.length > 0) {
            strHttpUrl = httpSegmentArr[httpSegmentArr.length - 1];
        }
        return strHttpUrl;
    }

    /**
     * 解压数据
     *
     * @param compressed 压缩的数据
     * @return 解压后的数据
     */
    static byte[] gunzip(byte[] compressed) {
        // Returns null when the input is not valid gzip data or reading fails.
        byte[] result = null;
        try (ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
            GZIPInputStream gis = new GZIPInputStream(bis);
            ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = gis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, length);
            }
            result = bos.toByteArray();
            bos.flush();
        } catch (IOException ex) {
            Logger.w(TAG, "un gzip data fail", ex.getMessage());
        }
        return result;
    }

    /**
     * 压缩数据
     *
     * @param content 原始数据
     * @return 压缩后的数据
     */
    static byte[] gzip(byte[] content) {
        byte[] result = null;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(content);
            // finish writes the gzip trailer before the bytes are copied out; without it the
            // copied data would be incomplete.
            gzip.finish();

            result = bos.toByteArray();
        } catch (IOException ex) {
            Logger.w(TAG, "gzip data fail", ex.getMessage());
        }
        return result;
    }

    /**
     * 读 response 输出流中的body信息
     *
     * @param response response
     * @return String
     */
    static String readBody(Response response) {
        // A missing response, body or stream gives an empty string, while oversize input and read
        // errors give null, so callers must handle both.
        if (response == null) {
            return "";
        }

        ResponseBody body = response.getBody();
        if (body == null) {
            return "";
        }

        InputStream inputStream = body.getInputStream();
        if (inputStream == null) {
            return "";
        }

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(wrapGzipIfNeeded(inputStream), StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            char[] buff = new char[1024];
            int read;
            while (true) {
                // A read of 0 or -1 ends the loop.
                if (!((read = bufferedReader.read(buff)) > 0)) {
                    break;
                }
                sb.append(buff, 0, read);

                // The limit counts characters, not bytes, and is checked after each append, so the
                // text can pass it by up to 1024 characters before null is returned.
                if (sb.length() > VERYBIGRESPONSE) {
                    Logger.e(TAG, "very big response");
                    return null;
                }
            }
            return sb.toString();
        } catch (IllegalStateException e) {
            Logger.e(TAG, "IllegalStateException: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Logger.e(TAG, "IOException: " + e.getMessage());
            return null;
        } finally {
            // The reader and the raw stream are closed on every path, including the early null
            // return.
            CloseUtils.close(bufferedReader);
            CloseUtils.close(inputStream);
        }
    }

    private static InputStream wrapGzipIfNeeded(InputStream in) {
        byte[] magic = new byte[2];
        int magicRead;
        InputStream result;
        byte tmpByte1;
        int tmpByte2;
        try {
            BufferedInputStream bis = new BufferedInputStream(in);
            // mark and reset let the two peeked bytes be read again by whichever stream is
            // returned.
            bis.mark(2);
            magicRead = bis.read(magic);
            bis.reset();

            tmpByte1 = magic[0];

            tmpByte2 = magic[1];

            // Gzip data starts with bytes 0x1f 0x8b, and read little-endian that is 0x1f | 0x8b <<
            // 8 = 0x8b1f, the value of GZIP_MAGIC. If only one byte was read, magic[1] stays 0 and
            // the check fails.
            if (-1 != magicRead && (tmpByte1 & 0xff | (tmpByte2 & 0xFF) << 8) == GZIPInputStream.GZIP_MAGIC) {
                result = new GZIPInputStream(bis);
            } else {
                result = bis;
            }
        } catch (IOException ex) {
            Logger.w(TAG, "catch IOException when decompress: " + ex.getMessage());
            // On failure the original, unwrapped stream is returned.
            result = in;
        }
        return result;
    }
}
