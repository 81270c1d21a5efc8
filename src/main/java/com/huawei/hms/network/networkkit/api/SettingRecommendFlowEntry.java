package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.android.vsim.settingrecmd.SettingRecommendFlow;

import java.util.function.Supplier;

/**
 * Service hub entry of the event flow {@link SettingRecommendFlow} (group {@link EventDispatcher.EventFlow}); its creator hands out the flow's
 * managed bean.
 */
public final class SettingRecommendFlowEntry {
    private SettingRecommendFlowEntry() {
    }

    /**
     * Creator: the {@link SettingRecommendFlow} bean.
     */
    public static final class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return BeanFactory.getBean(SettingRecommendFlow.class);
        }
    }
}
