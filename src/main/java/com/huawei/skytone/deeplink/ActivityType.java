package com.huawei.skytone.deeplink;

/**
 * Skytone DeepLink Activity类型
 *
 */
public interface ActivityType {
    /**
     * 订单确认页
     */
    int ORDER_CONFIRM_TYPE = 1;

    /**
     * 指定商品详情页
     */
    int PRODUCT_DETAIL_TYPE = 2;

    /**
     * 活动商品列表页
     */
    int WEBQRCODE_CAMPAIGN_TYPE = 3;

    /**
     * 全量商品列表页（商品展示）
     */
    int PRODUCT_DISPLAY_LIST_TYPE = 4;

    /**
     * 商城主页面
     */
    int UI_MAIN_ACTIVITY_TYPE = 5;

    /**
     * 商城主页面码上连个人中心
     */
    int UI_MAIN_ACTIVITY_CONNECT = 6;

    /**
     * 商品标签列表页
     */
    int TAG_PRODUCT_LIST = 7;

    /**
     * 商城主页面发现
     */
    int UI_MAIN_DISCOVERY = 8;

    /**
     * 用户优享可用券列表
     */
    int AVAILABLE_COUPON = 9;

    /**
     * 跳转到Quick App
     */
    int JUMP_TO_QUICK_APP = 10;

    /**
     * 弹框跳转到h5的路由
     */
    int SKYTONE_DIALOG_TO_H5 = 11;

    /**
     * 订单详情页
     */
    int DETAILS_ACTIVITY_TYPE = 12;

    /**
     * 订单记录页面
     */
    int ORDER_RECORD_TYPE = 13;

    /**
     * 抵用券列表
     */
    int DISCOUNT_COUPON_TYPE = 14;

    /**
     * 我的页面
     */
    int UI_MAIN_ME = 15;

}
