/*
 * Holds the data for the reminder shown while a trial is in use and turns it into the click
 * intent. toIntent puts mcc, product id, channel and campaign id as extras without checking them,
 * so null fields are sent as null extras. It also adds fixed needStart and backToProductList
 * values. productName is kept and saved but is not put in the intent. store writes the object as
 * JSON, and restore reads back the five string fields.
 */
package com.huawei.skytone.support.notify.message;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;

/**
 * 试用中提醒通知信息类
 */
@Keep
public class TryOutInUseMessage extends NotifyMessage {
    /**
     * tag
     */
    private static final String TAG = "TryOutInUseMessage";
    /**
     * 产品名
     */
    private String productName;
    /**
     * pid
     */
    private String pid;
    /**
     * mcc
     */
    private String mcc;
    /**
     * channel
     */
    private String channel;
    /**
     * 营销活动id
     */
    private String campaignId;

    /**
     * 设置营销活动id
     *
     * @param campaignId 营销活动id
     */
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * 设置channel
     *
     * @param channel channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 设置mcc
     *
     * @param mcc mcc
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * 设置pid
     *
     * @param pid pid
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * 设置商品名称
     *
     * @param productName 商品名
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 获取pid
     *
     * @return pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * 获取商品名称
     *
     * @return 商品名
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 获取mcc
     *
     * @return mcc
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * 获取channel
     *
     * @return channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 获取营销活动id
     *
     * @return 营销活动id
     */
    public String getCampaignId() {
        return campaignId;
    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent buildUseIntent = new SuperSafeIntent();
        // Action that routes the click.
        buildUseIntent.setAction("com.huawei.skytone.ACTION_TRY_OUT_IN_USE_NOTIFY");
        buildUseIntent.putExtra("mcc", mcc);
        buildUseIntent.putExtra("target_pid", pid);
        buildUseIntent.putExtra("channel", channel);
        buildUseIntent.putExtra("campaignId", campaignId);
        // Always 1 here; this message has no field for it.
        buildUseIntent.putExtra("needStart", 1);
        // Borrows the constant from TryOutStartUsingMessage, whose value is 1.
        buildUseIntent.putExtra("backToProductList", TryOutStartUsingMessage.BACK_TO_LIST);
        return buildUseIntent;
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String value) {
        if (StringUtils.isEmpty(value)) {
            // Null or empty input leaves the fields unchanged.
            Logger.e(TAG, "restore failed, data is null");
            return;
        }
        // A null parse result is logged and also leaves this instance unchanged.
        TryOutInUseMessage message = GsonWrapper.parseObject(value, TryOutInUseMessage.class);
        if (message == null) {
            Logger.e(TAG, "Restore TryOutInUseMessage failed! parse json exception!");
            return;
        }
        // Only these five fields are copied; the creation time inherited from NotifyMessage is
        // not.
        pid = message.getPid();
        productName = message.getProductName();
        mcc = message.getMcc();
        channel = message.getChannel();
        campaignId = message.getCampaignId();
    }
}
