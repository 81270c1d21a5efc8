package com.huawei.skytone.service.predication;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

/**
 * 预测实例模型类
 *
 */
@Data
@ToString
public class Predication implements Serializable, Comparable<Predication>{

    private static final String TAG = "Predication";

    /** 默认24小时 */
    protected static final int ONE_DAY = 24 * 60 * 60 * 1000;

    private static final long serialVersionUID = -1913821346208338340L;
    /**
     * 1. 对象新建时生成一个id;
     * 2. 该值在hashCode中使用;
     */
    private String id = createId();

    private int sourceFeatureType = 1;

    /** 起飞国家的mcc */
    private String fromMcc;
    /** 落地国家的mcc */
    private String toMcc;
    /** 起飞城市编码 */
    private String fromCityCode;
    /** 用户预计起飞时间,时间戳 */
    private long departTime;
    /** 过期时间,时间戳 */
    private long expireTime;
    /** 围栏ID */
    private String fenceId;
    /** 围栏类型 */
    private String fenceType;

    /**
     * 被动停止标识
     */
    private boolean isPassiveTerminate = false;

    /** 预测结果 */
    private PredicationResult result;

    @Override
    public int hashCode() {
        if (id != null) {
            try {
                // Uses the last 8 characters of id as the hash; a millisecond timestamp ends in
                // digits, so equal ids give equal hashes as equals requires.
                return Integer.parseInt(id.substring(id.length() - 8));
            } catch (NumberFormatException ex) {
                Logger.e(TAG, "hashCode error:" + ex.toString());
            }
        }
        // Null or unparsable ids hash to 0, which still keeps hashCode consistent with equals.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Predication) {
            Predication p = (Predication) obj;
            // Identity is the id alone; two instances with the same route and times but different
            // ids are unequal.
            return StringUtils.fieldActualEquals(id, p.getId());
        }
        return false;
    }

    /**
     * 是否过期
     * @return true：过期；false：未过期
     */
    public boolean isExpired() {
        // An expireTime of 0 counts as already expired.
        return expireTime < System.currentTimeMillis();
    }

    /**
     * 关键字段全部相等返回true
     * @param p 匹配对象
     * @return true或false
     */
    public boolean match(Predication p) {
        // Same fields as probableMatch plus an exact departTime; fromCityCode, fenceId and
        // fenceType use fieldEquals while the mcc fields use fieldActualEquals.
        return sourceFeatureType == p.sourceFeatureType
                && StringUtils.fieldEquals(fromCityCode, p.fromCityCode)
            && StringUtils.fieldActualEquals(fromMcc, p.fromMcc)
            && StringUtils.fieldActualEquals(toMcc, p.toMcc)
            && StringUtils.fieldEquals(fenceId, p.fenceId)
            && StringUtils.fieldEquals(fenceType, p.fenceType)
            && departTime == p.departTime;
    }

    /**
     * 宽松匹配
     * @param p 匹配对象
     * @return true 或 false
     */
    public boolean weakMatch(Predication p) {
        if (!probableMatch(p)) {
            return false;
        }

        // Type 5 instances carry a time window, so they match when [departTime, expireTime]
        // intervals overlap, bounds inclusive.
        if (sourceFeatureType == 5) {
            // 两个实例的时间是否有相交
            return departTime <= p.expireTime && expireTime >= p.departTime;
        }

        // Other types match if departures differ by under 24 hours, e.g. 23h apart matches and
        // exactly 24h does not; a zero departTime on either side matches anything.
        return Math.abs(departTime - p.departTime) < ONE_DAY || departTime == 0 || p.departTime == 0;
    }

    /**
     * 软匹配，关键字段一致就认为相等
     * @param p 匹配对象
     * @return true 或 false
     */
    public boolean probableMatch(Predication p) {
        return sourceFeatureType == p.sourceFeatureType
                && StringUtils.fieldEquals(fromCityCode, p.fromCityCode)
                && StringUtils.fieldActualEquals(fromMcc, p.fromMcc)
                && StringUtils.fieldActualEquals(toMcc, p.toMcc)
                && StringUtils.fieldEquals(fenceId, p.fenceId)
                && StringUtils.fieldEquals(fenceType, p.fenceType);
    }

    /**
     * 可能修改的字段
     * @param p 修改字段
     */
    public void updateField(Predication p) {
        // Only the time fields are copied; id and key fields stay, so a matched instance keeps its
        // identity.
        departTime = p.departTime;
        expireTime = p.expireTime;
    }

    /**
     * 创建一个实例id,使用当前时间戳拼接随机值去掉首位后的部分
     */
    private String createId() {
        // nextDouble is in [0,1), so (x+1)*1000000 lies in [1000000,2000000); substring(1) of
        // that seven-digit value keeps six random digits.
        long random = (long) ((SafeRandom.nextDouble() + 1) * 1000000);
        // The id is therefore the current millisecond timestamp followed by six random digits, so
        // instances created in the same millisecond almost always get distinct ids.
        return System.currentTimeMillis() + String.valueOf(random).substring(1);
    }

    @Override
    public int compareTo(@NonNull Predication another) {
        // Orders by departTime ascending only, so it is not consistent with equals, which compares
        // ids.
        if (departTime < another.departTime) {
            return -1;
        }

        return departTime == another.departTime ? 0 : 1;
    }

    /**
     * 结束前记录日志的场景
     */
    public interface RecordLogScene {
        /** 没有特殊情况 */
        int NONE = 1;
        /** 预测结果有跳变 */
        int PREDICATION_RESULT_CHANGED = 1 << 1;
        /** 手动取消预测实例 */
        int PREDICATION_CANCELLED = 1 << 2;
        /** 预测实例被强制废弃 */
        int PREDICATION_ABANDONED = 1 << 3;
    }

    /**
     * 结束场景
     */
    public interface TerminalScene {
        /** 没有特殊情况 */
        int NONE = 1;
        /** 预测出境成功 */
        int PREDICATION_RESULT_EXPECTED = 1 << 1;
        /** 超过预计出发时间 */
        int PREDICATION_EXPIRED = 1 << 2;
        /** 已出境 */
        int PREDICATION_OUTBOUND = 1 << 3;
        /** 被动终止预测实例 */
        int PREDICATION_PASSIVE_TERMINATE = 1 << 4;
    }
}
