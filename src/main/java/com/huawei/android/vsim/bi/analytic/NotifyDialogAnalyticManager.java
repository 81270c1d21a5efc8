/*
 * Routes notification-dialog analytics to one handler per AnalyticNotifyType. The handlers are
 * built once, when the bean is created. The constructor fills the map with six handlers only in
 * the China region; elsewhere the map stays empty. collect checks the region again, requires OOBE
 * privacy agreement, looks up the handler, and calls its create, destroy or other report method
 * according to HiAnalyticReportType. Callers get the shared instance from BeanFactory through
 * getInstance.
 */
package com.huawei.android.vsim.bi.analytic;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.analytic.AnalyticNotifyType;
import com.huawei.skytone.support.analytic.HiAnalyticReportType;
import com.huawei.skytone.support.analytic.core.AutoExecNotifyDialogAnalytic;
import com.huawei.skytone.support.analytic.core.DepartureNotifyDialogAnalytic;
import com.huawei.skytone.support.analytic.core.INotifyDialogAnalytic;
import com.huawei.skytone.support.analytic.core.PresetNotifyDialogAnalytic;
import com.huawei.skytone.support.analytic.core.RenewalAfterUseNotifyDialogAnalytic;
import com.huawei.skytone.support.analytic.core.RenewalInUseNotifyDialogAnalytic;
import com.huawei.skytone.support.analytic.core.SmartNotifyDialogAnalytic;

import java.util.HashMap;
import java.util.Map;

@Bean(age = 30)
public class NotifyDialogAnalyticManager {

    private static final String TAG = "NotifyDialogAnalyticManager";

    /**
     * Keyed by notification type. Any type without an entry, including every type outside China,
     * makes collect log an error and return.
     */
    private Map<AnalyticNotifyType, INotifyDialogAnalytic> analyticMap = new HashMap<>(5);

    /**
     * Private, so instances come only from BeanFactory through getInstance.
     */
    private NotifyDialogAnalyticManager() {
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return;
        }
        LogX.i(TAG, "new NotifyDialogAnalyticManager");
        analyticMap.put(AnalyticNotifyType.PRESET, new PresetNotifyDialogAnalytic());
        analyticMap.put(AnalyticNotifyType.AUTO_EXEC, new AutoExecNotifyDialogAnalytic());
        analyticMap.put(AnalyticNotifyType.SMART, new SmartNotifyDialogAnalytic());
        analyticMap.put(AnalyticNotifyType.RENEWAL_IN_USE, new RenewalInUseNotifyDialogAnalytic());
        analyticMap.put(AnalyticNotifyType.RENEWAL_USED, new RenewalAfterUseNotifyDialogAnalytic());
        analyticMap.put(AnalyticNotifyType.DEPARTURE, new DepartureNotifyDialogAnalytic());
    }

    public static NotifyDialogAnalyticManager getInstance() {
        return BeanFactory.getBean(NotifyDialogAnalyticManager.class);
    }

    public void collect(AnalyticNotifyType type, HiAnalyticReportType reportType, SafeBundle bundle) {
        // Outside China nothing is collected, which matches the empty map the constructor leaves
        // there.
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return;
        }

        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            LogX.e(TAG, "collect fail, OOBE Policy and Privacy disagree");
            return;
        }

        // For example, AnalyticNotifyType.SMART resolves to the SmartNotifyDialogAnalytic created
        // in the constructor.
        INotifyDialogAnalytic analytic = analyticMap.get(type);
        if (analytic == null) {
            LogX.e(TAG, "analytic is null");
            return;
        }

        // reportType must not be null, because a switch on a null enum throws
        // NullPointerException. Any type other than ON_CREATE and ON_DESTROY goes to
        // reportOnOther.
        switch (reportType) {
            case ON_CREATE:
                analytic.reportOnCreate(bundle);
                break;
            case ON_DESTROY:
                analytic.reportOnDestroy(bundle);
                break;
            default:
                analytic.reportOnOther(bundle);
                break;
        }
    }
}
