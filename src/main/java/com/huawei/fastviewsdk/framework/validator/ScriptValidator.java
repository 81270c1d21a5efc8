package com.huawei.fastviewsdk.framework.validator;

/**
 * Checks a loaded card script before it is used or cached.
 */
public interface ScriptValidator {
    boolean validate(String script);
}
