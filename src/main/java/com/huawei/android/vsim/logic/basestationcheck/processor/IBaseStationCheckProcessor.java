package com.huawei.android.vsim.logic.basestationcheck.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.vsim.logic.basestationcheck.model.BaseStation;
import com.huawei.skytone.base.utils.connection.ICheckConnCallback;
import com.huawei.skytone.config.BadStationCheckConfig;

/**
 * 弱网不拨号检查部分的接口.
 *
 */
public interface IBaseStationCheckProcessor {

    /**
     * 开关判断函数.
     *
     * @return true 开，false 关
     */
    boolean isNeedCheck();

    /**
     * 网络类型判断.
     *
     * @return true 需要检查, false 不需要检查
     */
    boolean isNeedCheckNetType();

    /**
     * 网络稳定性判断.
     *
     * @return true 稳定, false 不稳定
     */
    boolean isNetworkStable();

    /**
     * 返回被检测的基站信息, 只有基站信息有效才进行后续的检测
     *
     * @return 被检测的基站信息
     */
    @Nullable
    BaseStation getCurrentStation();

    /**
     * 检测数据链接是否可用.
     *
     * @param callback callback
     */
    void checkConnectStatus(ICheckConnCallback callback);

    /**
     * 增加基站检测缓存.
     *
     * @param baseStation baseStation
     */
    void addCheckFailedCache(@NonNull BaseStation baseStation);

    /**
     * 更新基站检测缓存.
     *
     * @param baseStation baseStation
     */
    void updateCheckFailedCache(@NonNull BaseStation baseStation);

    /**
     * 查看基站状态信息缓存.
     *
     * @param baseStation baseStation 基站信息
     * @return 返回本地缓存中的基站状态信息
     */
    @Nullable
    BaseStation getInCheckFailedCache(@NonNull BaseStation baseStation);

    /**
     * 清空检测信息缓存.
     */
    void clearCheckFailedCache();

    /**
     * 上报检测结果.
     */
    void reportCheckEvent();

    /**
     * 获取基站检测配置参数.
     *
     * @return BadStationCheckConfig
     */
    @NonNull
    BadStationCheckConfig getUmtsPolicyConfig();
}
