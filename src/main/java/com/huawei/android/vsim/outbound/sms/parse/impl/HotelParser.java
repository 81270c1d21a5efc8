/*
 * Turns a card-parse result map for a hotel SMS into a HotelSmsEvent. The prefix of the type code
 * selects which creation variant, 1 or 2, XYHotelItemFactory is asked for. The SMS time is passed
 * along with the content and the application context.
 */
package com.huawei.android.vsim.outbound.sms.parse.impl;

import com.huawei.android.vsim.outbound.sms.event.HotelSmsEvent;
import com.huawei.android.vsim.outbound.sms.event.SmsEvent;
import com.huawei.android.vsim.outbound.sms.parse.IParser;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.xiaoyuan.XYHotelItemFactory;
import com.huawei.skytone.support.xiaoyuan.item.HotelItem;

import java.util.Map;

class HotelParser implements IParser {

    private static final String TAG = "HotelParser";

    @Override
    public SmsEvent parse(String type, Map<String, Object> content, long msgTime) {
        LogX.d(TAG, "parser smsType:" + type);
        if (StringUtils.isEmpty(type)) {
            LogX.e(TAG, "smsType is empty");
            return null;
        }

        // The entry stays null for a non-empty type that matches none of the four prefixes, so
        // such types produce no event.
        HotelItem.HotelEntry hotelEntry = null;
        // For example, type "04007xyz" takes the first branch and passes 1, while "04013xyz" takes
        // the second and passes 2.
        if (type.startsWith("05015") || type.startsWith("04007")) {
            hotelEntry = XYHotelItemFactory.createHotelEntry(ContextUtils.getContext(), content, 1, msgTime);
        } else if (type.startsWith("04013") || type.startsWith("05021")) {
            hotelEntry = XYHotelItemFactory.createHotelEntry(ContextUtils.getContext(), content, 2, msgTime);
        }

        if (hotelEntry != null) {
            LogX.i(TAG, "parser return event success !");
            LogX.d(TAG, "parser item:" + hotelEntry.toString());
            return new HotelSmsEvent(hotelEntry);
        }

        return null;

    }
}
