/*
 * Holds one order-management log record of type 12, matching OrderManagerType.TRANSFER. Its final
 * type field always holds that value because it has no setter. The record combines the current
 * network channel, a package type, the order type in use, ids for the current order, current
 * product package, a further pid and the current coupon, plus free info text, numbered 1 to 9 by
 * LogNote. The nested PackageType gives three fixed package values and turns an int code into one
 * of them through getType, so callers can set packageType from a raw code.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;

/**
 * To dump log, add annotation
 */
@LogModel(group = "order_management", type = "12", version = "2")
public class OrderManageTransferLog extends AppLog {
    private static final long serialVersionUID = -4377492449353528703L;

    /**
     * Log type
     */
    @LogNote(order = 1, translateType = TranslateType.MAPPING, value = "订单管理类型", version = "1")
    private final OrderManagerType type = OrderManagerType.TRANSFER;

    /**
     * 当前的网络通道
     */
    @LogNote(order = 2, translateType = TranslateType.MAPPING, value = "当前的网络通道", version = "1")
    private NetworkType networkType;

    /**
     * 套餐类型
     */
    @LogNote(order = 3, translateType = TranslateType.MAPPING, value = "套餐类型", version = "1")
    private PackageType packageType;

    /**
     * 当前正在使用的订单类型
     */
    @LogNote(order = 4, translateType = TranslateType.MAPPING, value = "当前正在使用的订单类型", version = "1")
    private OrderType orderType;

    /**
     * 当前正在使用的订单号
     */
    @LogNote(order = 5, value = "当前正在使用的订单号", version = "1")
    private String currentOrderId;

    /**
     * 当前正在使用的产品套餐ID
     */
    @LogNote(order = 6, value = "当前正在使用的产品套餐ID", version = "1")
    private String currentPid;

    /**
     * 当前正在使用的产品套餐ID
     */
    @LogNote(order = 7, value = "当前正在使用的产品套餐ID", version = "1")
    private String pid;

    /**
     * 当前正在使用的券ID
     */
    @LogNote(order = 8, value = "当前正在使用的券ID", version = "1")
    private String currentCouponId;

    /**
     * 信息
     */
    @LogNote(order = 9, value = "信息", version = "1")
    private String info;

    /**
     * Set network type
     *
     * @param networkType
     */
    public void setNetworkType(final NetworkType networkType) {
        this.networkType = networkType;
    }

    /**
     * Set package type
     *
     * @param packageType
     */
    public void setPackageType(final PackageType packageType) {
        // Accepts any PackageType, for example one returned by PackageType.getType; null is stored
        // as is.
        this.packageType = packageType;
    }

    /**
     * Set order type
     *
     * @param orderType
     */
    public void setOrderType(final OrderType orderType) {
        // OrderType comes from the common package and is marked for MAPPING translation, like
        // networkType and packageType.
        this.orderType = orderType;
    }

    /**
     * Set current order id
     *
     * @param currentOrderId
     */
    public void setCurrentOrderId(final String currentOrderId) {
        // currentOrderId, currentPid, pid, currentCouponId and info are plain strings with no
        // LogNote encoding or translation, so they are logged as set.
        this.currentOrderId = currentOrderId;
    }

    /**
     * Set current pid
     *
     * @param currentPid
     */
    public void setCurrentPid(final String currentPid) {
        this.currentPid = currentPid;
    }

    /**
     * Set pid
     *
     * @param pid
     */
    public void setPid(final String pid) {
        this.pid = pid;
    }

    /**
     * Set current coupon id
     *
     * @param currentCouponId
     */
    public void setCurrentCouponId(final String currentCouponId) {
        this.currentCouponId = currentCouponId;
    }

    /**
     * Set info
     *
     * @param info
     */
    public void setInfo(final String info) {
        this.info = info;
    }

    /**
     * Getter
     *
     * @return
     */
    public OrderManagerType getType() {
        // Returns the final TRANSFER constant for every instance.
        return type;
    }

    /**
     * Getter
     *
     * @return
     */
    public NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * Getter
     *
     * @return
     */
    public PackageType getPackageType() {
        return packageType;
    }

    /**
     * Getter
     *
     * @return
     */
    public OrderType getOrderType() {
        return orderType;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getCurrentOrderId() {
        return currentOrderId;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getCurrentPid() {
        return currentPid;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getPid() {
        return pid;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getCurrentCouponId() {
        return currentCouponId;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getInfo() {
        return info;
    }

    /**
     * 套餐类型
     */
    public static class PackageType extends NameValuePair {
        /**
         * Package unknown
         */
        private static final int PACKAGE_UNKNOWN = -1;

        /**
         * Manage
         */
        private static final int PACKAGE_MANAGER = 0;

        /**
         * Business
         */
        private static final int PACKAGE_BUSINESS = 1;

        private static final long serialVersionUID = -713541667571519101L;

        /**
         * 未知
         */
        public static final PackageType PACKAGE_UNKNOWN_TYPE = new PackageType(PACKAGE_UNKNOWN, "Package Unknown");

        /**
         * Package manage
         */
        public static final PackageType PACKAGE_MANAGE_TYPE = new PackageType(PACKAGE_MANAGER, "Package Manage");

        /**
         * Package business
         */
        public static final PackageType PACKAGE_BUSINESS_TYPE = new PackageType(PACKAGE_BUSINESS, "Package Bussiness");

        /**
         * Name
         */
        private int name;

        /**
         * Value
         */
        private String value;

        /**
         * 构造
         *
         * @param name
         * @param value
         */
        PackageType(final int name, final String value) {
            // The constructor is package-private, so outside code reaches only the three public
            // constants. name holds the int code and value the English label.
            this.name = name;
            this.value = value;
        }

        /**
         * 获取对应产品类型
         *
         * @param code
         * @return
         */
        public static PackageType getType(final int code) {
            // Worked cases: getType(0) returns PACKAGE_MANAGE_TYPE, getType(1) returns
            // PACKAGE_BUSINESS_TYPE, and any other code, such as -1 or 5, returns
            // PACKAGE_UNKNOWN_TYPE, so the result is never null. The case labels use the private
            // int constants, which must stay compile-time constants for the switch to compile.
            switch (code) {
                case PACKAGE_MANAGER:
                    return PACKAGE_MANAGE_TYPE;
                case PACKAGE_BUSINESS:
                    return PACKAGE_BUSINESS_TYPE;
                default:
                    return PACKAGE_UNKNOWN_TYPE;
            }
        }

        @Override
        public String getName() {
            // Returns the code as text, e.g. "-1" for PACKAGE_UNKNOWN_TYPE and "1" for
            // PACKAGE_BUSINESS_TYPE.
            return String.valueOf(name);
        }

        @Override
        public String getValue() {
            // Returns the label given at construction, such as "Package Manage".
            return value;
        }
    }

}
