/*
 * Holds one core-service hang error record: a fixed error kind plus an error type code, device
 * model, ROM, TA version and remark, each tagged by LogNote with an order from 1 to 6. The
 * LogModel type "3" matches the number of ErrType.ERROR_SKYTONE_BLOCK, which the final type field
 * carries in every instance. Callers fill the other five fields through setters and read all six
 * through getters, and no value is checked or derived.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.err;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 核心服务挂死信息
 */
@LogModel(group = "err", type = "3", version = "1", isOversea = true)
public class ErrorSkytoneBlock extends AppLog {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -724097713015936745L;

    /**
     * 错误类型
     */
    @LogNote(order = 1, version = "1", value = "核心服务错误", translateType = TranslateType.MAPPING)
    private final ErrType type = ErrType.ERROR_SKYTONE_BLOCK;

    /**
     * 错误类型
     */
    @LogNote(order = 2, version = "1", value = "错误类型")
    private int errorType;

    /**
     * 机型
     */
    @LogNote(order = 3, version = "1", value = "机型")
    private String model;

    /**
     * rom
     */
    @LogNote(order = 4, version = "1", value = "rom")
    private String rom;

    /**
     * ta版本号
     */
    @LogNote(order = 5, version = "1", value = "ta版本号")
    private int taVer;

    /**
     * 备注
     */
    @LogNote(order = 6, version = "1", value = "备注", encodeType = EncodeType.BASE64)
    private String remark;

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRemark(String remark) {
        // remark is the only field here whose LogNote sets EncodeType.BASE64, and this setter
        // stores the text unchanged.
        this.remark = remark;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setTaVer(int taVer) {
        this.taVer = taVer;
    }

    public ErrType getType() {
        // type is final and has no setter, so this always returns ERROR_SKYTONE_BLOCK.
        return type;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getModel() {
        return model;
    }

    public String getRom() {
        return rom;
    }

    public int getTaVer() {
        return taVer;
    }

    public String getRemark() {
        return remark;
    }
}
