/*
 * Holds one error-log record in the "err" group, type "1", for a trusted-environment core service
 * failure. It carries a fixed ErrType, a TeeErrorCode, device model and ROM strings, a TA version,
 * network info with its WB random value, and a remark. Callers build it with the no-argument
 * constructor and fill it through the setters. The @LogNote order values 1 to 8 fix the field
 * sequence, and the flags mark which fields are mapped, BASE64-encoded or WB-encoded.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.err;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * 可信环境错误
 */
@LogModel(
    actionType = 1,
    group = "err",
    isOversea = true,
    type = "1",
    version = "1"
)
public class ErrorTee extends AppLog {

    private static final long serialVersionUID = -7297516644204703963L;

    /**
     * 指定当前参数描述为关键行为追加名称
     */
    @LogNote(value = "核心服务错误", isKeyActionSubName = true, order = 1, translateType = TranslateType.MAPPING,
        version = "1")
    private final ErrType type = ErrType.ERROR_TEE;
    /**
     * 指定当前参数描述为关键行为追加描述内容
     */
    @LogNote(value = "错误类型", isKeyActionSubDes = true, order = 2, translateType = TranslateType.MAPPING,
        version = "1")
    private TeeErrorCode errorCode;  // 核心服务详细错误码

    @LogNote(value = "机型", order = 3, version = "1")
    private String model;

    @LogNote(value = "rom", order = 4, version = "1")
    private String rom;

    /**
     * An int, so it stays 0 when setTaVer is never called; a 0 here cannot tell an unset version
     * from a reported 0.
     */
    @LogNote(value = "ta版本号", order = 5, version = "1")
    private int taVer;

    /**
     * encodeArgsOrder = 7 points at the field annotated with order 7, wbRand, so this field's WB
     * encoding is tied to that value and the two setters belong together.
     */
    @LogNote(value = "网络信息", order = 6, encodeType = EncodeType.WB, encodeArgsOrder = 7, version = "1")
    private NetworkInfo networkInfo;

    /**
     * Uses TranslateType.NONE, unlike the MAPPING used for the type and error code fields.
     */
    @LogNote(value = "WB加密随机数", order = 7, translateType = TranslateType.NONE, version = "1")
    private String wbRand;

    @LogNote(value = "备注", order = 8, encodeType = EncodeType.BASE64, version = "1")
    private String remark;

    public ErrorTee() {

    }

    public void setErrorCode(final TeeErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public void setNetworkInfo(final NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setRom(final String rom) {
        this.rom = rom;
    }

    public void setTaVer(final int taVer) {
        this.taVer = taVer;
    }

    public void setWbRand(final String wbRand) {
        this.wbRand = wbRand;
    }

    /**
     * Always ErrType.ERROR_TEE, because the field is final, initialised inline and has no setter.
     */
    public ErrType getType() {
        return type;
    }

    public TeeErrorCode getErrorCode() {
        return errorCode;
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

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public String getWbRand() {
        return wbRand;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Detail codes as int/String pairs. The constructor is package-private, so code outside this
     * package can only pass one of the four constants below.
     */
    public static final class TeeErrorCode extends NameValueSimplePair {

        private static final long serialVersionUID = -7608775048534560002L;
        public static final TeeErrorCode FILE_READ_CODE = new TeeErrorCode(1, "文件系统只读");
        public static final TeeErrorCode SFS_STORE_CODE = new TeeErrorCode(2, "SFS或RPMB存储文件空间不足");
        public static final TeeErrorCode TA_CRASH_CODE = new TeeErrorCode(3, "TA崩溃");
        public static final TeeErrorCode SFS_FILE_CODE = new TeeErrorCode(4, "SFS中的数据文件被破坏");

        TeeErrorCode(final int name, final String value) {
            super(name, value);
        }
    }
}
