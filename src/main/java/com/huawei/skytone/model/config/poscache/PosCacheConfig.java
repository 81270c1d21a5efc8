/*
 * Local cache settings for positions: a cache lifetime, an expiry-check threshold and a list of
 * area codes the cache applies to, registered under the configuration name PosCacheConfig.
 * Defaults are 300 seconds, 60 and three codes, and each setter replaces its value wholesale.
 */
package com.huawei.skytone.model.config.poscache;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.ArrayList;

/**
 * 位置区域本地缓存配置
 */
@Configurable(name = "PosCacheConfig")
@Keep
public class PosCacheConfig extends AbstractConfigurable {
    /**
     * Position Cache expire time, in seconds.
     */
    private int posCacheTime = 5 * 60;

    /**
     * 位置缓存有效期的校验阈值
     */
    private int posCacheExpiredThreshold = 60;

    /**
     * 配置生效区域
     */
    private ArrayList<String> positionArea = new ArrayList<String>() {
        {
            // 香港
            add("454");
            // 澳门
            add("455");
            // 大陆
            add("460");
        }
    };

    /**
     * 位置缓存有效期的校验阈值
     *
     * @param posCacheExpiredThreshold 位置缓存有效期的校验阈值
     */
    public void setPosCacheExpiredThreshold(int posCacheExpiredThreshold) {
        this.posCacheExpiredThreshold = posCacheExpiredThreshold;
    }

    public void setPosCacheTime(int posCacheTime) {
        this.posCacheTime = posCacheTime;
    }

    public void setPositionArea(ArrayList<String> positionArea) {
        // The list is stored by reference, not copied, so later changes by the caller show through
        // here; passing null leaves the getter returning null.
        this.positionArea = positionArea;
    }

    public int getPosCacheTime() {
        return posCacheTime;
    }

    public int getPosCacheExpiredThreshold() {
        return posCacheExpiredThreshold;
    }

    public ArrayList<String> getPositionArea() {
        // Returns the live list, so adding or removing codes through it changes this configuration
        // for everyone holding it.
        return positionArea;
    }
}
