package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 订单管理入口日志
 *
 */
@LogModel(group = "order_management", type = "1", version = "1")
public class Entrance extends AppLog {
    /**
    * <code>serialVersionUID</code>
    */
    private static final long serialVersionUID = 2945417782844659396L;

    /**
     * 订单管理类型
     */
    @LogNote(value = "订单管理类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private OrderManagerType type = OrderManagerType.ENTRANCE;
    
    /**
     * 进入的页面类型
     */
    @LogNote(value = "页面类型", version = "1", order = 2, translateType = TranslateType.MAPPING)
    private EntrancePage entrancePage;

    /**
     * 备注
     */
    @LogNote(value = "备注", version = "1", order = 3, encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Setter method for property <tt>entrancePage</tt>.
     * @param entrancePage the entrancePage to set
     */
    public void setEntrancePage(EntrancePage entrancePage) {
        // The entrance page is logged through a MAPPING translation; only the EntrancePage
        // constants can be passed from outside this package.
        this.entrancePage = entrancePage;
    }

    /**
     * Setter method for property <tt>remark</tt>.
     *
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        // The remark is Base64-encoded when logged in slot 3.
        this.remark = remark;
    }

    /**
     * Setter method for property <tt>type</tt>.
     * @param type the type to set
     */
    public void setType(OrderManagerType type) {
        // Unlike CreateOrder, the type here is not final, so this setter can replace the ENTRANCE
        // default that is logged in slot 1.
        this.type = type;
    }

    /**
     * @return the type
     */
    public OrderManagerType getType() {
        return type;
    }

    /**
     * @return the entrancePage
     */
    public EntrancePage getEntrancePage() {
        return entrancePage;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 类描述：EntrancePage 入口页面类型
     *
     */
    public static final class EntrancePage extends NameValueSimplePair {
        /**
            * <code>serialVersionUID</code>
            */
        private static final long serialVersionUID = 9108608723251360933L;
        /**
         * 商城页面
         */
        public static final EntrancePage ENTRANCE_MALL_PAGE = new EntrancePage(0, "商城页面");
        /**
         * 具体国家的套餐列表页面
         */
        public static final EntrancePage ENTRANCE_PRODUCT_LIST = new EntrancePage(1, "具体国家的套餐列表页面");
        /**
         * 推荐页面
         */
        public static final EntrancePage ENTRANCE_RECOMMEND = new EntrancePage(2, "推荐页面");
        /**
         * 发现页面
         */
        public static final EntrancePage ENTRANCE_DISCOVERY = new EntrancePage(3, "发现页面");
        /**
         * 标签套餐列表页面
         */
        public static final EntrancePage ENTRANCE_TAG_PRODUCT_LIST = new EntrancePage(4, "标签套餐列表页面");

        /**
         * @param type 类型值
         * @param name 类型名称
         */
        EntrancePage(int type, String name) {
            // The constructor is package-private, so code outside this package is limited to the
            // five constants, codes 0 to 4.
            super(type, name);
        }

    }

}
