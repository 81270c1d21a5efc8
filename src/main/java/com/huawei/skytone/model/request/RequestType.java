package com.huawei.skytone.model.request;

/**
 * Web请求类型
 */
public interface RequestType {

    /**
     * 未定义的请求，默认不实现该类型。
     */
    int DEFAULT_NOT_IMPL = 0;

    /**
     * 服务在国内可用类型，在大陆可用，非大陆不可用。
     */
    int ALLOWED_IN_CHINA = 1;

    /**
     * 服务在国外可用类型，在大陆不可用，非大陆可用。
     */
    int ALLOWED_IN_OVERSEAS = 2;

    /**
     * 服务在国内外都可用类型，在大陆和非大陆都可用。
     */
    int ALLOWED_IN_OVERSEAS_AND_CHINA = 3;

}
