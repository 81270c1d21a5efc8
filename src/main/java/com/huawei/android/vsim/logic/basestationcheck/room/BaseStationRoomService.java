/*
 * Contract for base-station storage. It covers a preset list, which is replaced wholesale and
 * checked for membership, and a log of reported station events, which can be saved, removed per
 * station, listed or cleared. It extends IBaseHiveService so an implementation can be registered
 * and looked up as a service.
 */
package com.huawei.android.vsim.logic.basestationcheck.room;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.logic.basestationcheck.model.BaseStation;
import com.huawei.android.vsim.logic.basestationcheck.model.FixedBaseStation;
import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;
import com.huawei.hive.service.IBaseHiveService;

import java.util.List;

public interface BaseStationRoomService extends IBaseHiveService {
    /**
     * 将预置基站数据插入到数据库
     *
     * @param fixedBaseStations 数据
     */
    void insertAllFixedBaseStation(List<FixedBaseStation> fixedBaseStations);

    /**
     * 是否基站在预置基站中
     *
     * @return 是否存在
     */
    boolean isInFixedBaseStations(@NonNull BaseStation baseStation);

    /**
     * 插入一条上报基站记录
     *
     * @param baseStation 基站信息
     */
    void saveReportBaseStationEvent(@NonNull BaseStation baseStation);

    /**
     * 从上报基站表中删除记录
     */
    void removeReportBaseStationEvent(@NonNull BaseStation baseStation);

    /**
     * 从上报基站表中获取基站事件
     *
     * @return 基站事件列表，至少为空集
     */
    @NonNull
    List<ReportBaseStation> getReportBaseStationEvents();

    /**
     * 清除检查失败事件
     */
    void clearCheckFailedEvent();
}
