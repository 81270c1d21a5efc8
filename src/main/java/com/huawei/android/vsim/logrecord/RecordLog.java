/*
 * Decides whether a behavior log event may be recorded, based on its model group. Inside China, a
 * group listed in RecordLogConfig's forbid set is rejected first; otherwise the event passes if
 * the privacy switch is on, if OOBE privacy has not been agreed, or if the group is in the allow
 * set.
 */
package com.huawei.android.vsim.logrecord;

import com.huawei.android.vsim.travel.TravelUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.support.behaviorlog.InterceptLog;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * 埋点日志拦截器
 *
 */
public class RecordLog implements InterceptLog {
    @Override
    public boolean interceptor(AbstractLog log) {
        String currentModelName = log.getModelGroup();
        // 中国境内：在限制列表中的埋点直接返回false
        if (TravelUtils.MccCache.isInChina()                                        // 中国境内
                && Hive.INST.route(ConfigurableService.class).getConfigurable(RecordLogConfig.class).getForbidForOOBESet().contains(currentModelName)) {
                // 在OOBE限制列表中
            return false;
        }

        // The operands short-circuit, so the allow set is read only when the privacy switch is off
        // and OOBE privacy has been agreed.
        return PrivacyUtils.isAllowPrivacy()                                        // 隐私开关on
                || !Hive.INST.route(OOBEService.class).agreeOOBEPrivacy()            // 未同意OOBE隐私声明
                || Hive.INST.route(ConfigurableService.class).getConfigurable(RecordLogConfig.class).getAllowForOOBESet().contains(currentModelName);
                // 在允许列表中
    }
}
