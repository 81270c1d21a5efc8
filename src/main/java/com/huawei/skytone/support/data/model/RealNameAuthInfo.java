/*
 * Serializable configuration model for real-name authentication status, with Gson field names
 * fixed by SerializedName. An instance comes either from the public no-arg constructor, whose
 * field initializers set INVALID, needAuth true, an empty reason and no record, or from a Builder
 * whose five values pass through the setters. equals and hashCode cover the same five fields.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.Objects;

@Configurable(name = "RealNameAuthInfo")
@Keep
/**
 * 实名认证信息
 *
 */
public class RealNameAuthInfo extends SerializableConfigurable {

    /**
     * -1 lies outside the AuthState values 1 to 3.
     */
    public static final int NO_RECORD_STATE = -1;

    private static final long serialVersionUID = 1233029104023017014L;

    /**
     * 加密 uid
     */
    @SerializedName("uid")
    private String encryptedUid;

    /**
     * 实名认证状态
     * REVIEW : 审核中
     * INVALID : 未实名认证
     * VALID : 已实名认证
     */
    @SerializedName("authState")
    private int authState = AuthState.INVALID.getVal();

    /**
     * 是否需要认证
     */
    @SerializedName("needAuth")
    private boolean needAuth = true;

    /**
     * 实名认证错误信息
     */
    @SerializedName("reason")
    private String reason = "";

    /**
     * 是否有认证记录
     */
    @SerializedName("hasRecord")
    private boolean hasRecord = false;

    public static Builder newBuilder() {
        return new RealNameAuthInfo.Builder();
    }

    /**
     * authState holds the int from getVal(), not the enum itself, so setAuthState and the Builder
     * accept any int without checking it against these three values.
     */
    public enum AuthState {
        REVIEW(1),
        INVALID(2),
        VALID(3);

        private final int val;

        AuthState(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RealNameAuthInfo)) {
            return false;
        }
        RealNameAuthInfo that = (RealNameAuthInfo) object;
        // Two instances are equal only when all five serialized fields match; hashCode hashes the
        // same five fields.
        return this.authState == that.authState
                && this.needAuth == that.needAuth
                && this.hasRecord == that.hasRecord
                && StringUtils.equals(this.encryptedUid, that.encryptedUid)
                && StringUtils.equals(this.reason, that.reason);
    }

    public int getAuthState() {
        return authState;
    }

    public String getEncryptedUid() {
        return encryptedUid;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.encryptedUid, this.authState, this.needAuth, this.reason, this.hasRecord);
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public void setEncryptedUid(String encryptedUid) {
        this.encryptedUid = encryptedUid;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The builder's values go through the public setters, so construction and later mutation share
     * one path.
     */
    private RealNameAuthInfo(Builder builder) {
        setEncryptedUid(builder.encryptedUid);
        setAuthState(builder.authState);
        setNeedAuth(builder.needAuth);
        setReason(builder.reason);
        setHasRecord(builder.hasRecord);
    }

    /**
     * Each field is copied by getter into a new Builder, so the caller can change some values and
     * build a separate instance. copy must be non-null because it is dereferenced.
     */
    public static Builder newBuilder(RealNameAuthInfo copy) {
        Builder builder = new Builder();
        builder.encryptedUid = copy.getEncryptedUid();
        builder.authState = copy.getAuthState();
        builder.needAuth = copy.isNeedAuth();
        builder.reason = copy.getReason();
        builder.hasRecord = copy.isHasRecord();
        return builder;
    }

    public RealNameAuthInfo() {
    }

    /**
     * Builder fields start at Java defaults, not the class's initializers. Building without
     * calling any setter gives authState 0, needAuth false and a null reason, whereas the no-arg
     * constructor gives INVALID (2), true and an empty reason.
     */
    public static final class Builder {
        private String encryptedUid;
        private int authState;
        private boolean needAuth;
        private String reason;
        private boolean hasRecord;

        /**
         * The constructor is private, so builders come only from the two newBuilder factories.
         */
        private Builder() {
        }

        public Builder encryptedUid(String val) {
            encryptedUid = val;
            return this;
        }

        public Builder authState(int val) {
            authState = val;
            return this;
        }

        public Builder needAuth(boolean val) {
            needAuth = val;
            return this;
        }

        public Builder reason(String val) {
            reason = val;
            return this;
        }

        public Builder hasRecord(boolean val) {
            hasRecord = val;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several independent
         * objects.
         */
        public RealNameAuthInfo build() {
            return new RealNameAuthInfo(this);
        }
    }
}
