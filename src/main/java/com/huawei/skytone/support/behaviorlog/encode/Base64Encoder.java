/*
 * Converts log text to and from Base64 over UTF-8 bytes through SafeBase64; null or empty input
 * gives an empty string, and the extra args are ignored.
 */
package com.huawei.skytone.support.behaviorlog.encode;

import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.skytone.scaffold.log.encode.Encodable;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.nio.charset.Charset;

/**
 * base64编码工具类
 */
public class Base64Encoder implements Encodable {

    /**
     * base64编码
     */
    @Override
    public String encode(String text, String... args) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        // The same flag value 2 is passed to encode and decode; the two must stay in step for
        // round trips to work.
        return SafeBase64.encodeToString(text.getBytes(Charset.forName("UTF-8")), 2);
    }

    /**
     * base64解码
     */
    @Override
    public String decode(String text, String... args) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        return new String(SafeBase64.decode(text, 2), Charset.forName("UTF-8"));
    }
}
