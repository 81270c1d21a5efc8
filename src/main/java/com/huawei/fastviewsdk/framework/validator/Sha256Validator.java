/*
 * Checks a script by hashing it with SHA-256 and comparing the result, ignoring letter case, to
 * the value given at construction.
 */
package com.huawei.fastviewsdk.framework.validator;

import com.huawei.secure.android.common.encrypt.hash.SHA;

/**
 * 确保开发者传入的sha256值是正确的。
 */
public class Sha256Validator implements ScriptValidator {
    private final String sha256;

    public Sha256Validator(String path) {
        this.sha256 = path;
    }

    @Override
    public boolean validate(String script) {
        String sha256Encrypt = SHA.sha256Encrypt(script);
        // An empty digest is rejected before comparing, so only a non-empty digest equal to the
        // stored value passes.
        return sha256Encrypt.length() != 0 && sha256Encrypt.equalsIgnoreCase(this.sha256);
    }
}
