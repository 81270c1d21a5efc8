/*
 * Holds the real-name authentication policy loaded under the config name "AuthPolicy": whether to
 * show a popup when the user is not authenticated, and failure limits for uploads and account
 * authentication. Each field has a default that applies until config loading or a setter replaces
 * it.
 */
package com.huawei.android.vsim.alert.config;

import androidx.annotation.Keep;

import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

/**
 * 实名认证策略配置
 */
@Configurable(name = "AuthPolicy")
@Keep
public class NeedAuthPolicy extends SerializableConfigurable {
    /**
     * These are the allowed values of needPopUpWithoutAuth: 0 shows no popup, 1 shows one.
     */
    public static final int UN_POPUP_WITHOUT_AUTH = 0;
    public static final int POPUP_WITHOUT_AUTH = 1;
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5062618261048115644L;

    // 未实名时是否弹窗
    private int needPopUpWithoutAuth = UN_POPUP_WITHOUT_AUTH;

    // 上传失败次数上限
    private int uploadFailLimit = 3;

    // HwID认证失败次数上限
    private int hwIdFailLimit = 2;

    public int getHwIdFailLimit() {
        return hwIdFailLimit;
    }

    public int getNeedPopUpWithoutAuth() {
        return needPopUpWithoutAuth;
    }

    public int getUploadFailLimit() {
        return uploadFailLimit;
    }

    public void setHwIdFailLimit(final int hwIdFailLimit) {
        this.hwIdFailLimit = hwIdFailLimit;
    }

    public void setNeedPopUpWithoutAuth(final int needPopUpWithoutAuth) {
        this.needPopUpWithoutAuth = needPopUpWithoutAuth;
    }

    public void setUploadFailLimit(final int uploadFailLimit) {
        this.uploadFailLimit = uploadFailLimit;
    }
}
