/*
 * Holds the fields of one enter-China event record for the overseas log group, with @LogModel type
 * 2, model version 12 and action type 1. Each field's @LogNote gives its label, its position in
 * the record through order, any translation or encoding, and the model version it belongs to. The
 * orders run from 1 to 25 without gaps, and the highest field version, 12, equals the model
 * version. Callers fill the record through the setters and read it through the getters. The event
 * type is fixed and has no setter. Fields never set stay null, or 0 for the int fields.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * 进入中国消息
 */
@LogModel(type = "2", version = "12", actionType = 1, isOversea = true, group = "overseas")
public class OverseaEnterChina extends AppLog {
    private static final long serialVersionUID = 7165596929348162633L;

    /**
     * Final and always ENTER_CHINA, so every record of this class carries the same event type. It
     * is the only field flagged as the key action sub-name.
     */
    @LogNote(value = "事件类型", translateType = TranslateType.MAPPING, isKeyActionSubName = true, order = 1, version = "1")
    private final OverseaType eventType = OverseaType.ENTER_CHINA;

    /**
     * The only field flagged as the key action sub-description.
     */
    @LogNote(value = "MCC", isKeyActionSubDes = true, order = 2, version = "1")
    private String mcc;

    @LogNote(value = "网络类型", translateType = TranslateType.MAPPING, order = 3, version = "1")
    private NetworkType networkType;

    /**
     * Encoded with EncodeType.WB. Its encodeArgsOrder of 5 is the order value held by the rand
     * field below. Null until setNetworkInfo is called.
     */
    @LogNote(value = "网络信息", encodeType = EncodeType.WB, encodeArgsOrder = 5, order = 4, version = "1")
    private NetworkInfo networkInfo;

    /**
     * Marked TranslateType.NONE and kept as a plain String.
     */
    @LogNote(value = "随机数", translateType = TranslateType.NONE, order = 5, version = "1")
    private String rand;

    /**
     * Encoded with EncodeType.BASE64 when the record is written. A remark that is never set stays
     * null here.
     */
    @LogNote(value = "备注", encodeType = EncodeType.BASE64, order = 6, version = "1")
    private String remark;

    @LogNote(value = "硬卡归属MCC和MNC", order = 7, version = "1")
    private String homeMccMnc;

    @LogNote(value = "手机类型", order = 8, version = "1")
    private int phoneType;

    @LogNote(value = "旧MCC", order = 9, version = "1")
    private String oldMcc;

    @LogNote(value = "运营商名称", order = 10, version = "1")
    private String operatorName;

    @LogNote(value = "国家信息", order = 11, version = "1")
    private String country;

    /**
     * First field at version 6. Every field from here on carries a version above 1, rising to 12
     * at the end of the list.
     */
    @LogNote(value = "热点状态", translateType = TranslateType.MAPPING, order = 12, version = "6")
    private OverseaWifiApState apState;

    @LogNote(value = "IIN", order = 13, version = "6")
    private String iin;

    /**
     * An int with no translateType given, unlike the mapped switch enums below, and it reads 0
     * until set.
     */
    @LogNote(value = "漫游开关", order = 14, version = "7")
    private int roamingSwitch;

    @LogNote(value = "WLAN开关状态", translateType = TranslateType.MAPPING, order = 15, version = "7")
    private OverseaWifiState wlanState;

    /**
     * The six switch states from order 16 to 21 all share version 8 and MAPPING translation, each
     * with its own enum type. Their Java names keep the underscore form, and the matching setters
     * and getters follow it as written.
     */
    @LogNote(value = "天际通接收通知提醒开关状态", translateType = TranslateType.MAPPING, order = 16, version = "8")
    private OverseaNotificationState skytone_notification_switcher;

    @LogNote(value = "系统中的天际通数据服务的通知开关状态", translateType = TranslateType.MAPPING, order = 17, version = "8")
    private OverseaSystemNotificationState system_notification_switcher;

    @LogNote(value = "旅行助手服务开关状态", translateType = TranslateType.MAPPING, order = 18, version = "8")
    private OverseaServiceHelperState service_helper_switcher;

    @LogNote(value = "旅行助手增强服务开关状态", translateType = TranslateType.MAPPING, order = 19, version = "8")
    private OverseaEnhancedServiceHelperState enhanced_service_helper_switcher;

    @LogNote(value = "网络连接可靠性增强开关状态", translateType = TranslateType.MAPPING, order = 20, version = "8")
    private OverseaSkytoneLocState skytone_loc_switcher;

    @LogNote(value = "天际通服务能力升级开关状态", translateType = TranslateType.MAPPING, order = 21, version = "8")
    private OverseaUpdateServiceState upd_serice_switcher;

    @LogNote(value = "homeSsid", order = 22, version = "9")
    private String homeSsid;

    /**
     * Set as an already serialized String, not as a HardInfo object, so a caller holding HardInfo
     * items must turn them into text before calling setHardInfo.
     */
    @LogNote(value = "硬卡信息", order = 23, version = "10")
    private String hardInfo;

    /**
     * romVer and dsdsMode are plain ints that read 0 until set. dsdsMode, at version 12, is the
     * newest field and takes the last order, 25.
     */
    @LogNote(value = "ROM版本号", order = 24, version = "11")
    private int romVer;
    
    @LogNote(value = "DSDS模式", order = 25, version = "12")
    private int dsdsMode;

    public void setApState(OverseaWifiApState apState) {
        this.apState = apState;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDsdsMode(int dsdsMode) {
        this.dsdsMode = dsdsMode;
    }

    public void setEnhanced_service_helper_switcher(OverseaEnhancedServiceHelperState enhanced_service_helper_switcher) {
        this.enhanced_service_helper_switcher = enhanced_service_helper_switcher;
    }

    public void setHardInfo(String hardInfo) {
        this.hardInfo = hardInfo;
    }

    public void setHomeMccMnc(String homeMccMnc) {
        this.homeMccMnc = homeMccMnc;
    }

    public void setHomeSsid(String homeSsid) {
        this.homeSsid = homeSsid;
    }

    public void setIin(String iin) {
        this.iin = iin;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public void setOldMcc(String oldMcc) {
        this.oldMcc = oldMcc;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoamingSwitch(int roamingSwitch) {
        this.roamingSwitch = roamingSwitch;
    }

    public void setRomVer(int romVer) {
        this.romVer = romVer;
    }

    public void setService_helper_switcher(OverseaServiceHelperState service_helper_switcher) {
        this.service_helper_switcher = service_helper_switcher;
    }

    public void setSkytone_loc_switcher(OverseaSkytoneLocState skytone_loc_switcher) {
        this.skytone_loc_switcher = skytone_loc_switcher;
    }

    public void setSkytone_notification_switcher(OverseaNotificationState skytone_notification_switcher) {
        this.skytone_notification_switcher = skytone_notification_switcher;
    }

    public void setSystem_notification_switcher(OverseaSystemNotificationState system_notification_switcher) {
        this.system_notification_switcher = system_notification_switcher;
    }

    public void setUpd_serice_switcher(OverseaUpdateServiceState upd_serice_switcher) {
        this.upd_serice_switcher = upd_serice_switcher;
    }

    public void setWlanState(OverseaWifiState wlanState) {
        this.wlanState = wlanState;
    }

    /**
     * Returns the fixed ENTER_CHINA constant, since the field is final and set at construction.
     */
    public OverseaType getEventType() {
        return eventType;
    }

    public String getMcc() {
        return mcc;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public String getRand() {
        return rand;
    }

    public String getRemark() {
        return remark;
    }

    public String getHomeMccMnc() {
        return homeMccMnc;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public String getOldMcc() {
        return oldMcc;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getCountry() {
        return country;
    }

    public OverseaWifiApState getApState() {
        return apState;
    }

    public String getIin() {
        return iin;
    }

    public int getRoamingSwitch() {
        return roamingSwitch;
    }

    public OverseaWifiState getWlanState() {
        return wlanState;
    }

    public OverseaNotificationState getSkytone_notification_switcher() {
        return skytone_notification_switcher;
    }

    public OverseaSystemNotificationState getSystem_notification_switcher() {
        return system_notification_switcher;
    }

    public OverseaServiceHelperState getService_helper_switcher() {
        return service_helper_switcher;
    }

    public OverseaEnhancedServiceHelperState getEnhanced_service_helper_switcher() {
        return enhanced_service_helper_switcher;
    }

    public OverseaSkytoneLocState getSkytone_loc_switcher() {
        return skytone_loc_switcher;
    }

    public OverseaUpdateServiceState getUpd_serice_switcher() {
        return upd_serice_switcher;
    }

    public String getHomeSsid() {
        return homeSsid;
    }

    public String getHardInfo() {
        return hardInfo;
    }

    public int getRomVer() {
        return romVer;
    }

    public int getDsdsMode() {
        return dsdsMode;
    }
}
