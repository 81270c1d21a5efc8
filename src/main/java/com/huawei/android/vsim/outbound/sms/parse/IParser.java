package com.huawei.android.vsim.outbound.sms.parse;

import com.huawei.android.vsim.outbound.sms.event.SmsEvent;

import java.util.Map;

/**
 * 短信内容解析接口
 */
public interface IParser {

    /**
     * 对xml解析对象进行处理，封装成事件
     *
     * @param type xml type
     * @param content xml解析对象
     * @param msgTime 短信时间戳
     * @return 事件
     */
    SmsEvent parse(String type, Map<String, Object> content, long msgTime);

}
