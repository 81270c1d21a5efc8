package com.huawei.skytone.support.notify.server;

/**
 * Action 动作类型
 */
public class ActionType {
    public static class Dialog {
        /**
         * Whether the type is one of the known dialog action types
         */
        public static boolean isCloseAction(int type) {
            // True for 0, -2, -3 and 3; NotifyDialogActivity dispatches -3 for the back key and -2
            // for the home key.
            return (0 == type || -3 == type || -2 == type || 3 == type);
        }
    }

    /**
     * The type define for notification
     */
    public static class Notification {
    }
}
