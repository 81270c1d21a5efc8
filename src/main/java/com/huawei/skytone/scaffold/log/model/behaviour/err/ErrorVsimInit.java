/*
 * Holds one error-log record in the "err" group, type "2", carrying ErrType.ERROR_VSIM_INIT
 * together with a BASE64-encoded remark, a last-alive time and Android and EMUI version numbers.
 * It is built with the no-argument constructor and filled through setters.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.err;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 虚拟卡服务初始化失败
 */
@LogModel(
    group = "err",
    isOversea = true,
    type = "2",
    version = "3"
)
public class ErrorVsimInit extends AppLog {
    private static final long serialVersionUID = -1955497746374993864L;

    @LogNote(value = "核心服务错误", order = 1, translateType = TranslateType.MAPPING, version = "1")
    private final ErrType type = ErrType.ERROR_VSIM_INIT;

    @LogNote(value = "备注", order = 2, encodeType = EncodeType.BASE64, version = "1")
    private String remark;

    @LogNote(value = "上次存活时间", order = 3, version = "2")
    private long ts;

    /**
     * An unset version number stays 0, the int default; the same applies to emuiVer.
     */
    @LogNote(value = "android版本号", order = 4, version = "3")
    private int androidVer;

    @LogNote(value = "emui版本号", order = 5, version = "3")
    private int emuiVer;

    public ErrorVsimInit() {

    }

    public void setAndroidVer(final int androidVer) {
        this.androidVer = androidVer;
    }

    public void setEmuiVer(final int emuiVer) {
        this.emuiVer = emuiVer;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setTs(final long ts) {
        this.ts = ts;
    }

    /**
     * Always ErrType.ERROR_VSIM_INIT, because the field is final, initialised inline and has no
     * setter.
     */
    public ErrType getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public long getTs() {
        return ts;
    }

    public int getAndroidVer() {
        return androidVer;
    }

    public int getEmuiVer() {
        return emuiVer;
    }
}
