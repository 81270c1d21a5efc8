/*
 * Holds one order-management log record for a click on a purchase-guide entrance. The LogModel
 * annotation files it under group order_management with type 13, the same code as
 * OrderManagerType.GUIDE_STEP_ENTRANCE, which the tye field starts with. Callers fill the record
 * through the setters, and the LogNote order attributes rank the three fields 1 to 3, each marked
 * for MAPPING translation. The nested GuideStepEntranceFrom supplies the two fixed source values,
 * and its getType turns an int code into one of them.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;

/**
 * To dump log, add annotation
 */
@LogModel(group = "order_management", type = "13", version = "1")
public class GuideStepEntranceLog extends AppLog {
    private static final long serialVersionUID = -6059846881919009816L;

    /**
     * Log type
     */
    @LogNote(order = 1, translateType = TranslateType.MAPPING, value = "事件类型", version = "1")
    private OrderManagerType tye = OrderManagerType.GUIDE_STEP_ENTRANCE;

    /**
     * 渠道号码
     */
    @LogNote(order = 2, translateType = TranslateType.MAPPING, value = "渠道号码", version = "1")
    private NetworkType channel;

    /**
     * 来源
     */
    @LogNote(order = 3, translateType = TranslateType.MAPPING, value = "来源", version = "1")
    private GuideStepEntranceFrom from;

    /**
     * Set channel
     *
     * @param channel
     */
    public void setChannel(final NetworkType channel) {
        // The setter stores the channel exactly as given, null included, with no check on its
        // value.
        this.channel = channel;
    }

    /**
     * Set from
     *
     * @param from
     */
    public void setFrom(final GuideStepEntranceFrom from) {
        this.from = from;
    }

    /**
     * Set type
     *
     * @param tye
     */
    public void setTye(final OrderManagerType tye) {
        // Replaces the GUIDE_STEP_ENTRANCE default; nothing here checks that the new type still
        // matches the type 13 in the class annotation.
        this.tye = tye;
    }

    /**
     * Getter
     *
     * @return
     */
    public OrderManagerType getTye() {
        return tye;
    }

    /**
     * Getter
     *
     * @return
     */
    public NetworkType getChannel() {
        return channel;
    }

    /**
     * Getter
     *
     * @return
     */
    public GuideStepEntranceFrom getFrom() {
        return from;
    }

    /**
     * 交易订单来源页面枚举
     *
     */
    public static final class GuideStepEntranceFrom extends NameValuePair {
        private static final long serialVersionUID = 3046975831949353328L;

        /**
         * 推荐页面入口
         */
        public static final GuideStepEntranceFrom RECOMMEND_ENTRANCE_TYPE
                = new GuideStepEntranceFrom(Status.RECOMMEND_ENTRANCE, "推荐页面的组件中的购买步骤引导的特殊入口的元素");

        /**
         * 发现页面入口
         */
        public static final GuideStepEntranceFrom FIND_ENTRANCE_TYPE
                = new GuideStepEntranceFrom(Status.FIND_ENTRANCE, "发现页面的组件中的购买步骤引导的特殊入口的元素");

        /**
         * 交易订单来源页面
         */
        private int type = 0;

        /**
         * 备注
         */
        private String note;

        /**
         * 构造器
         *
         * @param type 状态
         * @param note 备注
         */
        GuideStepEntranceFrom(final int type, final String note) {
            // The constructor is package-private, so only code in this package can create further
            // sources; the two public constants are the instances this class makes itself.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // The name is the numeric code as text, e.g. "1" for RECOMMEND_ENTRANCE_TYPE and "2"
            // for FIND_ENTRANCE_TYPE.
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            // The value is the descriptive note passed at construction.
            return note;
        }

        /**
         * 根据状态类型获取枚举
         * @param code code
         * @return 交易订单来源页面
         */
        public static GuideStepEntranceFrom getType(final int code) {
            // Only code 1 selects the recommend entrance. Every other int, 2 but also 0 or -1,
            // falls through to FIND_ENTRANCE_TYPE, so an unknown code never yields null.
            if (code == Status.RECOMMEND_ENTRANCE) {
                return RECOMMEND_ENTRANCE_TYPE;
            } else {
                return FIND_ENTRANCE_TYPE;
            }
        }

        /**
         * 状态
         */
        interface Status {
            /**
             * 推荐入口
             */
            int RECOMMEND_ENTRANCE = 1;

            /**
             * 发现入口
             */
            int FIND_ENTRANCE = 2;
        }
    }
}
