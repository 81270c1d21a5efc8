/*
 * Configuration record keeping the account information string and the previous user ID for the
 * HWID login.
 */
package com.huawei.skytone.model.config.hwid;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * HWID登入信息
 *
 */
@Keep
@Configurable(name = "HwidConfig")
public class HwidConfig extends AbstractConfigurable {
    /**
     * hwid账户信息
     */
    private String accountInfo;

    /**
     * 上一次的hwid用户ID
     */
    private String lastUid = "";

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setLastUid(final String lastUid) {
        this.lastUid = lastUid;
    }

    /**
     * Returns an empty string until setLastUid is called, because of the field's initial value; it
     * can become null only if null is set.
     */
    public String getLastUid() {
        return lastUid;
    }

    public String getAccountInfo() {
        return accountInfo;
    }
}
