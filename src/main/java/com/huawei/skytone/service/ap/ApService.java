package com.huawei.skytone.service.ap;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.model.constant.ApConstant;

/**
 * AP侧电话与VSIM能力接口
 *
 */
public interface ApService extends IBaseHiveService {

    /**
     * 监听网络状态
     *
     * @param listener SigStrength的listener
     * @param event    网络状态
     */
    void listen(PhoneStateListener listener, int event);

    /**
     * Methods here take either a subId or a slotId. Both are plain ints, so passing one for the
     * other is not caught at compile time.
     */
    boolean isNetworkRoaming(int subId);

    /**
     * Takes a slot index, unlike isNetworkRoaming just above.
     */
    boolean hasIccCard(int slotId);

    boolean isMultiSimEnabled();

    String getSubscriberId(int subId);

    /**
     * 返回SigStrength
     *
     * @param slotId 卡id
     * @return SigStrength
     */
    SignalStrength getSignalStrength(int slotId);

    /**
     * 返回当前网络类型
     *
     * @param slotId cardid
     * @return 网络类型
     */
    int getNetworkType(int slotId);

    /**
     * Takes a subId, while getSubId just below takes a slotId.
     */
    int getSubState(int subId);

    int getSubId(int slotId);

    CellLocation getCellLocation(int subId);

    boolean isCMCCPhone();

    boolean isCdmaPhone();

    String getDeviceId();

    String getDeviceIdForSlotId(int slotId);

    /**
     * Takes a slotId, whereas getDeviceNetworkCountryIso below takes no slot at all.
     */
    String getNetworkCountryIso(int slotId);

    /**
     * 根据hslotId获取Modem主卡hslotId
     *
     * @param hslotId hSlotId
     * @return modemid
     */

    int getModemSlotId(int hslotId);

    /**
     * 双待 获取服务网络名
     *
     * @param slotId slotId
     * @return 服务网络名
     */
    String getNetworkOperatorName(int slotId);

    String getNetworkOperator(int slotId);

    /**
     * 双待 获取注册PLMN
     *
     * @param slotId slotId
     * @return 注册PLMN
     */
    String getRegPlmn(int slotId);

    /**
     * 获取模式C测量值
     *
     * @param slotId hslotId
     * @return 3:3G 4:4G -1:空
     */
    int getModeC(int slotId);

    /**
     * 获取CPSERR错误码
     *
     * @return -1/0
     */
    int getCpserr();

    /**
     * vsim数据网络状态告知
     *
     * @param available true：数据网络正常；false：数据网络断开
     */
    void setVSimData(boolean available);

    /**
     * vsim数据网络状态
     *
     * @return true：数据网络正常；false：数据网络断开
     */
    boolean isVSimDataState();


    int getUserReservedSubId();

    boolean setUserReservedSubId(int subId);

    boolean isAllowSwitchWorkMode();

    boolean isSupportDualIms();

    boolean switchVSimWorkMode(int mode);

    int getDeviceNetworkCountryIso();

    
    /**
     * dsflow报文下发接口
     *
     * @param flag 是否配置
     * @param cmd 何种命令
     * @param slotId 卡id
     * @param value 配置值
     * @return ture/false 成功与否
     */
    boolean dsFlowCfg(int flag, int cmd, int slotId, int value);

    /**
     * vsim上线
     *
     * @param iccid 卡的iccid
     * @param slot  卡槽id
     * @param bid   业务id
     * @param plmn aplmn
     * @param imsi aimsi
     * @param vsimMode 卡类型
     * @param apn      apn
     * @param type     apn类型
     * @return VSIM错误码
     */
    int enableVSim(String iccid, int slot, int bid, String plmn, String imsi, int vsimMode, String apn, boolean type);

    /**
     * 设置APN
     *
     * @param apn      apn
     * @param slot     卡槽id
     * @param type     类型
     * @param user     用户名
     * @param password 密码
     * @return 结果码
     */
    int setApn(String apn, int slot, int type, String user, String password);

    /**
     * Vsim替换硬卡并授权
     *
     * @param iccid 卡的iccid
     * @param slot  卡槽id
     * @param bid   业务id
     * @param plmn aplmn
     * @param imsi aimsi
     * @param vsimMode 卡类型
     * @param apn      apn
     * @param type     apn类型
     * @return 错误码
     */
    int swapHardCard(String iccid, int slot, int bid, String plmn, String imsi, int vsimMode, String apn, int type);

    /**
     * 设置vsim ul only模式
     *
     * @param state 状态
     * @return 是否设置成功
     */
    boolean setVsimULOnlyMode(boolean state);

    /**
     * 获取vsim ul only模式
     *
     * @return 是否vsim ul only模式
     */
    boolean isVsimULOnlyMode();

    /**
     * 获取vsim是否可用
     *
     * @return 是否可用
     */
    int getVsimAvailableNetworks();

    /**
     * 手动拨号上vsim网络
     *
     * @return 拨号结果
     */
    int dialupForVSim();

    /**
     * 获取VSIM用户预留卡的subid
     *
     * @return subId
     */
    int getVSimOccupiedSubId();

    /**
     * VSIM下线接口封装
     *
     * @return 错误码
     */
    boolean disableVSim();

    /**
     * The answer depends on which ApConstant.VersionType is passed.
     */
    int getPlatformSupportVSimVer(ApConstant.VersionType type);

    String getPreferredNetworkTypeForVSim();

    int getDefault4GSlotId();

    /**
     * getSimMode through isNsaState take a bare id. The declarations do not say whether it is a
     * slot or a subscription id.
     */
    int getSimMode(int id);

    boolean isCTSimCard(int id);

    boolean isVolteAvailable(int id);

    boolean isNsaState(int id);

    boolean isSupportAndroidNEnableInterface();

    boolean isSupportNewInterface();

    boolean isSupportNewEnableCap(int t);

    boolean isNrSupported();

    int getMasterHardCardSubId();

    /**
     * Takes a subId, not a slot index.
     */
    int getSimStateViaSysinfoEx(int subId);

    int getCallState();

    String getNetworkTypeName(int slotId);

    boolean isPlatformSupportVsim();

    String getTrafficData();

    boolean clearTrafficData();

    boolean isRootMobilePhone();

    boolean isRootDevice();

    String getLocalIpAddress();

    int getVSimPlatformCapability();

    /**
     * Distinct from getVSimOccupiedSubId, which is documented as the subId of the card reserved
     * for the VSIM user. Do not use one for the other.
     */
    int getVSimSubId();

    /**
     * Takes a slotId, as do getCardType below and getSubId above.
     */
    boolean hasHardIccCardForVSim(int slotId);

    int getCardType(int slotId);
}
