/*
 * Holds the data for the notification about a trial that is starting or has started, and turns it
 * into the intent opened on click. notifyType holds one of the NotifyType values and is passed
 * through as an extra. toIntent writes each field's extra without empty checks, but isTryout,
 * needStart and channel go out as fixed values rather than from the fields. store writes the
 * object as JSON, and restore copies most fields back from a parsed copy.
 */
package com.huawei.skytone.support.notify.message;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.model.RecommendProduct;

/**
 * 试用开始使用通知
 */

@Keep
public class TryOutStartUsingMessage extends NotifyMessage {
    /**
     * 日志tag
     */
    private static final String TAG = "TryOutStartUsingMessage";
    /**
     * 通知类型，见 {@link NotifyType}
     */
    private int notifyType;
    /**
     * mcc
     */
    private String mcc;
    /**
     * 类型
     */
    private int type;
    /**
     * 产品id
     */
    private String pid;
    /**
     * 营销活动id
     */
    private String campaignId;
    /**
     * 是否是试用:1；0：否
     */
    private int isTryout;
    /**
     * 是否需要开启
     */
    private int needStart = 1;
    /**
     * 推荐产品信息
     */
    private RecommendProduct recommendProduct;

    /**
     * 设置营销活动id
     *
     * @param campaignId 营销活动id
     */
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * 设置是否是试用
     *
     * @param isTryout 是否是试用
     */
    public void setIsTryout(int isTryout) {
        // toIntent does not read this field; the isTryout extra is always 1.
        this.isTryout = isTryout;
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
     * 设置是否需要开启
     *
     * @param needStart 是否需要开启
     */
    public void setNeedStart(int needStart) {
        // Stored and serialized, but toIntent does not read this field and always sends needStart
        // 1.
        this.needStart = needStart;
    }

    /**
     * 设置通知类型
     *
     * @param notifyType 通知类型
     */
    public void setNotifyType(int notifyType) {
        // Meant to be NotifyType.START_USING (1) or START_SUCCESS (2); any other int is stored and
        // sent unchanged.
        this.notifyType = notifyType;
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
     * 设置推荐产品
     *
     * @param recommendProduct 推荐产品
     */
    public void setRecommendProduct(RecommendProduct recommendProduct) {
        // Kept through store and restore but not put into the intent.
        this.recommendProduct = recommendProduct;
    }

    /**
     * 设置type
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取推荐产品信息
     *
     * @return 推荐产品信息
     */
    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    /**
     * 获取通知类型
     *
     * @return 通知类型
     */
    public int getNotifyType() {
        return notifyType;
    }

    /**
     * 获取type
     *
     * @return type
     */
    public int getType() {
        return type;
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
     * 获取pid
     *
     * @return pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * 获取营销活动ID
     *
     * @return 营销活动ID
     */
    public String getCampaignId() {
        return campaignId;
    }

    /**
     * 获取是否试用
     *
     * @return 是否试用
     */
    public int getIsTryout() {
        return isTryout;
    }

    /**
     * 获取是否需要开启
     *
     * @return 是否需要开启
     */
    public int getNeedStart() {
        return needStart;
    }

    @Override
    public String store() {
        // Serializes this object, including recommendProduct, through GsonWrapper.
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String value) {
        // Null or empty input leaves every field as it was.
        if (StringUtils.isEmpty(value)) {
            Logger.e(TAG,
                "Restore " + getClass().getSimpleName() + " failed! " + "For the store string is null or empty!");
            return;
        }
        TryOutStartUsingMessage message = GsonWrapper.parseObject(value, TryOutStartUsingMessage.class);
        if (message == null) {
            Logger.e(TAG, "Restore TryOutStartUsingMessage failed! parse json exception!");
            return;
        }
        // needStart is not copied, so a restored instance keeps its initial value 1, or whatever
        // was set before restore.
        this.type = message.getType();
        this.mcc = message.getMcc();
        this.recommendProduct = message.getRecommendProduct();
        this.pid = message.getPid();
        this.campaignId = message.getCampaignId();
        this.notifyType = message.getNotifyType();
        this.isTryout = message.getIsTryout();
    }

    @Override
    public SuperSafeIntent toIntent() {
        // Extras are written without empty checks: a null mcc, pid or campaignId is sent as null,
        // and a type of 0 is sent as 0.
        SuperSafeIntent intent = new SuperSafeIntent();
        intent.putExtra("mcc", this.mcc);
        intent.putExtra("type", this.type);
        intent.putExtra("target_pid", this.pid);
        intent.putExtra("campaignId", this.campaignId);
        intent.putExtra("notifyType", this.notifyType);
        // isTryout, needStart and channel are constants here, independent of the fields with the
        // same meaning.
        intent.putExtra("isTryout", 1);
        intent.putExtra("needStart", 1);
        intent.putExtra("channel", "002008");
        intent.putExtra("backToProductList", BACK_TO_LIST);
        // Action that routes the click.
        intent.setAction("com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW");
        Logger.i(TAG, "toIntent");
        return intent;
    }

    /**
     * Sent as backToProductList on this intent and also used by TryOutInUseMessage.
     */
    public static final int BACK_TO_LIST = 1;

    /**
     * 通知类型
     */
    public interface NotifyType {
        /**
         * 开始使用
         */
        int START_USING = 1;
        /**
         * 开启成功
         */
        int START_SUCCESS = 2;
    }
}
