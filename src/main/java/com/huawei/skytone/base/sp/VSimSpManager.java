/*
 * Stores the VSim module's flags, counters, timestamps, ID strings and small JSON blobs as
 * key/value entries through the typed get/put accessors inherited from SupportSpManager. Each
 * public method is tied to one fixed key, or to a key built with an int suffix, and supplies the
 * default that is returned when the key is absent. Some methods build on others: counters read the
 * current value and write it back plus one; the dead-slave IMSI set and the hasDeadSlave flag are
 * kept in step; the MCC alert map, the unreported-traffic map and the scene maps are rebuilt as
 * JSON objects on each write; and IMSIs and bad-WiFi entries are encoded with SecureUtils before
 * storage. One flag lives only in memory. Callers get the instance from BeanFactory through
 * getInstance, and the nested cleaner wipes the store through clearAllSync.
 */
package com.huawei.skytone.base.sp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VSim模块SP manager类
 *
 */
@Bean(age = 300)
public final class VSimSpManager extends SupportSpManager {
    /**
     * Log tag used by Logger and LogX calls in this class. setAutoSwitchOn is the exception: it
     * logs under its own literal tag.
     */
    private static final String TAG = "VSimSpManager";
    /**
     * Held only in memory on the bean instance and never written to the store. It reads false
     * again whenever a new instance is created, and clearAllSync does not touch it.
     * isVersionTooLow and setVersionTooLow are its only accessors.
     */
    private boolean mIsVersionLow = false;

    /**
     * 获取VSimSpManager对象
     *
     * @return VSimSpManager对象
     */
    public static VSimSpManager getInstance() {
        // Returns the instance kept by BeanFactory instead of constructing one. transferMccSet
        // also goes through this method when it clears the area set, so every path reaches the
        // same lookup.
        return BeanFactory.getBean(VSimSpManager.class);
    }

    /**
     * Private, so code outside the class cannot use new. getInstance is the access path the class
     * offers.
     */
    private VSimSpManager() {
    }

    /**
     * 获取自动开关是否打开
     *
     * @return isAutoSwitchOn
     */
    public boolean isAutoSwitchOn() {
        // An absent key reads as false, so the switch counts as off until setAutoSwitchOn(true)
        // has been stored.
        return getBoolean("is_auto_switch_on",
                false);
    }

    /**
     * 设置自动开关是否打开
     *
     * @param isAutoSwitchOn 自动开关是否打开
     */
    public void setAutoSwitchOn(boolean isAutoSwitchOn) {
        // Logs under the literal tag "AutoOrderRunner" rather than TAG. The boolean from the
        // synchronous write below is dropped, so callers cannot tell whether it was saved.
        Logger.i("AutoOrderRunner", "setAutoSwitchOn:" + isAutoSwitchOn);
        putBooleanSync("is_auto_switch_on",
                isAutoSwitchOn);
    }

    /**
     * 获取从卡发送SMS的次数
     *
     * @return 次数
     */
    public int getSlaveReqNum() {
        // Count with default 0. addSlaveReqNum reads it here and writes it back plus one.
        return getInt("slave_req_num", 0);
    }

    /**
     * 增加从卡发送SMS的次数
     *
     * @return 是否保存成功
     */
    public boolean addSlaveReqNum() {
        // Read-modify-write: the current count is read through getSlaveReqNum and stored plus one.
        // For example, stored 4 becomes 5, and an absent key, read as 0, becomes 1. The caller
        // gets putIntSync's boolean.
        return putIntSync("slave_req_num",
                getSlaveReqNum() + 1);
    }

    /**
     * 获取收到从卡SMS应答的次数
     *
     * @return 次数
     */
    public int getSlaveRspNum() {
        // Response count with default 0, kept under its own key next to the request count.
        // addSlaveRspNum increments it.
        return getInt("slave_rsp_num", 0);
    }

    /**
     * 增加收到从卡SMS应答的次数
     *
     * @return 是否保存成功
     */
    public boolean addSlaveRspNum() {
        // Same read-plus-one pattern as addSlaveReqNum, but on slave_rsp_num. A first call on an
        // empty store writes 1.
        return putIntSync("slave_rsp_num",
                getSlaveRspNum() + 1);
    }

    /**
     * 获取主卡被复位的次数
     *
     * @return 次数
     */
    public int getMasterResetNum() {
        // Default 0. updateMasterResetNum adds one to it, and clearMasterResetNum writes it back
        // to 0.
        return getInt("reset_master_num", 0);
    }

    /**
     * 设置主卡被复位进行标志
     *
     * @param flag 复位标志
     * @return 是否保存成功
     */
    public boolean setMasterResetFlag(boolean flag) {
        // Stores the flag as given. clearMasterResetFlag is the same as calling this with false.
        return putBooleanSync("reset_master_flag", flag);
    }

    /**
     * 设置主卡被复位的原因
     *
     * @param reason 复位原因
     * @return 是否保存成功
     */
    public boolean setMasterResetReason(String reason) {
        // Stores the reason string as given. getMasterResetReason returns "" when nothing is
        // stored, and clearMasterResetReason writes that same "", so a cleared reason and an unset
        // one read alike.
        return putStringSync("reset_master_reason", reason);
    }

    /**
     * 重置主卡复位标志
     *
     * @return 是否保存成功
     */
    public boolean clearMasterResetFlag() {
        // Writes false rather than removing the key. isMasterResetFlag also defaults to false, so
        // readers see a cleared flag and an unset one the same way.
        return putBooleanSync("reset_master_flag", false);
    }

    /**
     * 重置主卡复位原因
     *
     * @return 是否保存成功
     */
    public boolean clearMasterResetReason() {
        // Writes "" instead of null, matching getMasterResetReason's default, so callers can test
        // for emptiness without a null check.
        return putStringSync("reset_master_reason", "");
    }

    /**
     * 主卡是否正在复位
     *
     * @return 是否正在复位
     */
    public boolean isMasterResetFlag() {
        // Default false when the flag has never been stored.
        return getBoolean("reset_master_flag", false);
    }

    /**
     * 获取主卡复位的原因
     *
     * @return 主卡被复位的原因
     */
    public String getMasterResetReason() {
        // Default "" rather than null.
        return getString("reset_master_reason", "");
    }

    /**
     * 更新主卡被复位的次数
     *
     * @return 是否保存成功
     */
    public boolean updateMasterResetNum() {
        // Read-plus-one on reset_master_num. After three earlier calls it holds 3, and this call
        // stores 4. The slave counter under reset_slave_num is separate.
        return putIntSync("reset_master_num",
                getMasterResetNum() + 1);
    }

    /**
     * 清空主卡复位次数
     *
     * @return 是否保存成功
     */
    public boolean clearMasterResetNum() {
        // Resets to 0, the same value getMasterResetNum reports for an absent key, so the next
        // updateMasterResetNum stores 1.
        return putIntSync("reset_master_num", 0);
    }

    /**
     * 清空从卡复位次数
     *
     * @return 是否保存成功
     */
    public boolean clearSlaveResetNum() {
        // Writes 0, matching the read default of getSlaveResetNum, so updateSlaveResetNum starts
        // again from 1.
        return putIntSync("reset_slave_num", 0);
    }

    /**
     * 获取从卡被复位的次数
     *
     * @return 次数
     */
    public int getSlaveResetNum() {
        // Default 0. The UE and PS variants further down keep their counts under different keys.
        return getInt("reset_slave_num", 0);
    }

    /**
     * 更新从卡被复位的次数
     *
     * @return 是否保存成功
     */
    public boolean updateSlaveResetNum() {
        // Reads getSlaveResetNum and stores it plus one, e.g. 0 becomes 1. Only reset_slave_num
        // changes.
        return putIntSync("reset_slave_num",
                getSlaveResetNum() + 1);
    }

    /**
     * @param time time
     * @return 是否保存成功
     */
    public boolean setDHkeyAgreementErrTime(long time) {
        // Stores a time the caller supplies; no clock is read here. getDHkeyAgreementErrTime
        // returns it.
        return putLongSync("dh_key_agreement_err_time", time);
    }

    /**
     * @return 返回上次报错时的时间
     */
    public long getDHkeyAgreementErrTime() {
        // Returns 0 when no error time has been stored.
        return getLong("dh_key_agreement_err_time", 0);
    }

    /**
     * @return 返回修改 主卡SP 的时间
     */
    public long getUpdateMasterParamsTime() {
        // Default 0 until setMasterParamsUpdateTime has stored a time.
        return getLong("master_params_update_time", 0);
    }

    /**
     * @param time time
     * @return 写时间到SP中, 保存
     */
    public boolean setMasterParamsUpdateTime(long time) {
        // Caller-supplied time, stored with a synchronous long write; the boolean result is passed
        // back.
        return putLongSync("master_params_update_time", time);
    }

    /**
     * 是否需要重新协商密钥
     *
     * @param modemid modem id
     * @return 是否需要重新协商密钥
     */
    public boolean needReDhAgreement(int modemid) {
        // The key is built per modem: modemid 2 reads "modem_dh_agreement_2". Each modem id
        // therefore has its own flag, and it defaults to false.
        return getBoolean("modem_dh_agreement_" + modemid, false);
    }

    /**
     * 设置modem级别的密钥协商标志
     *
     * @param modemid modem id
     * @return 是否赋值成功
     */
    public boolean setModemDhAgreementFlag(int modemid) {
        // Sets true under the same per-modem key that needReDhAgreement reads.
        // clearModemDhAgreementFlag writes false to that key.
        return putBooleanSync("modem_dh_agreement_" + modemid, true);
    }

    /**
     * 清除modem级别的密钥协商标志
     *
     * @param modemid modem id
     * @return 是否赋值成功
     */
    public boolean clearModemDhAgreementFlag(int modemid) {
        // Writes false under the per-modem key, so this modem reads the same as one that was never
        // flagged.
        return putBooleanSync("modem_dh_agreement_" + modemid, false);
    }

    /**
     * 保存PLMN信息
     */
    public void savePlmnSet(Set<String> plmnSet,
                            Set<String> serviceHomeMccs,
                            Set<String> superAllowMccs, Set<String> odcMccs) {
        // Merges up to four sets into a fresh HashSet. A null input is skipped, and an entry that
        // appears in several inputs is kept once: {"A"} and {"A","B"} give {"A","B"}.
        Set<String> newPlmnSet = new HashSet<String>();
        if (plmnSet != null) {
            newPlmnSet.addAll(plmnSet);
        }

        if (serviceHomeMccs != null) {
            newPlmnSet.addAll(serviceHomeMccs);
        }

        if (superAllowMccs != null) {
            newPlmnSet.addAll(superAllowMccs);
        }

        if (odcMccs != null) {
            newPlmnSet.addAll(odcMccs);
        }

        // The merged set is written even when all four inputs are null. In that case an empty set
        // is stored, not null.
        putStringSetSync("load_slave_plmn_list", newPlmnSet);
    }

    /**
     * 清除PLMN数据
     */
    public void clearPlmnSet() {
        // Passes null to the inherited set writer for this key. getPlmnSet's default for an absent
        // entry is null.
        putStringSetSync("load_slave_plmn_list", null);
    }

    /**
     * 获取Plmn数据
     *
     * @return 保存的Plmn数据
     */
    public Set<String> getPlmnSet() {
        // Default null, unlike getNetChangedStatusSet, so callers have to check for null.
        return getStringSet("load_slave_plmn_list", null);
    }

    /**
     * 保存网络状态数据
     *
     * @param state 网络状态
     */
    public void saveNetChangedStatusSet(Set<String> state) {
        // Stores the given set under net_changed_status. getNetChangedStatusSet reads it back.
        putStringSetSync("net_changed_status", state);
    }

    /**
     * 清除网络状态集合数据
     */
    public void clearNetChangedStatusSet() {
        // Passes null for net_changed_status. The getter's default for an absent entry is an empty
        // set.
        putStringSetSync("net_changed_status", null);
    }

    /**
     * 获取网络状态集合数据
     *
     * @return 网络状态集合
     */
    public Set<String> getNetChangedStatusSet() {
        // The default is a new empty HashSet, so an absent key gives an empty set rather than
        // null.
        return getStringSet("net_changed_status", new HashSet<String>());
    }

    /**
     * 保存不支持的Mcc值
     *
     * @param mcc 不支持漫游的地区Mcc
     */
    public void saveNotSupportMcc(Set<String> mcc) {
        // Stores the given set. clearNotSupportMcc later checks it for null before clearing.
        putStringSetSync("not_support_mcc", mcc);
    }

    /**
     * 获取不支持的mcc字段
     *
     * @return 不支持的mcc信息
     */
    public Set<String> getNotSupportMcc() {
        // Default null. clearNotSupportMcc uses this to detect that nothing is stored.
        return getStringSet("not_support_mcc", null);
    }

    /**
     * 清除不支持的Mcc字段
     */
    public void clearNotSupportMcc() {
        // Skips the write when the getter reads null, so clearing an entry that is already absent
        // does no synchronous put.
        if (getNotSupportMcc() == null) {
            return;
        }
        putStringSetSync("not_support_mcc", null);
    }

    /**
     * 保存是否进行过扫网的标志
     *
     * @return 是否保存成功
     */
    public boolean setScanFlag() {
        // Only ever writes true. clearScanFlag is the way back to false.
        return putBooleanSync("scan_flag", true);
    }

    /**
     * 是否进行过扫网
     *
     * @return 是否进行过扫网
     */
    public boolean isScanFlag() {
        // Default false until setScanFlag has run.
        return getBoolean("scan_flag", false);
    }

    /**
     * 清除扫网标志
     *
     * @return 是否保存成功
     */
    public boolean clearScanFlag() {
        // Returns true without writing when the flag already reads false. A clear that has nothing
        // to do still reports success.
        if (!isScanFlag()) {
            return true;
        }
        return putBooleanSync("scan_flag", false);
    }

    /**
     * 保存打开数据标志
     *
     * @return 是否保存成功
     */
    public boolean setMobileFlag() {
        // Writes true only. clearMobileFlag is the way back to false.
        return putBooleanSync("mobile_flag", true);
    }

    /**
     * 打开数据标志
     *
     * @return 打开数据标志
     */
    public boolean isMobileFlag() {
        // Default false when the flag has never been stored.
        return getBoolean("mobile_flag", false);
    }

    /**
     * 清除数据标志
     *
     * @return 是否保存成功
     */
    public boolean clearMobileFlag() {
        // Writes false rather than removing the key, which matches isMobileFlag's default.
        return putBooleanSync("mobile_flag", false);
    }

    /**
     * 保存扫网信息
     *
     * @param plmnSet 扫网Plmn信息
     * @return 是否保存成功
     */
    public boolean saveScanPlmnSet(Set<String> plmnSet) {
        // Returns putStringSetSync's boolean. clearScanPlmnAndTime passes null here to clear the
        // entry.
        return putStringSetSync("scan_plmn_set", plmnSet);
    }

    /**
     * 获取扫网信息
     *
     * @return 扫网Plmn信息
     */
    public Set<String> getScanPlmnSet() {
        // Default null. clearScanPlmnAndTime treats null as nothing to clear.
        return getStringSet("scan_plmn_set", null);
    }

    public long getScanPlmnTime() {
        // Default 0. clearScanPlmnAndTime writes 0 too, so a cleared time and an unset one read
        // alike.
        return getLong("scan_plmn_time", 0);
    }

    public boolean setScanPlmnTime(long time) {
        // Caller-supplied time; the boolean result of the synchronous write is passed back.
        return putLongSync("scan_plmn_time", time);
    }

    /**
     * 清空扫网信息和扫网时间
     */
    public void clearScanPlmnAndTime() {
        // Returns before touching the time when the set reads null. A stored scan time therefore
        // stays in place if only the set is absent.
        if (getScanPlmnSet() == null) {
            return;
        }
        // The set is cleared first and the time is then reset to 0, each through its own
        // synchronous write. Neither boolean is checked or returned.
        saveScanPlmnSet(null);
        setScanPlmnTime(0);
    }

    public boolean isVersionTooLow() {
        // Reads the in-memory field only; there is no store access.
        return mIsVersionLow;
    }

    public void setVersionTooLow(boolean versionTooLow) {
        // Changes only the in-memory field, so the value is not kept across new instances.
        this.mIsVersionLow = versionTooLow;
    }

    /**
     * 设置版号
     *
     * @param number 版号
     * @return 是否保存成功
     */
    public boolean setVersionNumber(String number) {
        // Stores the string as given. getVersionNumber returns it.
        return putStringSync("version_number", number);
    }

    /**
     * 取版号
     *
     * @return 版号
     */
    public String getVersionNumber() {
        // Default null, not "", so callers have to null-check.
        return getString("version_number", null);
    }

    /**
     * 判断软插槽下是否有硬卡信息
     *
     * @return true，软插槽下有硬卡信息
     */
    public boolean isSoftSlotHasHardFlag() {
        // Default false when nothing has been stored for softslot_has_hardcard.
        return getBoolean("softslot_has_hardcard", false);
    }

    /**
     * 设置软插槽下有硬卡的信息
     *
     * @param flag true表示软插槽下有硬卡的信息
     * @return 是否保存成功
     */
    public boolean setSoftSlotHasHardFlag(boolean flag) {
        // Stores the flag as given and returns the synchronous write's boolean.
        return putBooleanSync("softslot_has_hardcard", flag);
    }

    /**
     * Master卡是否有变化
     *
     * @return Master卡是否有变化
     */
    public boolean isSimCardFlag() {
        // The key "sim_changed_flag" stays distinct from the per-slot keys that setSimCardChanged
        // builds from "sim_changed_" plus an int, because an int suffix can never spell "flag".
        return getBoolean("sim_changed_flag", false);
    }

    /**
     * 保存Master卡是否更换的信息
     *
     * @param changed Master卡是否有变化
     * @return 是否保存成功
     */
    public boolean setSimCardFlag(boolean changed) {
        // Stores the flag as given under sim_changed_flag and returns the synchronous write's
        // result.
        return putBooleanSync("sim_changed_flag", changed);
    }

    /**
     * 设置卡槽的卡是否发生变化
     *
     * @param slotId  卡槽id
     * @param changed true表示卡有变化
     * @return put结果
     */
    public boolean setSimCardChanged(int slotId, boolean changed) {
        // Builds a slot-specific key: slotId 0 writes "sim_changed_0". Each slot keeps its own
        // flag.
        return putBooleanSync("sim_changed_" + slotId, changed);
    }

    /**
     * 获取卡槽的卡是否发生变化
     *
     * @param slotId 卡槽id
     * @return true表示卡有变化
     */
    public boolean getSimCardChanged(int slotId) {
        // Reads the per-slot key for slotId. A slot that was never set reads false.
        return getBoolean("sim_changed_" + slotId, false);
    }

    /**
     * 获取策略的网络关闭时间
     *
     * @return 关闭网络的时间
     */
    public long getStrategyDownTime() {
        // Default 0L before setStrategyDownTime has stored anything.
        return getLong("strategy_down_time", 0L);
    }

    /**
     * 保存策略网络关闭的时间
     *
     * @param stgDownTime 关闭网络的时间戳
     * @return 是否保存成功
     */
    public boolean setStrategyDownTime(long stgDownTime) {
        // Caller-supplied timestamp; the boolean result is passed back.
        return putLongSync("strategy_down_time", stgDownTime);
    }

    /**
     * 设置策略的剩余时间
     *
     * @param time 剩余时间
     * @return 存储剩余时间的结果
     */
    public boolean setStrategyLeftTime(int time) {
        // Int-valued. getStrategyLeftTime reads it back with default 0.
        return putIntSync("strategy_left_time", time);
    }

    /**
     * 获取剩余时间
     *
     * @return 剩余时间
     */
    public int getStrategyLeftTime() {
        // Default 0 when nothing has been stored.
        return getInt("strategy_left_time", 0);
    }

    /**
     * 获取策略的orderId
     *
     * @return orderId
     */
    public String getStrategyOrderId() {
        // Default "" when no order id has been stored.
        return getString("strategy_order_id", "");
    }

    /**
     * 设置orderId
     *
     * @param orderId orderId
     * @return 是否设置成功
     */
    public boolean setStrategyOrderId(String orderId) {
        // Stores the order id as given. setLastStrategyOrderId keeps a separate last-valid value
        // under its own key.
        return putStringSync("strategy_order_id", orderId);
    }

    /**
     * 设置时间跳转脏标记
     *
     * @param dirty 是否有脏标记
     * @return 是否设置成功
     */
    public boolean setDirtyFlagForTimeJump(boolean dirty) {
        // Stores the dirty flag as given. getDirtyFlagForTimeJump reads it back with default
        // false.
        return putBooleanSync("dirty_time_jump", dirty);
    }

    /**
     * 获取时间跳转脏标记
     *
     * @return 脏标记
     */
    public boolean getDirtyFlagForTimeJump() {
        // Default false when nothing has been stored.
        return getBoolean("dirty_time_jump", false);
    }

    /**
     * 设置生成脏数据次数
     *
     * @param dirtyTimes 脏数据次数
     * @return 是否设置成功
     */
    public boolean setGenerateDirtyTimes(int dirtyTimes) {
        // Stores the count as given; it is not an increment.
        return putIntSync("generate_dirty_times", dirtyTimes);
    }

    /**
     * 获取脏数据生成次数
     *
     * @return 脏数据生成次数
     */
    public int getGenerateDirtyTimes() {
        // Default 0. It pairs with the maximum read by getMaxGenerateDirtyTimes.
        return getInt("generate_dirty_times", 0);
    }

    /**
     * 设置最大生成脏数据次数
     *
     * @param maxDirtyTimes 最大生成脏数据次数
     * @return 是否设置成功
     */
    public boolean setMaxGenerateDirtyTimes(int maxDirtyTimes) {
        // Stores the maximum as given. Until this runs, the getter supplies 5.
        return putIntSync("max_generate_dirty_times", maxDirtyTimes);
    }

    /**
     * 获取最大脏数据生成次数
     *
     * @return 脏数据生成最大次数
     */
    public int getMaxGenerateDirtyTimes() {
        // Default 5 applies until setMaxGenerateDirtyTimes stores a value.
        return getInt("max_generate_dirty_times", 5);
    }

    /**
     * 设置比较的时间阈值
     *
     * @param compareSpanThreshold 时间阈值
     * @return 是否设置成功
     */
    public boolean setCompareSpanThreshold(int compareSpanThreshold) {
        // Stores the threshold as given. The getter's default is 3600.
        return putIntSync("compare_span_threshold", compareSpanThreshold);
    }

    /**
     * 获取阈值
     *
     * @return 阈值
     */
    public int getCompareSpanThreshold() {
        // Default 3600 when unset. The unit is fixed by callers, not here.
        return getInt("compare_span_threshold", 3600);
    }

    /**
     * 获取上次处理时间跳变的时间
     *
     * @return 处理时间跳变的时间
     */
    public long getLastHandleJumpTime() {
        // Default 0 before updateLastHandleJumpTime has run.
        return getLong("last_handle_jump_time", 0);
    }

    /**
     * 更新上次处理跳变的时间
     */
    public void updateLastHandleJumpTime() {
        // Stores System.currentTimeMillis(), which is wall-clock epoch milliseconds. The stored
        // value therefore follows any change to the device clock.
        putLongSync("last_handle_jump_time", System.currentTimeMillis());
    }

    /**
     * 存储confirm信息
     *
     * @param confirmFlag confirm标志
     * @param imsi imsi
     * @param smid smid
     */
    public void saveConfirmInfo(boolean confirmFlag, String imsi, String smid) {
        // Three separate synchronous writes: the flag, then imsi, then smid. A failure in one does
        // not stop the others, and no result is returned.
        putBooleanSync("confirm_flag", confirmFlag);
        // When StringUtils.isEmpty(imsi, true) holds, an empty string is stored instead of the
        // argument.
        if (StringUtils.isEmpty(imsi, true)) {
            putStringSync("confirm_imsi", "");
        } else {
            putStringSync("confirm_imsi", imsi);
        }

        // Same substitution for smid: if the check holds, "" is stored.
        if (StringUtils.isEmpty(smid, true)) {
            putStringSync("confirm_smid", "");
        } else {
            putStringSync("confirm_smid", smid);
        }
    }

    /**
     * 获取confirm过程的信息
     *
     * @param imsi 用于接收imsi
     * @param smid 用于接收smid
     * @return confirm标志
     */
    public boolean getConfirmInfo(StringBuilder imsi, StringBuilder smid) {
        // Starts false. It is returned unchanged when either builder is null.
        boolean ret = false;
        // Both builders are required. If either is null, nothing is read or appended, and the
        // result is false even when the stored flag is true.
        if (imsi != null && smid != null) {
            ret = getBoolean("confirm_flag", false);
            // Appends rather than replaces, so callers should pass empty builders. A builder
            // already holding "x" ends up as "x" followed by the stored value.
            imsi.append(getString("confirm_imsi", ""));
            smid.append(getString("confirm_smid", ""));
        }

        return ret;
    }

    /**
     * 保存是否需要重新同步Master卡标志
     *
     * @param isNeedSync 是否同步Master卡
     */
    public void saveNeedSyncMasterFlag(boolean isNeedSync) {
        // Stores the flag as given under need_sync_master and returns nothing.
        putBooleanSync("need_sync_master", isNeedSync);
    }

    /**
     * 是否需要重新同步Master卡
     *
     * @return 是否需要重新同步Master卡
     */
    public boolean isNeedSyncMasterFlag() {
        // Default false when nothing has been stored.
        return getBoolean("need_sync_master", false);
    }

    /**
     * 存储归属地更改提示的显示周期信息
     *
     * @param tm 显示周期
     */
    public void saveMgrShowTime(int tm) {
        // The int argument is widened to long because getMgrShowTime reads this key with getLong.
        // For example, 600 is stored as 600L.
        putLongSync("mgrShowTime", tm);
    }

    /**
     * 存储归属地更改提示的截止显示时间
     *
     * @param tm 截止显示时间
     */
    public void saveMgrEndShowTime(int tm) {
        // Also widened to long, because getMgrEndShowTime reads the key with getLong and a default
        // of 900.
        putLongSync("mgrEndShowTime", tm);
    }

    /**
     * 获取Master卡降速阈值
     *
     * @return Master卡降速阈值
     */
    public int getThorttlingNotifyThreshold() {
        // Default -1 when no threshold has been saved. The key string has to match
        // saveThorttlingNotifyThreshold's spelling exactly.
        return getInt("thorttlingNotifyThreshold", -1);
    }

    /**
     * 保存降速阈值到SP
     *
     * @param threshold 降速阈值
     */
    public void saveThorttlingNotifyThreshold(int threshold) {
        // Stores the threshold as an int under the same key spelling that
        // getThorttlingNotifyThreshold reads.
        putIntSync("thorttlingNotifyThreshold", threshold);
    }

    /**
     * 获取显示周期
     *
     * @return 显示周期，秒单位，最小5分钟
     */
    public long getMgrShowTime() {
        // Floors the result at 300. Stored 120 reads back as 300, stored 3600 as 3600, and an
        // absent key gives its 1800 default.
        return Math.max(300L,
                getLong("mgrShowTime", 1800L));
    }

    /**
     * 获取归属地更换提示的截止显示时间
     *
     * @return 截止显示时间
     */
    public long getMgrEndShowTime() {
        // No floor is applied here, unlike getMgrShowTime. An absent key gives 900.
        return getLong("mgrEndShowTime", 900L);
    }

    /**
     * 是否立即执行（0:不立即执行，1：立即执行）
     */
    public void saveArrivalExecute(int arrivalExecute) {
        // Only 0 and 1 are written. Any other value, such as 2, leaves the stored value as it was,
        // and nothing is logged.
        if (arrivalExecute == 0) {
            putIntSync("arrivalExecute", arrivalExecute);
        } else if (arrivalExecute == 1) {
            putIntSync("arrivalExecute", arrivalExecute);
        }
    }

    /**
     * 获取 是否立即执行（0:不立即执行，1：立即执行）
     */
    public int getArrivalExecuteSp(int defaultValue) {
        // The caller supplies the default that is returned when nothing has been stored.
        return getInt("arrivalExecute",
                defaultValue);
    }

    /**
     * 获取已经更新的Master卡参数的版本号
     *
     * @return 版本号
     */
    public String getUpdatedMasterVersion() {
        // Default is the string "0", not null or "".
        return getString("update_master_ver", "0");
    }

    /**
     * 保存Master卡参数版本号最新值
     *
     * @param version 最新值
     * @return 是否更新成功
     */
    public boolean saveUpdatedMasterVersion(String version) {
        // Stores the version string as given; the boolean result is passed back.
        return putStringSync("update_master_ver", version);
    }

    /**
     * 保存死卡Imsi
     */
    public boolean saveDeadSlaveImsi(String imsi) {
        // Empty input returns false before any read or write, so neither the IMSI set nor
        // hasDeadSlave changes.
        if (StringUtils.isEmpty(imsi)) {
            return false;
        }
        // Reads the stored set, with a new empty HashSet as default. Its entries are encoded
        // forms, not raw IMSIs.
        Set<String> set = getStringSet("deadSlaveImsiSet",
                new HashSet<String>());
        // Encodes before adding, so the stored set holds SecureUtils.internalEncode outputs.
        // getDeadSlaveImsiSet decodes them, and delConfirmDeadSlaveImsi encodes its argument the
        // same way to match.
        String encodeImsi = SecureUtils.internalEncode(imsi);
        set.add(encodeImsi);
        // Raises hasDeadSlave before the set is written. setHasDeadSlave(true) does not touch the
        // set key, because only false resets it, so the set written below is not overwritten.
        if (!hasDeadSlave()) {
            setHasDeadSlave(true);
        }

        // The returned boolean covers only this set write, not the flag write above.
        return putStringSetSync("deadSlaveImsiSet", set);
    }

    /**
     * 获取死卡Imsi集合
     *
     * @return 死卡Imsi集合
     */
    public Set<String> getDeadSlaveImsiSet() {
        // Reads the encoded entries. An absent key gives an empty set.
        Set<String> set = getStringSet("deadSlaveImsiSet",
                new HashSet<String>());
        // Builds a new set of decoded values, so callers never see the encoded form.
        Set<String> newSet = new HashSet<String>();
        for (String item : set) {
            newSet.add(SecureUtils.internalDecode(item));
        }

        return newSet;
    }

    /**
     * 删除存储在sp的死卡的imsi号码
     *
     * @param imsi imsi号码
     * @return 删除后的set
     */
    public Set<String> delConfirmDeadSlaveImsi(String imsi) {
        // Read first because the same set is the return value on the empty-input path.
        Set<String> set = getStringSet("deadSlaveImsiSet",
                new HashSet<String>());
        // Empty imsi returns the stored set, still encoded, without writing anything.
        if (StringUtils.isEmpty(imsi)) {
            LogX.d(TAG, "imsi is empty");
            return set;
        }
        // Encodes the argument exactly as saveDeadSlaveImsi did, so a raw IMSI matches its stored
        // entry.
        String encodeImsi = SecureUtils.internalEncode(imsi);
        // remove returns false for an IMSI that was never saved. That case is not logged, and the
        // set is written back anyway.
        if (set.remove(encodeImsi)) {
            LogX.d(TAG, "remove imsi true");
        }
        // Writes even when nothing was removed. hasDeadSlave is not changed here, so it can stay
        // true after the last entry is removed.
        putStringSetSync("deadSlaveImsiSet", set);
        // The returned set holds encoded entries, unlike getDeadSlaveImsiSet, which decodes them.
        return set;
    }

    /**
     * 设置是否有死卡标志
     *
     * @param hasDeadSlave 是否有死卡
     * @return 是否设置成功
     */
    public boolean setHasDeadSlave(boolean hasDeadSlave) {
        // Clearing the flag also replaces the stored IMSI set with an empty one. Passing true
        // leaves the set as it is.
        if (!hasDeadSlave) {
            putStringSetSync("deadSlaveImsiSet",
                    new HashSet<String>());
        }
        // Returns only the flag write's result; the result of the set write above is dropped.
        return putBooleanSync("hasDeadSlave", hasDeadSlave);
    }

    /**
     * @return true表示有死卡
     */
    public boolean hasDeadSlave() {
        // Default false. saveDeadSlaveImsi checks this before raising the flag.
        return getBoolean("hasDeadSlave", false);
    }

    /**
     * @param value 覆盖区域数据是否需要更新
     * @return 是否设置成功
     */
    public boolean saveIsCoverageNeedUpdate(boolean value) {
        // Stores the flag as given and returns the synchronous write's result.
        return putBooleanSync("isCoverageNeedUpdate", value);
    }

    /**
     * @return true表示覆盖区域数据需要更新
     */
    public boolean getIsCoverageNeedUpdate() {
        // Default false when nothing has been stored.
        return getBoolean("isCoverageNeedUpdate", false);
    }

    /**
     * @param overseaId 海外id信息
     * @return 是否成功
     */
    public boolean setOverSeaId(String overseaId) {
        // Stores the id as given. clearOverSeaId writes "" under the same key.
        return putStringSync("oversea_id", overseaId);
    }

    /**
     * 获取海外id信息
     *
     * @return 如果有返回有数据，没有则为"";
     */
    public String getOverseaId() {
        // Default "". clearOverSeaId writes that same "", so a cleared id and an unset one read
        // alike.
        return getString("oversea_id", "");
    }

    /**
     * 重置海外id信息
     */
    public void clearOverSeaId() {
        // Resets to "" rather than removing the key, matching getOverseaId's default.
        putStringSync("oversea_id", "");
    }

    /**
     * 记录上次海外漫游记录信息
     */
    public void setLastOverseasRecords(String str) {
        // Stores the records string as given under last_overseas_records.
        putStringSync("last_overseas_records", str);
    }

    /**
     * 获取上次海外漫游记录信息
     */
    public String getLastOverseasRecords() {
        // Default null, so callers have to null-check.
        return getString("last_overseas_records", null);
    }

    /**
     * 保存上传LOG的时间
     *
     * @param time log上传时间
     * @return 是否保存成功
     */
    public boolean setReportLogTime(long time) {
        // Caller-supplied time; the boolean result is passed back.
        return putLongSync("reportlog_time", time);
    }

    /**
     * 获取上次的Log上传时间
     *
     * @return 上次log上传时间
     */
    public long getReportLogTime() {
        // Default 0 before setReportLogTime has run.
        return getLong("reportlog_time", 0);
    }

    /**
     * 获取Sim上传Log的次数
     *
     * @return Sim上传Log的次数
     */
    public int getSimReportLogNum() {
        // Default 0. addSimReportLogNum builds on this value.
        return getInt("sim_reportlog_num", 0);
    }

    /**
     * 增加Sim上传Log的次数
     *
     * @return 是否保存成功
     */
    public boolean addSimReportLogNum(int add) {
        // Adds the given amount to the stored count: stored 3 with add 2 stores 5. A negative add
        // lowers the count, and no bound is checked.
        return putIntSync("sim_reportlog_num", getSimReportLogNum() + add);
    }

    /**
     * 清除Sim上传Log的次数
     *
     * @return 是否清除成功
     */
    public boolean clearSimReportLogNum() {
        // Resets to 0, the same as the read default.
        return putIntSync("sim_reportlog_num", 0);
    }

    /**
     * @return 获取上一次Sim上传Log的时间
     */
    public long getSimReportLogTime() {
        // Default 0 before setSimReportLogTime has run.
        return getLong("sim_reportlog_time", 0);
    }

    /**
     * 设置Sim上传Log的时间
     *
     * @return 是否保存成功
     */
    public boolean setSimReportLogTime(long time) {
        // Caller-supplied time; the boolean result is passed back.
        return putLongSync("sim_reportlog_time", time);
    }

    /**
     * 获取VSim上传Log的次数
     *
     * @return VSim上传Log的次数
     */
    public int getVSimReportLogNum() {
        // Default 0, under a key separate from the Sim counter.
        return getInt("vsim_reportlog_num", 0);
    }

    /**
     * 增加VSim上传Log的次数
     *
     * @return 是否保存成功
     */
    public boolean addVSimReportLogNum(int add) {
        // Same additive pattern as addSimReportLogNum, but on vsim_reportlog_num. An absent key
        // with add 1 stores 1.
        return putIntSync("vsim_reportlog_num", getVSimReportLogNum() + add);
    }

    /**
     * @return 获取上一次VSim上传Log的时间
     */
    public long getVSimReportLogTime() {
        // Default 0 before setVSimReportLogTime has run.
        return getLong("vsim_reportlog_time", 0);
    }

    /**
     * 设置VSim上传Log的时间
     *
     * @return 是否保存成功
     */
    public boolean setVSimReportLogTime(long time) {
        // Caller-supplied time; the boolean result is passed back.
        return putLongSync("vsim_reportlog_time", time);
    }

    /**
     * 清除VSim上传Log的次数
     *
     * @return 是否清除成功
     */
    public boolean clearVSimReportLogNum() {
        // Resets to 0, matching getVSimReportLogNum's default.
        return putIntSync("vsim_reportlog_num", 0);
    }

    /**
     * 获取漫游状态
     *
     * @return 是否漫游
     */
    public boolean isOverseas() {
        // Default false. setOverseas writes this flag together with the MCC.
        return getBoolean("isOverseas", false);
    }

    /**
     * 获取记录的漫游MCC信息
     *
     * @return overseasMcc
     */
    public String getOverseasMcc() {
        // Default "" when no MCC has been stored.
        return getString("overseasmcc", "");
    }

    /**
     * 设置漫游状态
     *
     * @param overseas 是否漫游
     * @param mcc 漫游MCC
     */
    public boolean setOverseas(boolean overseas, String mcc) {
        // && short-circuits: the MCC is written only if the flag write returned true. If that
        // first write fails, the old MCC stays and false is returned.
        return putBooleanSync("isOverseas", overseas)
                && putStringSync("overseasmcc", mcc);
    }

    /**
     * 获取上一次上报CHR的时间
     */
    public long getChrReportLogTime() {
        // Default 0 before setChrReportLogTime has run.
        return getLong("chr_reportlog_time", 0);
    }

    /**
     * 设置上一次上报CHR的时间
     */
    public boolean setChrReportLogTime(long time) {
        // Caller-supplied time; the boolean result is passed back.
        return putLongSync("chr_reportlog_time", time);
    }

    /**
     * 获取CHR日志的次数
     *
     * @return CHR日志的次数
     */
    public int getChrLogCount() {
        // Default 0. setChrLogCount overwrites the count rather than adding to it.
        return getInt("chr_log", 0);
    }

    /**
     * 设置CHR日志的次数
     *
     * @param count 次数
     */
    public boolean setChrLogCount(int count) {
        // Stores the count as given; the boolean result is passed back.
        return putIntSync("chr_log", count);
    }

    /**
     * @return 返回已经弹窗的AreaId的集合
     */
    public Set<String> getIntellgentAlerterAreaSet() {
        // Default null. transferMccSet moves such a set into the JSON MCC map and then clears this
        // key through resetAlerterAreaSet.
        return getStringSet("intellgent_areas", null);
    }

    /**
     * 清除已经弹窗的AreaId
     */
    public void resetAlerterAreaSet() {
        // Passes null for intellgent_areas. transferMccSet calls this after its map write.
        putStringSetSync("intellgent_areas", null);
    }

    /**
     * 把mcc和时间戳放入到Map
     *
     * @param mcc           area id
     * @param nowTimeMillis 当前时间戳
     */
    public void putMccMap(String mcc, long nowTimeMillis) {
        // An empty MCC is logged and ignored, and the stored map stays unchanged.
        if (StringUtils.isEmpty(mcc)) {
            Logger.e(TAG, "mcc is empty.");
            return;
        }

        // Builds a fresh JSON object, copies the current entries into it and then adds the new
        // one, so the stored string is rewritten in full on each call.
        JSONObject mccMap = new JSONObject();
        // getMccMap returns null when nothing is stored; the check below handles that case.
        Map<String, Long> map = getMccMap();
        try {
            if (map != null && map.size() != 0) {
                for (Map.Entry<String, Long> entry : map.entrySet()) {
                    mccMap.put(entry.getKey(), entry.getValue());
                }
            }
            // Adds or overwrites an entry. Stored {"A":1000} with putMccMap("B", 2000) becomes
            // {"A":1000,"B":2000}, and a later call with "A" and 3000 replaces 1000 with 3000.
            mccMap.put(mcc, nowTimeMillis);
        } catch (JSONException e) {
            // A JSONException is only logged. The write below still runs with the entries copied
            // before the failure.
            Logger.e(TAG, "catch JSONException when putMccMap");
        }

        // Stores the object's JSON text under alert_mcc_map, which getMccMap parses.
        putStringSync("alert_mcc_map", mccMap.toString());
    }

    /**
     * 把已弹窗的Set数据转移到Map中
     *
     * @param alertedSet 需要转移的弹窗的Mcc
     */
    public void transferMccSet(Set<String> alertedSet) {
        JSONObject mccMap = new JSONObject();
        // A null or empty input returns before any write, so both the stored map and the area set
        // stay as they are.
        if (alertedSet == null || alertedSet.size() == 0) {
            return;
        }
        // Each non-empty MCC gets its own System.currentTimeMillis() call, so timestamps within
        // one transfer can differ by a few milliseconds. Empty strings are skipped.
        for (String mcc : alertedSet) {
            try {
                if (!StringUtils.isEmpty(mcc)) {
                    mccMap.put(mcc, System.currentTimeMillis());
                }
            } catch (JSONException e) {
                // The try wraps each entry separately, so a failure on one MCC is logged and the
                // loop goes on.
                Logger.e(TAG, "catch JSONException when putMccMap");
            }
        }

        // Replaces the stored map rather than merging, so entries written earlier by putMccMap are
        // dropped.
        putStringSync("alert_mcc_map", mccMap.toString());
        // The source area set is cleared only after the map write, through the bean instance from
        // getInstance.
        VSimSpManager.getInstance().resetAlerterAreaSet();
    }

    /**
     * @return 获取已弹窗的Mcc的Map
     */
    @Nullable
    public Map<String, Long> getMccMap() {
        String str = getString("alert_mcc_map", "");
        // An absent or empty string returns null. That is distinct from a stored "{}", which
        // yields an empty map.
        if (StringUtils.isEmpty(str)) {
            Logger.i(TAG, "no any data in sp.");
            return null;
        }

        Map<String, Long> map = new HashMap<String, Long>();
        try {
            JSONObject mccMap = new JSONObject(str);
            // names() is null for an object with no keys, so "{}" gives an empty map.
            JSONArray mccMapNames = mccMap.names();
            if (mccMapNames != null) {
                for (int i = 0; i < mccMapNames.length(); i++) {
                    String name = mccMapNames.getString(i);
                    // getLong throws for a value that is not a number, which ends the loop.
                    // Entries added before that stay in the returned map.
                    long alertTime = mccMap.getLong(name);
                    map.put(name, alertTime);
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged. The caller gets the partial map, never null, from
            // this path.
            Logger.e(TAG, "catch JSONException when getMccMap");
        }

        return map;
    }

    /**
     * 保存服务版本号
     *
     * @param version versionNumber
     * @return 是否保存成功
     */
    public boolean setServiceVersion(String version) {
        // Stores the version string as given; the boolean result is passed back.
        return putStringSync("core_srv_version", version);
    }

    /**
     * 获取服务版本号
     *
     * @return coreSvrVersion
     */
    public String getServiceVersion() {
        // Default "" when no version has been stored.
        return getString("core_srv_version", "");
    }

    /**
     * 保存HiSkyTone版本号
     *
     * @param version versionNumber
     * @return 是否保存成功
     */
    public boolean setHiSkytoneVersion(String version) {
        // Stores the version string under vsim_ui_version; the boolean result is passed back.
        return putStringSync("vsim_ui_version", version);
    }

    /**
     * 获取HiSkyTone版本号
     *
     * @return HiSkyToneVersionNumber
     */
    public String getHiSkytoneVersion() {
        // Default "" when nothing has been stored.
        return getString("vsim_ui_version", "");
    }

    /**
     * 设置续包标志
     *
     * @return 是否保存成功
     */
    public boolean setRenewalFlag() {
        // Only ever writes true. clearRenewalFlag is the way back to false.
        return putBooleanSync("renewal_flag", true);
    }

    /**
     * 获取续包标志
     *
     * @return 是否是续包
     */
    public boolean getRenewalFlag() {
        // Default false when the flag has never been stored.
        return getBoolean("renewal_flag", false);
    }

    /**
     * 清除续包标志位
     *
     * @return 是否清除成功
     */
    public boolean clearRenewalFlag() {
        // Writes false rather than removing the key, which matches the getter's default.
        return putBooleanSync("renewal_flag", false);
    }

    /**
     * 获取上一次屏幕唤醒的时间
     *
     * @return lastScreenOnTime
     */
    public long getLastScreenOnTime() {
        // Default 0L before setLastScreenOnTime has run.
        return getLong("last_screen_on_time", 0L);
    }

    /**
     * 设置上一次屏幕唤醒的时间
     *
     * @param time lastScreenOnTime
     */
    public void setLastScreenOnTime(long time) {
        // Stores the caller's time with a synchronous long write and returns nothing.
        putLongSync("last_screen_on_time", time);
    }

    /**
     * 保存连接异常的Wifi信息，保存前编码
     *
     * @param badWifi wifi质量不好的
     * @return 是否保存成功
     */
    public boolean setBadWifi(Set<String> badWifi) {
        // Encodes each entry with SecureUtils.internalEncode into a new set. A null input stores
        // an empty set rather than null.
        Set<String> encodeBadWifi = new HashSet<String>();
        if (badWifi != null) {
            for (String wifi : badWifi) {
                encodeBadWifi.add(SecureUtils.internalEncode(wifi));
            }
        }
        // Returns the set write's boolean.
        return putStringSetSync("bad_wifi", encodeBadWifi);
    }

    /**
     * 获取上次信号差的WiFi热点信息
     *
     * @return 获取差的WiFi热点信息
     */
    public Set<String> getBadWifi() {
        // The result starts empty, so an absent key gives an empty set, not null.
        Set<String> badWifi = new HashSet<String>();
        Set<String> encodeBadWifi = getStringSet("bad_wifi", null);
        if (encodeBadWifi != null) {
            for (String wifi : encodeBadWifi) {
                // Decodes each stored entry, reversing the encoding done in setBadWifi.
                badWifi.add(SecureUtils.internalDecode(wifi));
            }
        }

        return badWifi;
    }

    /**
     * 清空上次的WIFI信息
     *
     * @return 是否清除成功
     */
    public boolean clearBadWifi() {
        // Passes null for bad_wifi. getBadWifi turns a null read into an empty set.
        return putStringSetSync("bad_wifi", null);
    }

    /**
     * @param countryChangedInfo 保存的json格式的信息
     */
    public boolean setCountryChangedInfo(String countryChangedInfo) {
        // Stores the JSON string as given. getCountryChangeInfo reads it back with default "".
        return putStringSync("country_changed_info_json", countryChangedInfo);
    }

    /**
     * 保存邻国plmn信息
     *
     * @param info 邻国plmn信息
     */
    public void setNeighbourPlmn(String info) {
        // Uses the plain putString variant rather than putStringSync, and returns nothing.
        putString("neighbourplmn", info);
    }

    /**
     * @return 邻国plmn信息
     */
    public String getNeighbourPlmn() {
        // Default null when no neighbour data has been stored.
        return getString("neighbourplmn", null);
    }

    /**
     * 保存定位缓存配置
     *
     * @param posCacheCfg 定位缓存配置（JSON）
     */
    public void setPosCacheCfg(String posCacheCfg) {
        // Stores the JSON string as given. getPosCacheCfg takes a caller default.
        putStringSync("pos_cache_cfg", posCacheCfg);
    }

    /**
     * @param defValue 未保存时的值
     * @return 定位缓存配置（JSON）
     */
    public String getPosCacheCfg(String defValue) {
        // The caller supplies the value returned when nothing is stored.
        return getString("pos_cache_cfg", defValue);
    }

    /**
     * 保存智能推荐配置
     *
     * @param config 智能推荐配置（JSON）
     */
    public void setSmartRecommendConfig(String config) {
        // Stores the JSON string as given under smart_recommend_config.
        putStringSync("smart_recommend_config", config);
    }

    /**
     * @param defValue 未保存时的值
     * @return 智能推荐配置（JSON）
     */
    public String getSmartRecommendConfig(String defValue) {
        // The caller supplies the default for an absent key.
        return getString("smart_recommend_config", defValue);
    }

    /**
     * 保存防抖动抑制配置
     *
     * @param config 防抖动抑制配置（JSON）
     */
    public void setSuppressConcussion(String config) {
        // Stores the JSON string as given under suppress_concussion.
        putStringSync("suppress_concussion", config);
    }

    /**
     * @param defValue 未保存时的值
     * @return 防抖动抑制配置（JSON）
     */
    public String getSuppressConcussion(String defValue) {
        // The caller supplies the default for an absent key.
        return getString("suppress_concussion", defValue);
    }

    /**
     * @return 获取跨国信息
     */
    public String getCountryChangeInfo() {
        // Default "". This reads the key that setCountryChangedInfo writes.
        return getString("country_changed_info_json", "");
    }

    /**
     * @param time 缓存从卡查询到的mcc的时间
     */
    public boolean setLastCheckMccInNetChanged(long time) {
        // Caller-supplied time; the boolean result is passed back.
        return putLongSync("last_check_mcc_in_net_changed", time);
    }

    /**
     * @return 返回上次从卡查询到的mcc的时间
     */
    public long getLastCheckMccInNetChanged() {
        // Default 0L before any time has been stored.
        return getLong("last_check_mcc_in_net_changed", 0L);
    }

    /**
     * 设置上一次有效策略的orderId
     *
     * @return 是否保存成功
     */
    public boolean setLastStrategyOrderId(String orderId) {
        // Kept separately from strategy_order_id, so the current and last-valid order ids can
        // differ.
        return putStringSync("last_strategy_order_id", orderId);
    }

    /**
     * 获取上一次有效策略的orderId
     *
     * @return 上一次策略的orderId
     */
    public String getLastStrategyOrderId() {
        // Default "" when no last order id has been stored.
        return getString("last_strategy_order_id", "");
    }

    /**
     * @return 获取订单数据
     */
    public String getOrderData() {
        // Default null, so callers have to null-check.
        return getString("order_data", null);
    }

    /**
     * 保存订单数据
     */
    public void setOrderData(String orderData) {
        // Stores the order data string as given and returns nothing.
        putStringSync("order_data", orderData);
    }

    /**
     * 设置上报协议开关
     */
    public boolean setReportAgreement(int report) {
        // Stores an int value and returns putIntSync's boolean.
        return putIntSync("report_agreement_flag", report);
    }

    /**
     * 获取上报协议开关
     */
    public int getReportAgreement() {
        // Default -1 when never set.
        return getInt("report_agreement_flag", -1);
    }

    /**
     * 设置当前IntelliCard Enable的SIM Id
     */
    public boolean setEnableSimId(String simId) {
        // Stores the sim id string as given; the boolean result is passed back.
        return putStringSync("enable_sim_id", simId);
    }

    /**
     * 获取当前IntelliCard Enable的SIM Id
     */
    public String getEnableSimId() {
        // Default "" when no id has been stored.
        return getString("enable_sim_id", "");
    }

    /**
     * 设置IntelliCard的清除iso
     */
    public boolean setIntelliCardClearIso(String iso) {
        // Stores the iso string as given; the boolean result is passed back.
        return putStringSync("intellicard_clear_iso", iso);
    }

    /**
     * 获取IntelliCard的清除iso
     *
     * @return clearIso
     */
    public String getIntelliCardClearIso() {
        // Default "" when nothing has been stored.
        return getString("intellicard_clear_iso", "");
    }

    /**
     * 获取Imsi变化之后（进入Lab或退出Lab）判断逻辑的触发时间戳
     *
     * @return 从SP中获取的时间
     */
    public long getEnterInOutCoverageJudgeStateTime() {
        // Default -1L. clearEnterInOutCoverageJudgeStateTime writes -1L, so a cleared time and an
        // unset one read alike.
        return getLong("enter_out_of_coverage_time", -1L);
    }

    /**
     * Imsi变化之后（进入Lab或退出Lab）判断逻辑的触发时间戳
     *
     * @param curTime 当前时间
     */
    public void setEnterInOutCoverageJudgeStateTime(long curTime) {
        // Stores the caller's time under enter_out_of_coverage_time.
        putLongSync("enter_out_of_coverage_time", curTime);
    }

    /**
     * 解除Imsi变化之后（进入Lab或退出Lab）判断逻辑的触发时间戳
     */
    public void clearEnterInOutCoverageJudgeStateTime() {
        // Clears by writing -1L, the getter's default, rather than removing the key.
        setEnterInOutCoverageJudgeStateTime(-1L);
    }

    /**
     * 设置关闭通知的弹窗时间
     */
    public void setCloseNotifyShowTime(long time) {
        // Stores the caller's time with a synchronous long write.
        putLongSync("close_notify_show_time", time);
    }

    /**
     * 获取关闭通知的弹窗时间
     */
    public long getCloseNotifyShowTime() {
        // Default 0L before setCloseNotifyShowTime has run.
        return getLong("close_notify_show_time", 0L);
    }

    /**
     * @return 双卡弹窗提示内容
     */
    public String getDualCardAlertInfo() {
        // Default "" when no alert text has been stored.
        return getString("dual_card_alert_info", "");
    }

    /**
     * 存入双卡弹窗提示内容
     */
    public void setDualCardAlertInfo(String dualCardAlertInfo) {
        // Stores the text as given under dual_card_alert_info.
        putStringSync("dual_card_alert_info", dualCardAlertInfo);
    }

    /**
     * 保存智能卡新用户mcc信息
     *
     * @param mcc mcc
     * @return put是否成功
     */
    public boolean setIntelliNewUserMcc(String mcc) {
        // Stores the mcc as given; the boolean result is passed back.
        return putStringSync("intellicard_newuser_mcc", mcc);
    }

    /**
     * 获取智能卡新用户mcc信息
     *
     * @return mcc
     */
    public String getIntelliNewUserMcc() {
        // Default "" when nothing has been stored.
        return getString("intellicard_newuser_mcc", "");
    }

    /**
     * 保存智能卡新用户配置信息
     *
     * @param pid pid
     * @return put是否成功
     */
    public boolean setIntelliNewUserPid(String pid) {
        // Stores the pid as given under intellicard_newuser_pid.
        return putStringSync("intellicard_newuser_pid", pid);
    }

    /**
     * 获取智能卡新用户配置信息
     *
     * @return pid
     */
    public String getIntelliNewUserPid() {
        // Default "" when no pid has been stored.
        return getString("intellicard_newuser_pid", "");
    }

    /**
     * 保存智能卡新用户Type信息
     *
     * @param type type
     * @return put是否成功
     */
    public boolean setIntelliNewUserType(String type) {
        // Stores the type string as given; the boolean result is passed back.
        return putStringSync("intellicard_newuser_type", type);
    }

    /**
     * 获取智能卡新用户Type信息
     *
     * @return Type
     */
    public String getIntelliNewUserType() {
        // Default "" when no type has been stored.
        return getString("intellicard_newuser_type", "");
    }

    /**
     * 获取亮屏检查从卡的时间
     *
     * @return 亮屏检查从卡的时间
     */
    public long getScreenOnCheckSlaveTime() {
        // Default -1L when no check time has been stored.
        return getLong("screen_on_check_slave_time", -1L);
    }

    /**
     * @param curTime 亮屏检查从卡的时间
     */
    public void setScreenOnCheckSlaveTime(long curTime) {
        // Stores the caller's time under screen_on_check_slave_time.
        putLongSync("screen_on_check_slave_time", curTime);
    }

    /**
     * 主卡离线激活超时时长
     *
     * @return 超时时间
     */
    public long getOfflineActivateTimeout() {
        // Default 600L. No lower bound is applied, unlike getMasterWorkTime.
        return getLong("offline_activate_timeout", 600L);
    }

    /**
     * 设置离线激活超时时间
     *
     * @param value key对应的vaule
     */
    public void setOfflineActivateTimeout(long value) {
        // Stores the value as given, with no floor.
        putLongSync("offline_activate_timeout", value);
    }

    /**
     * @return 归属地更换提示的每天显示开始时间配置
     */
    public int getMgrFlagBeginShowTimeCfg() {
        // Default 0 when no configuration has been stored.
        return getInt("mgr_flag_begin_show_time_cfg", 0);
    }

    /**
     * @param value 归属地更换提示的每天显示开始时间配置
     */
    public void setMgrFlagBeginShowTimeCfg(int value) {
        // Stores the int as given under mgr_flag_begin_show_time_cfg.
        putIntSync("mgr_flag_begin_show_time_cfg", value);
    }

    /**
     * @param orderId 离线激活订单ID
     */
    public void setOfflineOrderId(String orderId) {
        // Stores the order id as given under offline_orderId.
        putStringSync("offline_orderId", orderId);
    }

    /**
     * @return 获取离线激活订单ID
     */
    public String getOfflineOrderId() {
        // Default "" when nothing has been stored.
        return getString("offline_orderId", "");
    }

    /**
     * @param couponId 离线激活优惠券ID
     */
    public void setOfflineCouponId(String couponId) {
        // Stores the coupon id as given under offline_couponId.
        putStringSync("offline_couponId", couponId);
    }

    /**
     * @return 获取离线激活优惠券ID
     */
    public String getOfflineCouponId() {
        // Default "" when nothing has been stored.
        return getString("offline_couponId", "");
    }

    /**
     * 设置自动订购的订单ID
     *
     * @param orderId autoOrderId
     */
    public void setAutoOrderId(String orderId) {
        // Stores the order id under auto_orderId, separate from the offline order id key.
        putStringSync("auto_orderId", orderId);
    }

    /**
     * 获取自动订购的订单ID
     *
     * @return 订单ID
     */
    public String getAutoOrderId() {
        // Default "" when no auto order id has been stored.
        return getString("auto_orderId", "");
    }

    /**
     * 设置自动订购的优惠券ID
     *
     * @param couponId 优惠券ID
     */
    public void setAutoCouponId(String couponId) {
        // Stores the coupon id under auto_couponId.
        putStringSync("auto_couponId", couponId);
    }

    /**
     * 获取自动订购的优惠券ID
     *
     * @return 优惠券ID
     */
    public String getAutoCouponId() {
        // Default "" when nothing has been stored.
        return getString("auto_couponId", "");
    }

    /**
     * 存储虚拟从卡所在的slotId
     *
     * @param slotId slotId
     * @return 是否保存成功
     */
    public boolean setPreserveSlotId(int slotId) {
        // Stores the slot id as given; the boolean result is passed back.
        return putIntSync("preserve_slotid", slotId);
    }

    /**
     * 获取虚拟从卡所在的slotId
     *
     * @return slotId
     */
    public int getPreserveSlotId() {
        // Default -1 when no slot has been stored.
        return getInt("preserve_slotid", -1);
    }

    /**
     * 设置订单信息脏标志
     *
     * @param flag 脏标志
     */
    public void setDirtyOrderInfoFlag(boolean flag) {
        // Stores the flag under dirty_flag, separate from dirty_time_jump.
        putBooleanSync("dirty_flag", flag);
    }

    /**
     * 获取订单信息脏标志
     *
     * @return 脏标志
     */
    public boolean getDirtyOrderInfoFlag() {
        // Default false when the flag has never been stored.
        return getBoolean("dirty_flag", false);
    }

    /**
     * @param state 区域状态
     */
    public void setAreaState(String state) {
        // Stores the state string as given under area_state.
        putStringSync("area_state", state);
    }

    /**
     * @return 区域状态
     */
    public String getAreaState() {
        // Default "" when no state has been stored.
        return getString("area_state", "");
    }

    /**
     * 获取Imsi变化之后（进入Lab或退出Lab）判断逻辑的触发时间戳
     *
     * @return 从SP中获取的时间
     */
    public long getEnterInCoverageJudgeStateTime() {
        // Reads "enter_in_of_coverage_time", a key separate from "enter_out_of_coverage_time".
        // Default -1L.
        return getLong("enter_in_of_coverage_time", -1L);
    }

    /**
     * Imsi变化之后（进入Lab或退出Lab）判断逻辑的触发时间戳
     */
    public void setEnterInCoverageJudgeStateTime(long curTime) {
        // Stores the caller's time under enter_in_of_coverage_time.
        putLongSync("enter_in_of_coverage_time", curTime);
    }

    /**
     * 解除Imsi变化之后（进入Lab或退出Lab）判断逻辑的触发时间戳
     */
    public void clearEnterInCoverageJudgeStateTime() {
        // Clears by writing -1L, the default of getEnterInCoverageJudgeStateTime.
        setEnterInCoverageJudgeStateTime(-1L);
    }

    /**
     * @return 是否Lab变化的标志
     */
    public boolean getStateChangeFlag() {
        // Default false when nothing has been stored.
        return getBoolean("change_state_flag", false);
    }

    /**
     * @param isChangeState 是否Lab变化的标志
     */
    public void setStateChangeFlag(boolean isChangeState) {
        // Stores the flag as given under change_state_flag.
        putBooleanSync("change_state_flag", isChangeState);
    }

    /**
     * @return 是否强制上报log
     */
    public boolean isLogForceReporting() {
        // Default false until setLogForceReporting stores true.
        return getBoolean("is_log_force_reporting", false);
    }

    /**
     * @param isLogForceRportings 是否强制上报log
     */
    public void setLogForceReporting(boolean isLogForceRportings) {
        // Stores the flag as given under is_log_force_reporting.
        putBooleanSync("is_log_force_reporting", isLogForceRportings);
    }

    /**
     * @return 是否首次激活
     */
    public boolean getFirstActivateFlag() {
        // Default is true, so a store that has never held this key reports a first activation.
        return getBoolean("first_activate_flag", true);
    }

    /**
     * @param isFirstActivate 是否首次激活
     */
    public void setFirstActivateFlag(boolean isFirstActivate) {
        // Stores the flag. Writing false is needed to move the getter off its true default.
        putBooleanSync("first_activate_flag", isFirstActivate);
    }

    /**
     * @return 获取下次激活时间
     */
    public long getNextActivateTime() {
        // Default 0 before setNextActivateTime has run.
        return getLong("next_activate_time", 0);
    }

    /**
     * 设置下次激活时间
     */
    public void setNextActivateTime(long time) {
        // Stores the caller's time with a synchronous long write.
        putLongSync("next_activate_time", time);
    }

    /**
     * 存储上一次新用户的mcc信息，为空时不存储
     *
     * @param nodeMcc nodeMcc
     */
    public boolean setLastNewUserMcc(String nodeMcc) {
        // Empty input is not written and returns false, so this method cannot clear the stored
        // MCC; the previous value stays.
        if (!StringUtils.isEmpty(nodeMcc)) {
            return putStringSync("last_new_user_mcc", nodeMcc);
        }

        return false;
    }

    /**
     * 获取上一次新用户的mcc信息
     */
    public String getLastNewUserMcc() {
        // Default "" when no MCC has been stored.
        return getString("last_new_user_mcc", "");
    }

    /**
     * 存储 Master卡可服务时长
     *
     * @param time 时长
     */
    public void saveMasterWorkTime(int time) {
        // The int is widened to long because getMasterWorkTime reads the key with getLong.
        putLongSync("masterWorkTime", time);
    }

    /**
     * 获取 Master卡可服务时长，最小300
     *
     * @return 时长
     */
    public long getMasterWorkTime() {
        // Floors the result at 300. Stored 120 reads as 300, stored 900 as 900, and an absent key
        // gives its 600 default.
        return Math.max(300L,
                getLong("masterWorkTime",
                        600L));
    }

    /**
     * 存储 拔卡关闭networkController延迟时长
     *
     * @param time 时长
     */
    public void saveFailCloseTime(int time) {
        // The int is widened to long for the getLong read in getFailCloseTime.
        putLongSync("failCloseTime", time);
    }

    /**
     * 获取 拔卡关闭networkController延迟时长
     * 默认300s
     *
     * @return 时长
     */
    public long getFailCloseTime() {
        // Default 300, and no floor is applied.
        return getLong("failCloseTime", 300L);
    }

    /**
     * 获取存储的当前apk版本号
     *
     * @return apk版本号
     */
    public int getApkVersionCode() {
        // The key is spelled "app_verison_code", and setApkVersionCode writes the same spelling. A
        // rename has to change both together.
        return getInt("app_verison_code", 0);
    }

    /**
     * 存储当前apk版本号
     *
     * @param value 最新的apk版本号
     */
    public void setApkVersionCode(int value) {
        // Writes under the same "app_verison_code" spelling that getApkVersionCode reads.
        putIntSync("app_verison_code", value);
    }

    /**
     * 获取上次的apk版本号
     *
     * @return 上次的apk版本号
     */
    public int getLastApkVersion() {
        // Default 0 when no previous version has been stored.
        return getInt("last_apk_version", 0);
    }

    /**
     * 存储上次的apk版本号
     *
     * @param value 上次的apk版本号
     */
    public void setLastApkVersion(int value) {
        // Stores the value under last_apk_version, separate from app_verison_code.
        putIntSync("last_apk_version", value);
    }

    /**
     * 获取fastSmartExecute
     *
     * @return fastSmartExecute
     */
    public String getFastSmartExecute(String defaultVaule) {
        // The caller supplies the default for an absent key.
        return getString("system_params_fast_smart_execute", defaultVaule);
    }

    /**
     * 设置fastSmartExecute
     *
     * @param value fastSmartExecute
     */
    public void setFastSmartExecute(String value) {
        // Stores the string as given under system_params_fast_smart_execute.
        putStringSync("system_params_fast_smart_execute", value);
    }

    /**
     * @return 获取维测URL地址
     */
    public String getBdReportUrl(String defaultValue) {
        // The caller supplies the default returned when the key is absent.
        return getString("system_params_bd_report_url",
                defaultValue);
    }

    /**
     * @return superApk列表
     */
    public Set<String> getSuperApkList(Set<String> defaultValue) {
        // The caller supplies the default set, which is returned when nothing is stored.
        return getStringSet("system_params_super_apk",
                defaultValue);
    }

    /**
     * @param apkList superApk列表
     */
    public void setSuperApkList(Set<String> apkList) {
        // Stores the set as given under system_params_super_apk.
        putStringSetSync("system_params_super_apk",
                apkList);
    }

    /**
     * @param type 默认值
     * @return 升级增加superApk
     */
    public int getSuperAppForBeforeDialog(int type) {
        // The parameter is the default, returned when nothing has been stored.
        return getInt("system_params_super_apk_for_before",
                type);
    }

    /**
     * @param type 升级增加superApk
     */
    public void setSuperAppForBeforeDialog(int type) {
        // Stores the int as given under system_params_super_apk_for_before.
        putIntSync("system_params_super_apk_for_before",
                type);
    }

    /**
     * @param flag 更新apk列表标志
     */
    public void setUpdateSuperApkListFlag(boolean flag) {
        // Stores the flag as given under system_params_superapk_updateflag.
        putBooleanSync("system_params_superapk_updateflag", flag);
    }

    /**
     * @return boolean 更新apk列表标志
     */
    public boolean getUpdateSuperApkListFlag() {
        // Default false when the flag has never been stored.
        return getBoolean(
                "system_params_superapk_updateflag", false);
    }

    /**
     * 获取欠费停机通知时间
     *
     * @param defaultValue 默认值
     * @return 欠费停机通知时间
     */
    public long getNotifyOutOfServiceTime(long defaultValue) {
        // Read with getLong, while setNotifyOutOfServiceTime takes an int that is widened on
        // write.
        return getLong("system_params_out_service_time",
                defaultValue);
    }

    /**
     * 设置欠费停机通知时间
     */
    public void setNotifyOutOfServiceTime(int time) {
        // The int is widened to long so that the getLong read matches.
        putLongSync("system_params_out_service_time", time);
    }

    /**
     * @param interval 自动开关关闭之后的间隔
     */
    public void setAfterAutoSwitchOffInterval(int interval) {
        // Stores the int as given under system_params_autoswitch_off_interval.
        putIntSync("system_params_autoswitch_off_interval", interval);
    }

    /**
     * 服务结束后 是否停止智能卡
     *
     * @param defaultValue defaultValue
     * @return 服务结束后 是否停止智能卡
     */
    public int getStopSkytoneWhenServiceEnd(int defaultValue) {
        // The caller supplies the default for an absent key.
        return getInt("system_params_stop_skytone_in_expired", defaultValue);
    }

    /**
     * @param flag 服务结束后 是否停止智能卡
     */
    public void setStopSkytoneWhenServiceEnd(int flag) {
        // Stores the int as given under system_params_stop_skytone_in_expired.
        putIntSync("system_params_stop_skytone_in_expired", flag);
    }

    /**
     * 获取新的PayTypeInfo的json字串
     *
     * @return PayTypeInfo的json字串
     */
    public String getPayTypeArrayStr() {
        // A version marker gates the read. When the marker is absent (-1) or 0, null is returned
        // even if pay_type_array holds data.
        int oldDataVer = getInt("pay_type_version", -1);
        if (oldDataVer <= 0) {
            Logger.i(TAG, "getPayTypeArrayStr() fail, old DataVer:" + oldDataVer);
            return null;
        }

        // Default null when the marker is set but the string is absent.
        return getString("pay_type_array", null);
    }

    /**
     * 存储新的PayTypeInfo的json字串
     *
     * @param str PayTypeInfo的json字串
     */
    public void setPayTypeArrayStr(String str) {
        // The string is written before the marker 1. getPayTypeArrayStr returns data only when the
        // marker is above 0.
        putStringSync("pay_type_array", str);
        putIntSync("pay_type_version", 1);
    }

    /**
     * @param time time
     * @return time  大数据更新周期
     */
    public int getBigDataUpdCycle(int time) {
        // The parameter serves as the default for an absent key.
        return getInt("user_labels_expire",
                time);
    }

    /**
     * @param time time
     */
    public void setBigDataUpdCycle(int time) {
        // Stores the cycle as given under user_labels_expire.
        putIntSync("user_labels_expire",
                time);
    }

    /**
     * 获取从卡注册UE类原因解析错误造成复位次数
     *
     * @return 从卡被UE错误复位次数
     */
    public int getSlaveResetNumForUE() {
        // Default 0, under a key separate from reset_slave_num.
        return getInt("reset_slave_num_for_ue", 0);
    }

    /**
     * 更新从卡注册UE类原因解析错误造成复位次数
     *
     * @param count 从卡被UE错误复位次数
     */
    public void updateSlaveResetNumForUE(int count) {
        // Stores the given count rather than incrementing, so callers work out the new value.
        putIntSync("reset_slave_num_for_ue", count);
    }

    /**
     * 获取从卡注册PS类原因解析错误造成复位次数
     *
     * @return 从卡被PS错误复位次数
     */
    public int getSlaveResetNumForPS() {
        // Default 0, kept under its own key.
        return getInt("reset_slave_num_for_ps",
                0);
    }

    /**
     * 更新从卡注册PS类原因解析错误造成复位次数
     *
     * @param count 从卡被PS错误复位次数
     */
    public void updateSlaveResetNumForPS(int count) {
        // Overwrites with the given count; there is no read-plus-one here.
        putIntSync("reset_slave_num_for_ps", count);
    }

    /**
     * 存储从卡注册失败，网络变化主动触发注册的标志
     *
     * @param flag flag
     */
    public void setSlaveRegistFailFlag(boolean flag) {
        // Stores the flag as given under save_slave_registe_fail_flag.
        putBooleanSync("save_slave_registe_fail_flag", flag);
    }

    /**
     * 获取从卡注册失败，网络变化主动触发注册的标志
     */
    public boolean getSlaveRegistFailFlag() {
        // Default false when nothing has been stored.
        return getBoolean("save_slave_registe_fail_flag", false);
    }

    /**
     * 存储从卡限制服务时间段的机型信息
     */
    public void setMccModels(String models) {
        // Stores the models string as given under slave_mcc_models.
        putStringSync("slave_mcc_models", models);
    }

    public String getMccModels() {
        // Default "" when nothing has been stored.
        return getString("slave_mcc_models", "");
    }

    /**
     * 存储从卡限制服务中的第一次时刻
     */
    public void setFirstTimeInSlaveLimited(long time) {
        // Stores the caller's time under slave_limited_first_time.
        putLongSync("slave_limited_first_time", time);
    }

    public long getFirstTimeInSlaveLimited() {
        // Default 0 before any time has been stored.
        return getLong("slave_limited_first_time", 0);
    }

    /**
     * 获取从卡服务第一次切卡策略的次数
     */
    public int getSwitchCardNumForFirstPolicy() {
        // Default 0. setSwitchCardNumForFirstPolicy overwrites the value.
        return getInt("switch_card_num_first_policy", 0);
    }

    public void setSwitchCardNumForFirstPolicy(int num) {
        // Stores the count as given.
        putIntSync("switch_card_num_first_policy", num);
    }

    /**
     * 存储从卡服务的第一次切卡策略中切卡的信息
     */
    public void setSwitchCardInfos(String infos) {
        // Stores the info string as given under switch_card_info.
        putStringSync("switch_card_info", infos);
    }

    public String getSwitchCardInfos() {
        // Default null, so callers have to null-check.
        return getString("switch_card_info", null);
    }

    /**
     * 存储注册受限的临时方案中的参数
     */
    public void setRegisterLimitedTempTime(long time) {
        // Stores the caller's time under register_limit_temp_time.
        putLongSync("register_limit_temp_time", time);
    }

    public long getRegisterLimitedTempTime() {
        // Default 0 when nothing has been stored.
        return getLong("register_limit_temp_time", 0);
    }

    /**
     * 存储从卡注册状态
     */
    public void setSlaveNetStatus(boolean status) {
        // Stores the status as given under slave_net_status.
        putBooleanSync("slave_net_status", status);
    }

    public boolean getSlaveNetStatus() {
        // Default true when nothing has been stored.
        return getBoolean("slave_net_status", true);
    }

    /**
     * 存储从卡注册状态为dropped或者注册的时间戳
     */
    public void setSlaveNetDropOrRegisteTime(long time) {
        // Stores the caller's time under slave_net_drop_or_registe_time.
        putLongSync("slave_net_drop_or_registe_time", time);
    }

    public long getSlaveNetDropOrRegisteTime() {
        // Default 0 when nothing has been stored.
        return getLong("slave_net_drop_or_registe_time", 0);
    }

    /**
     * 存储AreaMachine自动关闭时间
     */
    public void setAreaStateMachineAutoCloseTime(long time) {
        // Stores the caller's time under area_state_auto_close.
        putLongSync("area_state_auto_close", time);
    }

    public long getAreaStateMachineAutoCloseTime() {
        // Default 0 when nothing has been stored.
        return getLong("area_state_auto_close", 0);
    }

    /**
     * 设置限制卡注册错误列表
     */
    public void setSlaveLimitErrList(String list) {
        // Stores the list string as given.
        putStringSync("slave_limit_err_list", list);
    }

    public String getSlaveLimitErrList() {
        // Default "" when nothing has been stored.
        return getString("slave_limit_err_list", "");
    }

    public void setUEErrList(String list) {
        // Stores the list string under ue_err_list.
        putStringSync("ue_err_list", list);
    }

    public String getUEErrList() {
        // Default "".
        return getString("ue_err_list", "");
    }

    public void setPSErrList(String list) {
        // Stores the list string under ps_err_list.
        putStringSync("ps_err_list", list);
    }

    public String getPSErrList() {
        // Default "".
        return getString("ps_err_list", "");
    }

    /**
     * @return 是否展示菜单小图标
     */
    public int isShowSkytoneMark() {
        // Returns an int rather than a boolean, with default 1 when unset.
        return getInt("is_show_skytone_mark", 1);
    }

    /**
     * @param flag 是否展示图标的标记
     */
    public void setIsShowSkytoneMark(int flag) {
        // Uses the plain putInt variant rather than putIntSync.
        putInt("is_show_skytone_mark", flag);
    }

    /**
     * 写入端口测速地址信息
     *
     * @param map 地址测速信息
     */
    public void setPortPredicateMap(Map<String, Long> map) {
        // Delegates to setMapByScene with the key as the scene. A null or empty map leaves any
        // stored value unchanged.
        setMapByScene(map, "port_predicate_map");
    }

    /**
     * 读取端口测速地址信息
     *
     * @return 端口测速地址map
     */
    @Nullable
    public Map<String, Long> getPortPredicateMap() {
        // getMapByScene returns an empty map, not null, when nothing is stored.
        return getMapByScene("port_predicate_map");
    }

    /**
     * 写入快速探测地址Map
     */
    public void setFastDetectMap(Map<String, Long> fastDetectMap) {
        // Same delegation under fast_detect_map. An empty map writes nothing.
        setMapByScene(fastDetectMap, "fast_detect_map");
    }

    /**
     * 读取快速探测地址Map
     */
    @Nullable
    public Map<String, Long> getFastDetectMap() {
        // Empty map when nothing is stored under fast_detect_map.
        return getMapByScene("fast_detect_map");
    }

    /**
     * on the premise that, value of param<code> map</code>
     * both is only hold by String and Long.
     *
     * @param map   targettable set data
     * @param scene the scene for setting data.
     */
    public void setMapByScene(Map<String, Long> map, String scene) {
        // A null or empty map, or an empty scene, is logged and nothing is written, so this method
        // cannot clear a stored map.
        if (StringUtils.isEmpty(scene) || map == null || map.size() == 0) {
            Logger.e(TAG, "param is empty.");
            return;
        }

        // The scene string is also the store key. The map becomes a JSON object of name to number,
        // e.g. {a=5} is stored as {"a":5}.
        JSONObject mapSets = new JSONObject();
        try {
            for (Map.Entry<String, Long> entry : map.entrySet()) {
                mapSets.put(entry.getKey(), entry.getValue());
            }
            // The write sits inside the try, so a JSONException while copying means nothing is
            // stored.
            putStringSync(scene, mapSets.toString());
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when setMapByScene");
        }
    }

    /**
     * get the requested table according to the specific scene.
     *
     * @param scene scene for retrieve.
     * @return by specific scene.
     */
    @Nullable
    public Map<String, Long> getMapByScene(String scene) {
        // Starts with an empty map that is returned on each early exit. Callers get an empty map
        // for an empty scene or a missing entry.
        Map<String, Long> map = new HashMap<>(8);
        if (StringUtils.isEmpty(scene)) {
            Logger.e(TAG, "param is empty.");
            return map;
        }

        String str = getString(scene, "");
        if (StringUtils.isEmpty(str)) {
            return map;
        }

        try {
            JSONObject mapSet = new JSONObject(str);
            JSONArray mapItemName = mapSet.names();
            // names() is null for "{}", which leaves the map empty.
            if (mapItemName != null && mapItemName.length() != 0) {
                for (int i = 0; i < mapItemName.length(); i++) {
                    String name = mapItemName.getString(i);
                    // optLong falls back to 0 for a value that is not numeric. One bad entry
                    // becomes 0 instead of ending the loop, as getLong does in getMccMap.
                    long time = mapSet.optLong(name, 0);
                    map.put(name, time);
                }
            }
        } catch (JSONException e) {
            // A stored string that does not parse as a JSON object is logged, and the map
            // collected so far is returned.
            Logger.e(TAG, "catch JSONException when getMapByScene");
        }

        return map;
    }

    /**
     * @param time start smart time
     */
    public void setStartSmartTime(long time) {
        // Stores the caller's time under start_smart_time.
        putLongSync("start_smart_time", time);
    }

    public long getStartSmartTime() {
        // Default 0 when nothing has been stored.
        return getLong("start_smart_time", 0);
    }

    /**
     * 设置区域状态机的服务mcc
     *
     * @param mcc mcc
     */
    public void setAreaMachineServiceMcc(String mcc) {
        // Stores the mcc as given under area_state_machine_servicemcc.
        putStringSync("area_state_machine_servicemcc", mcc);
    }

    /**
     * 获取区域状态机的服务mcc
     *
     * @return getAreaMachineServiceMcc
     */
    public String getAreaMachineServiceMcc() {
        // Default "" when nothing has been stored.
        return getString("area_state_machine_servicemcc", "");
    }

    /**
     * 设置使用cell id对应的mcc
     *
     * @param mcc mcc
     */
    public void setUseCellIdMcc(String mcc) {
        // Stores the mcc as given under fastexe_use_cellid_mcc.
        putStringSync("fastexe_use_cellid_mcc", mcc);
    }

    /**
     * 获取使用cell id对应的mcc
     *
     * @return getUseCellIdMcc
     */
    public String getUseCellIdMcc() {
        // Default "".
        return getString("fastexe_use_cellid_mcc", "");
    }

    /**
     * @param id fast_exe_id
     */
    public void setFastExeId(String id) {
        // Stores the id string as given.
        putStringSync("fast_exe_id", id);
    }

    /**
     * @return fast_exe_id
     */
    public String getFastExeId() {
        // Default "" when no id has been stored.
        return getString("fast_exe_id", "");
    }

    /**
     * @param id fast_exe_fence_id
     */
    public void setFastExeFenceId(int id) {
        // Stores the int id under fast_exe_fence_id.
        putIntSync("fast_exe_fence_id", id);
    }

    /**
     * @return fast_exe_fence_id
     */
    public int getFastExeFenceId() {
        // Default -1 when no id has been stored.
        return getInt("fast_exe_fence_id", -1);
    }

    /**
     * @param times fast_exe_gps_times
     */
    public void setFastExeUsedGPSTimes(int times) {
        // Stores the count as given; it is not an increment.
        putIntSync("fast_exe_gps_times", times);
    }

    /**
     * @return fast_exe_gps_times
     */
    public int getFastExeUsedGPSTimes() {
        // Default 0.
        return getInt("fast_exe_gps_times", 0);
    }

    /**
     * @param times fast_exe_max_detect_time
     */
    public void setMaxDetectTime(long times) {
        // Stores the long value under fast_exe_max_detect_time.
        putLongSync("fast_exe_max_detect_time", times);
    }

    /**
     * @return fast_exe_max_detect_time
     */
    public long getMaxDetectTime() {
        // Default 0.
        return getLong("fast_exe_max_detect_time", 0);
    }

    /**
     * @param state resident_state
     */
    public void setResidentState(String state) {
        // Stores the state string as given under resident_state.
        putStringSync("resident_state", state);
    }

    /**
     * @return resident_state
     */
    public String getResidentState() {
        // Default "".
        return getString("resident_state", "");
    }

    /**
     * @return 上次同步推荐的时间
     */
    public long getLastSynchornizeRecmdTime() {
        // Default 0L before any time has been stored.
        return getLong("last_synchornize_recmd_time", 0L);
    }

    /**
     * @param time 上次同步推荐的时间
     */
    public void setLastSynchornizeRecmdTime(long time) {
        // Uses the plain putLong variant rather than putLongSync.
        putLong("last_synchornize_recmd_time", time);
    }

    /**
     * 获取应用启动服务的时间
     *
     * @return 启动时间
     */
    public long getSkytoneStartTime() {
        // Default 0L before setSkytoneStartTime has run.
        return getLong("skytone_start_time", 0L);
    }

    /**
     * 记录应用启动服务的时间
     *
     * @param timestamp 启动时间
     */
    public void setSkytoneStartTime(long timestamp) {
        // Uses the plain putLong variant.
        putLong("skytone_start_time", timestamp);
    }

    /**
     * 是否上报过旧版本log
     *
     * @param value 是否上报过旧版本log
     */
    public void setOldLogReported(boolean value) {
        // Stores the flag as given under is_old_log_reported.
        putBooleanSync("is_old_log_reported", value);
    }

    /**
     * 获取是否上报过旧版本log
     *
     * @return 是否上报过旧版本log
     */
    public boolean isOldLogReported() {
        // Default false until the flag is stored.
        return getBoolean("is_old_log_reported", false);
    }

    /**
     * 设置用户通知提醒引导内容的周期
     *
     * @param period 周期
     */
    public void setNotificationGuidePeriod(int period) {
        // Stores the period as an int under notify_guide_period.
        putIntSync("notify_guide_period", period);
    }

    /**
     * 获取断网不稳定的超时时间
     *
     * @return time
     */

    public int getDisconnectUnstableTimeout() {
        // Default 6 when unset. The unit is fixed by callers.
        return getInt("disconnect_unstable_timeout", 6);
    }

    /**
     * 设置断网不稳定的超时时间
     *
     * @param value value
     */
    public void setDisconnectUnstableTimeout(int value) {
        // Stores the int as given.
        putIntSync("disconnect_unstable_timeout", value);
    }

    /**
     * 存储用户配置请求的缓存信息到SP
     *
     * @param map 配置请求的缓存信息
     */
    public void saveUserConfigRequestInfo(Map<Integer, Long> map) {
        // Serializes each entry as an object {"id":key,"value":value} in a JSON array. For
        // example, {1=3000} becomes [{"id":1,"value":3000}], and an empty map stores "[]".
        JSONArray array = new JSONArray();
        try {
            // The map has to be non-null, because entrySet is called on it directly.
            for (Map.Entry<Integer, Long> entry : map.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", entry.getKey());
                jsonObject.put("value", entry.getValue());
                array.put(jsonObject);
            }
            // The write sits inside the try, so a JSONException stores nothing and the old value
            // remains.
            putStringSync("use_config_request", array.toString());
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when setMapByScene");
        }
    }

    /**
     * 获取用户配置请求的缓存信息
     *
     * @return 配置请求的缓存信息
     */
    public Map<Integer, Long> getUserConfigRequestInfo() {
        String jsonStr = getString("use_config_request", "");
        Map<Integer, Long> map = new HashMap<Integer, Long>();
        // An empty or absent string returns an empty map, not null.
        if (StringUtils.isEmpty(jsonStr)) {
            return map;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for an element that is not an object, and getInt or getLong
                // throw for a missing id or value. The catch then ends parsing, and entries added
                // so far are kept.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    int key = jsonObject.getInt("id");
                    long value = jsonObject.getLong("value");
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            // Logged only; the partial map is returned.
            Logger.e(TAG, "catch JSONException when setMapByScene");
        }
        return map;
    }

    /**
     * 设置额外流量信息
     *
     * @param cycleNum 周期数
     * @param orderId 订单ID
     * @param trafficInfo 额外流量信息
     */
    public void setExTrafficInfo(int cycleNum, String orderId, ExtTrafficInfo trafficInfo) {
        // Cycle number, order id and the version string "0" are written first, then the content.
        // Each is its own synchronous write, and no result is returned.
        putIntSync("extTrafficInfo_cycle_num", cycleNum);
        putStringSync("extTrafficInfo_orderId", orderId);
        putStringSync("extTrafficInfo_ver", "0");

        // A null trafficInfo stores "" as the content, which getExTrafficInfoJSONObject reads back
        // as null.
        if (trafficInfo == null) {
            putStringSync("extTrafficInfo_content", "");
            return;
        }

        // encode() can return null, and that case is handled like a null trafficInfo.
        JSONObject jsonObject = trafficInfo.encode();
        if (jsonObject == null) {
            putStringSync("extTrafficInfo_content", "");
        } else {
            putStringSync("extTrafficInfo_content", jsonObject.toString());
        }
    }

    /**
     * 获取额外流量信息
     *
     * @return 额外流量信息，无数据或解析失败时为null
     */
    public JSONObject getExTrafficInfoJSONObject() {
        String content = "";
        try {
            content = getString("extTrafficInfo_content", "");
            // Empty content returns null without parsing.
            if (StringUtils.isEmpty(content)) {
                return null;
            }

            // Stored text that is not a JSON object throws here, and the catch turns it into null.
            return new JSONObject(content);
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when getExTrafficInfo");
            return null;
        }
    }

    public int getCycleNum() {
        // Default -1 before setExTrafficInfo has run.
        return getInt("extTrafficInfo_cycle_num", -1);
    }

    public String getExTrafficOrderId() {
        // Default "" when no order id has been stored.
        return getString("extTrafficInfo_orderId", "");
    }

    /**
     * 获取清除通知信息
     *
     * @return 清除通知信息
     */
    public String getClearNotificationInfo() {
        // Default "" when nothing has been stored.
        String clearNotificationInfo = getString("clear_notification_info", "");
        return clearNotificationInfo;
    }

    /**
     * 设置清除通知信息
     *
     * @param clearNotificationInfo 清除通知信息
     */
    public void setClearNotificationInfo(String clearNotificationInfo) {
        putStringSync("clear_notification_info", clearNotificationInfo);
    }

    /**
     * 设置本地记录的流量的使用情况
     *
     * @param localUseTraffic 已记录的已使用流量
     */
    public void setLocalUseTraffic(long localUseTraffic) {
        // Writes local_use_traffic, which getLocalUsedTraffic reads. The normal-traffic key is
        // separate.
        putLongSync("local_use_traffic", localUseTraffic);
    }

    /**
     * 获取本地流量的正常使用情况
     */
    public long getLocalNormalUsedTraffic() {
        // Reads local_use_normal_traffic, default 0. setLocalNormalUseTraffic writes it.
        long localUsedTraffic = getLong("local_use_normal_traffic", 0);
        return localUsedTraffic;
    }

    /**
     * 设置本地记录流量的正常使用情况
     *
     * @param localUseTraffic 正常使用流量
     */
    public void setLocalNormalUseTraffic(long localUseTraffic) {
        // Stores the value under local_use_normal_traffic.
        putLongSync("local_use_normal_traffic", localUseTraffic);
    }

    /**
     * 获取本地流量的使用情况
     */
    public long getLocalUsedTraffic() {
        // Reads local_use_traffic, which setLocalUseTraffic writes. Default 0.
        long localUsedTraffic = getLong("local_use_traffic", 0);
        return localUsedTraffic;
    }

    /**
     * 设置本地记录的额外流量的使用情况
     *
     * @param localUseTraffic 额外流量使用量
     */
    public void setExtendLocalUseTraffic(long localUseTraffic) {
        // Stores the value under local_extend_use_traffic.
        putLongSync("local_extend_use_traffic", localUseTraffic);
    }

    /**
     * 获取本地额外流量的使用情况
     */
    public long getExtendLocalUsedTraffic() {
        // Default 0 when nothing has been stored.
        long localUsedTraffic = getLong("local_extend_use_traffic", 0);
        return localUsedTraffic;
    }

    /**
     * 获取追加流量的使用时间限制
     */
    public int getAppendTrafficTimeLimit() {
        // Default 7200 when unset.
        int timeLeft = getInt("append_traffic_time_left",
                7200);
        return timeLeft;
    }

    /**
     * 设置追加流量的使用时间限制
     *
     * @param timeLeft 时间限制
     */
    public void setAppendTrafficTimeLimit(int timeLeft) {
        // Stores the limit as given under append_traffic_time_left.
        putIntSync("append_traffic_time_left", timeLeft);
    }

    /**
     * 获取DNS信息上报数据的缓存
     */
    public String getDnsData() {
        // Default "" when no DNS data has been cached.
        String dnsData = getString("dns_data_list", "");
        return dnsData;
    }

    /**
     * 设置DNS信息上报数据的缓存
     *
     * @param dnsData DNS数据
     */
    public void setDnsData(String dnsData) {
        // Stores the string as given under dns_data_list.
        putStringSync("dns_data_list", dnsData);
    }

    /**
     * 获取ota下载成功的日期
     *
     * @return 下载成功的日期
     */
    public String getOtaDownloadSuccDate() {
        // Default "" when no date has been stored.
        String succDate = getString("ota_download_succ_date",
                "");
        return succDate;
    }

    /**
     * 设置ota下载成功的日期
     *
     * @param succDate 下载成功的日期
     */
    public void setOtaDownloadSuccDate(String succDate) {
        // Uses the plain putString variant.
        putString("ota_download_succ_date", succDate);
    }

    /**
     * 获取ota下载成功的次数
     *
     * @return 次数
     */
    public int getOtaDownloadSuccTimes() {
        // Default 0 when nothing has been stored.
        int times = getInt("ota_download_succ_times", 0);
        return times;
    }

    /**
     * 设置ota下载成功的次数
     *
     * @param times 次数
     */
    public void setOtaDownloadSuccTimes(int times) {
        // Uses the plain putInt variant.
        putInt("ota_download_succ_times", times);
    }

    /**
     * 清除未上报流量的Map
     */
    public void clearUnreportedTrafficMap() {
        // Clears by writing "", which getUnreportedTrafficCycleMap reports as null.
        putStringSync("unreported_traffic_map", "");
    }

    /**
     * 把orderId和记录的流量信息放入Map
     */
    public void putUnreportedTrafficMap(String orderId, long traffic) {
        // An empty orderId is logged and ignored, and the stored map stays unchanged.
        if (StringUtils.isEmpty(orderId)) {
            Logger.e(TAG, "mcc is empty.");
            return;
        }

        // Same rebuild pattern as putMccMap: existing entries are copied into a new object, then
        // orderId is added or overwritten. {"o1":10} plus ("o2", 20) gives {"o1":10,"o2":20}.
        JSONObject trafficMap = new JSONObject();
        Map<String, Long> map = getUnreportedTrafficCycleMap();
        try {
            if (map != null && map.size() != 0) {
                for (Map.Entry<String, Long> entry : map.entrySet()) {
                    trafficMap.put(entry.getKey(), entry.getValue());
                }
            }
            trafficMap.put(orderId, traffic);
        } catch (JSONException e) {
            // On JSONException the write below still runs with the entries copied so far.
            Logger.e(TAG, "catch JSONException when trafficMap");
        }

        putStringSync("unreported_traffic_map", trafficMap.toString());
    }

    /**
     * @return 获取未上报的记录流量，无数据时为null
     */
    public Map<String, Long> getUnreportedTrafficCycleMap() {
        String str = getString("unreported_traffic_map", "");
        // An empty or absent string returns null, so callers have to null-check.
        if (StringUtils.isEmpty(str)) {
            Logger.i(TAG, "no any data in sp.");
            return null;
        }

        Map<String, Long> map = new HashMap<String, Long>();
        try {
            JSONObject mccMap = new JSONObject(str);
            JSONArray mapNames = mccMap.names();
            if (mapNames != null) {
                for (int i = 0; i < mapNames.length(); i++) {
                    String name = mapNames.getString(i);
                    // getLong throws on a value that is not numeric. Entries read before it stay
                    // in the map.
                    long alertTime = mccMap.getLong(name);
                    map.put(name, alertTime);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when trafficMap");
        }

        return map;
    }

    /**
     * 缓存假WIFI信息
     *
     * @param wifiState 假wifi信息
     */
    public void setFakeWifiState(String wifiState) {
        // Stores the string as given under fake_wifi_state.
        putStringSync("fake_wifi_state", wifiState);
    }

    /**
     * 获取存储的假wifi信息
     */
    public String getFakeWifiState() {
        // Default null when nothing has been stored.
        return getString("fake_wifi_state", null);
    }

    /**
     * 设置当前wifi有效时间
     *
     * @param validTime 有效时间
     */
    public void setConnectedWifiSpotValidTime(int validTime) {
        // Stores the int as given under connected_wifi_spot_validtime.
        putIntSync("connected_wifi_spot_validtime",
                validTime);
    }

    /**
     * 获取当前wifi有效时间
     */
    public int getConnectedWifiSpotValidTime() {
        // Default 600 when unset.
        return getInt("connected_wifi_spot_validtime",
                600);
    }

    /**
     * 设置持续探测规则信息
     *
     * @param value value
     */
    public void setPersistentPolicy(String value) {
        // Stores the policy string as given.
        putStringSync("persistent_policy", value);
    }

    /**
     * 获取持续探测规则信息
     *
     * @return 规则信息
     */
    public String getPersistentPolicy() {
        // Default null, so callers have to null-check.
        return getString("persistent_policy", null);
    }

    /**
     * 设置持续探测规则下发TS，用于持续探测规则是否过期
     *
     * @param ts ts
     */

    public void setPersistentPolicyTs(long ts) {
        // Stores the caller's timestamp under persistent_policy_ts.
        putLongSync("persistent_policy_ts", ts);
    }

    /**
     * 获取持续探测规则下发TS，用于持续探测规则是否过期
     */

    public long getPersistentPolicyTs() {
        // Default 0L when no timestamp has been stored.
        return getLong("persistent_policy_ts", 0L);
    }

    /**
     * 存储配置数据下载超时配置
     *
     * @param value value
     */
    public void setConfigDataDownloadTimeout(String value) {
        // Stored raw. getConfigDataDownloadTimeout parses it as a JSON object with integer keys
        // and long values.
        putStringSync("config_data_download_timeout", value);
    }

    /**
     * 获取配置数据下载超时配置
     *
     * @return connectedSpot
     */
    public Map<Integer, Long> getConfigDataDownloadTimeout() {
        String jsonMapStr = getString("config_data_download_timeout", "");
        // An empty or absent string returns null.
        if (TextUtils.isEmpty(jsonMapStr)) {
            return null;
        }

        // The anonymous TypeToken subclass captures the full generic type Map<Integer, Long>,
        // which a plain class literal would lose to erasure. Gson uses it to turn keys like "1"
        // into Integer 1.
        Type type = new TypeToken<Map<Integer, Long>>() {
        }.getType();
        // Unchecked cast of the wrapper's result. Stored {"1":3000} yields a map with key 1 and
        // value 3000L.
        Map<Integer, Long> connectedSpot = (Map<Integer, Long>) GsonWrapper.parseComplexObject(jsonMapStr, type);
        return connectedSpot;
    }

    /**
     * 设置续费或者退订的标记
     *
     * @param val 标记
     */
    public void setRenewalState(boolean val) {
        // Stores the flag as given under product_renewal_state.
        putBooleanSync("product_renewal_state", val);
    }

    /**
     * 获取续费或者退订的标记
     *
     * @return 标记
     */
    public boolean getRenewalState() {
        // Default false, and kept separate from renewal_flag.
        return getBoolean("product_renewal_state", false);
    }

    /**
     * 获取关闭漫游通知的提示样式
     *
     * @return 弹窗提示样式
     */
    public int getCloseRoamingNotifyStyle() {
        // Default 0 when no style has been stored.
        return getInt("close_roaming_notify_style", 0);
    }

    /**
     * 设置关闭漫游通知的提示样式
     *
     * @param tpye 类型
     */
    public void setCloseRoamingNotifyStyle(int tpye) {
        // Stores the int as given.
        putIntSync("close_roaming_notify_style", tpye);
    }

    /**
     * 设置上次存活的时刻戳
     *
     * @param value 时刻戳
     */
    public void setLastAliveTime(long value) {
        // Stores the caller's timestamp under last_alive_time.
        putLongSync("last_alive_time", value);
    }

    /**
     * 获取上次存活的时刻戳
     *
     * @return 时刻戳
     */
    public long getLastAliveTime() {
        // Default 0L when nothing has been stored.
        return getLong("last_alive_time", 0L);
    }

    /**
     * 设置回国再营销信息
     *
     * @param value 营销信息
     */
    public void setBackCnMarketingData(String value) {
        // Stores the string as given under back_cn_re_marketing_note.
        putStringSync("back_cn_re_marketing_note", value);
    }

    /**
     * 获取回国再营销信息
     *
     * @return 营销信息
     */
    public String getBackCnMarketingData() {
        // Default null, so callers have to null-check.
        return getString("back_cn_re_marketing_note", null);
    }

    /**
     * 设置客户端多语言信息
     *
     * @param str str
     */
    public void setClientMultiLanguage(String str) {
        // Stores the string as given under app_client_multi_language.
        putStringSync("app_client_multi_language", str);
    }

    /**
     * 获取客户端多语言信息
     *
     * @return 多语言信息
     */
    public String getClientMultiLanguage() {
        // Default "" when nothing has been stored.
        return getString("app_client_multi_language", "");
    }

    /**
     * @param value 流量超限检测周期
     */
    public void setTrafficOverrunPeriod(int value) {
        // Stored in seconds, as the getter's multiplication shows. This uses the plain putInt
        // variant.
        putInt("traffic_run_period", value);
    }

    /**
     * 获取流量超限检测周期，单位毫秒
     *
     * @return 周期
     */
    public int getrafficOverrunPeriod() {
        // Converts to milliseconds by multiplying by 1000, so the default 600 gives 600000. The
        // int product overflows for stored values above 2147483.
        return (getInt("traffic_run_period", 600) * 1000);
    }

    /**
     * @param value 设置流量超标提示阈值
     */
    public void setTrafficOverrunThreshold(int value) {
        // Uses the plain putInt variant.
        putInt("traffic_run_threshold", value);
    }

    /**
     * 获取流量超标提示阈值
     *
     * @return 阈值
     */
    public int getTrafficOverrunThreshold() {
        // Default 204800 when unset.
        return getInt("traffic_run_threshold", 204800);
    }

    /**
     * @param value 显示流量进度条
     */
    public void setShowBar(boolean value) {
        // Stores the flag as given under show_bar_flag.
        putBooleanSync("show_bar_flag", value);
    }

    /**
     * @return 进度条是否显示
     */
    public boolean getShowBar() {
        // Default false when nothing has been stored.
        return getBoolean("show_bar_flag", false);
    }

    /**
     * @param value 用户是否取消进度条
     */
    public void setCancelBar(boolean value) {
        // Stores the flag as given under user_cancel_bar.
        putBooleanSync("user_cancel_bar", value);
    }

    /**
     * 获取用户是否取消进度条
     *
     * @return true表示用户已取消
     */
    public boolean getCancelBar() {
        // Default false until the flag is stored.
        return getBoolean("user_cancel_bar", false);
    }

    /**
     * 设置流量统计周期开始时间
     *
     * @param startTime startTime
     */
    public void setStartCycleTime(long startTime) {
        // Stores the caller's time under start_cycle_time.
        putLongSync("start_cycle_time", startTime);
    }

    /**
     * 获取流量统计周期开始时间
     *
     * @return 周期开始时刻
     */
    public long getStartCycleTime() {
        // Default -1L when no start time has been stored.
        return getLong("start_cycle_time", -1L);
    }

    /**
     * 缓存周期总流量
     *
     * @param value value
     */
    public void setCycleFlux(long value) {
        // Stores the value under total_cycle_flux, which getCycleFlux reads.
        putLongSync("total_cycle_flux", value);
    }

    /**
     * 设置最近周期流量的时间线
     *
     * @param value 时间线
     */
    public void setRecentCycleFluxTimeline(String value) {
        // Uses the plain putString variant.
        putString("recent_cycle_flux_timeline", value);
    }

    /**
     * 获取最近周期流量的时间线
     *
     * @return 时间线
     */
    public String getRecentCycleFluxTimeline() {
        // Default "" when nothing has been stored.
        return getString("recent_cycle_flux_timeline", "");
    }

    /**
     * 获取周期总流量
     *
     * @return 周期总流量
     */
    public long getCycleFlux() {
        // Default 0L before setCycleFlux has run.
        return getLong("total_cycle_flux", 0L);
    }

    /**
     * 设置AP通知状态
     *
     * @param value value
     */
    public void setAPNotify(boolean value) {
        // Stores the flag as given under ap_notify_state.
        putBooleanSync("ap_notify_state", value);
    }

    /**
     * 获取AP通知状态
     *
     * @return AP通知状态
     */
    public boolean getAPNotify() {
        // Default false when nothing has been stored.
        return getBoolean("ap_notify_state", false);
    }

    /**
     * 设置超过阈值的标记
     *
     * @param threshold 是否超过阈值
     */
    public void setOverThresHold(boolean threshold) {
        // Stores the flag as given under over_threshold_flag.
        putBooleanSync("over_threshold_flag", threshold);
    }

    /**
     * 获取超过阈值的标记
     *
     * @return 是否超过阈值
     */
    public boolean getOverThresHold() {
        // Default false until the flag is stored.
        return getBoolean("over_threshold_flag", false);
    }

    /**
     * 当前策略流量
     *
     * @param value 当前策略流量
     */
    public void setCurStrategyFlux(long value) {
        // Stores the value under cur_strategy_flux.
        putLongSync("cur_strategy_flux", value);
    }

    /**
     * @return 当前策略流量
     */
    public long getCurStrategyFlux() {
        // Default 0L when nothing has been stored.
        return getLong("cur_strategy_flux", 0L);
    }

    /**
     * 缓存短信变化处理间隔
     *
     * @param value 间隔
     */
    public void setSmsChangeProcInterval(int value) {
        // Uses the plain putInt variant.
        putInt("sms_change_interval", value);
    }

    /**
     * 获取短信变化处理间隔
     *
     * @return 间隔
     */
    public int getSmsChangeProcInterval() {
        // Default 3 when unset.
        return getInt("sms_change_interval", 3);
    }

    /**
     * 是否有新行程标记
     *
     * @return true-有新行程，false-没有新行程
     */
    public boolean hasNewTravels() {
        // Default false when the flag has never been stored.
        return getBoolean("new_travel_flag", false);
    }

    /**
     * 设置新行程标记
     *
     * @param hasNewTravelFlag true-有新行程，false-没有新行程
     */
    public void setNewTravelFlag(boolean hasNewTravelFlag) {
        // Uses the plain putBoolean variant.
        putBoolean("new_travel_flag", hasNewTravelFlag);
    }

    /**
     * 获取上次上报质量信息的时间
     */
    public long getLastReportQualityTime() {
        // Default 0 when nothing has been stored.
        return getLong("last_report_quality_time", 0);
    }

    /**
     * 设置上次上报质量信息的时间
     *
     * @param time time
     */
    public void setLastReportQualityTime(long time) {
        // Uses the plain putLong variant.
        putLong("last_report_quality_time", time);
    }


    /**
     * 保存上次从卡注册成功的plmn信息
     */
    public void setLastSlaveRegisterSuccessPlmn(String plmn) {
        // Uses the plain putString variant.
        putString("last_slaveRegisterSuccess_plmn", plmn);
    }

    /**
     * 获取上次从卡注册成功的plmn信息
     */
    public String getLastSlaveRegisterSuccessPlmn() {
        // Default null when nothing has been stored.
        return getString("last_slaveRegisterSuccess_plmn", null);
    }

    /**
     * 获取短锁时长
     *
     * @return 短锁时长
     */
    public long getShortLockTime() {
        // Default 0 when no duration has been stored.
        return getLong("short_lock_time", 0);
    }

    /**
     * 存储短锁时长
     *
     * @param time time
     */
    public void setShortLockTime(long time) {
        // Uses the plain putLong variant.
        putLong("short_lock_time", time);
    }

    /**
     * 获取短锁时间戳
     *
     * @return 短锁时间戳
     */
    public long getShortLockTimestamp() {
        // Default 0 when no timestamp has been stored.
        return getLong("short_lock_timestamp", 0);
    }

    /**
     * 存储短锁时间戳
     *
     * @param timestamp 短锁时间戳
     */
    public void setShortLockTimestamp(long timestamp) {
        // Uses the plain putLong variant.
        putLong("short_lock_timestamp", timestamp);
    }

    /**
     * 获取长锁标识
     *
     * @return true 长锁，false 短锁
     */
    public boolean isLongLocked() {
        // Stored under the key "short_long_locked". Default false.
        return getBoolean("short_long_locked", false);
    }

    /**
     * 设置长锁标识
     *
     * @param isLongLocked isLongLocked
     */
    public void setLongLocked(boolean isLongLocked) {
        // Uses the plain putBoolean variant.
        putBoolean("short_long_locked", isLongLocked);
    }

    /**
     * @return summary of the last push token reported, empty when none
     */
    public String getPushTokenSummary() {
        // Default "" when no summary has been stored.
        return getString("push_token_summary", "");
    }

    /**
     * @param summary summary of the push token reported
     */
    public void setPushTokenSummary(String summary) {
        // Stores the summary as given under push_token_summary.
        putStringSync("push_token_summary", summary);
    }

    /**
     * @param time when the push service last handed out a new token
     */
    public void setLastNewTokenTime(long time) {
        // Uses the plain putLong variant.
        putLong("last_new_token_time", time);
    }

    /**
     * @return when the push service last handed out a new token, 0 if never
     */
    public long getLastNewTokenTime() {
        // Default 0 when nothing has been stored.
        return getLong("last_new_token_time", 0);
    }

    /**
     * Clears the store of this sp manager (VSimSpManagerCleanerHubInfo).
     */
    public static class VSimSpManagerCleaner implements DataCleaner {
        /**
         * clean delegates to the inherited clearAllSync of the bean instance and returns its
         * boolean. The in-memory version flag is not part of the store, so clean does not reset
         * it.
         */
        @Override
        public boolean clean() {
            return getInstance().clearAllSync();
        }

        @NonNull
        @Override
        public String getName() {
            // Fixed name string identifying this cleaner to DataCleaner callers.
            return "VSimSpManagerCleaner";
        }
    }
}
