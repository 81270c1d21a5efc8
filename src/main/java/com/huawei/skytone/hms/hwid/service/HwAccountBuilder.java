/*
 * Converts either an HMS sign-in result or a cloud account response into the app's HwAccount
 * model, preferring the HMS result. The combined build falls back to the cloud response and then
 * to the shared EMPTY_HW_ACCOUNT, so it never returns null. isValid accepts an account only when
 * it has a non-empty uid.
 */
package com.huawei.skytone.hms.hwid.service;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;
import com.huawei.skytone.hms.hwid.model.HwAccount;

public class HwAccountBuilder {

    private static final String TAG = "HwAccountBuilder";

    /**
     * One shared instance is returned for every empty case, so changing it would affect all later
     * empty results.
     */
    public static final HwAccount EMPTY_HW_ACCOUNT = new HwAccount();

    /**
     * Copies nine fields, including access token, open id and authorization code; null input gives
     * null.
     */
    public HwAccount build(AuthHuaweiId account) {
        if (account != null) {
            HwAccount hwAccount = new HwAccount();
            hwAccount.setUid(account.getUid());
            hwAccount.setDisplayName(account.getDisplayName());
            hwAccount.setServiceCountryCode(account.getServiceCountryCode());
            hwAccount.setCountryCode(account.getCountryCode());
            hwAccount.setHeadPicUrl(account.getAvatarUriString());
            hwAccount.setAuthorizationCode(account.getAuthorizationCode());
            hwAccount.setAgeRange(account.getAgeRange());
            hwAccount.setOpenId(account.getOpenId());
            hwAccount.setAccessToken(account.getAccessToken());
            return hwAccount;
        }
        return null;
    }

    /**
     * Fills only uid, display name, both country codes and head picture; the token, open id,
     * authorization code and age range stay unset.
     */
    private HwAccount build(CloudAccountRsp account) {
        if (account != null) {
            HwAccount hwAccount = new HwAccount();
            hwAccount.setUid(account.getUserId());
            hwAccount.setDisplayName(account.getLoginUserName());
            hwAccount.setServiceCountryCode(account.getServiceCountryCode());
            hwAccount.setCountryCode(account.getCountryCode());
            hwAccount.setHeadPicUrl(account.getHeadPictureUrl());
            return hwAccount;
        }
        return null;
    }

    public HwAccount build(CloudAccountRsp cloudAccount, AuthHuaweiId hwAccount) {
        // HMS data wins whenever it is present; for example, with both inputs non-null, the
        // AuthHuaweiId copy is returned and the cloud response is ignored.
        HwAccount result = build(hwAccount);
        if (result == null) {
            result = build(cloudAccount);
        }
        Logger.d(TAG, "buildHwAccount() " + result);
        return result == null ?  EMPTY_HW_ACCOUNT : result;
    }

    static boolean isValid(HwAccount account) {
        if (account == null) {
            return false;
        }
        return (!StringUtils.isEmpty(account.getUid()));
    }
}
