/*
 * Models one outbound-travel prediction with these fields: source feature type, origin and
 * destination codes, origin city, fence id and type, departure and expiry times, a
 * passive-terminate flag and an attached result. Two records are compared at three strengths.
 * match checks every key field plus the exact departure time, probableMatch drops the times, and
 * weakMatch adds a time-closeness test on top of probableMatch. store and restore round-trip every
 * field except the result through JSON passed through SecureUtils. checkTerminalScene and
 * checkLogScene test a scene bit against a mask chosen by feature type, and only type 6 gets the
 * full terminal mask and the abandoned log scene.
 */
package com.huawei.android.vsim.outbound.predication;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出境预测者预测抽象定义
 *
 */
public class Predication implements Storable, Comparable<Predication> {
    /**
     * 标识预测时时间单位
     */
    protected static final int ONE_DAY = 86400 * 1000;

    private static final String TAG = "Predication";

    /**
     * 标识预测终止的原因/时机
     */
    public interface TerminalScene {
        /**
         * 未标识的场景
         */
        int NONE = 1;
        /**
         * 已知晓预测结果
         */
        int PREDICATION_RESULT_EXPECTED = 1 << 1;

        /**
         * 预测过期
         */
        int PREDICATION_EXPIRED = 1 << 2;

        /**
         * 跨境预测
         */
        int PREDICATION_OUTBOUND = 1 << 3;

        /**
         * 被动终止
         */
        int PREDICATION_PASSIVE_TERMINATE = 1 << 4;
    }

    /**
     * 标识预测日志记录场景
     */
    public interface RecordLogScene {
        /**
         * 未标识的场景
         */
        int NONE = 1;

        /**
         * 预测取消
         */
        int PREDICATION_CANCELLED = 1 << 2;

        /**
         * 预测废弃
         */
        int PREDICATION_ABANDONED = 1 << 3;

        /**
         * 预测结果发生变化
         */
        int PREDICATION_RESULT_CHANGED = 1 << 1;
    }

    /**
     * 事件id
     */
    private String id;

    /**
     * 预测源自于的事件类型
     */
    private int sourceFeatureType = 1;

    /**
     * 出发地国家/地区代码
     */
    private String fromMcc;

    /**
     * 目的地国家/地区代码
     */
    private String toMcc;

    /**
     * 出发地城市代码
     */
    private String fromCityCode;

    /**
     * 出发时间
     */
    private long departTime;

    /**
     * 预测过期时间
     */
    private long expireTime;

    /**
     * 围栏ID
     */
    private String fenceId;

    /**
     * 围栏类型
     */
    private String fenceType;

    /**
     * 是否被动终止
     */
    private boolean isPassiveTerminate = false;

    /**
     * 预测结果
     */
    private PredicationResult result;

    /**
     * Each new instance starts with a fresh id from OutboundUtils. setId, restore and
     * restoreFromJson can overwrite it later.
     */
    public Predication() {
        this.id = OutboundUtils.createId();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSourceFeatureType(int sourceFeatureType) {
        this.sourceFeatureType = sourceFeatureType;
    }

    public void setFromMcc(String fromMcc) {
        this.fromMcc = fromMcc;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public void setDepartTime(long departTime) {
        this.departTime = departTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public void setPassiveTerminate(boolean passiveTerminate) {
        isPassiveTerminate = passiveTerminate;
    }

    public void setResult(PredicationResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Predication(id=" + getId()
                + ", sourceFeatureType=" + getSourceFeatureType()
                + ", fromMcc=" + getFromMcc()
                + ", toMcc=" + getToMcc()
                + ", fromCityCode=" + getFromCityCode()
                + ", departTime=" + getDepartTime()
                + ", expireTime=" + getExpireTime()
                + ", fenceId=" + getFenceId()
                + ", fenceType=" + getFenceType()
                + ", isPassiveTerminate=" + isPassiveTerminate()
                + ", result=" + getResult()
                + ")";
    }

    public String getId() {
        return this.id;
    }

    /**
     * 获取预测源自于的特征类型
     *
     * @return 特征类型
     */
    public int getSourceFeatureType() {
        return this.sourceFeatureType;
    }

    public String getFromMcc() {
        return this.fromMcc;
    }

    public String getToMcc() {
        return this.toMcc;
    }

    public String getFromCityCode() {
        return this.fromCityCode;
    }

    public long getDepartTime() {
        return this.departTime;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getFenceId() {
        return this.fenceId;
    }

    public String getFenceType() {
        return this.fenceType;
    }

    public boolean isPassiveTerminate() {
        return isPassiveTerminate;
    }

    public PredicationResult getResult() {
        return this.result;
    }

    /**
     * 判断当前预测是否已过期
     *
     * @return true表示过期，false表示未过期
     */
    public boolean isExpired() {
        // The comparison is strict, so an expireTime of 0, the default when nothing was set or
        // restored, always reads as expired.
        return this.expireTime < System.currentTimeMillis();
    }

    /**
     * 判断预测是否匹配
     *
     * @param predication 新的预测
     * @return true表示匹配，false表示非匹配
     */
    public boolean match(Predication predication) {
        // This is probableMatch plus exact departTime equality. Unlike weakMatch, a departure time
        // of 0 on only one side means no match.
        return this.sourceFeatureType == predication.sourceFeatureType
                && StringUtils.fieldEquals(this.fromCityCode, predication.fromCityCode)
                && StringUtils.fieldActualEquals(this.fromMcc, predication.fromMcc)
                && StringUtils.fieldActualEquals(this.toMcc, predication.toMcc)
                && StringUtils.fieldEquals(this.fenceId, predication.fenceId)
                && StringUtils.fieldEquals(this.fenceType, predication.fenceType)
                && this.departTime == predication.departTime;
    }

    /**
     * 判断预测是否模糊匹配
     *
     * @param predication 新的预测
     * @return true表示匹配，false表示非匹配
     */
    public boolean weakMatch(Predication predication) {
        // 是否在可能匹配的基础上
        boolean isWeakMatch = this.probableMatch(predication);

        // Only records that already pass probableMatch reach the time test, so a false there stays
        // false.
        if (isWeakMatch) {
            // 特征类型5按时间区间是否重叠判断
            if (this.sourceFeatureType == 5) {
                // Type 5 treats each record as the interval [departTime, expireTime] and matches
                // when the two overlap, with touching ends counting. For example, [100, 200] and
                // [200, 300] match, and [100, 199] and [200, 300] do not.
                isWeakMatch = this.departTime <= predication.expireTime
                        && this.expireTime >= predication.departTime;
            } else if (Math.abs(this.departTime - predication.departTime) < ONE_DAY
                    || this.departTime == 0 || predication.departTime == 0) {
                // Other types match when the departures lie strictly less than one day apart, or
                // when either side has no departure time (0). For example, 86,399,999 ms apart
                // matches, but exactly 86,400,000 ms apart does not.
                isWeakMatch = true;
            } else {
                isWeakMatch = false;
            }
        }

        return isWeakMatch;
    }

    /**
     * 判断预测是否可能匹配
     *
     * @param predication 新的预测
     * @return true表示匹配，false表示非匹配
     */
    public boolean probableMatch(Predication predication) {
        // This is the shared base of match and weakMatch. It needs the same feature type, origin
        // city, mcc pair and fence, and ignores both times. A null argument throws
        // NullPointerException because its field is read directly.
        return this.sourceFeatureType == predication.sourceFeatureType
                && StringUtils.fieldEquals(this.fromCityCode, predication.fromCityCode)
                && StringUtils.fieldActualEquals(this.fromMcc, predication.fromMcc)
                && StringUtils.fieldActualEquals(this.toMcc, predication.toMcc)
                && StringUtils.fieldEquals(this.fenceId, predication.fenceId)
                && StringUtils.fieldEquals(this.fenceType, predication.fenceType);
    }

    /**
     * 更新行程时间字段
     */
    public void updateField(Predication predication) {
        // Only the two times are copied, so id, codes, fence, flag and result keep their current
        // values.
        this.departTime = predication.departTime;
        this.expireTime = predication.expireTime;
    }

    @Override
    public String store() {
        // The result is not written, so a restored record always has a null result until setResult
        // is called.
        String ret = null;
        try {
            JSONObject json = new JSONObject();
            // With org.json, putting a null value removes the key. Null string fields are
            // therefore absent from the JSON, and restore reads them back as empty strings.
            json.put("id", this.id);
            json.put("sourceFeatureType", this.sourceFeatureType);
            json.put("fromMcc", this.fromMcc);
            json.put("toMcc", this.toMcc);
            json.put("fromCityCode", this.fromCityCode);
            json.put("departTime", this.departTime);
            json.put("expireTime", this.expireTime);
            json.put("fenceId", this.fenceId);
            json.put("fenceType", this.fenceType);
            json.put("isPassiveTerminate", this.isPassiveTerminate);

            // The JSON text goes through SecureUtils.encodeForJson, and restore undoes this with
            // decodeForJson before parsing.
            ret = SecureUtils.encodeForJson(json.toString());
        } catch (JSONException e) {
            // If the JSON cannot be built, null is returned instead of a string.
            LogX.e(TAG, "Store to JSONObject failed for JSONException");
        }
        return ret;
    }

    @Override
    public void restore(String store) {
        // Null or empty input is logged, and every field keeps its current value.
        if (StringUtils.isEmpty(store)) {
            LogX.e(TAG, "Restore " + this.getClass().getSimpleName()
                    + " failed! For the store string is null or empty!");
            return;
        }
        // If decoding yields an empty string, nothing is changed and nothing is logged.
        store = SecureUtils.decodeForJson(store);
        if (!StringUtils.isEmpty(store)) {
            try {
                JSONObject json = new JSONObject(store);
                // The opt getters never throw for a missing key. Strings fall back to empty,
                // sourceFeatureType to 1, times to 0 and the flag to false.
                this.id = json.optString("id");
                this.sourceFeatureType = json.optInt("sourceFeatureType", 1);
                this.fromMcc = json.optString("fromMcc");
                this.toMcc = json.optString("toMcc");
                this.fromCityCode = json.optString("fromCityCode");
                this.departTime = json.optLong("departTime");
                this.expireTime = json.optLong("expireTime");
                this.fenceId = json.optString("fenceId");
                this.fenceType = json.optString("fenceType");
                this.isPassiveTerminate = json.optBoolean("isPassiveTerminate", false);
            } catch (JSONException e) {
                LogX.e(TAG, "Restore " + this.getClass().getSimpleName() + " failed!");
                LogX.d(TAG, "For the JSONException: " + e.getMessage());
            }
        }
    }

    @Override
    public int hashCode() {
        // Only id feeds the hash, which agrees with equals comparing only id.
        int hashCode = 0;
        // The value is the last 8 characters of the id parsed as an int, for example "...12345678"
        // gives 12345678. An id shorter than 8 characters or a non-numeric tail logs and returns 0.
        if (this.id != null) {
            try {
                // 取id后8位作为哈希值
                hashCode = Integer.parseInt(
                        this.id.substring(this.id.length() - 8)
                );
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                LogX.e(TAG, "hashCode error:" + e.toString());
            }
        }

        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on id alone. Two records with the same id but different codes or times
        // are equal.
        if (this == obj) {
            return true;
        }

        if (obj instanceof Predication) {
            Predication object = (Predication) obj;
            return StringUtils.fieldActualEquals(this.id, object.getId());
        } else {
            return false;
        }
    }

    /**
     * Empty input returns null. Otherwise the constructor's generated id is replaced by the stored
     * one, or kept if decoding or parsing fails in restore.
     */
    public static Predication restoreFromJson(String store) {
        if (StringUtils.isEmpty(store)) {
            return null;
        }

        Predication ret = null;
        try {
            // If reflective creation throws, the exception is logged and null is returned.
            ret = Predication.class.newInstance();
            ret.restore(store);
        } catch (InstantiationException e) {
            LogX.e(TAG, "Restore failed! For the InstantiationException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogX.e(TAG, "Restore failed! For the IllegalAccessException: " + e.getMessage());
        }
        return ret;
    }

    @Override
    public int compareTo(@NonNull Predication predication) {
        // Ordering is by departure time alone, ascending. Records with equal departTime compare as
        // 0 whatever their ids.
        return this.departTime < predication.departTime ? -1
                : (this.departTime == predication.departTime ? 0 : 1);
    }

    /**
     * 检查当前预测是否可触发场景
     *
     * @param triggerScene 待检测的场景
     * @return true表示可触发，false表示不可触发
     */
    public boolean checkLogScene(int triggerScene) {
        // Log scene bits are RESULT_CHANGED 2, CANCELLED 4 and ABANDONED 8. A type-6 record has
        // mask 8, so checkLogScene(8) is true and checkLogScene(2) is false. Any other type has
        // mask 4|2 = 6.
        return (getLogScene() & triggerScene) != 0;
    }

    /**
     * 根据当前预测特征类型获取对应的触发场景
     *
     * @return 返回预测可使用的触发场景
     */
    private int getLogScene() {
        return this.sourceFeatureType == 6
                ? RecordLogScene.PREDICATION_ABANDONED
                : (RecordLogScene.PREDICATION_CANCELLED | RecordLogScene.PREDICATION_RESULT_CHANGED);
    }

    /**
     * 检查当前预测是否可终止场景
     *
     * @param terminalScene 待检测的场景
     * @return true表示可终止，false表示不可终止
     */
    public boolean checkTerminalScene(int terminalScene) {
        // 当待检测的场景为过期检测时，需判断预测是否过期
        if (TerminalScene.PREDICATION_EXPIRED == terminalScene && !this.isExpired()) {
            // PREDICATION_EXPIRED is only accepted once isExpired holds, whatever the feature
            // type.
            return false;
        }
        // 当待检测的场景为结果已获悉时，需判断预测是否已有结果
        else if (TerminalScene.PREDICATION_RESULT_EXPECTED == terminalScene
                && !this.isResultExpected()) {
            // After these two gates, the scene is tested against the mask. For type 6 the mask is
            // 2|4|8|16 = 30. Other types have mask 4, so only an expired record passes for them.
            // NONE (1) is in no mask and always yields false.
            return false;
        }

        // 除去上面两种判断后，尝试检查预测该阶段是否可终止
        return (this.getTerminalScene() & terminalScene) != 0;
    }

    /**
     * 判断预测是否含有结果
     *
     * @return true表示预测已有结果，false表示预测还未有结果
     */
    private boolean isResultExpected() {
        // With no attached result, the record never counts as having an expected result.
        if (this.result == null) {
            return false;
        }

        // The probability comes from the attached result, not from this record.
        float overseaProbability = this.result.getOverseaProbability();

        // 仅特征类型6需判断概率是否满足围栏类型对应的优先级区间
        switch (this.sourceFeatureType) {
            case 6:
                // The fence type read here is the result's, not this record's fenceType. It picks
                // the priority section that the probability must fall in.
                String fenceType = this.result.getFenceType();
                return OutboundUtils.isPriorityMatch(overseaProbability,
                        OutboundUtils.getPrioritySectionForFenceType(fenceType));
            default:
                // Every other feature type reports no expected result, so
                // PREDICATION_RESULT_EXPECTED can never terminate them.
                return false;
        }
    }

    /**
     * 根据当前预测特征类型获取对应的终止场景
     *
     * @return 返回预测可使用的终止场景
     */
    private int getTerminalScene() {
        return this.sourceFeatureType == 6
                ? (TerminalScene.PREDICATION_RESULT_EXPECTED | TerminalScene.PREDICATION_EXPIRED
                | TerminalScene.PREDICATION_OUTBOUND | TerminalScene.PREDICATION_PASSIVE_TERMINATE)
                : TerminalScene.PREDICATION_EXPIRED;
    }
}
