package com.huawei.android.vsim.logic.reportfreetraffic;

import android.os.Bundle;

import com.huawei.android.vsim.cache.NotificationPolicyCache;
import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.IntelligenceSwitchData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handling logics of Free traffic way reports.
 */
public class ReportIntelliSwitchManager implements Dispatcher.Handler {
    private static final String TAG = "ReportIntelliSwitchManager";

    /**
     * Created eagerly when the class loads, so the region lookup and dispatcher registration in
     * the constructor run once at that point.
     */
    private static final ReportIntelliSwitchManager INSTANCE = new ReportIntelliSwitchManager();

    private static final Object LOCK = new Object();

    /**
     * Fixed at construction; an overseas region turns every public entry point into a no-op.
     */
    private final boolean isOversea;

    /**
     * Cached so a retry on network connect resends the last agreement; stays DISAGREED overseas.
     */
    private int agreement = Constants.Agreement.DISAGREED;

    interface Constants {
        /**
         * Constants of report results.
         */
        interface RetCode {
            /**
             * Report succ.
             */
            int SUCC = 0;

            /**
             * Condition check failed.
             */
            int CONDITION_CHECK_FAILED = -1;

            /**
             * Request to server failed.
             */
            int SERVER_REQ_FAILED = -2;
        }

        /**
         * Constants of report types.
         */
        interface ReportType {
            /**
             * Report triggered by other factors.
             */
            int FROM_OTHERS = 1;

            /**
             * Report after setting changed.
             */
            int FROM_SETTING = 2;
        }

        /**
         * Constants of agreement status.
         */
        interface Agreement {
            /**
             * Agreed.
             */
            int AGREED = 1;

            /**
             * Disagreed.
             */
            int DISAGREED = 2;
        }
    }

    private ReportIntelliSwitchManager() {
        isOversea = !Hive.INST.route(RegionService.class).isRegionChina();
        // Region is overseas, don't handle report logics.
        if (isOversea) {
            return;
        }
        agreement = VSimSpManager.getInstance().isFreeTrafficAgree();
        // A retry is pending, register dispatcher for NETWORK_CONNECTED message.
        if (VSimSpManager.getInstance().isFreeTrafficNeedRetry()) {
            // Restores the pending retry after a restart, since the retry flag is kept in storage.
            Dispatcher.instance().register(this, 2);
        }
    }

    /**
     * To get instance of ReportIntelliSwitchManager.
     *
     * @return the instance of ReportIntelliSwitchManager.
     */
    public static ReportIntelliSwitchManager getInstance() {
        return INSTANCE;
    }
    @Override
    public void handleEvent(int eventId, Bundle bundle) {
        LogX.d(TAG, "handle event: " + eventId);
        if (2 == eventId) {
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // Retries always go through FROM_OTHERS with isPush=false, so they stop once
                    // the stored retry flag is cleared.
                    tryReport(agreement, 1, false);
                }
            });
        } else {
            LogX.i(TAG, "Unsupported event: " + eventId);
        }
    }

    /**
     * Entry of report logics.
     *
     * @param agreement agreement status.
     * @param reportType report types.
     * @param isPush whether to report even when no retry is pending.
     * @return the report result.
     */
    public JSONObject tryReport(int agreement, int reportType, boolean isPush) {
        JSONObject jsonObject = new JSONObject();
        // Region is overseas, don't handle report logics.
        if (isOversea) {
            return jsonObject;
        }

        // One shared lock serialises reports from settings, push and retry, so agreement and the
        // retry flag are never updated by two reports at once.
        synchronized (LOCK) {
            switch (reportType) {
                case Constants.ReportType.FROM_OTHERS:
                    jsonObject = reportFromOthers(agreement, reportType, isPush);
                    break;
                case Constants.ReportType.FROM_SETTING:
                    jsonObject = reportFromSetting(agreement, reportType);
                    break;
                // An unknown type returns an empty JSON object with no report_succ or result_code
                // keys.
                default:
                    LogX.e(TAG, "Unsupported reportType!");
                    break;
            }
        }
        return jsonObject;
    }

    /**
     * Report logics when trigging by other factors.
     *
     * @param agreement agreement status.
     * @param reportType report types.
     * @param isPush whether to report even when no retry is pending.
     * @return report result.
     */
    private JSONObject reportFromOthers(int agreement, int reportType, boolean isPush) {
        if (isPush || VSimSpManager.getInstance().isFreeTrafficNeedRetry()) {
            // The new agreement is stored before the request so a later retry resends it even if
            // this attempt fails.
            this.agreement = agreement;
            VSimSpManager.getInstance().setFreeTrafficAgree(agreement);
            VSimSpManager.getInstance().setFreeTrafficReportType(reportType);
            if (!preCheck()) {
                LogX.d(TAG, "preCheck failed. Report later.");
                // Any failure here sets the retry flag and waits for the next network event.
                handleNeedRetry();
                return buildReturnValue(false, Constants.RetCode.CONDITION_CHECK_FAILED);
            }

            VSimResponse response = ServerInterface.getInstance()
                    .reportFreeTrafficAgreement(agreement, reportType);
            if (response == null) {
                LogX.e(TAG, "response is null!");
                handleNeedRetry();
                return buildReturnValue(false, Constants.RetCode.SERVER_REQ_FAILED);
            }
            LogX.d(TAG, "report result: " + response.getCode());
            if (!response.isSuccess()) {
                handleNeedRetry();
                return buildReturnValue(false, Constants.RetCode.SERVER_REQ_FAILED);
            } else {
                handleNoNeedRetry();
                dealReportSuccess(agreement, reportType);
                return buildReturnValue(true, Constants.RetCode.SUCC);
            }
        } else {
            LogX.i(TAG, "reportFromOthers, network connected and not need retry.");
            // Nothing is pending, so this path reports success without contacting the server.
            return buildReturnValue(true, Constants.RetCode.SUCC);
        }
    }

    /**
     * Report logics when status is changed in setting.
     *
     * @param agreement agreement status.
     * @param reportType report types.
     * @return report result.
     */
    private JSONObject reportFromSetting(int agreement, int reportType) {
        // Unlike reportFromOthers, a failure from settings never schedules a retry; the caller
        // gets the code to handle.
        if (!preCheck()) {
            LogX.d(TAG, "preCheck failed. exit.");
            return buildReturnValue(false, Constants.RetCode.CONDITION_CHECK_FAILED);
        }
        VSimResponse response = ServerInterface.getInstance().reportFreeTrafficAgreement(agreement, reportType);
        if (response == null || !response.isSuccess()) {
            LogX.e(TAG, "request failed!");
            return buildReturnValue(false, Constants.RetCode.SERVER_REQ_FAILED);
        } else {
            // A success from settings also clears any automatic retry that was pending, since the
            // newer agreement has now been sent.
            handleNoNeedRetry();
            // State is only stored after the server accepts it, so a failed settings change leaves
            // the previous agreement in place.
            this.agreement = agreement;
            VSimSpManager.getInstance().setFreeTrafficAgree(agreement);
            VSimSpManager.getInstance().setFreeTrafficReportType(reportType);
            dealReportSuccess(agreement, reportType);
            return buildReturnValue(true, Constants.RetCode.SUCC);
        }
    }

    /**
     * Pre check before report.
     *
     * @return true if pre check ok, false otherwise
     */
    private boolean preCheck() {
        // Network is not available, return.
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.d(TAG, "Network not available");
            return false;
        }

        // Master network is available, return.
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.d(TAG, "Do not report in master network");
            return false;
        }

        return true;
    }

    /**
     * Build return value.
     *
     * @param isSucc whether success or not
     * @param retCode return values
     * @return return value in JSONObject.
     */
    private JSONObject buildReturnValue(boolean isSucc, int retCode) {
        JSONObject returnValue = new JSONObject();
        try {
            returnValue.put("report_succ", isSucc);
            returnValue.put("result_code", retCode);
        } catch (JSONException e) {
            // If put fails the caller gets an object missing some keys rather than an exception.
            LogX.e(TAG, "JsonException when reporting");
        }
        return returnValue;
    }

    /**
     * If automatically report data to server failed, register handler to retry.
     */
    private void handleNeedRetry() {
        LogX.d(TAG, "register dispatcher");
        VSimSpManager.getInstance().setFreeTrafficNeedRetry(true);
        // Registering the handler more than once is left to Dispatcher.
        Dispatcher.instance().register(this, 2);
    }

    /**
     * Unregister retry handler after automatically report successfully.
     */
    private void handleNoNeedRetry() {
        LogX.d(TAG, "unregister dispatcher");
        VSimSpManager.getInstance().setFreeTrafficNeedRetry(false);
        Dispatcher.instance().unregister(this, 2);
    }

    /**
     * Processes after reporting successfully.
     *
     * @param agreement agreement status
     * @param type report type
     */
    private void dealReportSuccess(int agreement, int type) {
        // If report successfully, cache the latest status to local, clear probability prediction data.
        reportPushFlag(agreement, type);
        // Clearing only happens when the reported agreement is not AGREED.
        clearProbabilityData(agreement);
    }

    /**
     * Save the reported status of free traffic switch locally.
     *
     * @param agreement agreement status.
     * @param type report type.
     */
    public void reportPushFlag(int agreement, int type) {
        // if oversea, just return.
        if (isOversea) {
            return;
        }
        LogX.d(TAG, "dealReportSuccess, flag: " + (agreement == Constants.Agreement.AGREED));
        JSONObject object = VSimSpManager.getInstance().getIntelliSwitchReportData();
        // No saved data yet: start from a new record instead of failing.
        if (object == null) {
            LogX.d(TAG, "object is null.");
            IntelligenceSwitchData data = new IntelligenceSwitchData();
            saveReportData(data, agreement, type);
            return;
        }

        try {
            IntelligenceSwitchData data = IntelligenceSwitchData.decode(object);
            if (data == null) {
                data = new IntelligenceSwitchData();
            }
            LogX.d(TAG, "dealReportSuccess, data.getPushSwitchState(): " + data.getPushSwitchState()
                    + " agree: " + agreement);
            saveReportData(data, agreement, type);
        } catch (JSONException e) {
            // A decode error leaves the saved data as it was, so the new agreement is not written
            // locally.
            LogX.e(TAG, "isIntelliSwitchOn, JSONException.");
        }
    }

    private void saveReportData(IntelligenceSwitchData data, int agreement, int type) {
        LogX.d(TAG, "saveReportData, enter.");
        if (data == null) {
            LogX.e(TAG, "saveReportData, data is null.");
            return;
        }
        LogX.i(TAG, "saveReportData, save data.");

        // Switch state and push switch state both get the reported agreement.
        data.setSwitchState(agreement);
        data.setPushSwitchState(agreement);
        data.setReportType(type);
        VSimSpManager.getInstance().setIntelliSwitchReportData(data);
    }

    /**
     * Clear probability historical data when agreement switch closed.
     *
     * @param agreement agreement status.
     */
    public void clearProbabilityData(int agreement) {
        // Region is overseas, don't handle report logics.
        if (isOversea) {
            return;
        }

        // Data is kept for AGREED; any other value, including unknown codes, clears it.
        if (Constants.Agreement.AGREED == agreement) {
            LogX.i(TAG, "dealSwitchOff, agreement is on.");
            return;
        }

        LogX.i(TAG, "dealSwitchOff, agreement is off.");
        UserLabelsCache.getInstance().clearProbabilityData();
        // clear local prediction policy
        Hive.INST.routeLocal(LocalPredicationService.class).clearPredicationPolicy();
        // clear free traffic setting in NotificationPolicyCache.
        NotificationPolicyCache.getInstance().clearNotificationPolicyData();
    }
}
