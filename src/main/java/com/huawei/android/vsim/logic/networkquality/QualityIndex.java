/*
 * Holds one quality record for upload: ids, plmn, mcc, value, timestamp, device and card fields,
 * and location fields. All fields are mutable through setters. A copy constructor duplicates a
 * record field by field. equals and hashCode cover all fourteen fields, and gpsInfo, which is
 * stored encoded, is compared and hashed in decoded form.
 */
package com.huawei.android.vsim.logic.networkquality;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import lombok.NonNull;

/**
 * 质差后台日志上报实体类
 */
public class QualityIndex {
    private int indexId;

    private String plmn;

    private String mcc;

    private String enableId;

    private String value;

    private long timestamp;

    private String simId;

    private String overSeaIdForQuality;

    private String modelId;

    private int cardType;

    /**
     * Starts as the encoded form of "-1", so gpsInfo is always held encoded. Any value set through
     * setGpsInfo is expected to be encoded too, or decoding in equals and hashCode would not match
     * it.
     */
    private String gpsInfo = SecureUtils.internalEncode(String.valueOf(-1));

    /**
     * cellId, lac and netMode start at -1 and keep that value until a setter changes it.
     */
    private String cellId = "-1";

    private String lac = "-1";

    private int netMode = -1;

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setEnableId(String enableId) {
        this.enableId = enableId;
    }

    public void setGpsInfo(String gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    public void setOverSeaIdForQuality(String overSeaIdForQuality) {
        this.overSeaIdForQuality = overSeaIdForQuality;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Package-private, so only code in this package can create records.
     */
    QualityIndex() {

    }

    /**
     * Copies each of the fourteen fields, gpsInfo in its encoded form. A null argument throws
     * NullPointerException on the first getter call.
     */
    QualityIndex(QualityIndex index) {
        this.indexId = index.getIndexId();
        this.plmn = index.getPlmn();
        this.mcc = index.getMcc();
        this.enableId = index.getEnableId();
        this.value = index.getValue();
        this.timestamp = index.getTimestamp();
        this.simId = index.getSimId();
        this.overSeaIdForQuality = index.getOverSeaIdForQuality();
        this.modelId = index.getModelId();
        this.cardType = index.getCardType();
        this.gpsInfo = index.getGpsInfo();
        this.cellId = index.getCellId();
        this.lac = index.getLac();
        this.netMode = index.getNetMode();
    }

    public int getIndexId() {
        return indexId;
    }

    public String getPlmn() {
        return plmn;
    }

    public String getMcc() {
        return mcc;
    }

    public String getEnableId() {
        return enableId;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSimId() {
        return simId;
    }

    public String getOverSeaIdForQuality() {
        return overSeaIdForQuality;
    }

    public String getModelId() {
        return modelId;
    }

    public int getCardType() {
        return cardType;
    }

    public String getGpsInfo() {
        return gpsInfo;
    }

    public String getCellId() {
        return cellId;
    }

    public String getLac() {
        return lac;
    }

    public int getNetMode() {
        return netMode;
    }

    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;

        // Requires the exact same runtime class, so an instance of a subclass never equals a
        // QualityIndex. The cast runs only after that check.
        if (object != null && getClass() == object.getClass()) {
            QualityIndex qualityIndex = ClassCastUtils.cast(object, QualityIndex.class);
            // Each String field is compared null-safely: two nulls match, and a null and a
            // non-null never do. Primitive fields use ==.
            isEqual = this.indexId == qualityIndex.indexId
                && (this.plmn == null ? qualityIndex.plmn == null
                : this.plmn.equals(qualityIndex.plmn))
                && (this.mcc == null ? qualityIndex.mcc == null
                : this.mcc.equals(qualityIndex.mcc))
                && (this.enableId == null ? qualityIndex.enableId == null
                : this.enableId.equals(qualityIndex.enableId))
                && (this.value == null ? qualityIndex.value == null
                : this.value.equals(qualityIndex.value))
                && (this.timestamp == qualityIndex.timestamp)
                && (this.simId == null ? qualityIndex.simId == null
                : this.simId.equals(qualityIndex.simId))
                && (this.overSeaIdForQuality == null ? qualityIndex.overSeaIdForQuality == null
                : this.overSeaIdForQuality.equals(qualityIndex.overSeaIdForQuality))
                && (this.modelId == null ? qualityIndex.modelId == null
                : this.modelId.equals(qualityIndex.modelId))
                && (this.cardType == qualityIndex.cardType)
                && (gpsInfoEqual(qualityIndex))
                && (this.cellId == null ? qualityIndex.cellId == null
                : this.cellId.equals(qualityIndex.cellId))
                && (this.lac == null ? qualityIndex.lac == null
                : this.lac.equals(qualityIndex.lac))
                && (this.netMode == qualityIndex.getNetMode());
        }

        return isEqual;
    }

    /**
     * Two records whose gpsInfo encodings decode to the same string are treated as equal here.
     */
    private boolean gpsInfoEqual(@NonNull QualityIndex qualityIndex) {
        // gps info is stored encoded, so compare the decoded values
        String currentLocation = SecureUtils.internalDecode(this.gpsInfo);
        String originalLocation = SecureUtils.internalDecode(qualityIndex.gpsInfo);
        return StringUtils.equals(currentLocation, originalLocation);
    }

    @Override
    public int hashCode() {
        // Uses the 17/31 scheme over the same fourteen fields that equals compares, so equal
        // records get equal hashes.
        int result = 17;

        result = 31 * result + indexId;
        result = 31 * result + (plmn == null ? 0 : plmn.hashCode());
        result = 31 * result + (mcc == null ? 0 : mcc.hashCode());
        result = 31 * result + (enableId == null ? 0 : enableId.hashCode());
        result = 31 * result + (value == null ? 0 : value.hashCode());
        // Folds the 64-bit timestamp into an int by XORing its high and low halves. For example,
        // 2^32+1 becomes (2^32+1) ^ 1 = 2^32, which casts to 0.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (simId == null ? 0 : simId.hashCode());
        result = 31 * result + (overSeaIdForQuality == null ? 0 : overSeaIdForQuality.hashCode());
        result = 31 * result + (modelId == null ? 0 : modelId.hashCode());
        result = 31 * result + cardType;
        // Hashes the decoded gpsInfo, matching gpsInfoEqual. Hashing the encoded form could give
        // different hashes for records that equals treats as equal.
        result = 31 * result + (SecureUtils.internalDecode(gpsInfo) == null ? 0 : SecureUtils.internalDecode(gpsInfo).hashCode());
        result = 31 * result + (cellId == null ? 0 : cellId.hashCode());
        result = 31 * result + (lac == null ? 0 : lac.hashCode());
        result = 31 * result + netMode;

        return result;
    }
}
