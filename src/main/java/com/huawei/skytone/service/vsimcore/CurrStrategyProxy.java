/*
 * Gives read access to the current strategy and its order, product and traffic figures. Unlike the
 * other interfaces here, it carries no @Routable annotation and does not extend IRoutable.
 * VSimStatusRoutable.getCurrStrategy returns it.
 */
package com.huawei.skytone.service.vsimcore;

import com.huawei.android.vsim.interfaces.model.strategy.Strategy;

public interface CurrStrategyProxy {

    String getOrderId();

    int getOrderType();

    /**
     * Overload of getOrderType that takes a SIM slot.
     */
    int getOrderType(int simSlot);

    boolean isTrafficProduct();

    boolean isExperienceCoupon(boolean appliedOnly);

    /**
     * 流量是否受限
     */
    boolean isTrafficLimited();

    //查询当前周期累计使用量
    long queryExactBalance();

    /**
     * 查询当前周期剩余量
     * @return 当前周期剩余量
     */
    int queryExactLeft();

    /**
     * 查询当前周期号
     */
    int queryCurrentCycleNo();

    /**
     * 产品名称
     * @return 产品名称
     */
    String getProductName();

    Strategy getStrategy();

    //查询当前正在使用的策略的剩余有效量
    int getValidStrategyLeft();

}
