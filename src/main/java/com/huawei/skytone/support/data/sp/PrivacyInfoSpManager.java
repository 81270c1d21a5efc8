/*
 * Stores the user's privacy consent string in the "vsim_pi_properties" preferences through one
 * shared instance. Each write sends dispatcher event 40 carrying the new value, then passes -1 to
 * SupportInterface's new-user agreement setter; reads fall back to an empty string.
 */
package com.huawei.skytone.support.data.sp;

import android.os.Bundle;

import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.support.SupportInterface;

/**
 * Shared preference manager [隐私弹框]
 *
 */
public class PrivacyInfoSpManager extends BaseSpManager {
    /**
     * Eagerly created when the class loads, so getInstance never returns null.
     */
    private static final PrivacyInfoSpManager INSTANCE = new PrivacyInfoSpManager();
    private static final String TAG = "PrivacyInfoSpManager";

    private PrivacyInfoSpManager() {
        super("vsim_pi_properties", true);
    }

    /**
     * Obtain internal instance.
     *
     * @return Internal instance.
     */
    public static PrivacyInfoSpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set privacy info
     *
     * @param privacyAgree Privacy info
     * @return Setting status
     */
    public boolean setPrivacyInfo(String privacyAgree) {

        // The write result is returned to the caller, but the event and the reset below still run
        // when the write fails.
        boolean isSuccess =
            putStringSync("privacy_info", privacyAgree);
        Logger.d(TAG, "setPrivacyInfo: " + privacyAgree);

        // 发送隐私信息变更事件
        Bundle bundle = new Bundle();
        bundle.putString("privacyInfo", privacyAgree);
        Dispatcher.instance().send(40, bundle);
        // Runs on every call, even when the stored value did not change.
        SupportInterface.getInstance().setNewUserAgreement(-1);
        return isSuccess;
    }

    /**
     * Obtain privacy info
     *
     * @return Privacy info
     */
    public String getPrivacyInfo() {
        // A value that was never stored and a stored empty string both come back as "".
        return getString("privacy_info", "");

    }

}
