/*
 * On event 59, reads the stored free-traffic agreement on a background thread. It then either
 * clears probability data or forces a report through ReportIntelliSwitchManager.
 */
package com.huawei.android.vsim.logic.reportfreetraffic;

import android.os.Bundle;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * Intelligence switch related
 */
@Bean(age = 60)
public class IntelligenceSwitchFlow extends Flow implements Dispatcher.Handler {

    private static final String TAG = "IntelligenceSwitchFlow";

    @OnEvent(59)
    @Override
    public void handleEvent(int eventId, Bundle bundle) {
        LogX.d(TAG, "handle event: " + eventId);
        if (59 == eventId) {
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    int agreement = SupportSpManager.getInstance().isFreeTrafficAgree();
                    boolean isExistRetry = SupportSpManager.getInstance().contains("free_traffic_need_retry");
                    LogX.i(TAG, "isExistRetry: " + isExistRetry + " agreement: " + agreement);
                    // A pending retry key or missing privacy consent skips reporting.
                    // clearProbabilityData then clears caches only when the agreement is not 1
                    // (agreed) and the region is not overseas.
                    if (isExistRetry || !PrivacyUtils.isAllowPrivacy()) {
                        ReportIntelliSwitchManager.getInstance().clearProbabilityData(agreement);
                        return;
                    }
                    // Report type 1 is FROM_OTHERS, and isPush true makes reportFromOthers store
                    // the agreement and send it even with no retry pending. The returned JSON is
                    // ignored.
                    ReportIntelliSwitchManager.getInstance().tryReport(agreement, 1, true);
                }
            });
        } else {
            LogX.i(TAG, "Unsupported event: " + eventId);
        }
    }
}
