/*
 * String keys and values for analytics bundles, grouped into nested constant interfaces.
 * NotifyStyle holds the dialog and notification-bar style codes. NotifyExtra holds result field
 * keys, including CONFIRM_RES, which ArrivalAutoExecAnalyticMode writes when its dialog closes.
 * PullNewUserAlertBaseCoupon holds alert event keys.
 */
package com.huawei.skytone.support.analytic;

/**
 * 数据埋点时的常量
 */
public interface AnalyticConstants {
    String ALERT_PRODUCT_TYPE = "alert_product_type";

    /**
     * 弹框样式
     */
    interface NotifyStyle {
        /**
         * 对话框弹框
         */
        String DIALOG_POPUP = "0";
        /**
         * 通知栏弹框
         */
        String NOTIFY_POPUP = "1";
    }

    /**
     * 弹框额外信息
     */
    interface NotifyExtra {
        /**
         * The constant name and the reported key differ, so callers must use the constant to keep
         * writing "rebuy_id".
         */
        String RENEWAL_ID = "rebuy_id";
        String CONFIRM_RES = "confirm_res";
        String RESULT = "result";
        String NOTIFY_RES = "notify_res";
        /**
         * 0: 发起下载
         * 其他：errno
         */
        String PRODUCT_RES = "product_res";
        String PRODUCT_ERRCODE = "product_errcode";
        /**
         * 下载渠道
         */
        String DOWN_CHANNEL = "downchannel";
    }

    interface PullNewUserAlertBaseCoupon {
        String ALERT_EVENT_ID = "alert_event_id";
        String ALERT_NOTIFY_TYPE = "alert_notify_type";
        String ALERT_PARAM = "alert_param";
        String ALERT_OPERATOR_RESULT = "alert_operator_result";
    }
}
