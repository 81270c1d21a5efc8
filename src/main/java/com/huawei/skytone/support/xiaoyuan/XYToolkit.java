package com.huawei.skytone.support.xiaoyuan;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import cn.com.xy.sms.util.ParseManager;

import java.util.Map;

/**
 * Entry to the XiaoYuan SMS parse engine: classes a message as enterprise SMS and parses it into
 * the card fields that the ticket and hotel factories read.
 */
public final class XYToolkit {
    private static final String TAG = "XYToolkit";

    /**
     * Created when the class loads, so every caller shares one instance and one listener.
     */
    private static final XYToolkit INSTANCE = new XYToolkit();

    private SmsParseInterface smsParseInterface;

    private XYToolkit() {
    }

    public static XYToolkit getInstance() {
        return INSTANCE;
    }

    /**
     * Listener told about a parsed message, for the parse report.
     */
    public interface SmsParseInterface {
        void onSmsParsed(String address, String content, String desAdminCode, int startNumber, String titleStr,
            String desStr, long time);
    }

    public void setSmsParseInterface(SmsParseInterface smsParseInterface) {
        this.smsParseInterface = smsParseInterface;
    }


    /**
     * @param phoneNumber sender number
     * @param content sms body
     * @param opt parse options
     * @return true if the engine classes the message as enterprise SMS
     */
    public boolean isEnterpriseSms(String phoneNumber, String content, Map<String, String> opt) {
        // Empty content returns false without calling the engine.
        if (StringUtils.isEmpty(content)) {
            Logger.w(TAG, "isEnterpriseSms: content is empty");
            return false;
        }
        // The application context from ContextUtils is passed, not a caller's context. phoneNumber
        // and opt go to the engine unchecked.
        return ParseManager.isEnterpriseSms(ContextUtils.getContext(), phoneNumber, content, opt);
    }

    /**
     * Parses the message into card fields; the map holds "Result" (Boolean) on success.
     *
     * @param phoneNumber sender number
     * @param serviceCenter service center number
     * @param content sms body
     * @param opt parse options; "msgTime" holds the receive time when known
     * @return the card fields, or null when the message is not parsed
     */
    public Map<String, Object> parseMsgForCard(String phoneNumber, String serviceCenter, String content,
        Map<String, String> opt) {
        // msgTime stays 0 when opt is null, or "msgTime" is missing, empty or not a number. The
        // engine is called in every case; for example "12345" gives 12345 and "abc" gives 0 with a
        // warning.
        long msgTime = 0L;
        String time = opt == null ? null : opt.get("msgTime");
        if (!StringUtils.isEmpty(time)) {
            try {
                msgTime = Long.parseLong(time);
            } catch (NumberFormatException e) {
                Logger.w(TAG, "parseMsgForCard: msgTime is not a number");
            }
        }
        // opt is passed on as given, including its "msgTime" string, and may be null.
        return ParseManager.a(ContextUtils.getContext(), phoneNumber, serviceCenter, content, msgTime, opt);
    }
}
