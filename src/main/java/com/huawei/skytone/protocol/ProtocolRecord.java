/*
 * Plain data record of one protocol signing: protocol and privacy versions, whether the user
 * agreed, sign time, branch id, and a type that is LATEST or HISTORY. The nested builder creates a
 * single instance up front, and each with-method calls the matching setter on it. build therefore
 * returns that same object, so calling build twice yields one instance, and later with-calls still
 * change it.
 */
package com.huawei.skytone.protocol;

import androidx.annotation.Keep;

/**
 * 协议签署记录
 */
@Keep
public class ProtocolRecord {

    /**
     * Type values: ProtocolRecordList gives the newest record LATEST and demotes the previous top
     * record to HISTORY.
     */
    public static final int LATEST = 0;
    public static final int HISTORY = 1;

    /**
     * Defaults to 0, which equals LATEST, until setType is called.
     */
    private int type;
    private String protocolVersion;
    private String priavcyVersion;
    /**
     * Milliseconds since the epoch; ProtocolRecordList fills it from System.currentTimeMillis().
     */
    private long signTime;
    private boolean agreed;
    private int branchId;

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setPriavcyVersion(String priavcyVersion) {
        this.priavcyVersion = priavcyVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getPriavcyVersion() {
        return priavcyVersion;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public long getSignTime() {
        return signTime;
    }

    public int getBranchId() {
        return branchId;
    }

    public static final class ProtocolRecordBuilder {
        private ProtocolRecord protocolRecord;

        /**
         * Private, so instances come only from aProtocolRecord(), each wrapping a fresh
         * ProtocolRecord.
         */
        private ProtocolRecordBuilder() {
            protocolRecord = new ProtocolRecord();
        }

        public static ProtocolRecordBuilder aProtocolRecord() {
            return new ProtocolRecordBuilder();
        }

        public ProtocolRecordBuilder withType(int type) {
            protocolRecord.setType(type);
            return this;
        }

        public ProtocolRecordBuilder withProtocolVersion(String protocolVersion) {
            protocolRecord.setProtocolVersion(protocolVersion);
            return this;
        }

        public ProtocolRecordBuilder withPriavcyVersion(String priavcyVersion) {
            protocolRecord.setPriavcyVersion(priavcyVersion);
            return this;
        }

        public ProtocolRecordBuilder withAgreed(boolean agreed) {
            protocolRecord.setAgreed(agreed);
            return this;
        }

        public ProtocolRecordBuilder withSignTime(long signTime) {
            protocolRecord.setSignTime(signTime);
            return this;
        }

        public ProtocolRecordBuilder withBranchId(int branchId) {
            protocolRecord.setBranchId(branchId);
            return this;
        }

        /**
         * Returns the wrapped instance itself, not a copy.
         */
        public ProtocolRecord build() {
            return protocolRecord;
        }
    }

}
