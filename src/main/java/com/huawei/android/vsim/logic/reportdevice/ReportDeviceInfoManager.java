/*
 * Reports this device's identifiers to the server when event 2 (logged as NETWORK_CONNECTED)
 * arrives, with at most one run at a time. handleEvent passes the work to a background task. That
 * task checks its gates in order: stored success flags, privacy consent, the ReportDeviceConfig
 * interval, first dispersion, platform capability, non-empty ids and key agreement. The stored
 * flags and last report time change only after a successful server reply, so a failed gate or
 * request leaves the config as it was for the next event.
 */
package com.huawei.android.vsim.logic.reportdevice;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.ReportDeviceInfoReq;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.firstdispersion.FirstDispersionMgr;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.framework.utils.UDIDGetter;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Report device info such as imei, udid, sn ...
 */
@Bean(age = 60)
public class ReportDeviceInfoManager extends Flow implements Dispatcher.Handler {
    private static final String TAG = "ReportDeviceInfoManager";

    /**
     * Placeholder IMEI values that isValid rejects, so an all-zero or single-zero id is never
     * sent.
     */
    private static final String DEFAULT_IMEI = "000000000000000";
    private static final String DEFAULT_ZERO_IMEI = "0";

    /**
     * Set by the first task to start and cleared in its finally block, so tasks queued by repeated
     * events while one runs return at once.
     */
    private final AtomicBoolean isReporting = new AtomicBoolean(false);

    @OnEvent(2)
    @Override
    public void handleEvent(int eventId, Bundle bundle) {
        Logger.i(TAG, "Handle NETWORK_CONNECTED event:" + eventId);
        if (eventId == 2) {
            handleEventInner();
        }
    }

    private void handleEventInner() {
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Already in the report process, discard the extra request
                if (!isReporting.compareAndSet(false, true)) {
                    Logger.d(TAG, "Reporting already doing");
                    return;
                }
                // Every early return below still runs the finally block, so isReporting is reset
                // even when a step throws.
                try {
                    long start = System.currentTimeMillis();
                    Logger.d(TAG, "Report begin");

                    // return immediately if all info has been reported successfully
                    ReportDeviceConfig configurable = Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(ReportDeviceConfig.class);
                    // isAllSucc needs all three flags (imei, udid and sn) to be set, and once they
                    // are, every later event stops here.
                    if (configurable.isAllSucc()) {
                        Logger.i(TAG, "All report succ!");
                        return;
                    }

                    // Only process when privacy is agreed and background service is allowed
                    if (!PrivacyUtils.isAllowPrivacy() || !PrivacyUtils.isAllowBackgroundService()) {
                        Logger.d(TAG, "Privacy is not agree or background service not allow, not process");
                        return;
                    }

                    // Report at most once every report interval
                    ReportDeviceConfig config = Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(ReportDeviceConfig.class);
                    // Passes when lastReportTime is 0 or less, or when the absolute gap to now
                    // exceeds reportInterval. With the default 1296000000 ms, a report 10 days ago
                    // blocks and one 16 days ago passes. A clock moved back by 16 days also
                    // passes.
                    if (!config.isOverInterval()) {
                        Logger.d(TAG, "Report limit time 15 days is not finish.");
                        return;
                    }
                    if (!FirstDispersionMgr.getInst().isPassDispersion(ReportDeviceInfoReq.class)) {
                        Logger.d(TAG, "First dispersion not passed!");
                        return;
                    }

                    // Single card only or capability read error, not reporting info
                    int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();
                    if (capability == -1 || capability == 1) {
                        Logger.i(TAG, "Only support single card or read capability error, no need report.");
                        return;
                    }

                    // Must have device ids
                    List<String> deviceIds = getDeviceIds();
                    if (ArrayUtils.isEmpty(deviceIds)) {
                        Logger.e(TAG, "DeviceIds is empty!");
                        return;
                    }

                    // A part already reported is sent as null, so only missing ids are resent. For
                    // example, if udid is done but sn is not, udid is null and sn is read again.
                    String udid = configurable.isUdidReportSucc() ? null : UDIDGetter.getUDID();
                    String sn = configurable.isSnReportSucc() ? null : SysUtils.getSerial();

                    // Must have dh key first
                    if (VSimManager.getInstance().keyAgreement(4) != 0) {
                        Logger.e(TAG, "dh is not ok!");
                        return;
                    }

                    if (ServerInterface.getInstance().reportDeviceInfo(deviceIds,
                            udid, null, null, sn).isSuccess()) {
                        Hive.INST.route(ConfigurableService.class)
                                .saveConfigurable(ReportDeviceConfig.class, new SaveAction() {
                                    @Override
                                    public void onSaveAction(IConfigurable configurable) {
                                        recordReportSuccess((ReportDeviceConfig) configurable);
                                    }

                                    // The imei flag is set on every success, even when deviceIds
                                    // held the UDID. The udid and sn flags are set only when a
                                    // nonempty value was sent, so an empty read leaves that flag
                                    // false for a later attempt.
                                    public void recordReportSuccess(ReportDeviceConfig config) {
                                        config.setLastReportTime(System.currentTimeMillis());
                                        config.setImeisReportSucc(true);

                                        if (!TextUtils.isEmpty(udid)) {
                                            config.setUdidReportSucc(true);
                                        }

                                        if (!TextUtils.isEmpty(sn)) {
                                            config.setSnReportSucc(true);
                                        }
                                    }
                                });
                    }
                    Logger.d(TAG, "Report end:" + (System.currentTimeMillis() - start));
                } finally {
                    isReporting.set(false);
                }
            }
        });
    }

    private List<String> getDeviceIds() {
        // On this path the list is an immutable single UDID entry that skips isValid.
        if (PlatformUtils.isSupportUdid()) {
            // If supporting udid for report, imei is not needed
            return Collections.singletonList(UDIDGetter.getUDID());
        }
        List<String> imeiList = new ArrayList<>();
        // Collects up to three ids: the default one and those of slots 0 and 1. Duplicates are
        // kept, so one IMEI returned by two calls appears twice.
        addToList(Hive.INST.route(ApProxyService.class).getDeviceId(), imeiList);
        addToList(Hive.INST.route(ApProxyService.class).getDeviceIdForSlotId(0), imeiList);
        addToList(Hive.INST.route(ApProxyService.class).getDeviceIdForSlotId(1), imeiList);
        return imeiList;
    }

    private void addToList(String id, @NonNull List<String> list) {
        if (isValid(id)) {
            list.add(id);
        }
    }

    private boolean isValid(String id) {
        // For example, "0" returns false, while any other nonempty, non-placeholder id returns
        // true.
        return !StringUtils.isEmpty(id) && !DEFAULT_ZERO_IMEI.equals(id) && !DEFAULT_IMEI.equals(id);
    }
}
