package com.huawei.skytone.upgrade.otaenhance;

import androidx.annotation.Keep;

/**
 * class for holding task information
 */
@Keep
public class OtaEnhanceTaskInfo {

    /**
     * Task id, equal to the map key it is stored under.
     */
    private long id;

    /**
     * Null until a final result is recorded; hasResult depends on that.
     */
    private OtaEnhanceResult result;

    /**
     * SHA-256 hex of package name plus result code, set together with the result.
     */
    private String resultDigest;

    /**
     * Number of install failures counted before the retry limit; the final failure is not added.
     */
    private int failCount;

    /**
     * setter method for setting failCount
     *
     * @param failCount failCount
     * @return OtaEnhanceTaskInfo
     */
    public OtaEnhanceTaskInfo setFailCount(int failCount) {
        this.failCount = failCount;
        return this;
    }

    /**
     * setter method for setting id
     *
     * @param id id
     * @return OtaEnhanceTaskInfo
     */
    public OtaEnhanceTaskInfo setId(long id) {
        this.id = id;
        return this;
    }

    /**
     * setter method for setting OtaEnhanceResult
     *
     * @param result OtaEnhanceResult
     * @return OtaEnhanceTaskInfo
     */
    public OtaEnhanceTaskInfo setResult(OtaEnhanceResult result) {
        this.result = result;
        return this;
    }

    /**
     * setter method for setting the digest
     *
     * @param resultDigest resultDigest
     * @return OtaEnhanceTaskInfo
     */
    public OtaEnhanceTaskInfo setResultDigest(String resultDigest) {
        this.resultDigest = resultDigest;
        return this;
    }

    /**
     * method for get id
     *
     * @return id
     */
    public long getId() {
        return this.id;
    }

    /**
     * method for get OtaEnhanceResult
     *
     * @return OtaEnhanceResult
     */
    public OtaEnhanceResult getResult() {
        return this.result;
    }

    /**
     * method for get result Digest
     *
     * @return result Digest
     */
    public String getResultDigest() {
        return this.resultDigest;
    }

    /**
     * method for get failCount
     *
     * @return failCount
     */
    public int getFailCount() {
        return this.failCount;
    }
}
