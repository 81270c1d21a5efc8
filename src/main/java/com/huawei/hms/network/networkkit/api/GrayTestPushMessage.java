package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.support.notify.message.PushMessage;

/**
 * Local notification raised by the gray test of VSimPushServiceImpl: a push-style message built on the
 * device, with the text of its button.
 */
public class GrayTestPushMessage extends PushMessage {
    private final String button;

    /**
     * @param eventId  event id of the notification
     * @param mcc      mcc the notification is for
     * @param deepLink deep link opened by the notification
     * @param picUrl   picture url
     * @param title    title
     * @param content  content
     * @param button   button text
     */
    public GrayTestPushMessage(String eventId, String mcc, String deepLink, String picUrl, String title, String content,
            String button) {
        setEventId(eventId);
        setMcc(mcc);
        setDeepLink(deepLink);
        setActivityPicUrl(picUrl);
        setTitle(title);
        setContent(content);
        this.button = button;
    }

    public String getButton() {
        return button;
    }
}
