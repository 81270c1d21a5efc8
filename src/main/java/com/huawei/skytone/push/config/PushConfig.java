package com.huawei.skytone.push.config;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * PUSH 组件私有配置
 *
 */
@Keep
@Configurable(
        name = "PushConfig"
)
public class PushConfig extends AbstractConfigurable {
    //上一次生成token的时间
    private long lastNewTokenTime;
    // token摘要
    private String tokenSummary;

    /**
     * Stores the time a token was last generated; nothing in this class checks or converts the
     * value, so the unit is whatever the caller passes.
     */
    public void setLastNewTokenTime(long lastNewTokenTime) {
        this.lastNewTokenTime = lastNewTokenTime;
    }

    /**
     * Holds only a summary of the token, which is kept in this persisted config in place of the
     * token itself.
     */
    public void setTokenSummary(String tokenSummary) {
        this.tokenSummary = tokenSummary;
    }

    public String getTokenSummary() {
        return tokenSummary;
    }

    public long getLastNewTokenTime() {
        return lastNewTokenTime;
    }
}
