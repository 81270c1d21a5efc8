package com.huawei.skytone.service.vsim;

import android.content.Context;
import android.os.IBinder;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;

/**
 * Core virtual SIM service interface; the constants below are keys and values for notifications
 * and broadcasts.
 */
public interface VSimCoreService extends IBaseHiveService {
    // 类型
    String SERVICE_TYPE = "service_type";
    // 无类型
    int SERVICE_DEFAULT = -1;
    // 广播通知类型
    int SERVICE_BROADCAST = 2;
    // WIFI重新检查通知
    String WIFI_RECHECK = "wifi_recheck";
    // 网络变化通知
    String SIGNAL_CHANGED = "onSignalChanged";
    /**
     * The event names are literal strings matched by receivers, so renaming one breaks delivery of
     * that event.
     */
    String ROAMING_CHANGED = "onRoamChanged";
    String SERVICE_STATE_CHANGED = "onServiceStateChanged";
    // 初始化结果通知
    String INIT_COMPLETE = "onInitComplete";

    /**
     * 初始化
     * @param context Context
     */
    void init(Context context);

    /**
     * 初始化服务
     */
    void initService();

    /**
     * 是否初始化完成.
     * @return boolean
     */
    boolean isInitialized();

    /**
     * 注册手机状态相关的listener.
     * <ul>
     *     <li>服务状态监听</li>
     *     <li>信号变化监听</li>
     * </ul>
     */
    void registerPhoneStateListener();

    /**
     * 取消注册手机状态相关的listener.
     * <ul>
     *     <li>服务状态监听</li>
     *     <li>信号变化监听</li>
     * </ul>
     */
    void unregisterPhoneStateListener();

    /**
     * 注册广播相关的listener.
     */
    void registerReceiver();

    /**
     * 判断广播监听是否注册.
     * @return boolean
     */
    boolean receiverRegistered();

    /**
     * 通知初始化状态.
     * @param isSuccess 初始化结果是否成功
     */
    void notifyInitStatus(boolean isSuccess);

    /**
     * 通知虚拟卡状态变化.
     */
    void notifyVSimStatusChanged();

    /**
     * 通知删除副卡.
     */
    void notifyDelSlave();

    /**
     * 获取VSimService接口.
     * @return VSimSer
     */
    VSimSer getService();

    /**
     * 获取Class对象.
     * @return Class<?>
     */
    Class<?> getVSimClass();

    /**
     * 获取IBinder对象.
     * @return IBinder
     */
    IBinder getVSimBinder();

    /**
     * 通知AIDL监听者.
     * @param name String
     * @param event String
     * @return boolean
     */
    boolean notifyAIDLListener(String name, String event);

    /**
     * 漫游信息改变时.
     * @param str String
     */
    void setRoamingInfo(String str);

    /**
     * 网络状态改变时.
     * @param str String
     */
    void setServiceStateInfo(String str);

    /**
     * 触发Vsim状态改变.
     */
    void notifyStateChanged();

    /**
     * 通知网络可用.
     * @param subId 触发网络可用改变的subid
     * @param isConn 网络是否可用
     */
    void notifyAvailableChange(int subId, boolean isConn);

    /**
     * 上报当前卡状态.
     * @param status 状态
     */
    void setInitCode(int status);

    /**
     * 网络状态改变时调用.
     * @param status 网络状态
     */
    void notifyNetworkStateChanged(int status);

    /**
     * 发送更新机制信息.
     * @param mechInfo 更新机制信息
     */
    void notifyStrategyUpdated(ExtTrafficInfo mechInfo);

    /**
     * 通知虚拟卡模式.
     */
    void notifyVitualCardMode();

    /**
     * 通知wlan状态异常.
     */
    void notifyWifiNotAvailable();

    /**
     * 通知wlan状态恢复.
     */
    void notifyWifiRestore();

    /**
     * 通知卡信息变化.
     */
    void notifySimInfoChanged();

    /**
     * 通知Skytone重启.
     */
    void notifySkytoneRestart();

    /**
     * 安全定时器模式下更新策略.
     */
    void updateStrategyInSafeTimerMode();

    /**
     * 通知查询出行信息.
     * @param windex int
     * @param plmn plmn
     * @param slotId 卡槽id
     * @param otherCheck boolean
     * @param checkSos boolean
     */
    void notifyQueryTravel(int windex, String plmn, int slotId, boolean otherCheck, boolean checkSos);

    /**
     * 指定同步副卡失败上报.
     * @param plmn
     */
    void notifySpecifiedSyncSlaveFailed(String plmn);

    /**
     * 枚举通知信息.
     * @param whatHappen int
     */
    void notifyMessage(int whatHappen);

    /**
     * 枚举通知信息带参数.
     * @param whatHappen int
     * @param data String
     */
    void notifyMessage(int whatHappen, String data);

    /**
     * 通知卡状态.
     * @param status int
     */
    void notifyCardStatus(int status, String rplmn, int slot, int delaySwitch);

    /**
     * 数据流量上报.
     * @param dataIn long dataIn
     */
    void notifyDataFlowUpdate(long dataIn);

    /**
     * 流量超过上报.
     * @param flag boolean flag
     */
    void notifyDataFlowLimit(boolean flag);

    /**
     * 检查Root设备.
     */
    void doCheckRootDevice();

    /**
     * 通知dnsConfig数据变化.
     * @param dnsConfigIps ip地址列表
     */
    void notifyDnsConfigDataChanged(String dnsConfigIps);

    /**
     * 通知新策略.
     * @param status int
     */
    void notifyNewStrategy(int status);

    /**
     * 通知伪装WIFI状态变化.
     * @param status int
     * @param apName ApName
     */
    void notifyFakeWifiStatusChanged(int status,String apName);

    /**
     * 通知覆盖信息更新.
     * @param coverage String
     */
    void notifyCoverageUpdate(String coverage);

    /**
     * 通知通知栏变化.
     * @param type int
     */
    void notifyNotifyChanged(int type);

    /**
     * 触发初始化.
     * @param context Context
     */
    void tryInitGlobal(Context context);
}
