package com.huawei.skytone.support.behaviorlog.encode;

import com.huawei.skytone.scaffold.log.encode.Encodable;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * url编码工具类
 */
public class UrlEncoder implements Encodable {

    private static final String CHARSET = "UTF-8";

    /**
     * url编码
     */
    @Override
    public String encode(String text, String... args) {
        // Null, empty input and encoding failure all return "", so callers cannot tell them apart.
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * url解码
     */
    @Override
    public String decode(String text, String... args) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLDecoder.decode(text, CHARSET);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "";
        }
    }
}
