/*
 * Declares BaseStationRoomService as a REMOTE service under the com.huawei.skytone.service
 * authority, implemented by BaseStationRoomServiceImpl, and registers six method descriptors over
 * the base station model types. The insertion method takes a list of FixedBaseStation, and the
 * check, save and remove methods each take a single BaseStation. The one list-returning method
 * yields ReportBaseStation items. No callbacks or subscriptions are registered.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.logic.basestationcheck.model.BaseStation;
import com.huawei.android.vsim.logic.basestationcheck.model.FixedBaseStation;
import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;
import com.huawei.android.vsim.logic.basestationcheck.room.BaseStationRoomService;
import com.huawei.android.vsim.logic.basestationcheck.room.BaseStationRoomServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * baseStationRoomService服务的描述类
 *
 */
public class BaseStationRoomServiceDesc extends ServiceDesc {
    /**
     * This remote service names the "provider" process, unlike ApServiceDesc, which uses "library";
     * like the other provider services it is reached through the service authority.
     */
    public BaseStationRoomServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "BaseStationRoomService";
        this.from = BaseStationRoomService.class;
        this.impl = BaseStationRoomServiceImpl.class;
        this.authority = "com.huawei.skytone.service";
        this.process = "provider";
        this.subscribeInfo = new SubscribeInfo();

        // The parameterized token List<FixedBaseStation> keeps the element type, which a plain
        // List.class could not express.
        addMethodDesc(new MethodDesc("insertAllFixedBaseStation", new TypeToken<Void>() {
        }, Arrays.asList(new TypeToken<List<FixedBaseStation>>() {
        })));
        addMethodDesc(new MethodDesc("isInFixedBaseStations", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<BaseStation>() {
        })));
        // Save and remove take the same BaseStation argument type, and both return Void.
        addMethodDesc(new MethodDesc("saveReportBaseStationEvent", new TypeToken<Void>() {
        }, Arrays.asList(new TypeToken<BaseStation>() {
        })));
        addMethodDesc(new MethodDesc("removeReportBaseStationEvent", new TypeToken<Void>() {
        }, Arrays.asList(new TypeToken<BaseStation>() {
        })));
        addMethodDesc(new MethodDesc("getReportBaseStationEvents", new TypeToken<List<ReportBaseStation>>() {
        }, new ArrayList<>()));
        // The last two entries take no arguments, so each gets an empty ArrayList.
        addMethodDesc(new MethodDesc("clearCheckFailedEvent", new TypeToken<Void>() {
        }, new ArrayList<>()));

    }
}
