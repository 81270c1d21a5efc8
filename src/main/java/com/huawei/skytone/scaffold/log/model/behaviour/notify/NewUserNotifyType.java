package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Kind of new user reminder. Constants are compared by identity; the code is what a record stores.
 */
public final class NewUserNotifyType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * DEFAULT takes 0; the others run 1 to 6 in alphabetical order of name.
     */
    public static final NewUserNotifyType DEFAULT = new NewUserNotifyType(0, "DEFAULT");

    public static final NewUserNotifyType MARKETING_GIFT_COUPON = new NewUserNotifyType(1, "MARKETING_GIFT_COUPON");

    public static final NewUserNotifyType PHONE_GIFT_COUPON = new NewUserNotifyType(2, "PHONE_GIFT_COUPON");

    public static final NewUserNotifyType RECOMMEND_PRODUCT = new NewUserNotifyType(3, "RECOMMEND_PRODUCT");

    public static final NewUserNotifyType RECOMMEND_TAKE_COUPON = new NewUserNotifyType(4, "RECOMMEND_TAKE_COUPON");

    public static final NewUserNotifyType TRAIL_COUPON = new NewUserNotifyType(5, "TRAIL_COUPON");

    /**
     * TROUT holds the highest code; a new kind takes 7, because records already written keep codes
     * 0 to 6.
     */
    public static final NewUserNotifyType TROUT = new NewUserNotifyType(6, "TROUT");

    private NewUserNotifyType(int type, String note) {
        super(type, note);
    }
}
