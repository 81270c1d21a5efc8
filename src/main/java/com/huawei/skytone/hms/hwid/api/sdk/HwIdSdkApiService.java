package com.huawei.skytone.hms.hwid.api.sdk;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.service.IBaseHiveService;

public interface HwIdSdkApiService extends IBaseHiveService {

    /**
     * 检测当前设备是否安装了华为帐号app
     *
     * @return boolean
     */
    boolean isHwIdInstall();

    /**
     * 拉起华为帐号登录界面
     *
     * @param func 结果回调
     */
    void launchSignIn(@Callback OnHwIdResultListener func);

    /**
     * 静默登陆华为帐号
     *
     * @param withCloudOperation 是否带云操作
     * @param func 结果回调
     */
    void silentSignIn(boolean withCloudOperation, @Callback OnHwIdResultListener func);

    /**
     * 登出
     */
    void signOut();

    /**
     * 获取云空间帐号
     *
     * @param isCloudOperation 是否带云操作
     * @param func 结果回调
     */
    void getCloudAccount(boolean isCloudOperation, @Callback OnHwIdResultListener func);
}
