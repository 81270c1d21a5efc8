package com.huawei.skytone.service.location;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;
import com.huawei.skytone.location.SkytoneLocation;

import lombok.NonNull;

/**
 * 融合定位服务接口声明
 */
public interface LocationLocalService extends IBaseHiveService {

    /**
     * 本级融合定位查询<br>
     *
     * @param needFilter 是否需要过滤<br>
     * @param needGps 是否需要GPS<br>
     *
     * @return 返回定位数据<br>
     */
    SkytoneLocation locate(boolean needFilter, boolean needGps);

    /**
     * 返回本地融合定位异步请求结果<br>
     *
     * @param request 参见{@link FusedLocationRequest}<br>
     * @param listener 异步回调，定位结果会回调给该参数<br>
     */
    void requestUpdate(@NonNull FusedLocationRequest request,
            @Callback @NonNull FusedLocationListener listener);

    /**
     * 返回本地融合定位单次异步请求结果<br>
     *
     * @param request 参见{@link FusedLocationRequest}<br>
     * @param listener 异步回调，定位结果会回调给该参数<br>
     */
    void requestSingleUpdate(@NonNull FusedLocationRequest request,
            @Callback @NonNull FusedLocationListener listener);

    /**
     * 计算两个地点的距离<br>
     *
     * @param latitude1 纬度1
     * @param longitude1 经度1
     * @param latitude2 纬度2
     * @param longitude2 经度2
     *
     * @return 返回两个地点的距离<br>
     */
    double calcDistance(double latitude1, double longitude1, double latitude2, double longitude2);

    /**
     * 取消异步请求监听
     *
     * @param listener 需删除的回调
     */
    void removeLocationListener(@Callback @NonNull FusedLocationListener listener);

    /**
     * 判断坐标是否有效
     *
     * @param latitude 纬度
     * @param longitude 经度
     */
    boolean isCoordinateValid(double latitude, double longitude);

    /**
     * 是否允许定位
     */
    boolean isAllowLocate();
}
