/*
 * Holds one record of the UI login entry event in the account log group, declared through LogModel
 * as type 4, version 1. Callers create it with the no-argument constructor, fill the network type,
 * status and UP launch result through setters, and each value is exposed again through a getter.
 * The event kind starts as ActionType.LOGIN, so setType is needed only to change it. The nested
 * UpResult supplies the four fixed launch outcomes as shared constants.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.account;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.SkyToneStatus;

/**
 * 行为日志_登录日志
 *
 */
@LogModel(group = "account", type = "4", version = "1")
public class AccountLoginLog extends AppLog {

    private static final long serialVersionUID = -3320669419553011659L;

    /** 日志类型 */
    @LogNote(value = "账号日志类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private ActionType type = ActionType.LOGIN;

    /** 网络连接类型 */
    @LogNote(value = "网络连接类型", version = "1", order = 2, translateType = TranslateType.MAPPING)
    private NetworkType networkType;

    /** 天际通状态 */
    @LogNote(value = "天际通状态", version = "1", order = 3, translateType = TranslateType.MAPPING)
    private SkyToneStatus skyToneStatus;

    /** 登录入口——登录入口拉起UP的执行结果 */
    @LogNote(value = "登录入口拉起UP的执行结果", version = "1", order = 4, translateType = TranslateType.MAPPING)
    private UpResult upResult;

    /** 日志时间 */
    private final long ts = System.currentTimeMillis();

    /**
     * The ts initialiser runs here, so ts holds the creation time in milliseconds, not the time
     * the record is later used. Unlike the other instance fields, ts carries no LogNote
     * annotation.
     */
    public AccountLoginLog() {
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public void setSkyToneStatus(SkyToneStatus skyToneStatus) {
        this.skyToneStatus = skyToneStatus;
    }

    /**
     * Replaces the ActionType.LOGIN default. Any value, including null, is stored as given.
     */
    public void setType(ActionType type) {
        this.type = type;
    }

    public void setUpResult(UpResult upResult) {
        this.upResult = upResult;
    }

    public long getTs() {
        return ts;
    }

    public ActionType getType() {
        return type;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public SkyToneStatus getSkyToneStatus() {
        return skyToneStatus;
    }

    public UpResult getUpResult() {
        return upResult;
    }

    /**
     * 登录入口拉起UP的执行结果
     */
    public static class UpResult extends NameValueSimplePair {

        private static final long serialVersionUID = -285915732036980105L;

        /**
         * Codes 0 to 3 back the four constants below. For example, OPEN_SUCCESS_TYPE pairs value 0
         * with its description and TIMEOUT_TYPE pairs value 3 with its own.
         */
        public static final int OPEN_SUCCESS = 0;
        public static final int APP_BACKGROUND = 1;
        public static final int NETWORK_DISCONNECT = 2;
        public static final int TIMEOUT = 3;

        public static final UpResult OPEN_SUCCESS_TYPE = new UpResult(OPEN_SUCCESS, "成功拉起UP");
        public static final UpResult APP_BACKGROUND_TYPE = new UpResult(APP_BACKGROUND, "应用在后台，不能拉起UP");
        public static final UpResult NETWORK_DISCONNECT_TYPE = new UpResult(NETWORK_DISCONNECT, "网络不通");
        public static final UpResult TIMEOUT_TYPE = new UpResult(TIMEOUT, "超时");

        /**
         * Public, so callers can also build outcomes outside the four constants, with any code and
         * text.
         */
        public UpResult(int value, String name) {
            super(value, name);
        }
    }
}
