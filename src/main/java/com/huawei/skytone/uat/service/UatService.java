package com.huawei.skytone.uat.service;

import androidx.annotation.WorkerThread;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.uat.Uat;

/**
 * uat 服务接口
 *
 */
public interface UatService extends IBaseHiveService {
    /**
     * 信息
     *
     * @return {@link Uat }
     */
    @WorkerThread
    Uat get();

    /**
     * 判断是否UAT有效
     *
     * @return boolean
     */
    boolean isUatValid();

    /**
     * 处理无效
     *
     * @param uat uat
     * @return {@link Uat }
     */
    @WorkerThread
    Uat handleInvalid(String uat);
}
