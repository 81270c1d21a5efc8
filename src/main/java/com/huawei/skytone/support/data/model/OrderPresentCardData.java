/*
 * Plain holder for the data of an order placed after a card is claimed: product id, count, payment
 * type, pay SDK type, version and sign type, channel fields, a USD exchange rate and the
 * isWithHwId flag. Fields are set one at a time before use, and none are validated.
 */
package com.huawei.skytone.support.data.model;

/**
 * 领取流量卡后下单数据.
 */
public class OrderPresentCardData {
    /**
     * Values for payType; a new instance reports 0, which is PAY_TYPE_FREE, until setPayType is
     * called, and setPayType accepts any int, including PAY_TYPE_UNKNOWN (-1).
     */
    public interface PayType {
        int PAY_TYPE_FREE = 0;
        int PAY_TYPE_ALIPAY = 1;
        int PAY_TYPE_HWPAY = 2;
        int PAY_TYPE_WEICHAT = 3;
        int PAY_TYPE_VISA = 4;
        int PAY_TYPE_UNKNOWN = -1;
    }

    private String pid;
    private int count;
    private int payType;
    private String title;
    private float mUSDExchangeRate;
    private int paySdkType;
    private String paySdkVer;
    private int signType;
    private String orderChannel;
    private String channelExtra;
    private boolean isWithHwId;

    public void setChannelExtra(final String channelExtra) {
        this.channelExtra = channelExtra;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setMUSDExchangeRate(final float mUSDExchangeRate) {
        this.mUSDExchangeRate = mUSDExchangeRate;
    }

    public void setOrderChannel(final String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setPaySdkType(final int paySdkType) {
        this.paySdkType = paySdkType;
    }

    public void setPaySdkVer(final String paySdkVer) {
        this.paySdkVer = paySdkVer;
    }

    public void setPayType(final int payType) {
        this.payType = payType;
    }

    public void setPid(final String pid) {
        this.pid = pid;
    }

    public void setSignType(final int signType) {
        this.signType = signType;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getPid() {
        return this.pid;
    }

    public int getCount() {
        return this.count;
    }

    public int getPayType() {
        return this.payType;
    }

    public float getMUSDExchangeRate() {
        return this.mUSDExchangeRate;
    }

    public String getTitle() {
        return title;
    }

    public int getPaySdkType() {
        return this.paySdkType;
    }

    public String getPaySdkVer() {
        return this.paySdkVer;
    }

    public int getSignType() {
        return this.signType;
    }

    public String getOrderChannel() {
        return this.orderChannel;
    }

    public String getChannelExtra() {
        return channelExtra;
    }

    public boolean isWithHwId() {
        return isWithHwId;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters, which return void;
     * isWithHwId is false until set.
     */
    public OrderPresentCardData setWithHwId(boolean withHwId) {
        isWithHwId = withHwId;
        return this;
    }
}
