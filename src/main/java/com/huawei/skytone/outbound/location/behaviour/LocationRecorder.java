/*
 * Packs the cell details from a fence's location samples into one behaviour log record and hands
 * it to the behaviour service for saving. The class keeps no state, and its single static method
 * does the whole job in one call.
 */
package com.huawei.skytone.outbound.location.behaviour;

import android.text.TextUtils;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.encrypt.EncryptRand;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.LocationLog;
import com.huawei.skytone.service.behavior.BehaviorService;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置信息上报类
 *
 */
public class LocationRecorder {
    private static final String TAG = "Locationrecorder";

    /**
     * Collects the log item of each valid cell from each valid location sample, in input order. It
     * saves one LocationLog only if at least one item was found.
     */
    public static void reportFailedCellInfo(FenceData fenceData, List<LocationInfo> locationInfos) {
        LogX.i(TAG, "Begin report failed cellInfo.");
        // A null fence or an empty sample list ends the call before the behaviour service is
        // looked up.
        if (null == fenceData || ArrayUtils.isEmpty(locationInfos)) {
            LogX.i(TAG, "Input params invalid!");
            return;
        }
        BehaviorService behaviorService = Hive.INST.route(BehaviorService.class);
        LocationLog locationLog = ClassCastUtils.cast(behaviorService.createLog(LogType.LocationLog), LocationLog.class);
        locationLog.setFenceId(String.valueOf(fenceData.getFenceId()));
        List<String> tempList = new ArrayList<>();
        for (LocationInfo locationInfo : locationInfos) {
            if (!locationInfo.isValid()) {
                continue;
            }
            List<CellInfo> cellInfos = locationInfo.getCellInfos();
            for (CellInfo cellInfo : cellInfos) {
                if (cellInfo != null && cellInfo.isValid()) {
                    tempList.add(cellInfo.getLogItem());
                }
            }
        }
        // With no valid cells, the log record created above is never filled in or saved.
        if (tempList.isEmpty()) {
            LogX.d(TAG, "Report list is empty!");
            return;
        }
        // Items are joined with a pipe, so items a, b and c become a|b|c.
        locationLog.setCellInfo(TextUtils.join("|", tempList));
        locationLog.setRand(EncryptRand.getEncryptRand());
        behaviorService.saveLog(locationLog);
        LogX.i(TAG, "End report failed cellInfo.");
    }
}
