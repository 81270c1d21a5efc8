/*
 * Turns the account service's answer to a bound-phone query into a BindSecurityPhoneInfo for the
 * subclass's onResult. A successful bundle gives code 0 with the chosen phone, which may be null.
 * An error status gives code 1, and a null bundle or status gives null. Two token-invalid error
 * codes also call HwIDFacade.handleStInvalid first.
 */
package com.huawei.android.vsim.logic.hwid;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.datatype.UserAccountInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.hwid.BindSecurityPhoneInfo;

import java.util.ArrayList;

/**
 * 查询绑定的手机号回调
 *
 */

public abstract class QueryBindSecurityPhoneHandler implements CloudRequestHandler {
    private static final String TAG = "QueryBindSecurityPhoneHandler";

    protected abstract void onResult(BindSecurityPhoneInfo result);

    @Override
    public void onFinish(Bundle bundle) {
        LogX.i(TAG, "onFinish.");
        if (bundle == null) {
            LogX.e(TAG, "onFinish bundle is null!");
            onResult(null);
            return;
        }
        LogX.d(TAG, "onFinish success.");
        ArrayList<UserAccountInfo> accountInfos = bundle.getParcelableArrayList("userAccountInfo");
        if (accountInfos == null || accountInfos.isEmpty()) {
            LogX.e(TAG, "accountInfos is null or empty!");
            onResult(null);
            return;
        }
        // An entry of type "6" in state "1" with a non-empty account wins and stops the loop, even
        // over an earlier type "2" entry. Otherwise the first type "2" entry with a non-empty
        // account is kept. For example, [type 2 "x", type 6 state 1 "y"] gives "y".
        String secPhone = null;
        for (UserAccountInfo accountInfo : accountInfos) {
            if (accountInfo == null) {
                continue;
            }
            if ("6".equals(accountInfo.getAccountType()) && "1".equals(accountInfo.getAccountState())) {
                String account = accountInfo.getUserAccount();
                if (!TextUtils.isEmpty(account)) {
                    // 获取已验证的手机号
                    LogX.d(TAG, "verifiedPhone ok");
                    secPhone = account;
                    break;
                }
            }

            if ("2".equals(accountInfo.getAccountType()) && TextUtils.isEmpty(secPhone)) {
                // 获取已绑定的手机号
                secPhone = accountInfo.getUserAccount();
            }
        }
        // If no entry matches, the result still has code 0, with a null phone.
        onResult(new BindSecurityPhoneInfo(0, secPhone));
    }

    @Override
    public void onError(ErrorStatus errorStatus) {
        LogX.e(TAG, "onError.");
        if (errorStatus == null) {
            LogX.e(TAG, "errorStatus is null!");
            onResult(null);
            return;
        }
        int errorCode = errorStatus.getErrorCode();
        LogX.e(TAG, "errorCode: " + errorCode);
        // st失效处理
        if (errorCode == 70001101 || errorCode == 4099) {
            // These two codes are handled as an invalid service token; the result afterwards is
            // still code 1.
            HwIDFacade.getInstance().handleStInvalid();
        }
        onResult(new BindSecurityPhoneInfo(1, null));
    }
}
