/*
 * Log model in the "notify" group, type "22", that records the conditions under which a push
 * notification was handled. It covers the tracking id, deeplink, receiver, country code, network
 * and service state, picture download result, popup outcome and, from version 2, the reason a
 * marketing notification was suppressed. The event type is fixed to PUSH_NOTIFY; every other field
 * is filled by its setter and read back by its getter.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.SkyToneStatus;

@LogModel(group = "notify", type = "22", version = "2")
public class PushNotifyCondition extends AppLog {

    /**
     * Fixed serialization identifier; changing it breaks deserialization of earlier serialized
     * instances.
     */
    private static final long serialVersionUID = 493627752145704346L;
    /**
     * Final and set inline, so every instance reports PUSH_NOTIFY and there is no setter.
     */
    @LogNote(value = "事件类型", version = "1",
            order = 1, translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.PUSH_NOTIFY;

    @LogNote(value = "通知日志跟踪ID", version = "1",  order = 2)
    private String eventId;

    @LogNote(value = "deeplink连接内容", version = "1",  order = 3)
    private String deeplink;

    /**
     * This field, activityPicDownloadRes and errcode are primitive ints, so unset values read as 0
     * rather than null.
     */
    @LogNote(value = "push消息接收者", version = "1",  order = 4)
    private int receiver;

    @LogNote(value = "国家码", version = "1",  order = 5)
    private String mcc;

    @LogNote(value = "网络连接类型", version = "1",  order = 6,
            translateType = TranslateType.MAPPING)
    private NetworkType netcontype;

    /**
     * The underscore in the name carries into its accessors, setSkytone_status and
     * getSkytone_status.
     */
    @LogNote(value = "天际通状态", version = "1",  order = 7,
            translateType = TranslateType.MAPPING)
    private SkyToneStatus skytone_status;

    @LogNote(value = "右侧图标的状态或下载结果", version = "1",  order = 8)
    private int activityPicDownloadRes;

    /**
     * Primitive int with no translate type, so it is recorded as a bare number.
     */
    @LogNote(value = "通知弹出情况", version = "1",  order = 9)
    private int errcode;

    /**
     * The only field noted at version "2", matching the model's version; it is null until
     * setNotifyLimitReason is called.
     */
    @LogNote(value = "状态栏营销通知策略抑制的错误码原因", version = "2",  order = 10,
        translateType = TranslateType.MAPPING)
    private LimitReason notifyLimitReason;

    public void setActivityPicDownloadRes(int activityPicDownloadRes) {
        this.activityPicDownloadRes = activityPicDownloadRes;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setNetcontype(NetworkType netcontype) {
        this.netcontype = netcontype;
    }

    public void setNotifyLimitReason(LimitReason notifyLimitReason) {
        this.notifyLimitReason = notifyLimitReason;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    public void setSkytone_status(SkyToneStatus skytone_status) {
        this.skytone_status = skytone_status;
    }

    public NotifyType getType() {
        return type;
    }

    public String getEventId() {
        return eventId;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getReceiver() {
        return receiver;
    }

    public String getMcc() {
        return mcc;
    }

    public NetworkType getNetcontype() {
        return netcontype;
    }

    public SkyToneStatus getSkytone_status() {
        return skytone_status;
    }

    public int getActivityPicDownloadRes() {
        return activityPicDownloadRes;
    }

    public int getErrcode() {
        return errcode;
    }

    public LimitReason getNotifyLimitReason() {
        return notifyLimitReason;
    }

    /**
     * Suppression reasons as value/name pairs: SHOW is 0, OVER_NUM 1, INTERVAL_RESTRAIN 2 and
     * OTHER -1. The constructor is package-private, so only code in this package can create pairs
     * beyond these four constants.
     */
    public static final class LimitReason extends NameValueSimplePair {

        private static final long serialVersionUID = 2196609986646573232L;

        LimitReason(int value, String name) {
            super(value, name);
        }

        public static final LimitReason SHOW = new LimitReason(0, "弹出通知");
        public static final LimitReason OVER_NUM = new LimitReason(1, "当天总量已经超过");
        public static final LimitReason INTERVAL_RESTRAIN = new LimitReason(2, "提醒间隔阈值抑制场景");
        public static final LimitReason OTHER = new LimitReason(-1, "其他抑制场景");
    }
}
