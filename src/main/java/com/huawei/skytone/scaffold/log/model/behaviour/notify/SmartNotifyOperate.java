/*
 * Holds one record of how the user responded to a smart notification, as a log model in group
 * "notify", type "2", version 5. Callers fill it through the setters, and the getters read it
 * back. Each field carries a @LogNote with its label, its position (orders 1 to 17) and the model
 * version that added it. The type field is fixed to SMART_ALERT_OPERATE. The nested classes are
 * value/name constant sets built on NameValueSimplePair for the notification kind, the scene and
 * the click flags.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ClickTryButton;
import com.huawei.skytone.scaffold.log.model.common.IsLaterEvent;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;

/**
 * 用户对智能提醒操作情况上报Model
 */
@LogModel(group = "notify", type  = "2", version = "5")
public class SmartNotifyOperate extends AppLog {
    
    /**
     * Fixed serialization id; changing it would stop instances serialized under the old id from
     * deserializing.
     */
    private static final long serialVersionUID = -874020716525146727L;

    /****************************************事件类型********************************************/
	@LogNote(value = "事件类型", order = 1, translateType = TranslateType.MAPPING, version = "1")
	private final NotifyType type = NotifyType.SMART_ALERT_OPERATE;
	
 	/****************************************提醒类型********************************************/
	@LogNote(value = "提醒类型", order = 2, translateType = TranslateType.MAPPING, version = "1")
    private SmartNotifyType notifyType;

	/****************************************当前所在地区********************************************/
	@LogNote(value = "当前所在地区", order = 3, version = "1")
    private String mcc;
	
	/****************************************提醒时间********************************************/
	@LogNote(value = "提醒时间(手机时间)", order = 4, translateType = TranslateType.TIMESTAMP, version = "1")
    private Long createTime;
	
	/****************************************响应结果********************************************/
	@LogNote(value = "响应结果", order = 5, translateType = TranslateType.MAPPING, version = "1")
    private ResponseType result;
	
	/****************************************响应时间********************************************/
	@LogNote(value = "响应时间(手机时间)", order = 6, translateType = TranslateType.TIMESTAMP, version = "1")
    private Long responseTime;
	
	/****************************************提醒内容********************************************/
	@LogNote(value = "提醒内容", order = 7, version = "1", encodeType = EncodeType.BASE64)
    private String content;
	
	/****************************************提醒的具体场景********************************************/
	@LogNote(value = "提醒的具体场景", order = 8, version = "2", translateType = TranslateType.MAPPING)
    private SubType subType;
	
	/****************************************推荐的产品项列表********************************************/
	@LogNote(value = "推荐的产品项列表", order = 9, version = "2")
	private PromotedItemList promotedItemList;
	/****************************************选择的项********************************************/
	@LogNote(value = "选择的项", order = 10, version = "2")
	private PromotedItem selectItem;
	/****************************************点击购买套餐入口********************************************/
	@LogNote(value = "点击购买套餐入口", order = 11, version = "2", translateType = TranslateType.MAPPING)
	private ShopEntryEvent shopEntryEvent = ShopEntryEvent.NO_CLICKED;
	/****************************************可用服务更多按钮点击********************************************/
	@LogNote(value = "可用服务更多按钮点击", order = 12, version = "2", translateType = TranslateType.MAPPING)
	private AvailableServiceMoreBtn availableServiceMoreBtn = AvailableServiceMoreBtn.NO_CLICKED;
	
	/****************************************点击稍后再说按钮********************************************/
	@LogNote(value = "点击稍后再说按钮", order = 13, version = "4", translateType = TranslateType.MAPPING)
	private IsLaterEvent isLaterEvt  = IsLaterEvent.NO_CLICKED;
	
	/****************************************提醒样式********************************************/
	@LogNote(value = "提醒样式", order = 14, version = "5", translateType = TranslateType.MAPPING)
	private NotifyStyle style = NotifyStyle.UNKNOWN;
	
	
	/****************************************触达ID********************************************/
	@LogNote(value = "触达ID", order = 15, version = "5")
	private String touchId;
	
	/****************************************点击先体验后付费按钮********************************************/
	@LogNote(value = "点击先体验后付费按钮", order = 16, version = "5", translateType = TranslateType.MAPPING)
	private ClickTryButton clickTryButton = ClickTryButton.NO_CLICKED;
	
	/****************************************活动ID********************************************/
    @LogNote(value = "活动ID", order = 17, version = "5")
    private String campaignId;
    
    /**
     * Leaves every field at its declared default. The type is fixed, the four click fields are
     * NO_CLICKED, the style is UNKNOWN, and all other fields are null.
     */
    public SmartNotifyOperate() {
    }
    
    /**
     * No null check. Passing null replaces the NO_CLICKED default, and getAvailableServiceMoreBtn
     * then returns null.
     */
    public void setAvailableServiceMoreBtn(
            AvailableServiceMoreBtn availableServiceMoreBtn) {
        this.availableServiceMoreBtn = availableServiceMoreBtn;
    }

    /**
     * The campaign id is the last field, order 17, added in version 5.
     */
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * Null is stored as given and replaces the NO_CLICKED default.
     */
    public void setClickTryButton(ClickTryButton clickTryButton) {
        this.clickTryButton = clickTryButton;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The timestamp is stored without any check against responseTime, so a response time earlier
     * than the creation time is kept as is.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * This field was added in version 4; null here replaces the NO_CLICKED default.
     */
    public void setIsLaterEvt(IsLaterEvent isLaterEvt) {
        this.isLaterEvt = isLaterEvt;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * The notification kind has no default, so it stays null until set.
     */
    public void setNotifyType(SmartNotifyType notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that object show in this record.
     */
    public void setPromotedItemList(PromotedItemList promotedItemList) {
        this.promotedItemList = promotedItemList;
    }

    public void setResponseTime(Long responseTime) {
        this.responseTime = responseTime;
    }
    
    public void setResult(ResponseType result) {
        this.result = result;
    }

    /**
     * Like the list, the chosen item is held by reference.
     */
    public void setSelectItem(PromotedItem selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * Null replaces the NO_CLICKED default.
     */
    public void setShopEntryEvent(ShopEntryEvent shopEntryEvent) {
        this.shopEntryEvent = shopEntryEvent;
    }

    /**
     * Null replaces the UNKNOWN default, so getStyle would then return null.
     */
    public void setStyle(NotifyStyle style) {
        this.style = style;
    }

    /**
     * SubType.UNKNOWN exists but is not the field default, so the scene reads null until this is
     * called.
     */
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    /**
     * Returns SMART_ALERT_OPERATE for every instance, because the field is final, set at
     * declaration and has no setter.
     */
    public NotifyType getType() {
        return type;
    }

    public SmartNotifyType getNotifyType() {
        return notifyType;
    }

    public String getMcc() {
        return mcc;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public ResponseType getResult() {
        return result;
    }

    public Long getResponseTime() {
        return responseTime;
    }

    public String getContent() {
        return content;
    }

    public SubType getSubType() {
        return subType;
    }
 
    
    /**
     * Returns the stored reference rather than a copy.
     */
    public PromotedItemList getPromotedItemList() {
        return promotedItemList;
    }

    public PromotedItem getSelectItem() {
        return selectItem;
    }

    /**
     * Returns NO_CLICKED unless a setter changed it.
     */
    public ShopEntryEvent getShopEntryEvent() {
        return shopEntryEvent;
    }

    public AvailableServiceMoreBtn getAvailableServiceMoreBtn() {
        return availableServiceMoreBtn;
    }

    public IsLaterEvent getIsLaterEvt() {
        return isLaterEvt;
    }

    /**
     * Returns UNKNOWN unless a setter changed it.
     */
    public NotifyStyle getStyle() {
        return style;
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
     * 提醒类型
     */
    public static class SmartNotifyType extends NameValueSimplePair {

        private static final long serialVersionUID = 9217751186988249845L;
        
        /**弱提醒开户**/
        public static final SmartNotifyType WEAK_ACCOUNT = new SmartNotifyType(0,"弱提醒开户");
        
        /**强提醒开户**/
        public static final SmartNotifyType STRONG_ACCOUNT = new SmartNotifyType(1,"强提醒开户");
        
        /**弱提醒购买**/
        public static final SmartNotifyType WEAK_BUY = new SmartNotifyType(2,"弱提醒购买");
        
        /**强提醒购买**/
        public static final SmartNotifyType STRONG_BUY = new SmartNotifyType(3,"强提醒购买");
        
        /**先试用后付费购买引导**/
        public static final SmartNotifyType FIRST_TRY_SENCOND_BUY = new SmartNotifyType(4,"先试用后付费购买引导");

        /**
         * Public, so values beyond the five constants can be created. The constants use codes 0 to
         * 4 in declaration order, with code 4 for the try-first, pay-later guide.
         */
        public SmartNotifyType(int value, String name) {
            super(value, name);
        }
        
    }    
    
    /**
     * 智能提醒运营子场景
     */
    public static class SubType extends NameValueSimplePair {

        /**
         * Serialization id for the scene constants, separate from the outer class's id.
         */
        private static final long serialVersionUID = -3885286645729822375L;
        
        /**默认**/
        public static final SubType UNKNOWN = new SubType(0,"默认");
        
        /**锁屏情况下的可用服务**/
        public static final SubType NOTIFICATION_AVAILABLE_SERVICE = new SubType(1,"锁屏情况下的可用服务");
        
        /**非锁屏情况下的可用服务**/
        public static final SubType DLG_AVAILABLE_SERVICE = new SubType(2,"非锁屏情况下的可用服务");
        
        /**锁屏情况下的智能提醒推荐套餐**/
        public static final SubType NOTIFICATION_RECOMMEND = new SubType(3,"锁屏情况下的智能提醒推荐套餐");
        
        /**非锁屏请下智能提醒推荐套餐**/
        public static final SubType DLG_RECOMMEND = new SubType(4,"非锁屏请下智能提醒推荐套餐");
        
        /**锁屏下的默认提醒**/
        public static final SubType NOTIFICATION_DEFAULT = new SubType(5,"锁屏下的默认提醒");
        
        /**非锁屏下的默认提醒**/
        public static final SubType DLG_DEFAULT = new SubType(6,"非锁屏下的默认提醒");
        
        /** 先试用后付费弹窗提醒 **/
        public static final SubType DLG_TRYOUT = new SubType(7,"先试用后付费弹窗提醒");
        
        /** 推荐领取优惠券 **/
        public static final SubType RECOMMEND_TAKE_COUPON = new SubType(8,"推荐领取优惠券");
        
        /**
         * The constants above use codes 0 to 8. Code 0 is the default scene, and codes 1 to 6 come
         * in pairs of lock-screen and non-lock-screen variants.
         */
        public SubType(int value, String name) {
            super(value, name);
        }
    } 
    
    /**
     * 点击购买套餐结果
     */
    public static class ShopEntryEvent extends NameValueSimplePair {

        private static final long serialVersionUID = 7528471147816877859L;
        
        /**
         * Code 0 is the value the outer shopEntryEvent field starts with.
         */
        public static final ShopEntryEvent NO_CLICKED = new ShopEntryEvent(0,"没有点击");
        
        /**
         * Code 1 records that the purchase entry was clicked.
         */
        public static final ShopEntryEvent CLICKED = new ShopEntryEvent(1,"点击");

        /**
         * Public like the other pair types, so callers may create values besides the two
         * constants.
         */
        public ShopEntryEvent(int value,String name) {
            super(value,name);
        }
        
        
    } 

    /**
     * 可用服务更多按钮点击
     */
    public static class AvailableServiceMoreBtn extends NameValueSimplePair {


        private static final long serialVersionUID = -5532352486046785934L;
        /**
         * Code 0 is the value the outer availableServiceMoreBtn field starts with.
         */
        public static final AvailableServiceMoreBtn NO_CLICKED = new AvailableServiceMoreBtn(0,"没有点击");
        
        /**
         * Code 1 records that the more button was clicked.
         */
        public static final AvailableServiceMoreBtn CLICKED = new AvailableServiceMoreBtn(1,"点击");

        public AvailableServiceMoreBtn(int value,String name) {
            super(value,name);
        }
        
        
    } 
}
