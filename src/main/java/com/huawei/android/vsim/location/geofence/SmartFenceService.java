/*
 * Android Service that the location kit binds for each geofence event. onBind parses the fence id
 * and conversion from the intent and hands them to GlobalExecutor, so the binder call returns at
 * once. On the worker thread, updateFenceStatus acts only when the hub's geofence scan switch is
 * on. It then updates the stored per-fence status map through LocationSpService and forwards the
 * event to GeoFenceHiveService.receive. It also runs the cooling checks, adjusts process residency
 * for enter and dwell on internal fences, records enters, and, for restrain-group fences, requests
 * residency and dispatches event 73 with the fence data and status as JSON.
 */
package com.huawei.android.vsim.location.geofence;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.huawei.android.vsim.core.VSimCoreState;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.hive.core.Hive;
import com.huawei.hive.core.Logger;
import com.huawei.hms.network.networkkit.api.EventDispatcher;
import com.huawei.hms.network.networkkit.api.FenceEnterRecorder;
import com.huawei.hms.network.networkkit.api.FenceUdidGray;
import com.huawei.hms.network.networkkit.api.GeoFenceCooling;
import com.huawei.hms.network.networkkit.api.GeoFenceHubService;
import com.huawei.hms.network.networkkit.api.GsonHelper;
import com.huawei.hms.network.networkkit.api.ResidentService;
import com.huawei.hms.network.networkkit.api.RestrainFenceHelper;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.FenceStatus;
import com.huawei.skytone.service.location.GeoFenceHiveService;
import com.huawei.skytone.service.outbound.location.LocationSpService;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Android Service 组件
 */
public class SmartFenceService extends Service {
    private static final String TAG = "SmartFenceService";

    /**
     * Duration given to the resident intent that checkResident weaves in.
     */
    private static final long RESIDENT_TIME = 6000000L;

    private static final String ACTION_GEOFENCE = "com.huawei.hms.location.action.common.geofence";

    private static final int DEFAULT_CONVERSION = 0;

    /**
     * Labels for the conversion codes handled below: 1 enter, 4 dwell, 2 exit, with 0 also
     * labelled dwell to match onBind's default.
     */
    private static final HashMap<Integer, String> CONVERSION_LABELS = new HashMap<Integer, String>() {
        {
            put(1, "进入");
            put(4, "驻留");
            put(DEFAULT_CONVERSION, "驻留");
            put(2, "退出");
        }
    };

    /**
     * Residency is only touched on gray-listed devices; on others nothing is acquired or released.
     */
    private void checkResident(int label, FenceData data) {
        if (!FenceUdidGray.isGrayDevice()) {
            Logger.i(TAG, "checkResident udid not hit.");
            return;
        }
        if (needsResident(label, data)) {
            Logger.d(TAG, "requireResident");
            // One resident intent per source TAG; if one is already held, it is not woven in
            // again.
            if (ResidentService.get().hasResidentIntent(TAG)) {
                return;
            }
            Logger.i(TAG, "do requireResident");
            ResidentService.get().weaveIn(new ProcessResidentIntent().setSource(TAG)
                    .setIntent(ProcessResidentIntent.ResidentIntent.NEED)
                    .setDuration(RESIDENT_TIME));
        } else {
            // Any other case, including exit and unknown or non-internal fences, releases
            // residency held under TAG.
            Logger.i(TAG, "releaseResident");
            ResidentService.get().moveOut(TAG);
        }
    }

    private void processFence(String geoId, int conversion, long kitProduceTime) {
        updateFenceStatus(geoId, conversion, kitProduceTime);
    }

    private void updateFenceStatus(String fenceId, int conversion, long updateTime) {
        boolean isEnableGeofenceScan = GeoFenceHubService.get().isEnableGeofenceScan();
        Logger.i(TAG, "isEnableGeofenceScan: " + isEnableGeofenceScan);
        // When scan is off, the map is read but nothing is changed or forwarded.
        Map<String, FenceStatus> statusMap = Hive.INST.route(LocationSpService.class).getLastFenceStatus();
        FenceStatus fenceStatus = FenceStatus.EMPTY;

        if (isEnableGeofenceScan) {
            switch (conversion) {
                case 1:
                    fenceStatus = FenceStatus.ofEnter(fenceId, conversion, updateTime);
                    statusMap.put(fenceId, fenceStatus);
                    break;
                case 4:
                    // A dwell with no stored record is saved as an enter with conversion 1 and
                    // this update time, so the enter time comes from the first event seen.
                    if (!statusMap.containsKey(fenceId)) {
                        fenceStatus = FenceStatus.ofEnter(fenceId, 1, updateTime);
                    } else {
                        // A stored null entry gives an enter time of -1.
                        FenceStatus lastStatus = statusMap.get(fenceId);
                        fenceStatus = FenceStatus
                                .ofDwell(fenceId, conversion, updateTime, lastStatus == null ? -1 : lastStatus.getEnterTime());
                    }
                    statusMap.put(fenceId, fenceStatus);
                    break;
                case 2:
                    // Exit removes the record and leaves fenceStatus as EMPTY for the checks
                    // below.
                    statusMap.remove(fenceId);
                    break;
                default:
                    break;
            }

            Logger.i(TAG, "statusMap: " + statusMap.size());
            // Written back for every conversion, including unknown codes that left the map
            // unchanged.
            Hive.INST.route(LocationSpService.class).updateLastFenceStatus(statusMap);

            Hive.INST.route(GeoFenceHiveService.class).receive(conversion, fenceId);

            GeoFenceCooling.checkShake(fenceId, conversion);

            // A fence id that fails to parse, such as the empty id from onBind, is queried as 0.
            FenceData f = FenceCache.getInstance().queryFenceById(StringUtils.parseInt(fenceId, 0));
            checkResident(conversion, f);
            // Expire cooling is checked only for fence type 3 and never on exit.
            if (conversion != 2 && f.getFenceType() == 3) {
                GeoFenceCooling.checkExpire(fenceStatus, VSimCoreState.getState());
            }
            if (conversion == 1) {
                FenceEnterRecorder.recordEnter(fenceId, f.getFenceType());
            }

            if (conversion != 2 && FenceData.isInRestrainFenceGroup(f)) {
                Logger.i(TAG, "In restrain fence group, fenceId = " + fenceId);
                RestrainFenceHelper mRestrainFenceHelper = RestrainFenceHelper.getInstance();
                mRestrainFenceHelper.requireResident();
                Bundle data = new Bundle();
                data.putString("fenceData", GsonHelper.toJson(f));
                data.putString("fenceStatus", GsonHelper.toJson(fenceStatus));
                EventDispatcher.get().send(73, data);
            }
        }
    }

    private boolean needsResident(int label, FenceData info) {
        // Only enter (1) and dwell (4) can need residency; a null fence counts as not internal.
        if (label != 1 && label != 4) {
            return false;
        }
        Boolean result = Optional.ofNullable(info).map(FenceData::isInternal).orElse(Boolean.FALSE);
        return result.booleanValue();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        if (intent != null && ACTION_GEOFENCE.equals(intent.getAction())) {
            String geoId = intent.getStringExtra("geoId");
            if (!StringUtils.isEmpty(geoId)) {
                // Kit ids have the form prefix_fenceId, e.g. "com.huawei.skytone_12" splits into
                // two parts and gives "12"; any other part count, such as an id with a second
                // underscore, yields an empty fence id.
                String[] parts = geoId.split("_");
                String fenceId;
                if (parts.length == 2) {
                    fenceId = parts[1].trim();
                } else {
                    fenceId = "";
                }
                geoId = fenceId;
                Logger.i(TAG, "geoId convert to fenceId=" + geoId);
            }
            // A missing or zero conversion extra is treated as dwell (4).
            int intExtra = intent.getIntExtra("conversion", 0);
            int conversion;
            if (intExtra == 0) {
                conversion = 4;
            } else {
                conversion = intExtra;
            }
            final String fenceId1 = geoId;
            // -1 marks a missing location time.
            final long kitProduceTime = intent.getLongExtra("locationTime", -1);
            Logger.i(TAG, "conversion：" + conversion + ", fenceId: " + geoId + ", kitProduceTime: " + kitProduceTime);
            GlobalExecutor.getInstance().submit(() -> processFence(fenceId1, conversion, kitProduceTime));
        }
        // A fresh Binder is returned whether or not the intent was handled.
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
