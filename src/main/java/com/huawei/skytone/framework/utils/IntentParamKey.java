/*
 * String keys for Intent extras, grouped by the screen or data they belong to. Sender and receiver
 * must use the same constant, because an extra is matched by this exact string value.
 */
package com.huawei.skytone.framework.utils;

/**
 * The constants live in nested interfaces, whose fields are implicitly public, static and final.
 */
public class IntentParamKey {
    /**
     * 详情界面跳转相关参数
     */
    public interface DetailsActivity{
        /**
         * 卡片信息
         */
        String CARD_DATA = "card_data";

        /**
         * 详情页面展示信息
         */
        String DETAILS_DATA = "details_data";

        /**
         * 是否需要请求加速活动状态
         */
        String NEED_QUERY_ACCELERATE = "need_query_accelerate";

        /**
         * 跳转来源
         */
        String JUMP_FROM = "jump_from";
    }

    /**
     * 订单信息
     */
    public interface OrderInfo {
        /**
         * 商户订单号
         */
        String TRADING_NUMBER = "trading_number";

        /**
         * 交易时间
         */
        String TRADING_TIME = "trading_time";

        /**
         * 优惠金额
         */
        String COUPON_FEE = "coupon_fee";

        /**
         * 卡券金额
         */
        String CARD_FEE = "crad_fee";

        /**
         * 实际支付
         */
        String REAL_PAY = "real_pay";

        /**
         * 商品原价
         */
        String PRODUCT_FEE = "product_fee";

        /**
         * 订单名称
         */
        String ORDER_NAME ="order_name";

    }

}
