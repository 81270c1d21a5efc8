/*
 * Decides whether an SMS is a supported travel message and, if so, turns it into an event. analyze
 * first strips noise from the text with SmsStringProcessor and asks XYToolkit whether the sender
 * is an enterprise. It then has XYToolkit parse the message into a map and requires a true
 * "Result" entry. createEvent matches the "title_num" code against three fixed prefix sets and,
 * through parseByType, hands the map to the hotel, air-ticket or train parser. The parsers and
 * prefix sets are built once in the static block, are shared by all instances, and are only read
 * afterwards.
 */
package com.huawei.android.vsim.outbound.sms.parse.impl;

import android.content.Context;

import com.google.android.collect.Sets;
import com.huawei.android.vsim.outbound.sms.event.SmsEvent;
import com.huawei.android.vsim.outbound.sms.parse.IParser;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.support.xiaoyuan.XYToolkit;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 短信内容解析类
 */
public class SmsAnalyzer {

    private static final String TAG = "SmsAnalyzer";

    /**
     * These integer keys link each prefix set in createEvent to its parser in parsersByType.
     */
    private static final int TYPE_HOTEL = 1;

    private static final int TYPE_AIR_TICKET = 2;

    private static final int TYPE_TRAIN = 3;

    /**
     * 可识别的短信类型
     */
    private static final Map<Integer, IParser> parsersByType;
    /**
     * Each prefix is five characters, and no prefix appears in more than one set.
     */
    private static final Set<String> hotelPrefixes;
    private static final Set<String> airPrefixes;
    private static final Set<String> trainPrefixes;

    static {
        // There is one parser per type key, so an unknown key gives a null parser and parseByType
        // returns null.
        Map<Integer, IParser> parsers = new HashMap<Integer, IParser>();

        parsers.put(TYPE_HOTEL, new HotelParser());
        parsers.put(TYPE_AIR_TICKET, new AirTicketParser());
        parsers.put(TYPE_TRAIN, new TrainTicketParser());

        parsersByType = parsers;

        hotelPrefixes = Collections.unmodifiableSet(Sets.newHashSet("05015", "04007", "04013"));
        airPrefixes = Collections.unmodifiableSet(Sets.newHashSet("04004", "04012", "05003", "05001",
            "05007", "05031", "05042", "05043", "05048"));
        trainPrefixes = Collections.unmodifiableSet(Sets.newHashSet("05008", "05014", "05037", "05052",
            "05010"));
    }

    /**
     * 根据类型分发
     *
     * @param type 分发类型
     * @param xmlType 短信type标识
     * @param content 解析短信数据content
     * @param msgTime 接收到短信的时间
     * @return 解析出的事件
     */
    private SmsEvent parseByType(int type, String xmlType, Map<String, Object> content, long msgTime) {
        // A type key with no parser yields null rather than an exception.
        IParser parser = parsersByType.get(type);
        if (parser != null) {
            return parser.parse(xmlType, content, msgTime);
        }
        return null;
    }

    /**
     * 解析一条短信，如果是需要处理的短信信息，返回对应的事件
     *
     * @param sms 短信内容
     * @param sentTo 发送号码
     * @param sender 发送号码
     * @param date 短信时间
     * @return 解析出的事件，无法解析时为 null
     */
    public SmsEvent analyze(String sms, String sentTo, String sender, Date date) {

        LogX.d(TAG, "parser smsContent: " + sms);
        LogX.d(TAG, "parser phone: " + sentTo);

        // 清理内容；
        sms = SmsStringProcessor.normalize(sms);
        // These options are passed unchanged to both XYToolkit calls: the enterprise check and the
        // card parse.
        Map<String, String> xyopt = new HashMap<String, String>();
        xyopt.put("ALLOW_PERSONAL_MSG", "false");
        xyopt.put("ALLOW_ILLEGAL_PHONENUM", "true");
        // The date must be non-null, because getTime is called on it directly. A time at or before
        // the epoch leaves the "msgTime" option out, although that value is still passed on to the
        // parsers.
        long msgTime = date.getTime();
        if (msgTime > 0) {
            xyopt.put("msgTime", String.valueOf(msgTime));
        }
        Context context = ContextUtils.getContext();
        // A message that is not from an enterprise sender is dropped before the more expensive
        // card parse runs.
        if (!isEnterpriseSms(context, sentTo, sms, xyopt)) {
            return null;
        }

        Map<String, Object> content = XYToolkit.getInstance().parseMsgForCard(sentTo, sender, sms, xyopt);
        if (content == null) {
            LogX.d(TAG, "getSqlExecutor value is null ");
            return null;
        }

        // 判断是否解析成功;
        Boolean cardSuccess = (Boolean) content.get("Result");

        // Only a Boolean true under "Result" counts as success. A missing entry or false ends the
        // analysis with null.
        if (cardSuccess == null || !cardSuccess.booleanValue()) {
            LogX.d(TAG, "parseMsgForCard can not get the value of Result" + " or the result is false" + " time:"
                + msgTime);
            return null;
        }
        try {
            // Any exception from the cast or from a parser is caught and logged, so analyze
            // returns null instead of propagating it.
            String title_num = (String) (content.get("title_num"));
            return createEvent(title_num, content, msgTime);
        } catch (Exception e) {
            // 解析异常时返回 null
            LogX.d(TAG, "parseMsgForCard parse the content error" + e.toString());
        }

        return null;
    }

    /**
     * 根据短信type,创建相应短信内容对象
     *
     * @param type 短信type标识
     * @param content 解析短信数据content
     * @param msgTime 短信接收时间
     * @return 不同类型的短信内容对象
     */
    private SmsEvent createEvent(String type, Map<String, Object> content, long msgTime) {
        // 校验参数信息；
        if (type == null || type.length() < 5) {
            // Codes shorter than five characters cannot match any prefix, so they are rejected
            // early.
            LogX.e(TAG, "createCardObject type.length invalid !");
            return null;
        }

        // 处理对应的短信；
        SmsEvent event;
        // The branch order does not affect the outcome, because the prefix sets are disjoint. For
        // example, "05031..." matches only the air set and goes to the air-ticket parser, while
        // "05099..." matches none and is logged as unprocessed.
        if (startsWithAny(type, hotelPrefixes)) {
            event = parseByType(TYPE_HOTEL, type, content, msgTime);
        } else if (startsWithAny(type, airPrefixes)) {
            event = parseByType(TYPE_AIR_TICKET, type, content, msgTime);
        } else if (startsWithAny(type, trainPrefixes)) {
            event = parseByType(TYPE_TRAIN, type, content, msgTime);
        } else {
            LogX.w(TAG, "type:" + type + " has not process");
            event = null;
        }

        return event;
    }

    /**
     * Scans the set and stops at the first prefix the type starts with. An empty set always gives
     * false.
     */
    private boolean startsWithAny(String type, Set<String> candidates) {
        for (String candidate : candidates) {
            if (type.startsWith(candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the Sms is an enterprise Sms
     *
     * @param context Context
     * @param sentFrom phone number
     * @param content Sms body
     * @param opt parse options
     * @return the Sms is an enterprise Sms
     */
    private boolean isEnterpriseSms(Context context, String sentFrom, String content, Map<String, String> opt) {
        // The result is exactly XYToolkit's answer for the sender, body and options. The true case
        // is also logged.
        boolean isEnterPriseSms = false;
        if (XYToolkit.getInstance().isEnterpriseSms(sentFrom, content, opt)) {
            LogX.d(TAG, "It is enterprise Sms");
            isEnterPriseSms = true;
        }

        return isEnterPriseSms;
    }

}
