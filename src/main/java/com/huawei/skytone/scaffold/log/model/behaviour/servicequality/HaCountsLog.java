/*
 * Log record in the service_quality group (type 2, version 1, marked overseas). It reports how
 * many analytics points the UI app recorded over a period, split into custom-event points and
 * activity-lifecycle points. A fixed category pair with code 2 comes first and is marked for
 * mapping translation, and the two counts follow as plain integers.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicequality;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

import lombok.Getter;
import lombok.Setter;

/**
 * 功能描述: 记录天际通UI应用这段时间内记录的大数据打点数
 */
@Getter
@Setter
@LogModel(group = "service_quality", type = "2", version = "1", isOversea = true)
public class HaCountsLog extends AppLog {
    private static final long serialVersionUID = 2269003664608638367L;
    /**
     * 记录天际通UI应用这段时间内记录的大数据打点数
     */
    @LogNote(value = "记录天际通UI应用这段时间内记录的大数据打点数", translateType = TranslateType.MAPPING, order = 1,
            version = "1")
    private final HaCountsType HA_COUNTS_TYPE = new HaCountsType(2, "记录天际通UI应用这段时间内记录的大数据打点数");

    /**
     * 自定义事件打点数量
     */
    @LogNote(value = "自定义事件打点数量", order = 2, version = "1")
    private int eventCount;

    /**
     * activity生命周期打点数量
     */
    @LogNote(value = "activity生命周期打点数量", order = 3, version = "1")
    private int activityLifecycleCount;

    /**
     * 记录天际通UI应用这段时间内记录的大数据打点数
     */
    public static final class HaCountsType extends NameValueSimplePair {
        private static final long serialVersionUID = 1436212411535726968L;

        /**
         * 构造函数,实例化class
         *
         * @param type
         * @param value
         */
        public HaCountsType(int type, String value) {
            // Each log instance builds its own category pair with code 2, the same as the record's
            // LogModel type. Unlike BadStationCheckType, this class has no shared constant.
            super(type, value);
        }
    }
}
