/*
 * Holds the push component's stored state, namely when a token was last generated and a summary of
 * that token, as a configurable registered under the name PushConfig. The nested cleaner wipes
 * this stored state through the configurable service reached by Hive routing.
 */
package com.huawei.skytone.push.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.skytone.service.config.ConfigurableService;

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

    public void setLastNewTokenTime(long lastNewTokenTime) {
        this.lastNewTokenTime = lastNewTokenTime;
    }

    public void setTokenSummary(String tokenSummary) {
        this.tokenSummary = tokenSummary;
    }

    public String getTokenSummary() {
        return tokenSummary;
    }

    public long getLastNewTokenTime() {
        return lastNewTokenTime;
    }

    /**
     * 清理PUSH配置（token摘要与生成时间），下次上报时重新上报token
     */
    @Keep
    public static class PushConfigCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            // Clears the whole PushConfig entry at once, so the time and the summary are both
            // reset together.
            Hive.INST.route(ConfigurableService.class).clearConfigurable(PushConfig.class);
            // Returns true whatever clearConfigurable does, unless that call throws.
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            // A fixed name that identifies this cleaner.
            return "PushConfigCleaner";
        }
    }
}
