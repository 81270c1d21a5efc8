/*
 * Turns the cells seen during failed location attempts into one location behaviour log.
 * reportFailedCellInfo takes the fence and the attempts, keeps the valid cells of the valid
 * attempts, joins their log items and saves the log through BehaviorLogFactory.
 */
package com.huawei.android.vsim.behaviour.record;

import android.text.TextUtils;

import com.huawei.android.vsim.location.schema.LocationInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.model.location.CellInfo;
import com.huawei.skytone.model.location.FenceData;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.LocationLog;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.utils.encrypt.EncryptRand;

import java.util.ArrayList;
import java.util.List;

/**
 * Record location info.
 */
public class LocationRecorder {

    private static final String TAG = "Locationrecorder";

    /**
     * 上报定位失败的小区信息.
     */
    public static void reportFailedCellInfo(FenceData fenceData, List<LocationInfo> locationInfoList) {
        LogX.i(TAG, "Begin report failed cellInfo.");
        // A null fence or a null or empty attempt list ends the call before any log is created.
        if (fenceData == null || ArrayUtils.isEmpty(locationInfoList)) {
            LogX.i(TAG, "Input params invalid!");
            return;
        }
        LocationLog log = (LocationLog) BehaviorLogFactory.getInstance().createLog(LogType.LocationLog);
        log.setFenceId(String.valueOf(fenceData.getFenceId()));
        List<String> list = new ArrayList<>();
        // Only attempts whose isValid is true contribute, and within them null cells and cells
        // whose isValid is false are skipped.
        for (LocationInfo locationInfo : locationInfoList) {
            if (locationInfo.isValid()) {
                List<CellInfo> cellInfoSet = locationInfo.getCellInfos();
                for (CellInfo cellInfo : cellInfoSet) {
                    if (cellInfo != null && cellInfo.isValid()) {
                        list.add(cellInfo.getLogItem());
                    }
                }
            }
        }
        // When no cell passes the filters, the created log is dropped and nothing is saved.
        if (list.isEmpty()) {
            LogX.d(TAG, "Report list is empty!");
            return;
        }
        // Items are joined with a vertical bar, so items A and B give "A|B".
        log.setCellInfo(TextUtils.join("|", list));
        log.setRand(EncryptRand.getEncryptRand());
        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.i(TAG, "End report failed cellInfo.");
    }
}
