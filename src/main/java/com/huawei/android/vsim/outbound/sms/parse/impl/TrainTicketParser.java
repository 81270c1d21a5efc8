/*
 * Turns a card-parse result map for a train SMS into a TrainSmsEvent. It passes the type, the map,
 * the train data field and the SMS time to XYTrainItemFactory, and wraps the resulting entries. An
 * empty type or an empty result gives null.
 */
package com.huawei.android.vsim.outbound.sms.parse.impl;

import com.huawei.android.vsim.outbound.sms.event.SmsEvent;
import com.huawei.android.vsim.outbound.sms.event.TrainSmsEvent;
import com.huawei.android.vsim.outbound.sms.parse.IParser;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.xiaoyuan.XYTrainItemFactory;
import com.huawei.skytone.support.xiaoyuan.item.TrainItem;

import java.util.List;
import java.util.Map;

/**
 * 解析火车票短信的类
 */

public class TrainTicketParser implements IParser {

    private static final String TAG = "TrainTicketParser";

    @Override
    public SmsEvent parse(String type, Map<String, Object> content, long msgTime) {
        LogX.i(TAG, "parser smsType:" + type);
        // An empty type is rejected before the content map is read.
        if (StringUtils.isEmpty(type)) {
            LogX.e(TAG, "smsType is empty");
            return null;
        }

        // A missing "train_data_arr" key reaches the factory as the text "null", because
        // String.valueOf is used.
        String trainDataArr = String.valueOf(content.get("train_data_arr"));
        List<TrainItem.TrainEntry> entries = XYTrainItemFactory.createTrainEntries(type, content, trainDataArr,
            msgTime);
        // An event is created only when at least one entry was built, so subscribers never receive
        // an empty train event from this parser.
        if (!ArrayUtils.isEmpty(entries)) {
            return new TrainSmsEvent(entries);
        }
        return null;
    }

}
