/*
 * Adapts one CurrStrategy to the CurrStrategyProxy interface by holding it and forwarding each
 * query about strategy, traffic limits, balance and order details. VSimStatusRoutableImpl creates
 * a new proxy on each getCurrStrategy call, so a proxy keeps answering for the CurrStrategy it was
 * built with, even if VSimStatus later holds another.
 */
package com.huawei.android.vsim.core;

import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.skytone.service.vsimcore.CurrStrategyProxy;

/**
 * CurrStrategy实现CurrStrategyProxy接口
 *
 */
public class CurrStrategyProxyImpl implements CurrStrategyProxy {
    /**
     * Must be non-null: the constructor does not check it, and every method dereferences it.
     */
    private final CurrStrategy currStrategy;

    public CurrStrategyProxyImpl(CurrStrategy currStrategy) {
        this.currStrategy = currStrategy;
    }

    @Override
    public Strategy getStrategy() {
        return currStrategy.getStrategy();
    }

    @Override
    public boolean isTrafficLimited() {
        return currStrategy.isTrafficLimited();
    }

    @Override
    public long queryExactBalance() {
        return currStrategy.queryExactBalance();
    }

    @Override
    public int queryExactLeft() {
        return currStrategy.queryExactLeft();
    }

    @Override
    public int getValidStrategyLeft() {
        return currStrategy.getValidStrategyLeft();
    }

    @Override
    public String getOrderId() {
        return currStrategy.getOrderId();
    }

    @Override
    public int getOrderType() {
        return currStrategy.getOrderType();
    }

    @Override
    public int queryCurrentCycleNo() {
        return currStrategy.queryCurrentCycleNo();
    }

    /**
     * Overload that hands renewFlag to CurrStrategy's matching getOrderType; how the flag changes
     * the result is decided there.
     */
    @Override
    public int getOrderType(final int renewFlag) {
        return currStrategy.getOrderType(renewFlag);
    }

    @Override
    public String getProductName() {
        return currStrategy.getProductName();
    }

    @Override
    public boolean isExperienceCoupon(final boolean isCurrTrialUsing) {
        // The trial flag is supplied by the caller and is not read from any state here.
        return currStrategy.isExperienceCoupon(isCurrTrialUsing);
    }

    @Override
    public boolean isTrafficProduct() {
        return currStrategy.isTrafficProduct();
    }
}
