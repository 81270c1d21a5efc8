package com.huawei.android.vsim.outbound.sms;

/**
 * 短信处理相关常量
 *
 */
@SuppressWarnings("AbbreviationAsWordInName")
public class SmsConstant {

    /**
     * 基础常量
     */
    public interface Base {
    }

}
