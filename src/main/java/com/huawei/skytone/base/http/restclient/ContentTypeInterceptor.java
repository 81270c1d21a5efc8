package com.huawei.skytone.base.http.restclient;

/**
 * Chooses the Content-Type header value for a request based on its URI.
 */
public interface ContentTypeInterceptor {
    /**
     * 根据支持传入的URI，来确定ContentType Header的值
     *
     * @param uri uri
     * @return url确定ContentType Header的值
     */
    String getContentType(String uri);
}
