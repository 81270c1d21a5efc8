/*
 * Turns a card-parse result map for a flight SMS into an AirTicketSmsEvent. It takes the flight
 * data field and the type code and hands both to XYFlightItemFactory. It returns null when the
 * type is empty or the factory builds no entry.
 */
package com.huawei.android.vsim.outbound.sms.parse.impl;

import com.huawei.android.vsim.outbound.sms.event.AirTicketSmsEvent;
import com.huawei.android.vsim.outbound.sms.event.SmsEvent;
import com.huawei.android.vsim.outbound.sms.parse.IParser;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.xiaoyuan.XYFlightItemFactory;
import com.huawei.skytone.support.xiaoyuan.item.FlightItem;

import java.util.Map;

class AirTicketParser implements IParser {

    private static final String TAG = "AirTicketParser";

    @Override
    public SmsEvent parse(String type, Map<String, Object> content, long msgTime) {
        LogX.i(TAG, "parser smsType:" + type);
        // An empty type is rejected before the content map is read.
        if (StringUtils.isEmpty(type)) {
            LogX.e(TAG, "smsType is empty");
            return null;
        }

        // 填充机票信息；
        String flightDataArr = String.valueOf(content.get("flight_data_arr"));
        // String.valueOf turns a missing "flight_data_arr" key into the text "null" rather than a
        // null reference, so the factory always receives a string.
        LogX.d(TAG, "flightData:" + flightDataArr);
        FlightItem.FlightEntry flightEntry = XYFlightItemFactory.createFlightEntry(type, content, flightDataArr);
        // The entry fields are logged only when the factory built an entry, and only then is an
        // event created.
        if (flightEntry != null) {
            LogX.d(TAG, "flightNumber: " + flightEntry.flightNumber);
            LogX.d(TAG, "flightCompany: " + flightEntry.flightCompany);
            LogX.d(TAG, "beginTime: " + flightEntry.beginTime);
            LogX.d(TAG, "endTime: " + flightEntry.endTime);
            LogX.d(TAG, "beginPlace: " + flightEntry.beginPlace);
            LogX.d(TAG, "endPlace: " + flightEntry.endPlace);
            LogX.d(TAG, "beginPlaceAddress: " + flightEntry.beginPlaceAddress);
            LogX.d(TAG, "endPlaceAddress: " + flightEntry.endPlaceAddress);
            LogX.d(TAG, "beginTerminal: " + flightEntry.beginTerminal);
            LogX.d(TAG, "endTerminal: " + flightEntry.endTerminal);
            return new AirTicketSmsEvent(flightEntry);
        }
        return null;
    }
}
