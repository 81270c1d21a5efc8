package com.huawei.skytone.service.outbound.location;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.Callback;
import com.huawei.skytone.event.timer.BaseTimerService;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.GeoLocateListener;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.MccResultListener;
import com.huawei.skytone.service.location.OutboundType;
import com.huawei.skytone.service.location.ServiceAreaLocateResult;

import java.util.List;

/**
 * 位置查询服务接口
 */
public interface LocationService extends BaseTimerService {
    /**
     * 获取当前出境类型
     *
     * @return 出境类型
     */
    OutboundType getOutboundType();

    /**
     * 判断对于某个围栏是否可以弹窗
     *
     * @param fenceId 准备弹窗的围栏ID
     * @return true 允许弹窗
     */
    boolean isAllowPopForThisFence(int fenceId);

    /**
     * 初始化
     */
    void init();

    /**
     * 是否正在出境
     *
     * @return true or false
     */
    boolean isOutbounding();

    /**
     * is Airport fence effected userCase
     *
     * @return true or false
     */
    boolean isInPort();

    /**
     * 判断当前是否在mcc抖动围栏内
     *
     * @return true or false
     */
    boolean isInMccShakingFence();

    /**
     * 获取最近一次位置
     *
     * @return 位置对象
     */
    LocationInfo getLastPosition();

    /**
     * 限制性套餐禁用定位服务
     *
     * @return 定位结果
     */
    DisableRestrainLocateResult locateForDisableRestrain();

    /**
     * 快速提速套餐重新定位服务
     *
     * @param forceUpdate 是否强制更新
     * @param type 类型
     * @return 服务区域定位结果
     */
    ServiceAreaLocateResult locateForFastEnable(boolean forceUpdate, int type);

    /**
     * 快速提速套餐重新定位服务，不启用BD定位
     *
     * @param forceUpdate     true：强制更新；false：非强制更新
     * @return 位置信息
     */
    LocationInfo locateForFastEnableWithoutBD(boolean forceUpdate);

    /**
     * 通过HMS定位
     *
     * @param isBlocking 是否阻塞等待结果
     * @return 位置结果
     */
    SkytoneLocation locateWithHms(boolean isBlocking);

    /**
     * 获取mcc
     *
     * @param l MccResultListener
     * @return mcc
     */
    String getMccWithLocation(@Callback @NonNull MccResultListener l);

    /**
     * 获取mcc
     * 只从缓存中查找mcc，不发起请求
     *
     * @return mcc
     */
    String getMccWithLocationOnlyCache();

    /**
     * 获取最近一次稳定的mcc
     *
     * @return mcc
     */
    String getLastStableMcc();

    /**
     * 获取指定围栏类型内部的围栏id
     *
     * @param type Fence Type
     * @return fence id list
     */
    List<Integer> getTargetFenceId(int type);

    /**
     * 出境主动单次定位
     *
     * @param listener GeoLocateListener
     */
    void getAccurateCurrentGeoPosition(@Callback GeoLocateListener listener);

    /**
     * 出境主动单次定位，同步返回结果
     *
     * @return 位置信息
     */
    LocationInfo getAccurateCurrentGeoPositionSync();

    /**
     * 策略定时器到期处理
     */
    void onPolicyTimerTimeUp();
}
