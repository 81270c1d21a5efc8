package com.huawei.skytone.hms;

import android.app.Activity;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.hms.hwid.service.AccountService;
import com.huawei.skytone.hms.push.HmsPushService;

/**
 * <p/>
 * HMS服务的接口
 **/
public interface HmsService extends AccountService, HmsPushService, IBaseHiveService {

    /**
     * 初始化HMS参数
     *
     * @param config 配置
     */
    void init(HmsServiceConfig.Config config);

    /**
     * 获取用户id
     *
     * @return uid
     */
    String getUid();

    /**
     * hwid是否已经登录
     */
    boolean isHwIDLogined();

    /**
     * 清理缓存
     */
    void cleanCache();

    /**
     * 获取用户登录状态
     *
     * @return isLogin
     */
    boolean isLogin();

    /**
     * 拉起华为账号中心进行登录
     *
     * @param activity     activity 跳转来源的界面
     * @param asynFallback 拉起结果的回调
     *
     * @return 登录结果
     */
    Promise<Integer> updateByLaunchHwId(Activity activity, Action<Integer> asynFallback);

    /**
     * 从Service获取HwAccount
     */
    Promise<CommonResult<HwAccount>> getHwAccountFromHms();

    /**
     * 通过HiSkyTone获取HwAccount
     */
    Promise<CommonResult<HwAccount>> getHwAccountFromHmsByHiSkyTone();

    /**
     * 是否是儿童模式
     * @return is child mode
     */
    Promise<Boolean> isChildMode();
}
