/*
 * Holds one error record for a failed SMS parse: the SDK and algorithm package versions, a phone
 * number with its WB random value, the error code and message, the scene IDs found and a timeout.
 * The LogModel type "7" matches ErrType.ERROR_SMS_ERROR, which is fixed in the final type field.
 * Unlike ErrorSkytoneBlock and ErrorSlaveDisconnect, the annotation here sets no isOversea flag.
 * Each of the other eight fields has a getter and a setter that store and return the value
 * unchanged.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.err;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 解析短信错误日志
 */
@LogModel(group = "err", type = "7", version = "1")
public class ErrorSms extends AppLog {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 5148454503245451149L;
    /**
     * 错误类型
     */
    @LogNote(order = 1, version = "1", value = "公共短信解析失败", translateType = TranslateType.MAPPING)
    private final ErrType type = ErrType.ERROR_SMS_ERROR;
    /**
     * 解析SDK版本
     */
    @LogNote(order = 2, version = "1", value = "解析SDK版本")
    private String version;
    /**
     * 算法包版本号
     */
    @LogNote(order = 3, version = "1", value = "算法包版本号")
    private String algorithmVersion;
    /**
     * 团企专员电话号码
     */
    @LogNote(order = 4, version = "1", value = "enterprise_num", encodeType = EncodeType.WB, encodeArgsOrder = 5)
    private String num;
    /**
     * wb算法的随机值
     */
    @LogNote(order = 5, version = "1", value = "WB加密随机数", translateType = TranslateType.NONE)
    private String wbRand;
    /**
     * 解析错误码
     */
    @LogNote(order = 6, version = "1", value = "解析错误码")
    private int errorCode;
    /**
     * 解析错误信息
     */
    @LogNote(order = 7, version = "1", value = "解析错误信息")
    private String errorMsg;
    /**
     * 找到的场景列表，使用逗号隔开
     */
    @LogNote(order = 8, version = "1", value = "找到的场景列表，使用逗号隔开")
    private String errorSids;
    /**
     * 解析超时时，会填写此字段
     */
    @LogNote(order = 9, version = "1", value = "解析超时时，会填写此字段")
    private long timeout;

    public ErrType getType() {
        // type is final and has no setter, so every instance returns ERROR_SMS_ERROR.
        return type;
    }

    /**
     * 获取解析SDK版本
     *
     * @return 解析SDK版本
     */
    public String getVersion() {
        return version;
    }

    /**
     * 设置解析SDK版本
     *
     * @param version 解析SDK版本
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 获取算法包版本号
     *
     * @return 算法包版本号
     */
    public String getAlgorithmVersion() {
        return algorithmVersion;
    }

    /**
     * 设置算法包版本号
     *
     * @param algorithmVersion 算法包版本号
     */
    public void setAlgorithmVersion(String algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }

    /**
     * 获取团企专员电话号码
     *
     * @return 团企专员电话号码
     */
    public String getNum() {
        return num;
    }

    /**
     * 设置团企专员电话号码
     *
     * @param num 团企专员电话号码
     */
    public void setNum(String num) {
        // The LogNote for num sets WB encoding with encodeArgsOrder 5, which is the order of
        // wbRand, and uses the label "enterprise_num" instead of a Chinese one. This setter stores
        // the plain number.
        this.num = num;
    }

    /**
     * 获取WB算法的随机值
     *
     * @return WB算法的随机值
     */
    public String getWbRand() {
        return wbRand;
    }

    /**
     * 设置WB算法的随机值
     *
     * @param wbRand WB算法的随机值
     */
    public void setWbRand(String wbRand) {
        // wbRand sits at order 5, the order that num's encodeArgsOrder names. Its LogNote sets
        // TranslateType.NONE.
        this.wbRand = wbRand;
    }

    /**
     * 获取解析错误码
     *
     * @return 解析错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 设置解析错误码
     *
     * @param errorCode 解析错误码
     */
    public void setErrorCode(int errorCode) {
        // errorCode is a primitive int, so it reads back 0 when it was never set.
        this.errorCode = errorCode;
    }

    /**
     * 获取解析错误信息
     *
     * @return 解析错误信息
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 设置解析错误信息
     *
     * @param errorMsg 解析错误信息
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 获取找到的场景列表，使用逗号隔开
     *
     * @return 找到的场景列表，使用逗号隔开
     */
    public String getErrorSids() {
        return errorSids;
    }

    /**
     * 设置找到的场景列表，使用逗号隔开
     *
     * @param errorSids 找到的场景列表，使用逗号隔开
     */
    public void setErrorSids(String errorSids) {
        // errorSids is stored as one string, and the comma separation in its label is neither
        // built nor checked here.
        this.errorSids = errorSids;
    }

    /**
     * 获取解析超时值（解析超时时填写）
     *
     * @return 解析超时值
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * 设置解析超时值（解析超时时填写）
     *
     * @param timeout 解析超时值
     */
    public void setTimeout(long timeout) {
        // timeout is a long that stays 0 unless it is set. Its label says it is filled when
        // parsing times out, but no unit or check is applied here.
        this.timeout = timeout;
    }
}
