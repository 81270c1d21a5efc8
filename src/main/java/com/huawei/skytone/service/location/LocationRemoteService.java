package com.huawei.skytone.service.location;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;
import com.huawei.skytone.location.SkytoneLocation;

import lombok.NonNull;

/**
 * 远端提供的融合定位能力
 */
public interface LocationRemoteService extends IBaseHiveService {

    /**
     * 远端融合定位查询<br>
     *
     * @return 返回定位数据<br>
     */
    SkytoneLocation remoteLocate(boolean needFilter, boolean needGps);

    /**
     * 远端计算两个地点的距离<br>
     *
     * @param latitude1 纬度1
     * @param longitude1 经度1
     * @param latitude2 纬度2
     * @param longitude2 经度2
     * @return 返回两个地点的距离<br>
     */
    double remoteCalcDistance(double latitude1, double longitude1, double latitude2, double longitude2);

    /**
     * Remote one-shot asynchronous locate; the result is delivered to the listener.
     */
    void remoterRequestSingleUpdate(@NonNull FusedLocationRequest request,
            @Callback @NonNull FusedLocationListener listener);

    /**
     * 判断坐标是否有效
     *
     * @param latitude 纬度
     * @param longitude 经度
     */
    boolean isRemoteCoordinateValid(double latitude, double longitude);

    /**
     * 是否允许定位
     */
    boolean isRemoteAllowLocate();

}
