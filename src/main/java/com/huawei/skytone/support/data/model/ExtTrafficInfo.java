/*
 * Carries traffic totals reported by a server plus three usage counters kept locally, and converts
 * the server part to and from JSON. decode builds an instance from a JSONObject, and encode writes
 * one back under the same seven keys. The local counters are set separately and never appear in
 * the JSON. Lombok @Data supplies equals, hashCode and toString; the hand-written setters return
 * this so decode can chain them.
 */
package com.huawei.skytone.support.data.model;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.Serializable;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量扩展信息
 *
 */
@Data
public class ExtTrafficInfo implements Cloneable, Serializable {
    /**
     * Kept fixed so that serialized instances stay compatible.
     */
    private static final long serialVersionUID = 3325789068181123187L;
    private static final String TAG = "ExtTrafficInfo";
    /**
     * 累计所有产品已办理非加速流量总和，单位KB
     */
    private int totalNormalTraffic = -1;
    /**
     * 累计所有产品已办理限速流量总和，单位KB
     */
    private int totalLimitTraffic = -1;
    /**
     * 累计所有产品已办理加速流量总和，单位KB
     */
    private int totalAcceleratedTraffic = -1;
    /**
     * 已加速次数
     */
    private int accelerateTimes = -1;
    /**
     * 可用全球加速余额，单位KB
     */
    private int globalAccelerateBalance = -1;
    /**
     * 累计所有产品全球加速总值，单位KB
     */
    private int totalGlobalAcceleratedTraffic = -1;
    /**
     * 累计所有产品全球加速用量，单位KB
     */
    private int totalGlobalUsedTraffic = -1;
    /**
     * 本地存储用量字段
     */
    private long localUsed = 0;
    /**
     * 本地存储的非加速用量
     */
    private long localNormalUsed = 0;
    /**
     * 本地存储的流量送用量
     */
    private long extendTraffic = 0;

    /**
     * 设置本地存储字段用量
     *
     * @param localUsed 用量字段
     */
    public void setLocalUsed(long localUsed) {
        this.localUsed = localUsed;
    }

    /**
     * 设置本地存储非加速用量字段
     *
     * @param localNormalUsed 本地存储非加速用量字段
     */
    public void setLocalNormalUsed(long localNormalUsed) {
        this.localNormalUsed = localNormalUsed;
    }


    /**
     * 获取本地存储用量字段
     *
     * @return localUsed 用量字段
     */
    public long getLocalUsed() {
        return localUsed;
    }

    /**
     * 获取本地存储非加速用量字段
     *
     * @return localNormalUsed 本地非加速用量字段
     */
    public long getLocalNormalUsed() {
        return localNormalUsed;
    }

    public long getExtendTraffic() {
        return extendTraffic;
    }

    /**
     * 设置extendTraffic
     *
     * @param extendTraffic 设置的extendTraffic
     */
    public void setExtendTraffic(long extendTraffic) {
        this.extendTraffic = extendTraffic;
    }

    /**
     * Returns null for a null object, and throws JSONException if any of the first four keys is
     * absent, since getInt requires them. The three global fields use optInt, so a missing one
     * becomes 0 rather than the -1 default; a reply without globalAccelerateBalance decodes to a
     * balance of 0. The local counters stay 0.
     */
    public static ExtTrafficInfo decode(JSONObject jObj) throws JSONException {
        if (jObj == null) {
            Logger.e(TAG, "decode, jObj is null.");
            return null;
        }
        return new ExtTrafficInfo().setTotalNormalTraffic(jObj.getInt("totalNormalTraffic"))
                .setTotalLimitTraffic(jObj.getInt("totalLimitTraffic"))
                .setTotalAcceleratedTraffic(jObj.getInt("totalAcceleratedTraffic"))
                .setAccelerateTimes(jObj.getInt("accelerateTimes"))
                .setGlobalAccelerateBalance(jObj.optInt("globalAccelerateBalance"))
                .setTotalGlobalAcceleratedTraffic(jObj.optInt("totalGlobalAcceleratedTraffic"))
                .setTotalGlobalUsedTraffic(jObj.optInt("totalGlobalUsedTraffic"));
    }

    /**
     * 累计所有产品以办理非加速流量总和
     */
    public int getTotalNormalTraffic() {
        // A freshly constructed instance returns -1 from this getter and from the other six server
        // getters.
        return totalNormalTraffic;
    }

    /**
     * 累计所有产品限速流量总和
     */
    public int getTotalLimitTraffic() {
        return totalLimitTraffic;
    }

    /**
     * 累计所有产品加速流量总和
     */
    public int getTotalAcceleratedTraffic() {
        return totalAcceleratedTraffic;
    }

    /**
     * 已加速次数
     */
    public int getAccelerateTimes() {
        return accelerateTimes;
    }

    /**
     * 可用全球加速余额
     */
    public int getGlobalAccelerateBalance() {
        return globalAccelerateBalance;
    }

    /**
     * 累计所有产品全球加速总值
     */
    public int getTotalGlobalAcceleratedTraffic() {
        return totalGlobalAcceleratedTraffic;
    }

    /**
     * 累计所有产品全球加速用量
     */
    public int getTotalGlobalUsedTraffic() {
        return totalGlobalUsedTraffic;
    }

    /**
     * Writes the seven server fields under the same keys that decode reads, so encode followed by
     * decode round-trips them. localUsed, localNormalUsed and extendTraffic are left out and come
     * back as 0.
     */
    public JSONObject encode() {
        try {
            return new JSONObject().put("totalNormalTraffic", getTotalNormalTraffic())
                    .put("totalLimitTraffic", getTotalLimitTraffic())
                    .put("totalAcceleratedTraffic", getTotalAcceleratedTraffic())
                    .put("accelerateTimes", getAccelerateTimes())
                    .put("globalAccelerateBalance", getGlobalAccelerateBalance())
                    .put("totalGlobalAcceleratedTraffic", getTotalGlobalAcceleratedTraffic())
                    .put("totalGlobalUsedTraffic", getTotalGlobalUsedTraffic());
        } catch (JSONException e) {
            // Null is returned on failure, so callers must handle a missing object.
            Logger.e(TAG, "encode JSONException");
            return null;
        }
    }

    /**
     * Returns this instead of void so decode can chain the calls; Lombok does not generate a
     * setter where one is already written.
     */
    public ExtTrafficInfo setTotalNormalTraffic(int totalNormalTraffic) {
        this.totalNormalTraffic = totalNormalTraffic;
        return this;
    }

    public ExtTrafficInfo setTotalLimitTraffic(int totalLimitTraffic) {
        this.totalLimitTraffic = totalLimitTraffic;
        return this;
    }

    public ExtTrafficInfo setTotalAcceleratedTraffic(int totalAcceleratedTraffic) {
        this.totalAcceleratedTraffic = totalAcceleratedTraffic;
        return this;
    }

    public ExtTrafficInfo setAccelerateTimes(int accelerateTimes) {
        this.accelerateTimes = accelerateTimes;
        return this;
    }

    public ExtTrafficInfo setGlobalAccelerateBalance(int globalAccelerateBalance) {
        this.globalAccelerateBalance = globalAccelerateBalance;
        return this;
    }

    public ExtTrafficInfo setTotalGlobalAcceleratedTraffic(int totalGlobalAcceleratedTraffic) {
        this.totalGlobalAcceleratedTraffic = totalGlobalAcceleratedTraffic;
        return this;
    }

    public ExtTrafficInfo setTotalGlobalUsedTraffic(int totalGlobalUsedTraffic) {
        this.totalGlobalUsedTraffic = totalGlobalUsedTraffic;
        return this;
    }

    /**
     * The shallow copy from Object.clone is a full copy here because every field is a primitive,
     * so a clone shares no state with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
