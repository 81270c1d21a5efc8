/*
 * Holds an oversea marketing policy, a list of such policies and the time of the last accurate
 * location as one configurable. isLocateWithAccurate lets an accurate locate happen at most once
 * per ten-minute window. When the window has passed, it stamps the current time on this instance.
 * It then asks ConfigurableService to save the config through a SaveAction that copies that stamp
 * into the instance being saved, and returns true.
 */
package com.huawei.android.vsim.alert.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.server.getparameters.overseamarketing.OverseaMarketingPolicy;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.Collections;
import java.util.List;

/**
 * OverseaMarketingPolicyConfig
 */
@Keep
@Configurable(name = "OverseaMarketingPolicyConfig")
public class OverseaMarketingPolicyConfig extends AbstractConfigurable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 7224573080946987708L;

    private static final String TAG = "OverseaMarketingPolicyConfig";

    /**
     * 不通知
     */
    public static final int SWITCH_TYPE_NOT_NOTIFY = 0;

    /**
     * 默认
     */
    public static final int SWITCH_TYPE_DEFAULT = 1;

    /** 精确定位时间阈值，超过此阈值才做精确定位。10分钟 */
    private static final long ACCURATE_LOCATE_TIME_THRESHOLD = 60 * 10 * 1000;

    /**
     * 海外营销策略
     */
    @SerializedName("overseaMarketingPolicy")
    private OverseaMarketingPolicy overseaMarketingPolicy = new OverseaMarketingPolicy();

    /**
     * 海外营销策略列表
     */
    @SerializedName("overseaMarketingPolicyList")
    private List<OverseaMarketingPolicy> overseaMarketingPolicyList = Collections.singletonList(overseaMarketingPolicy);

    /** 上一次精确定位时间。 */
    private long accurateLocateTime = 0;

    public void setAccurateLocateTime(long accurateLocateTime) {
        this.accurateLocateTime = accurateLocateTime;
    }

    /**
     * Replaces only the single-policy field; the default list was built around the initial policy
     * object and keeps pointing at it until setOverseaMarketingPolicyList is called.
     */
    public void setOverseaMarketingPolicy(OverseaMarketingPolicy overseaMarketingPolicy) {
        this.overseaMarketingPolicy = overseaMarketingPolicy;
    }

    /**
     * The default list is a singleton list, which cannot be added to, so growing it means passing
     * a new list here.
     */
    public void setOverseaMarketingPolicyList(List<OverseaMarketingPolicy> overseaMarketingPolicyList) {
        this.overseaMarketingPolicyList = overseaMarketingPolicyList;
    }

    public OverseaMarketingPolicy getOverseaMarketingPolicy() {
        return overseaMarketingPolicy;
    }

    public List<OverseaMarketingPolicy> getOverseaMarketingPolicyList() {
        return overseaMarketingPolicyList;
    }

    public long getAccurateLocateTime() {
        return accurateLocateTime;
    }

    /**
     * 当前定位能否定位精确
     *
     * @return true表示可以精确定位
     */
    public boolean isLocateWithAccurate() {
        Logger.i(TAG, "isLocateWithAccurate enter. ");

        // 距离上次定位的时间大于指定间隔时间表示可以精确定位
        if (System.currentTimeMillis() - accurateLocateTime >= ACCURATE_LOCATE_TIME_THRESHOLD) {
            // Example: a stamp of 1,000,000 ms and a clock of 1,600,000 ms differ by 600,000,
            // equal to the threshold, so this branch runs; a fresh instance with stamp 0 qualifies
            // on its first call.
            Logger.i(TAG, "accurate locate over 10 minutes, accuracy locate. ");

            // 同一时间只需要一次，直接认为可以在当前时间精确定位即可
            accurateLocateTime = System.currentTimeMillis();

            // The stamp on this instance alone would not reach the saved configuration, so the
            // save action writes it into the configurable the service hands back.
            Hive.INST.route(ConfigurableService.class).saveConfigurable(OverseaMarketingPolicyConfig.class,
                    new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            applyAccurateLocateTime((OverseaMarketingPolicyConfig) configurable);
                        }

                        public void applyAccurateLocateTime(OverseaMarketingPolicyConfig configurable) {
                            // Reads the outer instance's stamp through
                            // OverseaMarketingPolicyConfig.this, so the saved value matches the
                            // time just set above.
                            configurable.setAccurateLocateTime(OverseaMarketingPolicyConfig.this.accurateLocateTime);
                        }
                    });

            return true;
        }
        Logger.i(TAG, "normal locate. ");
        // Inside the window the stamp is left unchanged, so repeated calls keep returning false
        // until ten minutes after the last true.
        return false;
    }
}
