/*
 * Holds one splash-screen advertising record as an AppLog subclass, which LogModel tags as type 7,
 * version 6, in the order_management group. Callers set the evaluation, channel, app, promotion,
 * parameter and recommendation strings plus a SplashFrom entry source. Each LogNote gives its
 * field an order number, a label and any mapping or Base64 hint. SplashFrom turns an int source
 * code into one of five shared instances and sends unknown codes to the external-link instance.
 * refreshEvaId replaces the evaluation id only when given a non-null value, while setEvaId always
 * overwrites it.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;

/**
 * 开屏广告数据结构
 */
@LogModel(type = "7", group = "order_management",
        version = "6", isOversea = true)
public class SplashLog extends AppLog {
    /** 序列化版本号 */
    private static final long serialVersionUID = -293498328320173154L;

    /** 事件类型 <br/> [SPLASH(类型参考OrderManagerType)]:开屏广告 */
    @LogNote(order = 1, value = "事件类型", version = "1",
            translateType = TranslateType.MAPPING)
    private OrderManagerType type = OrderManagerType.SPLASH;

    /** 评估Id */
    @LogNote(order = 2, value = "评估Id", version = "1")
    private String evaId;

    /** 渠道号码 */
    @LogNote(order = 3, value = "渠道号码", version = "1", translateType = TranslateType.MAPPING)
    private String channel;

    /** 应用id */
    @LogNote(order = 4, value = "应用Id", version = "1")
    private String appID;

    /** 活动ID */
    @LogNote(order = 5, value = "活动Id", version = "1")
    private String promotionId;

    /** 目的Id */
    @LogNote(order = 6, value = "目的Id", version = "1")
    private String activityType;

    /** 参数版本号 */
    @LogNote(order = 7, value = "版本号", version = "1")
    private String paramsVer;

    /** 来源,值参考SplashFrom.From */
    @LogNote(order = 10, value = "来源", version = "1", translateType = TranslateType.MAPPING)
    private SplashFrom from;

    /** 其他参数 */
    @LogNote(order = 8, value = "其他参数", version = "1")
    private String params;

    /** 备注 */
    @LogNote(order = 9, value = "备注", version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /** 从情景智能传递的iso */
    @LogNote(order = 11, value = "从情景智能传递的iso", version = "1")
    private String sourceIso;

    /** 产品id */
    @LogNote(order = 12, value = "产品id", version = "1")
    private String pid;

    /** 推荐类型 */
    @LogNote(order = 13, value = "推荐类型", version = "1")
    private String recommendType;

    /** 事件id */
    @LogNote(order = 14, value = "eventid", version = "1")
    private String eventId;

    /**
     * 开屏从活动入口进入说明
     */
    public static final class SplashFrom extends NameValuePair {
        /** 序列化ID */
        private static final long serialVersionUID = -8204009537267217232L;

        /**
         * From
         */
        public interface From {
            /** 外部链接跳转 */
            int EXTERNAL_LINK_JUMP = 1;

            /** 情景智能 */
            int SITUATIONAL_INTELLIGENCE = 2;

            /** 设置推荐入口 */
            int SET_RECOMMEND_ENTRANCE = 3;

            /** 设置 */
            int SETTING = 4;

            /** 推送*/
            int PUSH = 5;
        }

        /**
         * 获取来源实例，未知类型按外部链接跳转处理
         *
         * @param type 类型
         * @return SplashFrom
         */
        public static SplashFrom getType(int type) {
            // Maps a source code to its shared instance; e.g. getType(3) returns
            // SET_RECOMMEND_ENTRANCE_TYPE, whose name is "3". The static fields it returns are
            // declared below, which works because they are initialised when the class loads,
            // before any call can run.
            switch (type) {
                case From.EXTERNAL_LINK_JUMP:
                    return EXTERNAL_LINK_JUMP_TYPE;
                case From.SITUATIONAL_INTELLIGENCE:
                    return SITUATIONAL_INTELLIGENCE_TYPE;
                case From.SET_RECOMMEND_ENTRANCE:
                    return SET_RECOMMEND_ENTRANCE_TYPE;
                case From.SETTING:
                    return SETTING_TYPE;
                // The case label reads the int From.PUSH, while the unqualified PUSH returned here
                // is the SplashFrom instance field, because the nested interface's members are
                // only reached through the From qualifier.
                case From.PUSH:
                    return PUSH;
                // Any code outside 1 to 5, such as 0 or a negative value, is logged as an
                // external-link jump instead of failing.
                default:
                    return EXTERNAL_LINK_JUMP_TYPE;
            }
        }

        /** 外部链接跳转 */
        public static final SplashFrom EXTERNAL_LINK_JUMP_TYPE = new SplashFrom(From.EXTERNAL_LINK_JUMP, "外部链接跳转");

        /** 情景智能 */
        public static final SplashFrom SITUATIONAL_INTELLIGENCE_TYPE =
                new SplashFrom(From.SITUATIONAL_INTELLIGENCE, "情景智能");

        /** 设置推荐入口 */
        public static final SplashFrom SET_RECOMMEND_ENTRANCE_TYPE =
                new SplashFrom(From.SET_RECOMMEND_ENTRANCE, "设置推荐入口");

        /** 设置 */
        public static final SplashFrom SETTING_TYPE = new SplashFrom(From.SETTING, "设置");

        /** Push消息*/
        public static final SplashFrom PUSH = new SplashFrom(From.PUSH, "Push消息");

        /** 状态 */
        private int type = 0;

        /** 文本 */
        private String note = null;

        /**
         * 默认构造函数
         *
         * @param type 状态
         * @param note 文本
         */
        SplashFrom(int type, String note) {
            // Package-private, so the five static instances are the only SplashFrom values that
            // code outside this package can obtain.
            this.type = type;
            this.note = note;
        }

        /**
         * 字段名称
         *
         * @return String
         */
        @Override
        public String getName() {
            // Renders the numeric code; e.g. SETTING_TYPE yields name "4" with value "设置".
            return String.valueOf(type);
        }

        /**
         * 字段值
         *
         * @return String
         */
        @Override
        public String getValue() {
            return note;
        }
    }

    /**
     * 设置activityType
     *
     * @param activityType 目的Id
     */
    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    /**
     * 设置appID
     *
     * @param appID 应用id
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * 设置channel
     *
     * @param channel 渠道号码
     */
    public void setChannel(String channel) {
        // The channel is a plain String, yet its LogNote carries a MAPPING translate hint, unlike
        // the id fields set by the neighbouring setters.
        this.channel = channel;
    }

    /**
     * 设置evaId
     *
     * @param evaId 评估Id
     */
    public void setEvaId(String evaId) {
        this.evaId = evaId;
    }

    /**
     * 设置eventId
     *
     * @param eventId 事件Id
     */
    public void setEventId(String eventId) {
        // The LogNote for this field labels it with the literal "eventid" rather than a Chinese
        // label.
        this.eventId = eventId;
    }

    /**
     * 设置from
     *
     * @param from 来源
     */
    public void setFrom(SplashFrom from) {
        // Pass an instance from SplashFrom.getType or one of its constants. The field is annotated
        // with order 10, after params and remark at 8 and 9, although it is declared before them.
        this.from = from;
    }

    /**
     * 设置params
     *
     * @param params 其他参数
     */
    public void setParams(String params) {
        this.params = params;
    }

    /**
     * 设置paramsVer
     *
     * @param paramsVer 版本号
     */
    public void setParamsVer(String paramsVer) {
        this.paramsVer = paramsVer;
    }

    /**
     * 设置pid
     *
     * @param pid 产品Id
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * 设置promotionId
     *
     * @param promotionId 活动Id
     */
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * 设置recommendType
     *
     * @param recommendType 推荐类型
     */
    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    /**
     * 设置remark
     *
     * @param remark 备注
     */
    public void setRemark(String remark) {
        // Its LogNote marks the remark for Base64 encoding, so the value stored here is the text
        // before that encoding.
        this.remark = remark;
    }

    /**
     * 设置sourceIso
     *
     * @param sourceIso 从情景智能传递的iso
     */
    public void setSourceIso(String sourceIso) {
        this.sourceIso = sourceIso;
    }

    /**
     * 设置分类
     *
     * @param type 分类
     */
    public void setType(OrderManagerType type) {
        // Replaces the OrderManagerType.SPLASH default that the field initialiser assigns to the
        // order-1 event type.
        this.type = type;
    }

    /**
     * 获取分类
     *
     * @return OrderManagerType
     */
    public OrderManagerType getType() {
        // Returns SPLASH unless setType has replaced it.
        return type;
    }

    /**
     * 获取评估id
     *
     * @return String
     */
    public String getEvaId() {
        return evaId;
    }

    /**
     * 获取渠道号码
     *
     * @return String
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 获取应用id
     *
     * @return String
     */
    public String getAppID() {
        return appID;
    }

    /**
     * 获取活动id
     *
     * @return String
     */
    public String getPromotionId() {
        return promotionId;
    }

    /**
     * 获取目的id
     *
     * @return String
     */
    public String getActivityType() {
        return activityType;
    }

    /**
     * 获取版本号
     *
     * @return String
     */
    public String getParamsVer() {
        return paramsVer;
    }

    /**
     * 获取其他参数
     *
     * @return String
     */
    public String getParams() {
        return params;
    }

    /**
     * 获取备注
     *
     * @return String
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 获取来源
     *
     * @return SplashFrom
     */
    public SplashFrom getFrom() {
        // Returns null until setFrom is called, because no default source is assigned, unlike
        // type.
        return from;
    }

    /**
     * 获取sourceIso
     *
     * @return String
     */
    public String getSourceIso() {
        return sourceIso;
    }

    /**
     * 获取pid
     *
     * @return String
     */
    public String getPid() {
        return pid;
    }

    /**
     * 获取recommendType
     *
     * @return String
     */
    public String getRecommendType() {
        return recommendType;
    }

    /**
     * 获取eventId
     *
     * @return String
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * 重置evaId
     *
     * @param evaId 评估ID
     */
    public void refreshEvaId(String evaId) {
        // A null argument keeps the existing id; e.g. refreshEvaId(null) after setEvaId("a") still
        // leaves "a".
        if (evaId != null) {
            this.evaId = evaId;
        }
    }
}
