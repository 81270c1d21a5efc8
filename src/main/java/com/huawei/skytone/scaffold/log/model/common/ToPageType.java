/*
 * Maps page-jump codes carried as strings to shared ToPageType instances, each pairing a code with
 * an English label. Every constant is built with the numeric code as its name and the label as its
 * value, so getName returns the code and getValue returns the label. getType looks up a received
 * code string and returns one of these constants. Null and any unlisted code fall back to the
 * invalid-activity-type constant, so callers never get null.
 */
package com.huawei.skytone.scaffold.log.model.common;

/**
 * 跳转到的页面类别
 *
 */

public class ToPageType extends NameValuePair {

    private static final long serialVersionUID = 6527379998026011497L;
    /**
     * These code strings serve both as constructor names and as case labels in getType; they can
     * be case labels only because they are compile-time constants.
     */
    private static final String ORDER_CONFIRM = "1";
    private static final String PRODUCT_DETAIL = "2";
    private static final String WEBQRCODE_CAMPAIGN = "3";
    private static final String PRODUCT_DISPLAY_LIST = "4";
    private static final String UI_MAIN_ACTIVITY = "5";
    private static final String UI_MAIN_ACTIVITY_CONNECT = "6";
    private static final String TAG_PRODUCT_LIST = "7";
    private static final String UI_MAIN_DISCOVERY = "8";
    private static final String COUPON_ACTIVITY = "9";
    private static final String QUICK_APP_JUMP = "10";
    private static final String FAIL = "-1";
    private static final String ACTIVITY_TYPE_INVALID = "-2";
    /**
     * 订单确认
     */
    public static final ToPageType ORDER_CONFIRM_TYPE = new ToPageType(ORDER_CONFIRM, "Order Comfirm");
    /**
     * 产品详情
     */
    public static final ToPageType PRODUCT_DETAIL_TYPE = new ToPageType(PRODUCT_DETAIL, "Product Detail");
    /**
     * 宣传活动界面跳转
     */
    public static final ToPageType WEBQRCODE_CAMPAIGN_TYPE = new ToPageType(WEBQRCODE_CAMPAIGN, "WebQRCode Campaign");
    /**
     * 产品展示列表
     */
    public static final ToPageType PRODUCT_DISPLAY_LIST_TYPE = new ToPageType(PRODUCT_DISPLAY_LIST, "Product Display List");
    /**
     * 跳转到UIMainActivity
     */
    public static final ToPageType UI_MAIN_ACTIVITY_TYPE = new ToPageType(UI_MAIN_ACTIVITY, "UIMainActivity");
    /**
     * UIMainActivity连接
     */
    public static final ToPageType UI_MAIN_ACTIVITY_CONNECT_TYPE = new ToPageType(UI_MAIN_ACTIVITY_CONNECT, "UIMainActivity Connect");
    /**
     * 标签产品列表
     */
    public static final ToPageType TAG_PRODUCT_LIST_TYPE = new ToPageType(TAG_PRODUCT_LIST, "Tag Product List");

    /**
     * UIMainActivity 发现页
     */
    public static final ToPageType UI_MAIN_DISCOVERY_TYPE = new ToPageType(UI_MAIN_DISCOVERY, "UIMainActivity discovery");
    /**
     * CouponTabActivtiy
     */
    public static final ToPageType COUPON_ACTIVITY_TYPE = new ToPageType(COUPON_ACTIVITY, "CouponTabActivtiy");
    /**
     * 快应用跳转
     */
    public static final ToPageType QUICK_APP_JUMP_TYPE = new ToPageType(QUICK_APP_JUMP, "quick jump");
    /**
     * 错误状态
     */
    public static final ToPageType FAIL_TYPE = new ToPageType(FAIL, "Fail");

    /**
     * activity_type 非法
     */
    public static final ToPageType ACTIVITY_TYPE_INVALID_TYPE = new ToPageType(ACTIVITY_TYPE_INVALID, "Activity Type Invalid");

    public static ToPageType getType(String type) {
        // A switch on a String calls hashCode on it and would throw NullPointerException for null,
        // so null is handled first.
        if (type == null) {
            return ACTIVITY_TYPE_INVALID_TYPE;
        }

        switch (type) {
            case ORDER_CONFIRM:
                return ORDER_CONFIRM_TYPE;
            case PRODUCT_DETAIL:
                return PRODUCT_DETAIL_TYPE;
            case WEBQRCODE_CAMPAIGN:
                return WEBQRCODE_CAMPAIGN_TYPE;
            case PRODUCT_DISPLAY_LIST:
                return PRODUCT_DISPLAY_LIST_TYPE;
            case UI_MAIN_ACTIVITY:
                return UI_MAIN_ACTIVITY_TYPE;
            case UI_MAIN_ACTIVITY_CONNECT:
                return UI_MAIN_ACTIVITY_CONNECT_TYPE;
            case TAG_PRODUCT_LIST:
                return TAG_PRODUCT_LIST_TYPE;
            case UI_MAIN_DISCOVERY:
                return UI_MAIN_DISCOVERY_TYPE;
            case COUPON_ACTIVITY:
                return COUPON_ACTIVITY_TYPE;
            case FAIL:
                return FAIL_TYPE;
            case QUICK_APP_JUMP:
                return QUICK_APP_JUMP_TYPE;
            // Unknown codes such as "11" or "-2" end here and get ACTIVITY_TYPE_INVALID_TYPE,
            // while "-1" is matched above to FAIL_TYPE.
            default:
                return ACTIVITY_TYPE_INVALID_TYPE;
        }
    }

    /**
     * For the predefined constants, name holds the code, e.g. "1", and value holds the label, e.g.
     * "Order Comfirm"; both are set once in the constructor and never changed.
     */
    private String name;
    private String value;

    /**
     * The constructor is public, so other code can create further pairs, but getType only ever
     * returns the predefined constants and never one of those instances.
     */
    public ToPageType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
