/*
 * Two enums map UI cases (a coupon or product category, and an alert kind) to fixed int codes.
 * Each constant stores its code at construction and returns it unchanged.
 */
package com.huawei.android.vsim.ui.notify;

/**
 * UI部分的常量class
 *
 */
public class NotifyConstants {
    // 优惠券类型标识
    public enum CouponType {
        // 非优惠券
        NONCOUPON(1),
        // 未生效商用优惠券
        INACTIVECOMMONCOUPON(2),
        // 未生效试用优惠券
        INACTIVETRAILCOUPON(3),
        // 推荐商品
        RECOMMENDPRODUCT(4);

        private int value;

        // 构造方法
        private CouponType(int value) {
            this.value = value;
        }

        /**
         * The code equals ordinal()+1 in both enums here; for example RECOMMENDPRODUCT, declared
         * fourth, returns 4.
         */
        public int getValue() {
            return value;
        }
    }

    public enum AlertType {
        AVAILABLE_SRV(1),
        LOCAL_PRODUCT(2);

        private int type;

        // 构造方法
        private AlertType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }

    }
}
