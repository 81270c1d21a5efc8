/*
 * Holds one error-log record in the "err" group, type "4", for a trusted-environment time jump. It
 * records an order id, the time of the last strategy update and the remaining time at that update,
 * the current time and the current remaining time, a threshold, a dirty-data handling limit, the
 * actual remaining time, and three outcome codes. It is built with the no-argument constructor and
 * filled through setters, and the @LogNote order values 1 to 12 fix the field sequence. The
 * outcome codes are the nested pair classes OverTimes, ExpireRes and SyncRes, each tagged MAPPING
 * like the type field.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.err;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 可信环境时间跳变
 */
@LogModel(
    group = "err",
    isOversea = true,
    type = "4",
    version = "1"
)
public class ErrorTeeTimeJump extends AppLog {

    private static final long serialVersionUID = 1139283338083978137L;

    @LogNote(value = "核心服务错误", order = 1, translateType = TranslateType.MAPPING, version = "1")
    private final ErrType type = ErrType.ERROR_TEE_TIME_JUMP;

    @LogNote(value = "订单id", order = 2, version = "1")
    private String orderId;

    /**
     * Paired with curTime: both are long values tagged TIMESTAMP, while the remaining-time fields
     * are plain ints with no translation type.
     */
    @LogNote(value = "上次更新策略时间", order = 3, translateType = TranslateType.TIMESTAMP, version = "1")
    private long lastUpdateStrategyTime;

    /**
     * Like leftTime, thresholdValue, maxHandleDirtyTimes and actualLeftTime, this int reads as 0
     * when its setter is never called.
     */
    @LogNote(value = "子卡控制策略更新时的剩余时长", order = 4, version = "1")
    private int spLeftTime;

    @LogNote(value = "当前时间戳", order = 5, translateType = TranslateType.TIMESTAMP, version = "1")
    private long curTime;

    @LogNote(value = "当前子卡控制策略的剩余时长", order = 6, version = "1")
    private int leftTime;

    @LogNote(value = "门限次数阈值", order = 7, version = "1")
    private int thresholdValue;

    @LogNote(value = "最大处理脏数据次数", order = 8, version = "1")
    private int maxHandleDirtyTimes;

    /**
     * 是否超过限制频度次数
     */
    @LogNote(value = "是否超过限制频度次数", order = 9, translateType = TranslateType.MAPPING, version = "1")
    private OverTimes overTimes;

    /**
     * 真实的子卡有效期
     */
    @LogNote(value = "真实的子卡有效期", order = 10, version = "1")
    private int actualLeftTime;

    /**
     * 子卡过期的处理结果
     */
    @LogNote(value = "子卡过期的处理结果", order = 11, translateType = TranslateType.MAPPING, version = "1")
    private ExpireRes expireRes;

    /**
     * 同步结果
     */
    @LogNote(value = "同步结果", order = 12, translateType = TranslateType.MAPPING, version = "1")
    private SyncRes syncRes;

    public ErrorTeeTimeJump() {

    }

    public void setActualLeftTime(final int actualLeftTime) {
        this.actualLeftTime = actualLeftTime;
    }

    public void setCurTime(final long curTime) {
        this.curTime = curTime;
    }

    public void setExpireRes(final ExpireRes expireRes) {
        this.expireRes = expireRes;
    }

    public void setLastUpdateStrategyTime(final long lastUpdateStrategyTime) {
        this.lastUpdateStrategyTime = lastUpdateStrategyTime;
    }

    public void setLeftTime(final int leftTime) {
        this.leftTime = leftTime;
    }

    public void setMaxHandleDirtyTimes(final int maxHandleDirtyTimes) {
        this.maxHandleDirtyTimes = maxHandleDirtyTimes;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setOverTimes(final OverTimes overTimes) {
        this.overTimes = overTimes;
    }

    public void setSpLeftTime(final int spLeftTime) {
        this.spLeftTime = spLeftTime;
    }

    public void setSyncRes(final SyncRes syncRes) {
        this.syncRes = syncRes;
    }

    public void setThresholdValue(final int thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    /**
     * Always ErrType.ERROR_TEE_TIME_JUMP, because the field is final, initialised inline and has
     * no setter.
     */
    public ErrType getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getLastUpdateStrategyTime() {
        return lastUpdateStrategyTime;
    }

    public int getSpLeftTime() {
        return spLeftTime;
    }

    public long getCurTime() {
        return curTime;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public int getThresholdValue() {
        return thresholdValue;
    }

    public int getMaxHandleDirtyTimes() {
        return maxHandleDirtyTimes;
    }

    public OverTimes getOverTimes() {
        return overTimes;
    }

    public int getActualLeftTime() {
        return actualLeftTime;
    }

    /**
     * Returns null until setExpireRes is called, since the field has no initialiser and
     * ExpireRes.DEFAULT is not applied automatically. The same holds for getSyncRes and
     * getOverTimes.
     */
    public ErrorTeeTimeJump.ExpireRes getExpireRes() {
        return expireRes;
    }

    public ErrorTeeTimeJump.SyncRes getSyncRes() {
        return syncRes;
    }

    /**
     * Sync outcome as an int/String pair: 0 is DEFAULT, 1 is SUCCESS and -1 is FAIL. The
     * package-private constructor limits code outside this package to these three constants.
     */
    public static final class SyncRes extends NameValueSimplePair {

        private static final long serialVersionUID = 5695006848085448457L;
        public static final SyncRes DEFAULT = new SyncRes(0, "不需要处理(默认)");
        public static final SyncRes SUCCESS = new SyncRes(1, "成功");
        public static final SyncRes FAIL = new SyncRes(-1, "失败");

        SyncRes(final int name, final String value) {
            super(name, value);
        }
    }

    /**
     * Uses the same 0, 1, -1 scheme as SyncRes but is a separate type, so the compiler rejects a
     * SyncRes constant passed to setExpireRes.
     */
    public static final class ExpireRes extends NameValueSimplePair {

        private static final long serialVersionUID = -3766997858810451133L;
        public static final ExpireRes DEFAULT = new ExpireRes(0, "不需要处理(默认)");
        public static final ExpireRes SUCCESS = new ExpireRes(1, "成功");
        public static final ExpireRes FAIL = new ExpireRes(-1, "失败");

        ExpireRes(final int name, final String value) {
            super(name, value);
        }
    }

    /**
     * Has only two values, 0 for within the limit and 1 for over it. Unlike SyncRes and ExpireRes,
     * there is no negative failure code.
     */
    public static final class OverTimes extends NameValueSimplePair {

        private static final long serialVersionUID = 7908508227163089940L;
        public static final OverTimes NO_OVER_CODE = new OverTimes(0, "没有超过(默认)");
        public static final OverTimes OVER_CODE = new OverTimes(1, "超出");

        OverTimes(final int name, final String value) {
            super(name, value);
        }
    }
}
