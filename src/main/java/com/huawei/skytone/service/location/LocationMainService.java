package com.huawei.skytone.service.location;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;

import lombok.NonNull;

/**
 * 主进程提供的定位接口<br>
 * @see LocationLocalService
 */
public interface LocationMainService extends IBaseHiveService {
    /**
     * 返回本地融合定位异步请求结果<br>
     *
     * @param request {@link FusedLocationRequest}<br>
     * @param listener 异步回调，定位结果会回调给该参数<br>
     */
    void mainRequestUpdate(@NonNull FusedLocationRequest request,
            @Callback @NonNull FusedLocationListener listener);

    /**
     * 取消异步请求监听
     *
     * @param listener 需删除的回调
     */
    void mainRemoveLocationListener(@Callback @NonNull FusedLocationListener listener);
}
