package com.huawei.fastviewsdk.api;

/**
 * Lets the host block network use: intercept returns true while cards must not go online.
 */
public interface Interceptor {
    boolean intercept();
}
