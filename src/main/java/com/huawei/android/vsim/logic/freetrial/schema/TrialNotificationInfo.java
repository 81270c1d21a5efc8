/*
 * Describes one trial notification: the message to show, its kind and a planned show or dismiss
 * action. MessageType ties each kind to a NotifyMessage subclass and a NotifyManager channel.
 * Callers can map a message to its type with getMessageTypeByMessage and ask supportCurrentState
 * whether a state code allows it. They then show it, dismiss it or create a fresh message through
 * the same constant. Status names the display states of a dialog.
 */
package com.huawei.android.vsim.logic.freetrial.schema;

import androidx.annotation.Keep;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.TryOutInUseMessage;
import com.huawei.skytone.support.notify.message.TryOutStartUsingMessage;

/**
 * 通用弹窗提示数据信息实体
 */
@Keep
public class TrialNotificationInfo {
    private static final String TAG = "TrialNotificationInfo";

    /**
     * The message to display; isValid depends only on this being non-null.
     */
    private NotifyMessage message;

    private MessageType type;

    private ShowAction action;

    public void setAction(ShowAction action) {
        this.action = action;
    }

    public void setMessage(NotifyMessage message) {
        this.message = message;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public NotifyMessage getMessage() {
        return message;
    }

    public MessageType getType() {
        return type;
    }

    public ShowAction getAction() {
        return action;
    }

    /**
     * The action is not set here and stays null until setAction is called.
     */
    public TrialNotificationInfo(NotifyMessage message, MessageType type) {
        this.message = message;
        this.type = type;
    }

    public boolean isTypeMatch(MessageType type) {
        // Enum constants are compared by identity; a null argument matches only when this type is
        // also null.
        return this.type == type;
    }

    public boolean isValid() {
        return message != null;
    }

    /**
     * 计划显示操作
     */
    public enum ShowAction {
        SHOW, DISMISS
    }

    /**
     * 弹窗类型枚举
     */
    public enum MessageType {
        /**
         * 即将开通
         */
        PREPARE_TO_START(0) {
            @Override
            public void callShow(NotifyMessage message) {
                // A message of any other class is logged and ignored, so no notification is shown.
                if (!(message instanceof DepartureBeforeDialogMessage)) {
                    LogX.e(TAG, "PREPARE_TO_START: Input Message is not a DepartureBeforeDialogMessage!");
                    return;
                }

                NotifyManager.DepartureBeforeTryoutRecommendNoti.show((DepartureBeforeDialogMessage) message);
            }

            @Override
            public boolean supportCurrentState(int state) {
                return state == 102;
            }

            @Override
            public void callDismiss(int reason) {
                // The reason is passed through here, unlike the other three types, whose
                // callDismiss(int) drops it.
                NotifyManager.DepartureBeforeTryoutRecommendNoti.dismiss(reason);
            }

            @Override
            public void callDismiss() {
                NotifyManager.DepartureBeforeTryoutRecommendNoti.dismiss();
            }

            @Override
            public NotifyMessage create() {
                return new DepartureBeforeDialogMessage();
            }
        },

        /**
         * 试用开通中
         */
        STARTING(1) {
            @Override
            public void callShow(NotifyMessage message) {
                // STARTING and STARTED share the TryOutStartUsingMessage class and the
                // TryOutNotification channel; getMessageTypeByMessage tells them apart by notify
                // type.
                if (!(message instanceof TryOutStartUsingMessage)) {
                    LogX.e(TAG, "STARTING: Input Message is not a TryOutStartUsingMessage!");
                    return;
                }

                NotifyManager.TryOutNotification.show((TryOutStartUsingMessage) message);
            }

            @Override
            public boolean supportCurrentState(int state) {
                return state == 104 ||
                        state == 103 ||
                        state == 305 ||
                        state == 201;
            }

            @Override
            public void callDismiss(int reason) {
                // The reason is dropped, and the channel's dismiss is called without it.
                callDismiss();
            }

            @Override
            public void callDismiss() {
                NotifyManager.TryOutNotification.dismiss();
            }

            @Override
            public NotifyMessage create() {
                return new TryOutStartUsingMessage();
            }
        },

        /**
         * 试用已开通
         */
        STARTED(2) {
            @Override
            public void callShow(NotifyMessage message) {
                if (!(message instanceof TryOutStartUsingMessage)) {
                    LogX.e(TAG, "STARTED: Input Message is not a TryOutStartUsingMessage!");
                    return;
                }

                NotifyManager.TryOutNotification.show((TryOutStartUsingMessage) message);
            }

            @Override
            public boolean supportCurrentState(int state) {
                // STARTED and RENEWAL accept the same two state codes, so both can be eligible in
                // one state. They differ in priority, 2 against 3, and use different message
                // classes and channels.
                return state == 203 || state == 204;
            }

            @Override
            public void callDismiss(int reason) {
                callDismiss();
            }

            @Override
            public void callDismiss() {
                NotifyManager.TryOutNotification.dismiss();
            }

            @Override
            public NotifyMessage create() {
                return new TryOutStartUsingMessage();
            }
        },

        /**
         * 续订弹窗
         */
        RENEWAL(3) {
            @Override
            public void callShow(NotifyMessage message) {
                if (!(message instanceof TryOutInUseMessage)) {
                    LogX.e(TAG, "RENEWAL: Input Message is not a TryOutInUseMessage!");
                    return;
                }

                NotifyManager.TryOutInUseNotification.show((TryOutInUseMessage) message);
            }

            @Override
            public boolean supportCurrentState(int state) {
                return state == 203 || state == 204;
            }

            @Override
            public void callDismiss(int reason) {
                callDismiss();
            }

            @Override
            public void callDismiss() {
                NotifyManager.TryOutInUseNotification.dismiss();
            }

            @Override
            public NotifyMessage create() {
                return new TryOutInUseMessage();
            }
        };

        // 弹窗显示优先级
        private int priority;

        /**
         * The priority is the constructor argument, 0 to 3 in declaration order, and getPriority
         * returns it unchanged.
         */
        MessageType(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }

        public static MessageType getMessageTypeByMessage(NotifyMessage message) {
            // A null input is logged and yields null, the same result as an unmatched message
            // class.
            if (message == null) {
                LogX.e(TAG, "Input Notify message is null!");
                return null;
            }

            MessageType result;
            if (message instanceof DepartureBeforeDialogMessage) {
                result = PREPARE_TO_START;
            } else if (message instanceof TryOutStartUsingMessage) {
                // Notify type 1 maps to STARTING; every other value, including unexpected ones,
                // falls through to STARTED.
                if (((TryOutStartUsingMessage) message).getNotifyType() == 1) {
                    result = STARTING;
                } else {
                    result = STARTED;
                }
            } else if (message instanceof TryOutInUseMessage) {
                result = RENEWAL;
            } else {
                result = null;
                // The concrete class of the unmatched message is logged so the missing mapping can
                // be identified.
                LogX.e(TAG, "No match MessageType for message: " + String.valueOf(message.getClass()));
            }

            return result;
        }

        /**
         * 展示当前Type的弹窗
         */
        public abstract void callShow(NotifyMessage message);

        /**
         * 判断当前type下,是否支持在某一个State下进行展示
         */
        public abstract boolean supportCurrentState(int state);

        /**
         * 隐藏当前类型的弹窗
         */
        public abstract void callDismiss(int reason);

        /**
         * 直接隐藏弹窗
         */
        public abstract void callDismiss();

        /**
         * 创建当前类型对应的NotifyMessage
         */
        public abstract NotifyMessage create();
    }

    /**
     * 弹窗显示状态
     */
    public enum Status {
        /**
         * 正在展示弹窗
         */
        SHOWING,

        /**
         * 用户隐藏弹窗,即弹窗关闭
         */
        DISMISSED,

        /**
         * 用户取消弹窗
         */
        CANCELED,
    }
}
