package com.huawei.skytone.service.hwid;

import android.os.Bundle;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.hms.hwid.model.HwAccount;

/**
 * Account service; isCurrentUidValid compares a caller's uid with the logged-in uid.
 */
public interface HwIDService extends IBaseHiveService {

    /**
     * get uid of hwid account
     */
    String getUid();

    /**
     * get uid of hwid account, SHA-256 hashed
     *
     * @return hashed uid, null when no account is logged in
     */
    String getEncryptUid();

    boolean isHwIDLogined();

    HwAccount getHwAccountFromCache();

    void init();

    /**
     * call by provider
     */
    Bundle callByProvider(final String method, final Bundle args);

    /**
     * Decides from the server error code whether a retry is needed because the ST is invalid.
     */
    boolean shouldRetryBySTInvalid(String errorCode);

    String getHomeRegion();

    /**
     * The foreground flag reports whether the UI is bound to the service.
     */
    void setUiBindService(boolean foreground);

    /**
     * 主页面是否在前台展示
     *
     * @param isShow
     */
    void setMainActivityShow(boolean isShow);

    /**
     * 校验当前uid是否有效
     *
     * @param remoteUid     请求方用户uid
     * @param needCheckUid  是否检查uid
     * @return true          remoteUid 与Uid相同
     */
    boolean isCurrentUidValid(String remoteUid, boolean needCheckUid);
}
