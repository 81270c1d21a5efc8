/*
 * Serializable record of one network-quality measurement, keyed by SIM, PLMN, MCC, cell, time and
 * other fields, and compared as a value across all fourteen fields. gpsInfo is stored encoded
 * through InternalCodec unless it holds the sentinel "-1". equals and hashCode compare the decoded
 * text rather than the stored string. setEncodeGpsInfo encodes raw input, while setGpsInfo and the
 * copy constructor store a value as given. GPS, cell and LAC default to "-1" and netMode to -1
 * until set.
 */
package com.huawei.skytone.model.bo.networkquality;

import androidx.annotation.Keep;

import com.huawei.hms.network.networkkit.api.InternalCodec;
import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.Objects;

import lombok.NonNull;

@Keep
public class QualityIndex implements Serializable {
    private static final long serialVersionUID = -5345503357953278518L;
    private int cardType;
    private String enableId;
    /**
     * Starts as "-1", the same sentinel setEncodeGpsInfo stores for empty input and
     * getDecodeGpsInfo returns without decoding.
     */
    private String gpsInfo = String.valueOf(-1);
    private String mcc;
    private int indexId;
    private String overSeaIdForQuality;
    private String plmn;
    private String simId;
    private long timestamp;
    private String value;
    private String cellId = "-1";
    private String lac = "-1";
    private String modelId;
    private int netMode = -1;

    public QualityIndex() {
    }

    /**
     * Copy constructor. Every field, netMode included, is copied, so the copy equals the source.
     */
    public QualityIndex(QualityIndex qr) {
        this.indexId = qr.getIndexId();
        this.plmn = qr.getPlmn();
        this.mcc = qr.getMcc();
        this.enableId = qr.getEnableId();
        this.value = qr.getValue();
        this.timestamp = qr.getTimestamp();
        this.simId = qr.getSimId();
        this.overSeaIdForQuality = qr.getOverSeaIdForQuality();
        this.modelId = qr.getModelId();
        this.cardType = qr.getCardType();
        // Copies the stored, encoded string directly, so no decode and re-encode round trip
        // happens.
        this.gpsInfo = qr.getGpsInfo();
        this.cellId = qr.getCellId();
        this.lac = qr.getLac();
        this.netMode = qr.getNetMode();
    }

    /**
     * Compares decoded GPS text, so two stored forms that decode to the same text count as equal.
     * The null check cannot fire from equals, because equals has already rejected null.
     */
    private boolean gpsInfoEqual(@NonNull QualityIndex qualityIndex) {
        if (qualityIndex == null) {
            throw new NullPointerException("qualityIndex is marked non-null but is null");
        } else {
            return StringUtils.equals(getDecodeGpsInfo(), qualityIndex.getDecodeGpsInfo());
        }
    }

    @Override
    public boolean equals(Object object) {
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a plain QualityIndex.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        QualityIndex qualityIndex = ClassCastUtils.cast(object, QualityIndex.class);

        if (qualityIndex == null) {
            return false;
        }

        // Every group is computed before the final test, so gpsInfoEqual still decodes both sides
        // when cardType matches even if an earlier group already failed. The five groups cover all
        // fourteen fields, the same set hashCode mixes in.
        boolean flag1 = indexId == qualityIndex.indexId
            && Objects.equals(plmn, qualityIndex.plmn)
            && Objects.equals(mcc, qualityIndex.mcc);

        boolean flag2 = Objects.equals(enableId, qualityIndex.enableId)
            && Objects.equals(value, qualityIndex.value)
            && this.timestamp == qualityIndex.timestamp;

        boolean flag3 = Objects.equals(this.simId, qualityIndex.simId)
            && Objects.equals(this.overSeaIdForQuality, qualityIndex.overSeaIdForQuality)
            && Objects.equals(this.modelId, qualityIndex.modelId);

        boolean flag5 = this.cardType == qualityIndex.cardType && gpsInfoEqual(qualityIndex)
            && Objects.equals(cellId, qualityIndex.cellId);

        boolean flag6 = Objects.equals(lac, qualityIndex.lac) && netMode == qualityIndex.getNetMode();

        if (flag1 && flag2 && flag3 && flag5 && flag6) {
            return true;
        }
        return false;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCellId() {
        return cellId;
    }

    /**
     * getDecodeGpsInfo
     *
     * @return decoded gps info
     */
    public String getDecodeGpsInfo() {
        // null passes through, and "-1" is returned as is because it is stored unencoded. Any
        // other value is handed to internalDecode. For example, setEncodeGpsInfo("") stores "-1",
        // and this returns "-1".
        if (gpsInfo == null) {
            return null;
        }

        if (StringUtils.equals("-1", this.gpsInfo)) {
            return this.gpsInfo;
        }

        return InternalCodec.internalDecode(this.gpsInfo);
    }

    public String getEnableId() {
        return enableId;
    }

    public String getGpsInfo() {
        return gpsInfo;
    }

    public int getIndexId() {
        return indexId;
    }

    public String getLac() {
        return lac;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getModelId() {
        return modelId;
    }

    public int getNetMode() {
        return netMode;
    }

    public String getOverSeaIdForQuality() {
        return overSeaIdForQuality;
    }

    public String getPlmn() {
        return plmn;
    }

    public String getSimId() {
        return this.simId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Uses the usual 17/31 accumulation over the same fourteen fields that equals compares,
        // keeping equal objects' hashes equal.
        int prime = 31;
        int result = 17;
        result = prime * result + indexId;
        result = prime * result + (plmn == null ? 0 : plmn.hashCode());
        result = prime * result + (mcc == null ? 0 : mcc.hashCode());
        result = prime * result + (enableId == null ? 0 : enableId.hashCode());
        result = prime * result + (value == null ? 0 : value.hashCode());
        // Folds the long's high 32 bits into its low bits before truncating to int, the same
        // mixing Long.hashCode uses.
        result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
        result = prime * result + (simId == null ? 0 : simId.hashCode());
        result = prime * result + (overSeaIdForQuality == null ? 0 : overSeaIdForQuality.hashCode());
        result = prime * result + (modelId == null ? 0 : modelId.hashCode());
        result = prime * result + cardType;
        // Hashes the decoded text, not the stored one, to agree with gpsInfoEqual. When gpsInfo is
        // neither null nor "-1", the text is decoded twice per call.
        result = prime * result + (getDecodeGpsInfo() == null ? 0 : getDecodeGpsInfo().hashCode());
        result = prime * result + (cellId == null ? 0 : cellId.hashCode());
        result = prime * result + (lac == null ? 0 : lac.hashCode());
        result = prime * result + netMode;
        return result;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setEnableId(String enableId) {
        this.enableId = enableId;
    }

    /**
     * setEncodeGpsInfo
     *
     * @param gpsInfo gpsInfo
     */
    public void setEncodeGpsInfo(String gpsInfo) {
        // Any input that StringUtils.isEmpty accepts stores the "-1" sentinel instead of an
        // encoded empty value.
        if (StringUtils.isEmpty(gpsInfo)) {
            this.gpsInfo = String.valueOf(-1);
        } else {
            this.gpsInfo = InternalCodec.internalEncode(gpsInfo);
        }
    }

    /**
     * Stores the string as given. A later getDecodeGpsInfo passes any value other than null or
     * "-1" to internalDecode, so this setter expects the stored form, not raw text.
     */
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

    public void setOverSeaIdForQuality(String overSeaId) {
        this.overSeaIdForQuality = overSeaId;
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
}
