package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * Fields carry the LogNote version in which they were added, from 2 up to 5, which matches the
 * model version; a new field needs a version bump here too.
 */
@LogModel(group = "notify", actionType = 3, type = "5", version = "5")
public class ArrivalAutoExecCondition extends AppLog {

    /**
     * Changing this breaks Java deserialization of records already serialized with the current
     * class shape.
     */
    private static final long serialVersionUID = 4980512688440596639L;

    /**
     * 事件类型
     */
    @LogNote(order = 1, value = "事件类型", version = "2",
            isKeyActionSubName = true, translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.ARRIVAL_AUTO_EXEC_CONDITION;

    /**
     * 核心服务api版本号
     */
    @LogNote(order = 2, value = "核心服务api版本号", version = "2")
    private Integer api;
    
    /**
     * 驻网广播时新的MCC
     */
    @LogNote(order = 3, value = "驻网广播时新的MCC", version = "2")
    private String newMcc;
    
    /**
     * 上次的驻网MCC
     */
    @LogNote(order = 4, value = "上次的驻网MCC", version = "2")
    private String oldMcc;
    
    /**
     * 灰度控制到访自动执行开关是否开启
     */
    @LogNote(order = 5, value = "灰度控制到访自动执行开关是否开启", version = "2", 
            translateType = TranslateType.MAPPING)
    private BooleanResponse greySwitch;
    
    /**
     * 设备当前状态是否支持到访自动执行
     */
    @LogNote(order = 6, value = "设备当前状态是否支持到访自动执行", version = "2", 
            translateType = TranslateType.MAPPING)
    private BooleanResponse devSupportAutoExec;
    
    /**
     * 是否有适合的自动执行资源
     */
    @LogNote(order = 7, value = "是否有适合的自动执行资源", version = "2", 
            translateType = TranslateType.MAPPING)
    private BooleanResponse hasMatchedAutoResource;
    
    /**
     * 是否有主卡
     */
    @LogNote(order = 8, value = "是否有主卡", version = "2", 
            translateType = TranslateType.MAPPING)
    private BooleanResponse hasMaster;
    
    /**
     * 到访自动执行序号
     */
    @LogNote(order = 9, value = "到访自动执行序号", version = "2")
    private String execId;
    
    /**
     * 失败错误码
     */
    @LogNote(order = 10, value = "失败错误码", version = "2")
    private Integer errType;
    
    /**
     * 网络信息
     */
    @LogNote(encodeType = EncodeType.WB, order = 11, value = "网络信息", version = "2", encodeArgsOrder = 12)
    private NetworkInfo networkInfo;
    
    /**
     * 随机数
     */
    @LogNote(order = 12, value = "随机数", version = "2", translateType = TranslateType.NONE)
    private String rand;
    
    /**
     * 备注
     */
    @LogNote(encodeType = EncodeType.BASE64, order = 13, value = "备注", version = "2")
    private String remark;

    /**
     * 任务ID
     */
    @LogNote(order = 14, value = "任务ID", version = "3")
    private String taskId;

    /**
     * 围栏ID
     */
    @LogNote(order = 15, value = "围栏ID", version = "3")
    private String fenceId;

    /**
     * 智能提醒触发点
     */
    @LogNote(order = 16, value = "智能提醒触发点", version = "4", translateType = TranslateType.MAPPING)
    private NotifyInType inType;
    
    /**
     * 下载渠道
     */
    @LogNote(order = 17, value = "下载渠道", version = "5", translateType = TranslateType.MAPPING)
    private NetworkType downChannel;

    /**
     * @param api the api to set
     */
    public void setApi(Integer api) {
        // May be left null when the core service version is unknown, since the field is an Integer
        // rather than an int.
        this.api = api;
    }

    /**
     * @param devSupportAutoExec the devSupportAutoExec to set
     */
    public void setDevSupportAutoExec(BooleanResponse devSupportAutoExec) {
        this.devSupportAutoExec = devSupportAutoExec;
    }

    /**
     * @param downChannel the downChannel to set
     */
    public void setDownChannel(NetworkType downChannel) {
        this.downChannel = downChannel;
    }

    /**
     * @param errType the errType to set
     */
    public void setErrType(Integer errType) {
        // Integer, so an unset error code stays null instead of reading as 0.
        this.errType = errType;
    }

    /**
     * @param execId the execId to set
     */
    public void setExecId(String execId) {
        this.execId = execId;
    }

    /**
     * @param fenceId the fenceId to set
     */
    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    /**
     * @param greySwitch the greySwitch to set
     */
    public void setGreySwitch(BooleanResponse greySwitch) {
        // The four BooleanResponse conditions are recorded one by one, so a log shows which check
        // blocked automatic execution.
        this.greySwitch = greySwitch;
    }

    /**
     * @param hasMaster the hasMaster to set
     */
    public void setHasMaster(BooleanResponse hasMaster) {
        this.hasMaster = hasMaster;
    }

    /**
     * @param hasMatchedAutoResource the hasMatchedAutoResource to set
     */
    public void setHasMatchedAutoResource(BooleanResponse hasMatchedAutoResource) {
        this.hasMatchedAutoResource = hasMatchedAutoResource;
    }

    /**
     * @param inType the inType to set
     */
    public void setInType(NotifyInType inType) {
        this.inType = inType;
    }

    /**
     * @param networkInfo the networkInfo to set
     */
    public void setNetworkInfo(NetworkInfo networkInfo) {
        // Encoded with WB and given encodeArgsOrder 12, which points at the rand field; set rand
        // for the same record, since that order links the two fields.
        this.networkInfo = networkInfo;
    }

    /**
     * @param newMcc the newMcc to set
     */
    public void setNewMcc(String newMcc) {
        this.newMcc = newMcc;
    }

    /**
     * @param oldMcc the oldMcc to set
     */
    public void setOldMcc(String oldMcc) {
        this.oldMcc = oldMcc;
    }

    /**
     * @param rand the rand to set
     */
    public void setRand(String rand) {
        // Referenced by networkInfo's encodeArgsOrder, and its translateType is NONE, so the value
        // is written as it is with no mapping.
        this.rand = rand;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        // Base64 encoded on output, so free text with separators or non-ASCII characters does not
        // break the record layout.
        this.remark = remark;
    }

    /**
     * @param taskId the taskId to set
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * @return the type
     */
    public NotifyType getType() {
        // Fixed per class and marked isKeyActionSubName, so it names the record; there is no
        // setter.
        return type;
    }

    /**
     * @return the api
     */
    public Integer getApi() {
        return api;
    }

    /**
     * @return the newMcc
     */
    public String getNewMcc() {
        return newMcc;
    }

    /**
     * @return the oldMcc
     */
    public String getOldMcc() {
        return oldMcc;
    }

    /**
     * @return the greySwitch
     */
    public BooleanResponse getGreySwitch() {
        return greySwitch;
    }

    /**
     * @return the devSupportAutoExec
     */
    public BooleanResponse getDevSupportAutoExec() {
        return devSupportAutoExec;
    }

    /**
     * @return the hasMatchedAutoResource
     */
    public BooleanResponse getHasMatchedAutoResource() {
        return hasMatchedAutoResource;
    }

    /**
     * @return the hasMaster
     */
    public BooleanResponse getHasMaster() {
        return hasMaster;
    }

    /**
     * @return the execId
     */
    public String getExecId() {
        return execId;
    }

    /**
     * @return the errType
     */
    public Integer getErrType() {
        return errType;
    }

    /**
     * @return the networkInfo
     */
    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    /**
     * @return the rand
     */
    public String getRand() {
        return rand;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @return the taskId
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * @return the fenceId
     */
    public String getFenceId() {
        return fenceId;
    }

    /**
     * @return the inType
     */
    public NotifyInType getInType() {
        return inType;
    }

    /**
     * @return the downChannel
     */
    public NetworkType getDownChannel() {
        return downChannel;
    }
}
