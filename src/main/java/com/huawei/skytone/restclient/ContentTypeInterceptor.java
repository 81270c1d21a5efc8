package com.huawei.skytone.restclient;

/**
 * 返回 ContentType 类型
 *
 */
public interface ContentTypeInterceptor {
    /**
     * 可提供 ContentType 类型全值 ，如："Content-Type","application/json;charset=utf-8"
     *
     * @param url url
     * @return ContentType 类型, 为空则抛出异常
     */
    String getContentType(String url);
}
