/*
 * Removes noise phrases from an SMS body before it is parsed. It also moves the railway
 * customer-service tag to the end of the text.
 */
package com.huawei.android.vsim.outbound.sms.parse.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsStringProcessor {

    /**
     * The alternatives remove fixed phrases, a payment-safety reminder, boarding and
     * security-check time phrases, and parenthesised "actual flight" notes with a 4–10 character
     * flight code.
     */
    private static Pattern noisePattern = Pattern.compile(
        "阿里旅行|【重要提醒】为了您的资金安全[，,]如您收到任何退改签、航班变动短信或电话[，,]请联系淘宝卖家核实|登机(时间)?(下午|凌晨|上午|晚上)?([:：][ \\t]?)?[0-9]{1,2}[ \\t]?[:：][ \\t]?[0-9]{1,2}|(下午|凌晨|上午|晚上)?([:：][ \\t]?)?[0-9]{1,2}[ \\t]?[:：][ \\t]?[0-9]{1,2}(之前|前)?(进行|完成|通过)?(登机|安检)|[\\(（]?实际乘坐航班[A-Z0-9]{4,10}[\\)）]?");

    private static final Pattern trainServiceTagPattern = Pattern.compile("【铁路客服】");

    /**
     * clean noise from sms
     *
     * @param sms content of sms
     * @return cleaned content of sms
     */
    static String normalize(String sms) {
        Matcher m = noisePattern.matcher(sms);
        // replaceAll resets the matcher, so every occurrence is removed, including the one find
        // located.
        if (m.find()) {
            sms = m.replaceAll("");
        }
        m = trainServiceTagPattern.matcher(sms);
        if (m.find()) {
            // All tag occurrences are removed and a single tag is appended. For example,
            // "【铁路客服】您的车票" becomes "您的车票【铁路客服】".
            sms = m.replaceAll("") + "【铁路客服】";
        }
        return sms;
    }
}
