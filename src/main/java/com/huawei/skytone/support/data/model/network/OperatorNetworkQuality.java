/*
 * Holds a per-operator quality snapshot: operator name, a quality grade, signal interference and
 * signal length grades, and an int mode. Its setters return this for chaining. The three grades
 * start as their UNKNOWN constants and mode at 0, so a fresh or partly parsed object holds
 * non-null grades unless a setter passes null. equals and hashCode use all five values in the same
 * order, and canEqual lets a subclass refuse equality with the base type. Grades compare by enum
 * identity, so the mutable score inside each enum is not part of equality or hashing.
 */
package com.huawei.skytone.support.data.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 网络质量评分对象
 *
 */
@Keep
public class OperatorNetworkQuality {
    /**
     * Null until set. equals and hashCode treat two nulls as equal.
     */
    @SerializedName("operatorName")
    private String operatorName;
    /**
     * The JSON key is networkQuality while the field is netWorkQuality.
     * OperatorNetworkQualityDeserializer reads the key by that name.
     */
    @SerializedName("networkQuality")
    private NetWorkQuality netWorkQuality = NetWorkQuality.UNKNOWN_NETWORK;
    @SerializedName("signalInterference")
    private SignalInterference signalInterference = SignalInterference.UNKNOWN;
    @SerializedName("signalLength")
    private SignalLength signalLength = SignalLength.UNKNOWN;

    /**
     * Defaults to 0 and takes part in equals and hashCode.
     */
    @SerializedName("mode")
    private int mode = 0;

    /**
     * Constructs the object.
     */
    public OperatorNetworkQuality() {
    }

    /**
     * 判断是否相等
     *
     * @param o - 比较对象
     * @return 是否相等
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OperatorNetworkQuality)) {
            return false;
        }
        final OperatorNetworkQuality other = (OperatorNetworkQuality) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to accept only its own type.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final String this$operatorName = this.getOperatorName();
        final String other$operatorName = other.getOperatorName();
        // Null-safe comparison: two nulls match, while one null and one value do not.
        if (this$operatorName == null ? other$operatorName != null
            : !this$operatorName.equals(other$operatorName)) {
            return false;
        }
        final NetWorkQuality this$netWorkQuality = this.getNetWorkQuality();
        final NetWorkQuality other$netWorkQuality = other.getNetWorkQuality();
        if (this$netWorkQuality == null ? other$netWorkQuality != null
            : !this$netWorkQuality.equals(other$netWorkQuality)) {
            return false;
        }
        final SignalInterference this$signalInterference = this.getSignalInterference();
        final SignalInterference other$signalInterference = other.getSignalInterference();
        if (this$signalInterference == null ? other$signalInterference != null
            : !this$signalInterference.equals(other$signalInterference)) {
            return false;
        }
        final SignalLength this$signalLength = this.getSignalLength();
        final SignalLength other$signalLength = other.getSignalLength();
        if (this$signalLength == null ? other$signalLength != null
            : !this$signalLength.equals(other$signalLength)) {
            return false;
        }
        // mode is compared last, as a plain int.
        if (this.getMode() != other.getMode()) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OperatorNetworkQuality;
    }

    @Override
    public int hashCode() {
        // Starts at 1; for each field, result = result * 59 + field hash, with 43 for a null field
        // and mode added raw. If every field were null and mode 0, the steps give 102, 6061,
        // 357642, 21100921 and then 1244954339. Larger values wrap in int arithmetic.
        final int PRIME = 59;
        int result = 1;
        final String $operatorName = this.getOperatorName();
        result = result * PRIME + ($operatorName == null ? 43 : $operatorName.hashCode());
        final NetWorkQuality $netWorkQuality = this.getNetWorkQuality();
        result = result * PRIME + ($netWorkQuality == null ? 43 : $netWorkQuality.hashCode());
        final SignalInterference $signalInterference = this.getSignalInterference();
        result = result * PRIME + ($signalInterference == null ? 43 : $signalInterference.hashCode());
        final SignalLength $signalLength = this.getSignalLength();
        result = result * PRIME + ($signalLength == null ? 43 : $signalLength.hashCode());
        result = result * PRIME + this.getMode();
        return result;
    }

    public OperatorNetworkQuality setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * 设置
     *
     * @param operatorName - 运营商名称
     */
    public OperatorNetworkQuality setOperatorName(String operatorName) {
        this.operatorName = operatorName;
        return this;
    }

    /**
     * Null is accepted, and equals, hashCode and toString handle it.
     */
    public OperatorNetworkQuality setNetWorkQuality(NetWorkQuality netWorkQuality) {
        this.netWorkQuality = netWorkQuality;
        return this;
    }

    public OperatorNetworkQuality setSignalInterference(SignalInterference signalInterference) {
        this.signalInterference = signalInterference;
        return this;
    }

    public OperatorNetworkQuality setSignalLength(SignalLength signalLength) {
        this.signalLength = signalLength;
        return this;
    }

    @Override
    public String toString() {
        // Enum grades print by constant name, so their scores do not appear.
        return "OperatorNetworkQuality(operatorName=" + this.getOperatorName() + ", netWorkQuality="
            + this.getNetWorkQuality() + ", signalInterference=" + this.getSignalInterference() + ", signalLength="
            + this.getSignalLength() + ", mode=" + this.getMode() + ")";
    }

    /**
     * 获取
     *
     * @return - 运营商名称
     */
    public String getOperatorName() {
        return this.operatorName;
    }

    public NetWorkQuality getNetWorkQuality() {
        return this.netWorkQuality;
    }

    public SignalInterference getSignalInterference() {
        return this.signalInterference;
    }

    public SignalLength getSignalLength() {
        return this.signalLength;
    }

    public int getMode() {
        return this.mode;
    }
}
