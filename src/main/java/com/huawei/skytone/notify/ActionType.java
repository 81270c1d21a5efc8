package com.huawei.skytone.notify;

/**
 * 关于Dialog/Notification操作行为的描述.
 *
 */
public class ActionType {
    /**
     * Notification/Dialog 未知的.
     */
    public static final int UNKNOWN = -1;

    /**
     * Notification/Dialog 已展示.
     */
    public static final int SHOWN = -100;

    /**
     * Notification 定义,如果通知具有多个可点击的区域.
     */
    public static class Notification {
        /**
         * Notification 内容区域.
         */
        public static final int CONTENT = 0;

        /**
         * Notification 按钮区域.
         */
        public static final int BUTTON = 100;

        /**
         * 模拟用户取消通知栏的操作
         */
        public static final int USER_CANCEL = 1;

        /**
         * 锁屏状态下,取消通知的操作
         */
        public static final int UNLOCK_SCREEN_CANCEL = 2;
    }

    /**
     * Dialog 定义.用户操作类型.
     */
    public static class Dialog {
        /**
         * 点击"取消按钮".
         */
        public static final int CANCEL_KEY = 0;

        /**
         * 点击确认按钮.
         */
        public static final int CONFIRM_KEY = 1;

        /**
         * Dialog ListView 项点击.
         */
        public static final int ITEM = 2;

        /**
         * 自动取消.
         */
        public static final int AUTO_CANCEL = 3;

        /**
         * Dialog 点击操作按钮.
         */
        public static final int OPERATE_BTN = 4;

        /**
         * CP点击卡券跳转的action事件
         */
        public static final int CP_CARD_JUMP = 5;

        /**
         * 用户点击试用.
         */
        public static final int TRYOUT_KEY = 6;

        /**
         * 用户点击了Home按钮.
         */
        public static final int HOME_KEY = -2;

        /**
         * 用户点击了返回按钮
         */
        public static final int BACK = -3;

        /**
         * 用户点击关闭按钮或发起取消流程
         *
         * @param type ActionType
         * @return true if type is cancel type.
         */
        public static boolean isCancel(int type) {
            // TRYOUT_KEY counts as a cancel here, while CONFIRM_KEY, ITEM, OPERATE_BTN and
            // CP_CARD_JUMP do not. Adding a new dismissing key means listing it here too, or
            // callers will treat it as a positive action.
            return type == CANCEL_KEY || type == AUTO_CANCEL || type == TRYOUT_KEY ||
                    type == HOME_KEY || type == BACK;
        }
    }
}
