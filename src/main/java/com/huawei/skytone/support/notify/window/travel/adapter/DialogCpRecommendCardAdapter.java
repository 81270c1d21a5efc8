/*
 * Turns a stored message string back into a notify message object, choosing the concrete class by
 * dialog id, and posts it as a notify window action event with action code 5 and the given create
 * time. Subclasses of this expandable group adapter share it.
 */
package com.huawei.skytone.support.notify.window.travel.adapter;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.widget.recyclerview.adapter.ExpandGroupAdapter;

/**
 * CPRecommendCardAdapter基类，放公共方法。
 */
public abstract class DialogCpRecommendCardAdapter<T, U, V> extends ExpandGroupAdapter<T, U, V> {

    private static final String TAG = "DialogCpRecommendCardAd";

    /**
     * An empty message string returns early and posts nothing. Ids 208, 209 and 214 share one
     * message class and differ only in the scene string. Any other id outside 200, 201, 202 and
     * 215 is only logged.
     */
    protected void dismissDialog(int dialogId, String message, long createTime) {
        if (StringUtils.isEmpty(message)) {
            Logger.d(TAG, "getNotifyMessage: notifyMessage is empty ");
            return;
        }

        // This stays null only when the default branch runs, and the check at the end then skips
        // posting.
        NotifyMessage notifyMessage = null;
        switch (dialogId) {
            case 200:
                NewUserMessage newUserMessage = new NewUserMessage();
                notifyMessage = newUserMessage;
                newUserMessage.restore(message);
                newUserMessage.setCreateTime(createTime);
                break;
            case 202:
                SmartMessage smartMessage = new SmartMessage();
                notifyMessage = smartMessage;
                smartMessage.restore(message);
                smartMessage.setCreateTime(createTime);
                break;
            case 201:
                ArrivalAutoExecMessage autoExecMessage = new ArrivalAutoExecMessage();
                notifyMessage = autoExecMessage;
                autoExecMessage.restore(message);
                autoExecMessage.setCreateTime(createTime);
                break;
            case 208:
                DepartureBeforeDialogMessage msg = new DepartureBeforeDialogMessage();
                // The scene is set before restore, as in the 209 and 214 branches, which pass
                // "gateway" and "flight_no_tickets" instead.
                msg.setScene("flight");
                notifyMessage = msg;
                msg.restore(message);
                msg.setCreateTime(createTime);
                break;
            case 209:
                DepartureBeforeDialogMessage msgTwo = new DepartureBeforeDialogMessage();
                msgTwo.setScene("gateway");
                notifyMessage = msgTwo;
                msgTwo.restore(message);
                msgTwo.setCreateTime(createTime);
                break;
            case 214:
                DepartureBeforeDialogMessage msgThree = new DepartureBeforeDialogMessage();
                msgThree.setScene("flight_no_tickets");
                notifyMessage = msgThree;
                msgThree.restore(message);
                msgThree.setCreateTime(createTime);
                break;
            case 215:
                BackCnReMarketingMessage msgFour = new BackCnReMarketingMessage();
                notifyMessage = msgFour;
                msgFour.restore(message);
                msgFour.setCreateTime(createTime);
                break;
            default:
                Logger.i(TAG, "getNotifyMessage default");
                break;
        }
        if (notifyMessage != null) {
            // The event carries the original dialog id and create time, so the receiver can match
            // it to the dialog that was shown.
            NotifyUtil.postEvent(NotifyWindowEvent.ofAction(dialogId, notifyMessage,
                5, createTime));
        }
    }
}
