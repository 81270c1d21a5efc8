/*
 * Holds one switch-country log record as a flat bean on top of AppLog. Callers fill the mutable
 * fields through setters, and getters return the stored values unchanged. Each field's LogNote
 * gives its order, a label, a version string and, for some fields, a translate or encode type.
 * Nothing is checked on the way in: object fields stay null and int fields stay 0 until set. The
 * event type is the only field fixed at construction.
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
 * 日志:切换国家日志
 */
@LogModel(group = "overseas", type = "3", version = "12", isOversea = true, actionType = 1)
public class OverseaSwitchCountry extends AppLog {

	/**
	 * Fixed serialization id; changing it stops instances serialized under the old id from
	 * deserializing into this class.
	 */
	private static final long serialVersionUID = 3829366654904186301L;
	/**
	 * Order values run 1 to 25 with no gaps, in field order, so a new field appended after
	 * dsdsMode would take order 26.
	 */
	@LogNote(order = 1, value = "事件类型", isKeyActionSubName = true, translateType = TranslateType.MAPPING, version = "1")
	private final OverseaType eventType = OverseaType.SWITCH_COUNTRY;
	@LogNote(order = 2, value = "MCC", isKeyActionSubDes = true, version = "1")
	private String mcc;
	@LogNote(order = 3, value = "网络类型", translateType = TranslateType.MAPPING, version = "1")
	private NetworkType networkType;
	/**
	 * encodeArgsOrder 5 equals the order of rand below, so renumbering rand without updating this
	 * value breaks that pairing.
	 */
	@LogNote(order = 4, value = "网络信息", encodeType = EncodeType.WB, encodeArgsOrder = 5, version = "1")
	private NetworkInfo networkInfo;
	/**
	 * TranslateType.NONE is set explicitly here, unlike the plain string fields that leave
	 * translateType unset.
	 */
	@LogNote(order = 5, value = "随机数", translateType = TranslateType.NONE, version = "1")
	private String rand;
	/**
	 * Marked for BASE64 encoding, the only field here with that encode type.
	 */
	@LogNote(order = 6, value = "备注", encodeType = EncodeType.BASE64, version = "1")
	private String remark;
	@LogNote(order = 7, value = "硬卡归属MCC和MNC", version = "1")
	private String homeMccMnc;
	/**
	 * An int rather than an object, so an unset value reads as 0 and cannot be told apart from an
	 * explicit 0.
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
	 * The version strings step up from 1 to 6 here and later rise to 7, 8, 9, 10, 11 and 12, never
	 * falling in field order.
	 */
	@LogNote(order = 12, value = "热点状态", translateType = TranslateType.MAPPING, version = "6")
	private OverseaWifiApState apState;
	@LogNote(order = 13, value = "IIN", version = "6")
	private String iin;
	@LogNote(order = 14, value = "漫游开关", version = "7")
	private int roamingSwitch;
	@LogNote(order = 15, value = "WLAN开关状态", translateType = TranslateType.MAPPING, version = "7")
	private OverseaWifiState wlanState;

	/**
	 * Snake_case field names carry into their accessors, such as setSkytone_notification_switcher,
	 * so renaming one of these fields also renames its setter and getter for every caller.
	 */
	@LogNote(order = 16, value = "天际通接收通知提醒开关状态", translateType = TranslateType.MAPPING, version = "8")
	private OverseaNotificationState skytone_notification_switcher;
	@LogNote(order = 17, value = "系统中的天际通数据服务的通知开关状态", translateType = TranslateType.MAPPING, version = "8")
	private OverseaSystemNotificationState system_notification_switcher;
	@LogNote(order = 18, value = "旅行助手服务开关状态", translateType = TranslateType.MAPPING, version = "8")
	private OverseaServiceHelperState service_helper_switcher;
	@LogNote(order = 19, value = "旅行助手增强服务开关状态", translateType = TranslateType.MAPPING, version = "8")
	private OverseaEnhancedServiceHelperState enhanced_service_helper_switcher;
	@LogNote(order = 20, value = "网络连接可靠性增强开关状态", translateType = TranslateType.MAPPING, version = "8")
	private OverseaSkytoneLocState skytone_loc_switcher;
	/**
	 * The field name is spelled upd_serice_switcher, and its accessors repeat that exact spelling.
	 */
	@LogNote(order = 21, value = "天际通服务能力升级开关状态", translateType = TranslateType.MAPPING, version = "8")
	private OverseaUpdateServiceState upd_serice_switcher;
	/**
	 * The label is the field name itself rather than a descriptive Chinese label like the other
	 * notes.
	 */
	@LogNote(order = 22, value = "switchSsid", version = "9")
	private String switchSsid;
	@LogNote(order = 23, value = "硬卡信息", version = "10")
	private String hardInfo;
	@LogNote(order = 24, value = "ROM版本号", version = "11")
	private int romVer;
	/**
	 * Highest version string in the class, and it equals the version "12" in LogModel above.
	 */
	@LogNote(order = 25, value = "DSDS模式", version = "12")
	private int dsdsMode;

	/**
	 * Each setter assigns the argument as is, so passing null clears an object field, and int
	 * setters accept any value, including negatives.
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

	public void setSwitchSsid(String switchSsid) {
		this.switchSsid = switchSsid;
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
	 * Always returns the SWITCH_COUNTRY constant, since the field is final and initialized at
	 * declaration.
	 */
	public OverseaType getEventType() {
		return eventType;
	}

	/**
	 * Getters below return the stored reference or int directly, with no copying or defaults.
	 */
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

	public String getSwitchSsid() {
		return switchSsid;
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
