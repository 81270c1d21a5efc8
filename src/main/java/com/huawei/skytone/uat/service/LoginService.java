package com.huawei.skytone.uat.service;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;

/**
 * 登录服务接口
 *
 */
public interface LoginService extends IBaseHiveService {
    /**
     * 从服务器获取UAT
     * @param code 授权码
     * @param state 防止CSRF攻击的值
     * @return 通用结果类
     */
    CommonResult<String> getUatFromServer(String code, String state);
}
