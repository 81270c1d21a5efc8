package com.huawei.skytone.service.outbound.location;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.service.location.FenceFeatureCacheInfo;
import com.huawei.skytone.service.location.FenceStatus;

import java.util.Map;

/**
 * 数据层服务
 */
public interface LocationSpService extends IBaseHiveService {
    /**
     * 获取当前端口屏蔽模式等级数
     *
     * @return 当前端口屏蔽模式等级数
     */
    int getCurrPortGuardianLevel();

    /**
     * 获取用户取消入端口屏蔽模式的次数
     *
     * @return 用户取消入端口屏蔽模式的次数
     */
    int getCancelPortGuardianRestrainCount();

    /**
     * 获取最近一次用户取消端口屏蔽的日期
     *
     * @return 最近一次用户取消端口屏蔽的日期
     */
    String getCancelPortGuardianRestrainDate();

    /**
     * 获取最近一次离开端口屏蔽模式围栏的时间
     *
     * @return 最近一次离开端口屏蔽模式围栏的时间
     */
    long getLastPortGuardianExpireTime();

    /**
     * 获取最近一次离开Pre-Port围栏的时间
     *
     * @return 最近一次离开Pre-Port围栏的时间
     */
    long getLastPortFenceExpireTime();

    /**
     * 获取最近一次离开Train围栏的时间
     *
     * @return 获取最近一次离开Train围栏的时间
     */
    long getLastTrainFenceExpireTime();

    /**
     * 获取最近一次离开Airport围栏的时间
     *
     * @return 获取最近一次离开Airport围栏的时间
     */
    long getLastAirportFenceExpireTime();

    /**
     * 获取最近一次进入端口的时间
     *
     * @return 获取最近一次进入端口的时间
     */
    long getLastEnterPortFenceTime();

    /**
     * 获取最近一次进入端口屏蔽模式的时间
     *
     * @return 最近一次进入端口屏蔽模式的时间
     */
    long getLastEnterPortGuardianFenceTime();

    /**
     * 获取最近一次进入Train围栏的时间
     *
     * @return 最近一次进入Train围栏的时间
     */
    long getLastEnterTrainFenceTime();

    /**
     * 获取最近一次进入Airport围栏的时间
     *
     * @return 最近一次进入Airport围栏的时间
     */
    long getLastEnterAirportFenceTime();

    /**
     * 上一次的位置信息
     *
     * @return 上一次的位置信息
     */
    String getPreviousLocation();

    /**
     * 上一次的端口位置信息
     *
     * @return 上一次的端口位置信息
     */
    String getPreviousLocationForPort();

    /**
     * 获取当前的围栏类型
     *
     * @return 当前的围栏类型
     */
    int getCurrentFenceType();

    /**
     * 记录最近一次屏幕变暗的时间
     */
    void updateLastScreenOffTime();

    /**
     * 清除最近一次屏幕变暗的时间
     */
    void clearLastScreenOffTime();

    /**
     * 清除全部位置信息存储
     */
    void clearAllData();

    /**
     * 获取最近一次屏幕变暗的时间
     *
     * @return 最近一次屏幕变暗的时间
     */
    long getLastScreenOffTime();

    /**
     * 获取最近一次通过网络采集位置的时间
     *
     * @return 最近一次通过网络采集位置的时间
     */
    long getLastLocationCollectTimeByNetwork();

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    int getFenceDataAbilityVersion();

    /**
     * 设置当前围栏类型
     *
     * @param type 围栏类型，见FenceType定义
     */
    void setCurrentFenceType(int type);

    /**
     * 进入端口屏蔽模式围栏的时间历史记录
     *
     * @return 进入端口屏蔽模式围栏的时间历史记录
     */
    String getEnterPortGuardianFenceTimeHistory();

    /**
     * 设置本地化信息版本号
     *
     * @param version 版本号
     */
    void setFenceDataAbilityVersion(int version);

    /**
     * 设置当前端口屏蔽模式等级数
     *
     * @param currPortGuardianLevel 当前端口屏蔽模式等级数
     */
    void setCurrPortGuardianLevel(int currPortGuardianLevel);

    /**
     * 设置用户取消入端口屏蔽模式的次数
     *
     * @param cancelPortGuardianRestrainCount 用户取消入端口屏蔽模式的次数
     */
    void setCancelPortGuardianRestrainCount(int cancelPortGuardianRestrainCount);

    /**
     * 设置最近一次用户取消端口屏蔽的日期
     *
     * @param cancelPortGuardianRestrainDate 最近一次用户取消端口屏蔽的日期
     */
    void setCancelPortGuardianRestrainDate(String cancelPortGuardianRestrainDate);

    /**
     * 设置最近一次离开端口屏蔽模式围栏的时间
     *
     * @param lastPortGuardianExpireTime 最近一次离开端口屏蔽模式围栏的时间
     */
    void setLastPortGuardianExpireTime(long lastPortGuardianExpireTime);

    /**
     * 上一次进入端口的时间
     *
     * @param lastEnterPortFenceTime 上一次进入端口的时间
     */
    void setLastEnterPortFenceTime(long lastEnterPortFenceTime);

    /**
     * 设置查询过的mcc子历史
     *
     * @param history 查询过的mcc子历史
     */
    void setPreviousMccSubHistory(String history);

    /**
     * 查询过的mcc子历史
     *
     * @return 查询过的mcc子历史
     */
    String getPreviousMccSubHistory();

    /**
     * 设置查询过的mcc历史
     *
     * @param history 查询过的mcc历史
     */
    void setPreviousMccHistory(String history);

    /**
     * 查询过的mcc历史
     *
     * @return 查询过的mcc历史
     */
    String getPreviousMccHistory();

    /**
     * 获取最近一次记录mcc历史的时间
     *
     * @return 最近一次记录mcc历史的时间
     */
    long getLastRecordHistoryMccTime();

    /**
     * 设置最近一次记录mcc历史的时间
     *
     * @param time 最近一次记录mcc历史的时间
     */
    void setLastRecordHistoryMccTime(long time);

    /**
     * 端口屏蔽模式等级的历史记录
     *
     * @return 端口屏蔽模式等级的历史记录
     */
    String getPortGuardianLevelHistory();

    /**
     * 设置端口屏蔽模式等级的历史记录
     *
     * @param history 端口屏蔽模式等级的历史记录
     */
    void setPortGuardianLevelHistory(String history);

    /**
     * 设置拷贝数据库是否成功
     *
     * @param isCopyDBSucc true成功，false失败
     */
    void setCopyDBSucc(boolean isCopyDBSucc);

    /**
     * 设置围栏数据库版本
     *
     * @param fenceDBHver ,围栏数据库版本
     */
    void setFenceDBHver(String fenceDBHver);

    /**
     * 获取围栏数据库版本
     *
     * @return 围栏数据库版本
     */
    String getFenceDBHVer();

    /**
     * 获取最近一次查询到的mcc
     *
     * @return mcc
     */
    String getLastLocateMcc();

    /**
     * 设置最近一次查询到的mcc
     *
     * @param mcc 最近一次查询到的mcc
     */
    void setLastLocateMcc(String mcc);

    /**
     * 获取最近一次通过BD获取mcc的时间
     *
     * @return 最近一次通过BD获取mcc的时间
     */
    long getLastGetMccWithBDTime();

    /**
     * 设置最近一次通过BD获取mcc的时间
     *
     * @param time 最近一次通过BD获取mcc的时间
     */
    void setLastGetMccWithBDTime(long time);

    /**
     * 设置上一次的位置信息
     *
     * @param location 上一次的位置信息
     */
    void setPreviousLocation(String location);

    /**
     * 设置上一次的端口位置信息
     *
     * @param location 上一次的端口位置信息
     */
    void setPreviousLocationForPort(String location);

    /**
     * 设置进入端口屏蔽模式围栏的时间历史记录
     *
     * @param buryEnterPortGuardianFenceTimeHistory 进入端口屏蔽模式围栏的时间历史记录
     */
    void setEnterPortGuardianFenceTimeHistory(String buryEnterPortGuardianFenceTimeHistory);

    /**
     * 设置最近一次通过网络采集位置的时间
     *
     * @param time 最近一次通过网络采集位置的时间
     */
    void setLastLocationCollectTimeByNetwork(long time);

    /**
     * 设置最近一次WiFi扫描时间
     *
     * @param scanTime 最近一次WiFi扫描时间
     */
    void setLastWifiScanTime(long scanTime);

    /**
     * 获取最近一次WiFi扫描时间
     *
     * @return 最近一次WiFi扫描时间
     */
    long getLastWifiScanTime();

    /**
     * 获取围栏特征缓存信息
     *
     * @param fenceId 围栏ID
     * @return 围栏特征缓存信息
     */
    FenceFeatureCacheInfo getLastFenceFeatureInfo(String fenceId);

    /**
     * 设置最近一次离开Airport围栏的时间
     *
     * @param lastAirportFenceExpireTime 最近一次离开airport围栏的时间
     */
    void setLastAirportFenceExpireTime(long lastAirportFenceExpireTime);

    /**
     * 设置最近一次离开train围栏的时间
     *
     * @param lastTrainFenceExpireTime 最近一次离开train围栏的时间
     */
    void setLastTrainFenceExpireTime(long lastTrainFenceExpireTime);

    /**
     * 设置最近一次离开prePort围栏的时间
     *
     * @param lastPortFenceExpireTime 最近一次离开prePort围栏的时间
     */
    void setLastPortFenceExpireTime(long lastPortFenceExpireTime);

    /**
     * 设置最近一次进入端口屏蔽模式围栏的时间
     *
     * @param lastEnterPortGuardianFenceTime 最近一次进入端口屏蔽模式围栏的时间
     */
    void setLastEnterPortGuardianFenceTime(long lastEnterPortGuardianFenceTime);

    /**
     * 设置最近一次进入Airport围栏的时间
     *
     * @param lastEnterAirportFenceTime 最近一次进入Airport围栏的时间
     */
    void setLastEnterAirportFenceTime(long lastEnterAirportFenceTime);

    /**
     * 设置最近一次进入train围栏的时间
     *
     * @param lastEnterTrainFenceTime 最近一次进入train围栏的时间
     */
    void setLastEnterTrainFenceTime(long lastEnterTrainFenceTime);

    /**
     * 获取最近一次记录的各围栏状态
     *
     * @return 围栏ID到围栏状态的映射，无记录时为空映射
     */
    Map<String, FenceStatus> getLastFenceStatus();

    /**
     * 记录各围栏状态
     *
     * @param statusMap 围栏ID到围栏状态的映射
     */
    void updateLastFenceStatus(Map<String, FenceStatus> statusMap);
}
