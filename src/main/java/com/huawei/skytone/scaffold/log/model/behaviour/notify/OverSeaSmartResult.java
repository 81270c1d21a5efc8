/*
 * Holds one record of how a user responded to an overseas notification popup, as a log model in
 * the "notify" group with type "19". Each field carries a LogNote giving its label, version,
 * position (order 1 to 13) and, for some, a translate type of MAPPING or TIMESTAMP. Callers fill
 * the record through the setters and read it back through the getters. The event type is fixed
 * when the object is built and has no setter. Four fields start at a NO_CLICKED or UNKNOWN
 * constant rather than null, so a record that never sets them still reports a concrete value.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ClickTryButton;
import com.huawei.skytone.scaffold.log.model.common.IsLaterEvent;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;

/**
* Desc:
* 海外在线用户弹窗操作结果
**/
@LogModel(group = "notify", type = "19", version = "1",
        actionType = 3)
public class OverSeaSmartResult extends AppLog {

    /**
     * Fixed serialization identifier; changing it makes previously serialized instances of this
     * class fail to deserialize.
     */
    private static final long serialVersionUID = 1941261756577501174L;

    /**
     * The only field in this class marked isKeyActionSubName. It is final and set inline, so every
     * instance reports OVER_SEA_SMART_RESULT and no setter can change it.
     */
    @LogNote(value = "海外在线用户弹窗操作结果", version = "1",
            isKeyActionSubName = true, order = 1, translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.OVER_SEA_SMART_RESULT;


    @LogNote(value = "提醒类型", version = "1",
            order = 2, translateType = TranslateType.MAPPING)
    private OverSeaNotifyType notifyType;

    @LogNote(value = "当前所在地区", version = "1", order = 3)
    private String mcc;


    /**
     * Boxed Long, so it stays null until setCreateTime is called; it and responseTime are the two
     * TIMESTAMP-translated fields.
     */
    @LogNote(value = "提醒时间(手机时间)", version = "1",
        order = 4, translateType = TranslateType.TIMESTAMP)
    private Long createTime;

    /**
     * Defaults to NotifyStyle.UNKNOWN; setStyle(null) replaces that default with null.
     */
    @LogNote(value = "提醒样式", version = "1",
            order = 5, translateType = TranslateType.MAPPING)
    private NotifyStyle style = NotifyStyle.UNKNOWN;


    @LogNote(value = "推荐的产品项列表",
            version = "1", order = 6)
    private PromotedItemList promotedItemList;

    @LogNote(value = "响应结果",
            version = "1", order = 7, translateType = TranslateType.MAPPING)
    private ResponseType result;

    @LogNote(value = "响应时间", version = "1",
            order = 8, translateType = TranslateType.TIMESTAMP)
    private Long responseTime;


    /**
     * Like isLaterEvt and clickTryButton, this defaults to NO_CLICKED, so an unset record reads as
     * not clicked rather than null.
     */
    @LogNote(value = "点击购买套餐入口", version = "1",
            order = 9, translateType = TranslateType.MAPPING)
    private ShopEntryEvent shopEntryEvent = ShopEntryEvent.NO_CLICKED;

    @LogNote(value = "是否点击稍后再说按钮", version = "1",
            order = 10, translateType = TranslateType.MAPPING)
    private IsLaterEvent isLaterEvt = IsLaterEvent.NO_CLICKED;


    @LogNote(value = "情景触达ID", version = "1",
            order = 11)
    private String touchId;

    @LogNote(value = "是否点击先体验后付费按钮", version = "1",
            order = 12, translateType = TranslateType.MAPPING)
    private ClickTryButton clickTryButton = ClickTryButton.NO_CLICKED;

    /**
     * Plain string that stays null until setCampaignId is called; it has no translate type, unlike
     * the MAPPING fields.
     */
    @LogNote(value = "推荐购买弹窗的套餐的活动ID",
            version = "1", order = 13)
    private String campaignId;


    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setClickTryButton(ClickTryButton clickTryButton) {
        this.clickTryButton = clickTryButton;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setIsLaterEvt(IsLaterEvent isLaterEvt) {
        this.isLaterEvt = isLaterEvt;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setNotifyType(OverSeaNotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public void setPromotedItemList(PromotedItemList promotedItemList) {
        this.promotedItemList = promotedItemList;
    }

    public void setResponseTime(Long responseTime) {
        this.responseTime = responseTime;
    }

    public void setResult(ResponseType result) {
        this.result = result;
    }

    public void setShopEntryEvent(ShopEntryEvent shopEntryEvent) {
        this.shopEntryEvent = shopEntryEvent;
    }

    public void setStyle(NotifyStyle style) {
        this.style = style;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    /**
     * Always returns OVER_SEA_SMART_RESULT, since the backing field is final.
     */
    public NotifyType getType() {
        return type;
    }

    public OverSeaNotifyType getNotifyType() {
        return notifyType;
    }

    public String getMcc() {
        return mcc;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public NotifyStyle getStyle() {
        return style;
    }

    public PromotedItemList getPromotedItemList() {
        return promotedItemList;
    }

    public ResponseType getResult() {
        return result;
    }

    public Long getResponseTime() {
        return responseTime;
    }

    public ShopEntryEvent getShopEntryEvent() {
        return shopEntryEvent;
    }

    public IsLaterEvent getIsLaterEvt() {
        return isLaterEvt;
    }

    public String getTouchId() {
        return touchId;
    }

    public ClickTryButton getClickTryButton() {
        return clickTryButton;
    }

    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Value/name pair for whether the shop entry was clicked: NO_CLICKED carries 0 and CLICKED
     * carries 1. The constructor is public, so code outside this class can create further pairs
     * beside these two constants.
     */
    public static class ShopEntryEvent extends NameValueSimplePair {
        private static final long serialVersionUID = 484580054390894994L;
        public static final ShopEntryEvent NO_CLICKED = new ShopEntryEvent(0, "没有点击");
        public static final ShopEntryEvent CLICKED = new ShopEntryEvent(1, "点击");
        public ShopEntryEvent(int value, String name) {
            super(value, name);
        }
    }
}
