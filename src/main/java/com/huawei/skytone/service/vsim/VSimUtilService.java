package com.huawei.skytone.service.vsim;

import androidx.annotation.NonNull;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;

import java.util.Set;

import org.json.JSONObject;

/**
 * Utility service interface for virtual SIM network, PLMN, MCC and slot queries.
 */
public interface VSimUtilService extends IBaseHiveService {

    /**
     * 获取各卡的网络信息.
     *
     * @return JSONObject
     */
    JSONObject getCardsNetworkInfo();

    /**
     * 获取所有PLMN信息.
     *
     * @return JSONObject
     */
    JSONObject getAllPlmns();

    /**
     * 获取海外ID.
     *
     * @return String
     */
    String getOverseaId();

    /**
     * 获取网络类型.
     *
     * @return int
     */
    int getNetworkType();

    /**
     * 获取卡状态.
     *
     * @return int
     */
    int getIccCardStatus();

    /**
     * 获取默认的电话类型.
     *
     * @return int
     */
    int getDefaultPhoneType();

    /**
     * 获取网络信息.
     *
     * @param domain int
     * @param isRoamings 是否漫游
     * @return String
     */
    String getNetInfo(int domain, boolean isRoamings);

    /**
     * 获取当前plmn对应的MCC.
     *
     * @return String  mcc
     */
    String getCurrentMcc();

    /**
     * 获取mcc，优先取虚拟卡的.
     *
     * @return String
     */
    String getMccVSimFirst();

    /**
     * 检查plmn是否匹配不支持的plmn.
     *
     * @param plmn 运营商
     * @return boolean
     */
    boolean isPlmnMatchExcludePlmn(String plmn);

    /**
     * 判断当前是否为主卡网络.
     * @return boolean
     */
    boolean isMasterNetWork();

    /**
     * 获取硬卡的subId.
     *
     * @return int
     */
    int getHardCardSubId();

    /**
     * 判断软卡槽有硬卡.
     *
     * @return boolean
     */
    boolean softSlotHasHardCard();

    /**
     * 当前应用是否系统APP.
     *
     * @return boolean
     */
    boolean isSystemApp();

    /**
     * 判断是否在服务区.
     *
     * @return boolean
     */
    boolean isInCoverage();

    /**
     * 是否跨国家.
     *
     * @return boolean
     */
    boolean isMultCountry();

    /**
     * 判断屏幕是否亮屏.
     *
     * @return true 亮屏状态
     */
    boolean isScreenOn();

    /**
     * 是否正在通话中.
     *
     * @return true 正在通话中
     */
    boolean isOnCalling();

    /**
     * 判断Plmn是否属于虚拟卡Plmn.
     * @param plmn 运营商
     * @return boolean
     */
    boolean isPlmnMatchSlaveVSim(String plmn);

    /**
     * 判断slotId是否合法.
     * @param slotId 插槽id
     * @return boolean
     */
    boolean isSlotIdValid(int slotId);

    /**
     * 是否允许提供服务.
     * @return boolean
     */
    boolean isAllowProvideSrv();


    /**
     * 获取PLMN LAC Cell ID集合.
     * @param slotId 插槽id
     * @return JSONObject
     */
    @NonNull
    JSONObject getPlmnLacCellidJSON(int slotId);

    /**
     * 获取指定卡槽注网的PLMN信息.
     *
     * @param slotId 插槽id
     * @return SIM卡已注册网络的PLMN
     */
    String getPlmnBySlotId(int slotId);

    /**
     * 获取运营商名称.
     *
     * @param slotId 插槽
     * @return 运营商名称
     */
    String getOperatorName(int slotId);

    /**
     * 获取当前区域mcc.
     * @param flag boolean
     * @return String mcc
     */
    String getCurrentAreaMcc(boolean flag);

    /**
     * 获取当前PLMN集合.
     * @return Set
     */
    Set<String> getCurrentPlmn();

    /**
     * 获取硬卡PLMN集合.
     * @param containVSim 是否包含虚拟卡
     * @return Set
     */
    Set<String> getHardSimPlmnSet(boolean containVSim);

    /**
     * 获取搜网状态.
     * @param slotId 插槽id
     * @return String 搜网字符串
     */
    String getSearchedNetwork(int slotId);

    /**
     * 获取默认的plmn。
     *
     * @return String plmn
     */
    String getDefaultPlmnFromIMSI();

    /**
     * 获取SIM卡IIN列表.
     * @return String
     */
    String getSimIINArrayList();

    /**
     * 获取虚拟卡IMSI.
     * @return String
     */
    String getSlaveImsi();

    /**
     * 根据PLMN获取oversea_id信息.
     *
     * @param plmn plmn
     * @return String
     */
    String getOverseaid(String plmn);

    /**
     * 判断tagId是否合法.
     * @param tagId Integer
     * @return boolean
     */
    boolean isLegalTagID(Integer tagId);

    /**
     * 判断plmn是否匹配排除的mcc.
     * @param plmn 运营商
     * @return boolean
     */
    boolean isPlmnMatchExcludeMcc(String plmn);

    /**
     * 获取默认的plmn.
     * @param slotMaster int
     * @return String
     */
    String getDefaultPlmnFromIMSI(int slotMaster);

    /**
     * 获取VSimPlmn.
     * @param flag boolean
     * @return String
     */
    String getVSimPlmn(boolean flag);

    /**
     * 获取plmn的mcc.
     * @param plmn String
     * @return String
     */
    String getPlmnMcc(String plmn);

    /**
     * 获取plmn的mnc.
     * @param plmn String
     * @return String
     */
    String getPlmnMnc(String plmn);

    /**
     * 获取虚拟卡的mcc.
     * @return String
     */
    String getVSimMcc();

    /**
     * 检查国家是否变化.
     * @param plmn 运营商
     * @param otherCheck 检查其他条件
     */
    void checkCountryChanged(String plmn, boolean otherCheck);

    /**
     * 获取虚拟卡模式id.
     * @return String
     */
    String getVSimModeId();

    /**
     * 在初始化期间执行.
     */
    void doInitInAbsent();




    /**
     * 创建Enable原因.
     *
     * @param reason String
     * @return SafeBundle
     */
    SafeBundle createEnableReason(String reason);

    /**
     * 获取Enable关闭原因.
     *
     * @param bundle SafeBundle
     * @return info
     */
    String getEnableReason(SafeBundle bundle);

    /**
     * 获取当前uid.
     * @return int
     */
    int getMyUid();

    /**
     * Check plmn lists do not contain valid mcc .
     *
     * @param plmns 运营商
     * @return boolean
     */
    boolean isAllPlmnMatchAllInvalidMcc(Set<String> plmns);


    /**
     * 是否已开启虚拟卡.
     *
     * @return boolean
     */
    boolean isVSimEnabled();
}
