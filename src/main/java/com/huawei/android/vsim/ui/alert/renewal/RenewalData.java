/*
 * Collects the values used to judge renewal alerts: time and traffic thresholds, the remaining
 * time and traffic of the current service, and alert and order types. The no-argument constructor
 * fills them from the current strategy and stored settings, and the other takes them as given. The
 * check methods then compare the remaining amounts with the thresholds or with fixed floors.
 */
package com.huawei.android.vsim.ui.alert.renewal;

import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceStatus;

/**
 * 包含续购需要的相关数据的实体
 */
public class RenewalData {
    /**
     * Floor of 120 for isLeftTimeOutofBottom and isRebuyTimeOutofBottom, compared in the same
     * units as leftTime and rebuyTimeLimit.
     */
    private static final long RENEWAL_BOTTOM_TIME = 2 * 60;

    private static final long RENEWAL_BOTTOM_TRAFFIC = 1024;

    private static final String TAG = "RenewalData";

    /**
     * 提前多久开启续购监测
     */
    private long rebuyTimeLimit = 0;

    /**
     * 提前多少流量开启续购监测
     */
    private long rebuyTrafficLimit = 0;

    /**
     * 流量服务剩余有效时长
     */
    private int leftTime = 0;

    /**
     * 流量服务剩余流量
     */
    private long leftTraffic = 0;

    private int alertType = 0;

    private int orderType = 0;

    /**
     * Set only through setAvailableServiceStatus; neither constructor fills it and toString leaves
     * it out.
     */
    private AvailableServiceStatus availableServiceStatus;

    /**
     * 构造函数，从当前策略读取数据
     */
    public RenewalData() {
        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        // On either early return every numeric field keeps its zero default, so isTimeOut gives
        // true (0 <= 0) and the time and traffic floor checks both give true.
        if (strategy == null) {
            LogX.e(TAG, "Current Strategy is null!");
            return;
        }
        Strategy currStrategy = strategy.getStrategy();
        if (currStrategy == null) {
            LogX.e(TAG, "strategy null!");
            return;
        }

        this.rebuyTimeLimit = VSimSpManager.getInstance().getRebuyTime();
        this.rebuyTrafficLimit = VSimSpManager.getInstance().getRebuyTraffic();

        // 流量服务剩余有效时长
        this.leftTime = strategy.getValidStrategyLeft();
        // 流量服务剩余流量
        this.leftTraffic = strategy.queryExactBalance();

        // This constructor always uses alert type 2; other types come from the full constructor or
        // setAlertType.
        this.alertType = 2;
        this.orderType = currStrategy.getType();
    }

    /**
     * 构造函数
     *
     * @param renewalTimeLimit 自动续购时长
     * @param renewalTrafficLimit 自动续购流量
     * @param leftTime 剩余时长
     * @param leftTraffic 剩余流量
     * @param alertType 告警类型
     * @param orderType 订购类型
     */
    public RenewalData(long renewalTimeLimit, long renewalTrafficLimit, int leftTime, long leftTraffic, int alertType,
        int orderType) {
        this.rebuyTimeLimit = renewalTimeLimit;
        this.rebuyTrafficLimit = renewalTrafficLimit;
        this.leftTime = leftTime;
        this.leftTraffic = leftTraffic;
        this.alertType = alertType;
        this.orderType = orderType;
    }

    /**
     * 获取AvailableServiceStatus
     *
     * @return AvailableServiceStatus
     */
    public AvailableServiceStatus getAvailableServiceStatus() {
        return availableServiceStatus;
    }

    /**
     * 设置AvailableServiceStatus
     *
     * @param availableServiceStatus 参数
     * @return RenewalData
     */
    public RenewalData setAvailableServiceStatus(AvailableServiceStatus availableServiceStatus) {
        // Returns this so the call can be chained after a constructor, unlike the other setters,
        // which return nothing.
        this.availableServiceStatus = availableServiceStatus;
        return this;
    }

    /**
     * getRebuyTimeLimit
     *
     * @return 续费时间
     */
    public long getRebuyTimeLimit() {
        return rebuyTimeLimit;
    }

    public void setRebuyTimeLimit(long rebuyTimeLimit) {
        this.rebuyTimeLimit = rebuyTimeLimit;
    }

    public long getRebuyTrafficLimit() {
        return rebuyTrafficLimit;
    }

    public void setRebuyTrafficLimit(long rebuyTrafficLimit) {
        this.rebuyTrafficLimit = rebuyTrafficLimit;
    }

    /**
     * getLeftTime
     *
     * @return 剩余时间
     */
    public int getLeftTime() {
        return leftTime;
    }

    public boolean isTimeOut() {
        // Inclusive check: a leftTime of 300 or of 600 against a threshold of 600 both give true.
        return this.leftTime <= rebuyTimeLimit;
    }

    /**
     * 剩余时间与续费时间的距离
     *
     * @return 距离时间
     */
    public long remainTime() {
        // Negative once the threshold is passed: leftTime 300 with rebuyTimeLimit 600 gives -300.
        return this.leftTime - rebuyTimeLimit;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * getLeftTraffic
     *
     * @return 剩余流量
     */
    public long getLeftTraffic() {
        // Integer division truncates, so a stored 2047 reads back as 1 and anything under 1024
        // reads back as 0.
        return leftTraffic / 1024;
    }

    /**
     * isTrafficOverflow
     *
     * @param trafficlimit 流量
     * @return 剩余流量是否不超过给定流量
     */
    public boolean isTrafficOverflow(long trafficlimit) {
        // Compares the same truncated value as getLeftTraffic, so the limit is in that scaled
        // unit: a stored 3000 becomes 2, which gives true for any limit of 2 or more.
        return leftTraffic / 1024 <= trafficlimit;
    }

    public void setLeftTraffic(long leftTraffic) {
        this.leftTraffic = leftTraffic;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public boolean isLeftTrafficOutofBottom() {
        // Strict comparison: a scaled value of exactly 1024 does not count as below the floor.
        return this.getLeftTraffic() < RENEWAL_BOTTOM_TRAFFIC;
    }

    public boolean isLeftTimeOutofBottom() {
        return this.getLeftTime() < RENEWAL_BOTTOM_TIME;
    }

    public boolean isRebuyTimeOutofBottom() {
        // Unlike the remaining-time floor check this one is inclusive, so a threshold of exactly
        // 120 counts as at the floor.
        return this.getRebuyTimeLimit() <= RENEWAL_BOTTOM_TIME;
    }

    @Override
    public String toString() {
        return "RenewalData{" + "rebuyTimeLimit=" + rebuyTimeLimit + ", rebuyTrafficLimit=" + rebuyTrafficLimit
            + ", leftTime=" + leftTime + ", leftTraffic=" + leftTraffic + ", alertType=" + alertType + ", orderType="
            + orderType + '}';
    }
}
