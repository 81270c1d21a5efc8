package com.huawei.skytone.support.data.sp;

import android.os.Bundle;

import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.ArrivalExecuteService;
import com.huawei.skytone.support.data.model.IntelligenceSwitchData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SupportManager的sp
 *
 */
public class SupportSpManager extends BaseSpManager {
    private static final String TAG = "SupportSpManager";
    private static final SupportSpManager INSTANCE = new SupportSpManager();

    /**
     * Public constructor, unlike PrivacyInfoSpManager. Every extra instance uses the same
     * "vsim_properties" store as INSTANCE.
     */
    public SupportSpManager() {
        super("vsim_properties", true);
    }

    /**
     * To get instance of supportSpManager
     *
     * @return 实例对象
     */
    public static SupportSpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Is switch on.
     *
     * @return Is switch on.
     */
    public boolean isSwitchOn() {
        return getBoolean("is_switch_on", false);
    }

    /**
     * Set switch on.
     *
     * @param isSwitchOn Switch state.
     */
    public void setSwitchOn(boolean isSwitchOn) {
        putBooleanSync("is_switch_on", isSwitchOn);
    }

    /**
     * 设置主数据更新的时间
     *
     * @param bootTime 主数据更新的时间
     * @return 设置结果
     */
    public boolean setMasterUpgradeTime(long bootTime) {
        return putLongSync("master_upgrade_time", bootTime);
    }

    /**
     * 获取主数据更新的时间
     *
     * @return 主数据更新的时间
     */
    public long getMasterUpgradeTime() {
        return getLong("master_upgrade_time", 0);
    }

    /**
     * 获取读UI协议接口
     *
     * @param defaultValue Default value.
     * @return Agreement time.
     */
    public int getReadUIAgreementTime(int defaultValue) {
        return getInt("system_params_agreement_time", defaultValue);
    }

    /**
     * 设置读UI协议接口
     *
     * @param num Agreement time.
     */
    public void setReadUIAgreementTime(int num) {
        putIntSync("system_params_agreement_time", num);
    }

    /**
     * 设置可用服务更新成功
     */
    public void setAvailableServiceUpdateSuccess() {
        putBooleanSync("is_available_service_update_success", true);
    }

    /**
     * 可用服务是否更新成功
     *
     * @return 是否更新成功
     */
    public boolean isAvailableServiceUpdateSuccess() {
        return getBoolean("is_available_service_update_success", false);
    }

    /**
     * 设置版本信息
     *
     * @param verStr 版本信息
     */
    public void setVerMap(String verStr) {
        putStringSync("ver_map", verStr);
    }

    /**
     * 获取版本信息
     *
     * @return 版本信息
     */
    public String getVerMap() {
        return getString("ver_map", "");
    }

    /**
     * Save order info to SharedPreferences
     *
     * @param response Order info
     * @return Store operation results
     */
    public boolean setOrderInfo(String response) {
        return putStringSync("order_info", response);
    }

    /**
     * Get order info from SharedPreferences
     *
     * @return Order info
     */
    public String getOrderInfo() {
        return getString("order_info", "");
    }

    /**
     * Get activate mode
     *
     * @return Activate mode
     */
    public int getActivateMode() {
        // Returns 3 when no mode has been stored.
        return getInt("activate_mode",
                3);
    }

    /**
     * Set activate mode
     *
     * @param activateMode Activate mode.
     */
    public void setActivateMode(int activateMode) {
        putIntSync("activate_mode", activateMode);
    }

    /**
     * Set MS alert flag
     *
     * @param alerted alert flag.
     * @return Storage result.
     */
    public boolean setCurrentOrderAlerted(boolean alerted) {
        return putBooleanSync("current_order_alerted", alerted);
    }

    /**
     * Get the MS alert flag
     *
     * @return alert flag.
     */
    public boolean getCurrentOrderAlerted() {
        return getBoolean("current_order_alerted", false);
    }

    /**
     * Get All Arrival ExecuteService
     *
     * @return All Arrival ExecuteService
     */
    public Map<String, ArrivalExecuteService> getAllArrivalExecuteService() {
        // Always returns a non-null map, which is empty when nothing is stored.
        Map<String, ArrivalExecuteService> arrivalExecuteServiceMap = new HashMap<>();
        String serialMapStr = getString("arrival_execute_service", "");
        try {
            // A missing value reads as "", which is not a valid JSON array. The JSONException is
            // caught below and the empty map is returned.
            JSONArray jsonArray = new JSONArray(serialMapStr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ArrivalExecuteService arrivalExecuteService = new ArrivalExecuteService();
                // Absent fields become "", so an entry with no "mcc" is keyed by "".
                String mcc = jsonObject.has("mcc") ?
                        jsonObject.getString("mcc") : "";
                String accountId = jsonObject.has("accountId") ?
                        jsonObject.getString("accountId") : "";
                String orderId = jsonObject.has("orderId") ?
                        jsonObject.getString("orderId") : "";
                String couponId = jsonObject.has("couponId") ?
                        jsonObject.getString("couponId") : "";
                arrivalExecuteService.setMcc(mcc);
                arrivalExecuteService.setAccountId(accountId);
                arrivalExecuteService.setOrderId(orderId);
                arrivalExecuteService.setCouponId(couponId);
                // Entries are keyed by mcc, so a later entry with the same mcc replaces an earlier
                // one.
                arrivalExecuteServiceMap.put(mcc, arrivalExecuteService);
            }
        } catch (JSONException e) {
            // On a parse error partway through, the entries read so far are still returned.
            Logger.e("SupportManager", "SupportSpManager getAllArrivalExecuteService JSONException: ");
        }
        return arrivalExecuteServiceMap;
    }

    /**
     * delete Arrival Execute Service
     *
     * @param mcc mcc
     */
    public void deleteArrivalExecuteService(String mcc) {
        // Read-modify-write of the whole array. Two callers doing this at the same time can
        // overwrite each other's changes.
        Map<String, ArrivalExecuteService> arrivalExecuteServiceMap = getAllArrivalExecuteService();
        // Removing an mcc that is not present still rewrites the stored array unchanged.
        arrivalExecuteServiceMap.remove(mcc);
        setArrivalExecuteService(arrivalExecuteServiceMap);
    }

    /**
     * Set ArrivalExecuteService
     *
     * @param arrivalExecuteServiceMap ArrivalExecuteService
     */
    public void setArrivalExecuteService(Map<String, ArrivalExecuteService> arrivalExecuteServiceMap) {
        // The stored value is fully replaced with this map's contents, not merged with what is
        // already saved.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        try {
            for (Map.Entry<String, ArrivalExecuteService> entry : arrivalExecuteServiceMap.entrySet()) {
                String mcc = entry.getKey();
                ArrivalExecuteService arrivalExecuteService = entry.getValue();
                // Null values are dropped, so the mcc is not persisted and disappears on the next
                // read.
                if (arrivalExecuteService == null) {
                    Logger.e(TAG, "No arrivalExecuteService");
                    continue;
                }
                String orderId = arrivalExecuteService.getOrderId();
                String couponId = arrivalExecuteService.getCouponId();
                String accountId = arrivalExecuteService.getAccountId();
                jsonObject = new JSONObject();
                jsonObject.put("mcc", mcc);
                jsonObject.put("accountId", accountId);
                jsonObject.put("orderId", orderId);
                jsonObject.put("couponId", couponId);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "SupportSpManager setArrivalExecuteService, JSONException: ");
        }
        // Runs even after a JSONException, so only the entries built before the failure are saved.
        putStringSync("arrival_execute_service", jsonArray.toString());
    }

    /**
     * Get ArrivalExecuteService by mcc
     *
     * @param mcc mcc
     * @return ArrivalExecuteService
     */
    public ArrivalExecuteService getArrivalExecuteService(String mcc) {
        Map<String, ArrivalExecuteService> arrivalExecuteServiceMap = getAllArrivalExecuteService();
        // Returns null both when nothing is stored and when the mcc is absent. Callers must
        // null-check.
        if (arrivalExecuteServiceMap.isEmpty()) {
            return null;
        }
        ArrivalExecuteService arrivalExecuteService = arrivalExecuteServiceMap.get(mcc);
        if (arrivalExecuteService == null) {
            return null;
        }
        return arrivalExecuteService;
    }

    /**
     * Gets the rebuy traffic
     *
     * @return Rebuy traffic
     */
    public long getRebuyTraffic() {
        // -1 means nothing has been saved yet.
        return getLong("rebuyTraffic", -1L);
    }

    /**
     * Save the rebuy traffic
     *
     * @param rebuyTraffic Rebuy traffic
     */
    public void saveRebuyTraffic(int rebuyTraffic) {
        // The int argument is widened to long for storage.
        putLongSync("rebuyTraffic", rebuyTraffic);
    }

    /**
     * Gets the rebuy time
     *
     * @return rebuyTime
     */
    public long getRebuyTime() {
        // -1 means nothing has been saved yet.
        return getLong("rebuyTime", -1L);
    }

    /**
     * Save the rebuy time
     *
     * @param rebuyTime rebuyTime
     */
    public void saveRebuyTime(int rebuyTime) {

        putLongSync("rebuyTime", rebuyTime);
    }

    /**
     * Save list of 4g networks
     *
     * @param list A list of 4GMcc
     */
    public void set4GmccSet(Set<String> list) {
        putStringSetSync("4Gmcc", list);
    }

    /**
     * Gets the 4g network list，存储4GMcc的列表
     *
     * @return 4GMcc的列表
     */
    public Set<String> get4GmccSet() {
        // Returns a new empty set when the key is absent.
        return getStringSet("4Gmcc", new HashSet<String>());
    }

    /**
     * 保存流控策略
     *
     * @param value FlowControlPolicy
     */
    public void setFlowControlPolicy(String value) {
        putStringSync("flow_ctrl_policy", value);
    }

    /**
     * To get notify time policy
     *
     * @return notify time policy
     */
    public String getNotifyTimePolicy() {
        return getString("notify_time_policy", "");
    }

    /**
     * To set notify time policy
     *
     * @param value policy
     */
    public void setNotifyTimePolicy(String value) {
        putStringSync("notify_time_policy", value);
    }

    /**
     * To get flow control policy
     *
     * @return flow control policy
     */
    public String getFlowControlPolicy() {
        return getString("flow_ctrl_policy", "");
    }

    /**
     * 4G发通知开关通知状态
     *
     * @param status sp status
     * @return boolean
     */
    public boolean setNotifySwitchStatus(int status) {
        return putIntSync("notify_switch_status", status);
    }

    /**
     * get notify switch status 4G发通知开关通知状态
     *
     * @return value
     */
    public int getNotifySwitchStatus() {
        return getInt("notify_switch_status", -1);
    }

    /**
     * 灰度用户协议设置，-1表示默认
     *
     * @param status 状态值
     * @return boolean
     */
    public boolean setNewUserAgreement(int status) {
        // The previous value is read before the write, so the event reports the old value, not the
        // new one.
        int old_grey = getNewUserAgreement();
        boolean isSuccess = putIntSync("new_user_agreement", status);
        Bundle bundle = new Bundle();
        bundle.putInt("agreement", old_grey);
        // Event 40 is only sent when the value actually changes. For example, going from -1 to 1
        // sends it, while setting 1 to 1 does not.
        if (old_grey != status) {
            Dispatcher.instance().send(40, bundle);
        }
        // SupportInterface is updated on every call, whether or not the value changed.
        SupportInterface.getInstance().setNewUserAgreement(status);
        return isSuccess;
    }

    /**
     * 获取 灰度用户协议
     *
     * @return int
     */
    public int getNewUserAgreement() {
        return getInt("new_user_agreement", -1);
    }

    /**
     * 后台业务开关值设置，-1默认
     *
     * @param status 状态值
     * @return boolean
     */
    public boolean setAllowBackgroundService(int status) {
        return putIntSync("allow-background-service", status);
    }

    /**
     * 获取后台业务开关值
     *
     * @return int
     */
    public int getAllowBackgroundService() {
        return getInt("allow-background-service", -1);
    }

    /**
     * 设置自动升级VSim标志
     *
     * @param value 自动升级VSim标志
     */
    public void setAutoUpgradeVSim(int value) {
        putIntSync("auto_upgrade_vsim", value);
    }

    /**
     * 获取自动升级VSim标志
     *
     * @return int 自动升级VSim标志，-1表示没有设置
     */
    public int getAutoUpgradeVSim() {
        return getInt("auto_upgrade_vsim", -1);
    }

    /**
     * Save ArrivalPreOutboundMsg
     *
     * @param msg ArrivalPreOutboundMsg
     */
    public void saveArrivalPreOutboundMsg(String msg) {
        // This uses putString rather than a *Sync variant, unlike the other setters here.
        putString("arrival_pre_outbound_msg", msg);
    }

    /**
     * Get ArrivalPreOutboundMsg
     *
     * @return ArrivalPreOutboundMsg
     */
    public String getArrivalPreOutboundMsg() {
        // Defaults to null, not "", so callers must handle null.
        return getString("arrival_pre_outbound_msg", null);
    }

    public void saveTravelService(int arrivalExecuteService) {
        putIntSync("travel_switch_service", arrivalExecuteService);
    }

    public int getTravelService() {
        // -1 means nothing has been saved yet.
        return getInt("travel_switch_service", -1);
    }

    public void setAdvanceTravelSwitchType(int advanceTravelSwitchType) {
        putIntSync("advance_travel_switch_type", advanceTravelSwitchType);
    }

    public int getAdvanceTravelSwitchType() {
        // -1 means nothing has been saved yet.
        return getInt("advance_travel_switch_type", -1);
    }

     /**
      * save network ability flag
      *
      * @param networkAbilityFlag network ability flag
      */
    public void saveNetworkAbility(int networkAbilityFlag) {
        putIntSync("network_ability_flag", networkAbilityFlag);
    }

    /**
      * get network ability flag
      *
      * @return network ability flag
      */
    public int getNetworkAbility() {
        // -1 means nothing has been saved yet.
        return getInt("network_ability_flag", -1);
    }

    /**
     * 免流用户是否需要重试
     *
     * @return boolean
     */
    public boolean isFreeTrafficNeedRetry() {
        return getBoolean("free_traffic_need_retry", false);
    }

    /**
     * set free traffic user need retry or not
     *
     * @param retry true or false
     */
    public void setFreeTrafficNeedRetry(boolean retry) {
        putBooleanSync("free_traffic_need_retry", retry);
    }

    /**
     * isFreeTrafficAgree 获取用户是否同意免流协议
     *
     * @return 状态
     */
    public int isFreeTrafficAgree() {
        // Returns 1 when nothing has been stored.
        return getInt("free_traffic_agree", 1);
    }

    /**
     * setFreeTrafficAgree
     *
     * @param agree 是否同意服务条款
     */
    public void setFreeTrafficAgree(int agree) {
        putIntSync("free_traffic_agree", agree);
    }

    /**
     * 获取免流审计上报类型
     *
     * @return int
     */
    public int getFreeTrafficReportType() {
        // Returns 1 when nothing has been stored.
        return getInt("free_traffic_report_type",
            1);
    }

    /**
     * 设置免流审计上报类型
     *
     * @param value 免流审计上报类型
     */
    public void setFreeTrafficReportType(int value) {
        putIntSync("free_traffic_report_type", value);
    }

    /**
     * 保存IntelliSwitch开关上报接口传递的数据
     *
     * @param data IntelliSwitch开关上报接口传递的数据
     */
    public void setIntelliSwitchReportData(IntelligenceSwitchData data) {
        if (data == null) {
            Logger.e(TAG, "setIntelliSwitchReportData, data is null.");
            return;
        }
        // Nothing is written when encoding yields null, so the previously stored value stays in
        // place.
        JSONObject object = data.encode();
        if (object == null) {
            Logger.e(TAG, "setIntelliSwitchReportData, object is null.");
            return;
        }

        putStringSync("intelligence_switch_data",
            object.toString());
    }

    /**
     * 获取IntelliSwitch开关上报接口传递的数据
     *
     * @return IntelliSwitch开关上报接口传递的数据
     */
    public JSONObject getIntelliSwitchReportData() {
        String reportData = getString("intelligence_switch_data", "");
        // Returns null when nothing is stored, rather than an empty object.
        if (StringUtils.isEmpty(reportData)) {
            return null;
        }
        try {
            return new JSONObject(reportData);
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when getIntelliSwitchReportData");
            // Returns null for a stored value that is not valid JSON.
            return null;
        }
    }

    /**
     * 保存上一次前台应用的包名
     *
     * @param lastNaviName 包名
     */
    public void setBeforeGroundAppName(String lastNaviName) {
        putStringSync("beforeground_app_name", lastNaviName);
    }

    /**
     * 获取上一次前台应用的包名
     *
     * @return 上一次前台应用的包名
     */
    public String getBeforeGroundAppName() {
        return getString("beforeground_app_name", "");
    }

}
