/*
 * Holds one leave event record for the overseas log group as a plain bean: callers fill it through
 * the setters and read values back through the getters. The class annotation gives group
 * "overseas", type "1", actionType 1 and model version "12". Each field's LogNote gives its
 * position (order 1 to 25), the version it was added in, and any encode or translate mode. The
 * event type is fixed when the object is built. Every other field starts at null or 0 until its
 * setter runs, and no method checks or converts a value.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

// leave china log
@LogModel(group = "overseas", type = "1",actionType = 1,version = "12", isOversea = true)
public class OverseaLeaveChina extends AppLog {

    /**
     * An explicit serialization id keeps this class's serialized identity the same as fields are
     * added. Changing the number makes objects serialized under the old id fail to deserialize
     * into this class.
     */
    private static final long serialVersionUID = -7082541722674298159L;
    /**
     * Declared first but numbered 5: orders 1 to 4 sit on the fields at the end of the class, so
     * the order numbers, not the declaration sequence, run 1 to 25.
     */
    @LogNote(order = 5, translateType = TranslateType.NONE, value = "随机数", version = "1")
    private String rand;
    /**
     * Remark is the only field in this class tagged with BASE64 encoding; every other string is
     * stored as given.
     */
    @LogNote(order = 6, value = "备注", version = "1",encodeType = EncodeType.BASE64)
    private String remark;
    @LogNote(order = 7, value = "硬卡归属MCC和MNC", version = "1")
    private String homeMccMnc;
    /**
     * An int field, so an unset phone type reads as 0 rather than null.
     */
    @LogNote(order = 8, value = "手机类型", version = "1")
    private int phoneType;
    @LogNote(order = 9, value = "旧MCC", version = "1")
    private String oldMcc;
    @LogNote(order = 10, value = "运营商名称", version = "1")
    private String operatorName;
    @LogNote(order = 11, value = "国家信息", version = "1")
    private String country;
    /**
     * Added at version 6 together with iin. Like the other enum fields tagged MAPPING, it stays
     * null until its setter is called.
     */
    @LogNote(order = 12, value = "热点状态", version = "6",translateType = TranslateType.MAPPING)
    private OverseaWifiApState apState;
    @LogNote(order = 13, value = "IIN", version = "6")
    private String iin;
    /**
     * Roaming switch is a raw int with no translate type, unlike the MAPPING-tagged enum fields
     * around it.
     */
    @LogNote(order = 14, value = "漫游开关", version = "7")
    private int roamingSwitch;
    @LogNote(order = 15, value = "WLAN开关状态", version = "7",translateType = TranslateType.MAPPING)
    private OverseaWifiState wlanState;
    /**
     * Orders 16 to 21 are six enum fields, all added at version 8 and all tagged with MAPPING
     * translation.
     */
    @LogNote(order = 16, value = "天际通接收通知提醒开关状态", version = "8",translateType = TranslateType.MAPPING)
    private OverseaNotificationState skytone_notification_switcher;
    @LogNote(order = 17, value = "系统中的天际通数据服务的通知开关状态", version = "8",translateType = TranslateType.MAPPING)
    private OverseaSystemNotificationState system_notification_switcher;
    @LogNote(order = 18, value = "旅行助手服务开关状态", version = "8",translateType = TranslateType.MAPPING)
    private OverseaServiceHelperState service_helper_switcher;
    @LogNote(order = 19, value = "旅行助手增强服务开关状态", version = "8",translateType = TranslateType.MAPPING)
    private OverseaEnhancedServiceHelperState enhanced_service_helper_switcher;
    @LogNote(order = 20, value = "网络连接可靠性增强开关状态", version = "8",translateType = TranslateType.MAPPING)
    private OverseaSkytoneLocState skytone_loc_switcher;
    @LogNote(order = 21, value = "天际通服务能力升级开关状态", version = "8",translateType = TranslateType.MAPPING)
    private OverseaUpdateServiceState upd_serice_switcher;
    /**
     * The one field unique to this class. Its value label repeats the field name, and order 22 is
     * the slot that OverseaNetwork gives to networkSsid.
     */
    @LogNote(order = 22, value = "leaveSsid", version = "9")
    private String leaveSsid;
    @LogNote(order = 23, value = "硬卡信息", version = "10")
    private String hardInfo;
    /**
     * ROM version is kept as an int added at version 11, so an unset value reads as 0.
     */
    @LogNote(order = 24, value = "ROM版本号", version = "11")
    private int romVer;
    /**
     * The newest field, at version 12, which matches the class-level version "12" on LogModel.
     */
    @LogNote(order = 25, value = "DSDS模式", version = "12")
    private int dsdsMode;

    /**
     * Final and assigned LEAVE_CHINA here, so it has no setter and every instance reports the same
     * event type. It is flagged as the key-action sub name at order 1.
     */
    @LogNote(isKeyActionSubName = true, order = 1, value = "事件类型", version = "1",translateType = TranslateType.MAPPING)
    private final OverseaType eventType = OverseaType.LEAVE_CHINA;
    /**
     * Uses WB encoding, the only field here that does. Its encodeArgsOrder 5 is the same number as
     * rand's order, so renumbering rand would leave the two out of step.
     */
    @LogNote(encodeType = EncodeType.WB, order = 4, value = "网络信息", version = "1",encodeArgsOrder = 5)
    private NetworkInfo networkInfo;
    /**
     * Here the MCC carries the key-action sub description flag; OverseaNetwork puts that flag on
     * network type instead.
     */
    @LogNote(isKeyActionSubDes = true, order = 2, value = "MCC", version = "1")
    private String mcc;
    @LogNote(order = 3, value = "网络类型", version = "1",translateType = TranslateType.MAPPING)
    private NetworkType networkType;

    /**
     * Each setter stores its argument as given, with no null or range check, so a null enum or
     * string reaches the matching getter unchanged.
     */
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

    public void setIin(String iin) {
        this.iin = iin;
    }

    public void setLeaveSsid(String leaveSsid) {
        this.leaveSsid = leaveSsid;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * Stores the reference itself, so later changes made to the passed NetworkInfo object show up
     * through getNetworkInfo.
     */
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

    /**
     * Rand is stored with no translation, as its NONE translate type states; the caller supplies
     * the value.
     */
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
     * Returns the constant LEAVE_CHINA no matter which setters were called.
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

    public String getLeaveSsid() {
        return leaveSsid;
    }

    public String getHardInfo() {
        return hardInfo;
    }

    public int getRomVer() {
        return romVer;
    }

    /**
     * Returns 0 when setDsdsMode was never called, since int fields default to zero.
     */
    public int getDsdsMode() {
        return dsdsMode;
    }
}
