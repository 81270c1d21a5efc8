package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.IsCancelBtnClick;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;

/**
 * Style, shopEntryEvent and isCancelBtnClick start with defaults, so a record is complete for them
 * even when the user never responds.
 */
@LogModel(group = "notify", actionType = 3, type = "21", version = "1")
public class BackCnReMarketingResult extends AppLog {

    /**
     * Changing this breaks Java deserialization of records already serialized with the current
     * class shape.
     */
    private static final long serialVersionUID = -3260961554138348912L;

    /**
     * Name/value pairs for whether the buy entry was tapped; values 0 and 1 are what the mapping
     * translation reads.
     */
    public static class ShopEntryEvent extends NameValueSimplePair {
        private static final long serialVersionUID = 5727087076410636858L;
        /**
         * 未点击到购买的入口
         */
        public static final ShopEntryEvent NO_CLICKED = new ShopEntryEvent(0, "没有点击");

        /**
         * 点击到购买的入口
         */
        public static final ShopEntryEvent CLICKED = new ShopEntryEvent(1, "点击");

        /**
         * @param value 枚举值
         * @param name 枚举值名称
         */
        public ShopEntryEvent(int value, String name) {
            super(value, name);
        }
    }

    /**
     * 事件类型
     */
    @LogNote(order = 1, value = "事件类型", version = "1", isKeyActionSubName = true,
            translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.BACK_CN_NOTIFY_RESULT;

    /**
     * 之前出国的目的地
     */
    @LogNote(order = 2, value = "之前出国的目的地", version = "1")
    private String toMcc;

    /**
     * 提醒时间(手机时间)
     */
    @LogNote(order = 3, value = "提醒时间(手机时间)", version = "1", translateType = TranslateType.TIMESTAMP)
    private Long createTime;

    /**
     * 提醒样式
     */
    @LogNote(order = 4, value = "提醒样式", version = "1", translateType = TranslateType.MAPPING)
    private NotifyStyle style = NotifyStyle.UNKNOWN;

    /**
     * 推荐的产品项列表
     */
    @LogNote(order = 5, value = "推荐的产品项列表", version = "1")
    private PromotedItemList promotedItemList;

    /**
     * 响应结果
     */
    @LogNote(order = 6, value = "响应结果", version = "1", translateType = TranslateType.MAPPING)
    private ResponseType result;

    /**
     * 响应时间(手机时间)
     */
    @LogNote(order = 7, value = "响应时间(手机时间)", version = "1", translateType = TranslateType.TIMESTAMP)
    private Long responseTime;

    /**
     * 点击购买套餐入口
     */
    @LogNote(order = 8, value = "点击购买套餐入口", version = "1", translateType = TranslateType.MAPPING)
    private ShopEntryEvent shopEntryEvent = ShopEntryEvent.NO_CLICKED;

    /**
     * 是否点击取消按钮
     */
    @LogNote(order = 9, value = "是否点击取消按钮", version = "1", translateType = TranslateType.MAPPING)
    private IsCancelBtnClick isCancelBtnClick = IsCancelBtnClick.NO_CLICKED;

    /**
     * 触达ID。
     */
    @LogNote(order = 10, value = "触达ID", version = "1")
    private String touchId;

    /**
     * 活动ID。
     */
    @LogNote(order = 11, value = "活动ID", version = "1")
    private String campaignId;


    /**
     * @param campaignId the campaignId to set
     */
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(Long createTime) {
        // Phone time in epoch milliseconds, rendered through the TIMESTAMP translation; null
        // leaves the column empty.
        this.createTime = createTime;
    }

    /**
     * @param isCancelBtnClick the isCancelBtnClick to set
     */
    public void setIsCancelBtnClick(IsCancelBtnClick isCancelBtnClick) {
        this.isCancelBtnClick = isCancelBtnClick;
    }

    /**
     * @param promotedItemList the promotedItemList to set
     */
    public void setPromotedItemList(PromotedItemList promotedItemList) {
        this.promotedItemList = promotedItemList;
    }

    /**
     * @param responseTime the responseTime to set
     */
    public void setResponseTime(Long responseTime) {
        // Phone time like createTime, so the difference between the two is the user's response
        // delay on the device clock.
        this.responseTime = responseTime;
    }

    /**
     * @param result the result to set
     */
    public void setResult(ResponseType result) {
        this.result = result;
    }

    /**
     * @param shopEntryEvent the shopEntryEvent to set
     */
    public void setShopEntryEvent(ShopEntryEvent shopEntryEvent) {
        // Passing null replaces the NO_CLICKED default and leaves the mapped column without a
        // value.
        this.shopEntryEvent = shopEntryEvent;
    }

    /**
     * @param style the style to set
     */
    public void setStyle(NotifyStyle style) {
        // Starts as UNKNOWN so that an unset style still maps to a name.
        this.style = style;
    }

    /**
     * @param toMcc the toMcc to set
     */
    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    /**
     * @param touchId the touchId to set
     */
    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    /**
     * @return the type
     */
    public NotifyType getType() {
        // Set to BACK_CN_NOTIFY_RESULT even though the class is named ReMarketing; log queries
        // read this value, not the class name.
        return type;
    }

    /**
     * @return the toMcc
     */
    public String getToMcc() {
        return toMcc;
    }

    /**
     * @return the createTime
     */
    public Long getCreateTime() {
        return createTime;
    }

    /**
     * @return the style
     */
    public NotifyStyle getStyle() {
        return style;
    }

    /**
     * @return the promotedItemList
     */
    public PromotedItemList getPromotedItemList() {
        return promotedItemList;
    }

    /**
     * @return the result
     */
    public ResponseType getResult() {
        return result;
    }

    /**
     * @return the responseTime
     */
    public Long getResponseTime() {
        return responseTime;
    }

    /**
     * @return the shopEntryEvent
     */
    public ShopEntryEvent getShopEntryEvent() {
        return shopEntryEvent;
    }

    /**
     * @return the isCancelBtnClick
     */
    public IsCancelBtnClick getIsCancelBtnClick() {
        return isCancelBtnClick;
    }

    /**
     * @return the touchId
     */
    public String getTouchId() {
        return touchId;
    }

    /**
     * @return the campaignId
     */
    public String getCampaignId() {
        return campaignId;
    }

}
