/*
 * Records one splash-screen entry event as a log model. It holds a fixed event marker, the jump
 * source, a channel number, an ISO code passed in from outside, free-form parameters, an
 * unread-message flag and several ids: assessment, app, promotion, product and task. Callers set
 * each value through a setter and read it through the matching getter, and nothing is checked or
 * derived. The one exception is the nested UnreadMsgType, which turns a raw unread count into one
 * of two shared flag values. The nested SplashInitType supplies the single constant used as the
 * event marker.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicequality.splash;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

@LogModel(group = "service_quality", type = "1", version = "1", isOversea = true)
public class SplashInitLog extends AppLog {
    private static final long serialVersionUID = 6285579385695931382L;
    /**
     * This final instance field is set from the shared SPLASH_INIT constant, so each record
     * carries the same marker object and it cannot be replaced.
     */
    @LogNote(value = "日活统计及经分呈现", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private final SplashInitType SPLASH_INIT_QUALITY = SplashInitType.SPLASH_INIT;

    @LogNote(value = "跳转来源", version = "1", order = 2)
    private int from;

    @LogNote(value = "评估Id", version = "1", order = 3)
    private String assessId;

    @LogNote(value = "渠道号码", version = "1", order = 4, translateType = TranslateType.MAPPING)
    private String channel;

    @LogNote(value = "应用Id", version = "1", order = 5)
    private String appID;

    @LogNote(value = "活动Id", version = "1", order = 6)
    private String promotionId;

    @LogNote(value = "目的Id", version = "1", order = 7)
    private String activityType;

    @LogNote(value = "版本号", version = "1", order = 8)
    private String paramsVer;

    @LogNote(value = "从情景智能传递的iso", version = "1", order = 9)
    private String sourceIso;

    @LogNote(value = "产品id", version = "1", order = 10)
    private String pid;

    @LogNote(value = "任务ID", version = "1", order = 11)
    private String workTaskId;

    @LogNote(value = "其他参数", version = "1", order = 12)
    private String params;

    /**
     * Null until setUnreadMsg runs. UnreadMsgType.getUnreadMsgType gives one of the two shared
     * instances for it.
     */
    @LogNote(value = "进入UI时是否有未读消息", version = "1", order = 13, translateType = TranslateType.MAPPING)
    private UnreadMsgType unreadMsg;

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAssessId(String assessId) {
        this.assessId = assessId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setParamsVer(String paramsVer) {
        this.paramsVer = paramsVer;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setSourceIso(String sourceIso) {
        this.sourceIso = sourceIso;
    }

    public void setUnreadMsg(UnreadMsgType unreadMsg) {
        this.unreadMsg = unreadMsg;
    }

    public void setWorkTaskId(String workTaskId) {
        this.workTaskId = workTaskId;
    }

    public SplashInitType getSPLASH_INIT_QUALITY() {
        return SPLASH_INIT_QUALITY;
    }

    public int getFrom() {
        return from;
    }

    public String getAssessId() {
        return assessId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppID() {
        return appID;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getParamsVer() {
        return paramsVer;
    }

    public String getSourceIso() {
        return sourceIso;
    }

    public String getPid() {
        return pid;
    }

    public String getWorkTaskId() {
        return workTaskId;
    }

    public String getParams() {
        return params;
    }

    public UnreadMsgType getUnreadMsg() {
        return unreadMsg;
    }

    /**
     * Wraps a value-name pair as the event marker type, and its only predefined instance is
     * SPLASH_INIT.
     */
    public static class SplashInitType extends NameValueSimplePair {
        private static final long serialVersionUID = 1143193241303143821L;
        /**
         * Built with value 3 and a label that matches the annotation text on the marker field.
         * Every SplashInitLog shares this one instance.
         */
        public static final SplashInitType SPLASH_INIT = new SplashInitType(3, "日活统计及经分呈现");
        public SplashInitType(int value, String name) {
            super(value, name);
        }
    }

    public final static class UnreadMsgType extends NameValueSimplePair {
        private static final long serialVersionUID = 6832616217380902508L;
        /**
         * The two states use values 0 and 1. Both constants are private, so outside code reaches
         * them only through getUnreadMsgType.
         */
        private static final UnreadMsgType NULL_UNREAD_MSG_TYPE = new UnreadMsgType(0, "没有未读消息");
        private static final UnreadMsgType HAS_UNREAD_MSG_TYPE = new UnreadMsgType(1, "有未读消息");
        public UnreadMsgType(int value, String name) {
            super(value, name);
        }

        /**
         * Maps a count to a flag: any positive count gives the value-1 instance, while zero and
         * negative counts give the value-0 one. For example, 5 gives 1, 0 gives 0 and -1 gives 0.
         * Both results are shared static instances, so repeated calls return the same objects.
         */
        public static UnreadMsgType getUnreadMsgType(int unreadnum) {
            if (unreadnum > 0) {
                return HAS_UNREAD_MSG_TYPE;
            }
            return NULL_UNREAD_MSG_TYPE;
        }
    }
}
