/*
 * Carries the fields of one behaviour log record. The validator annotations declare the allowed
 * values: traceLogType and module 1 to 3, isVSimSupported 0 or 1, and a non-empty timeStamp,
 * coreSrvVer and content. The constructor stores arguments as given and checks none of these
 * rules.
 */
package com.huawei.android.vsim.behaviour.model;

import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.IntParam;
import com.huawei.common.validator.annotations.StringParam;

public class BaseLog implements IValidInfo {

    @IntParam(canNull = false, min = 1, max = 3)
    protected int traceLogType;

    @StringParam(canEmpty = false, canNull = false)
    protected String timeStamp;

    @IntParam(canNull = false, min = 1, max = 3)
    protected int module;

    /**
     * uiVer is the only field that may be null or empty.
     */
    @StringParam(canEmpty = true, canNull = true)
    protected String uiVer;

    @IntParam(canNull = false, min = 0, max = 1)
    protected int isVSimSupported;

    @StringParam(canEmpty = false, canNull = false)
    protected String coreSrvVer;

    @StringParam(canEmpty = false, canNull = false)
    protected String content;

    /**
     * Cannot be called from outside, so instances come only through the full constructor.
     */
    private BaseLog() {
    }

    /**
     * The argument order differs from the field order: timeStamp and content come after
     * coreSrvVer.
     */
    public BaseLog(int traceLogType, int module, String uiVer, int isVSimSupported,
                   String coreSrvVer, String timeStamp, String content) {
        this.traceLogType = traceLogType;
        this.module = module;
        this.uiVer = uiVer;
        this.isVSimSupported = isVSimSupported;
        this.coreSrvVer = coreSrvVer;
        this.timeStamp = timeStamp;
        this.content = content;
    }

    public int getTraceLogType() {
        return traceLogType;
    }

    public void setTraceLogType(int traceLogType) {
        this.traceLogType = traceLogType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
