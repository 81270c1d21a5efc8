/*
 * Static helpers that log through HiLog: builders collect text, and the warn and info methods
 * append a message and log the whole buffer.
 */
package com.huawei.hianalytics;

import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.hianalytics.core.transport.net.Response;

public class LogHelper {
    /**
     * Appends to the caller's builder, so the message stays in it after logging.
     */
    public static void logWarn(StringBuilder sb, String message, String tag) {
        sb.append(message);
        HiLog.w(tag, sb.toString());
    }

    public static Response logErrorAndRespond(String tag, String message, String detail, int code, String responseMessage) {
        HiLog.e(tag, message, detail);
        return new Response(code, responseMessage);
    }

    public static StringBuilder newBuilder(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        return sb;
    }

    public static void logInfo(StringBuilder sb, String message, String tag) {
        sb.append(message);
        HiLog.i(tag, sb.toString());
    }
}
