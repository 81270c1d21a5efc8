/*
 * Turns the account service's reply to a bind-security-phone request into a BindSecurityPhoneInfo
 * for the subclass's onResult. It reports null when the bundle is missing, code 0 with the bound
 * contact on success, and code 1 with null for an error or any result other than "1". After a
 * finished request it looks up the current user's cloud account. For a third-party account with a
 * nonempty name, it stores that name in HwIDInfo and notifies listeners.
 */
package com.huawei.android.vsim.logic.hwid;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.model.hwid.BindSecurityPhoneInfo;
import com.huawei.skytone.model.hwid.HwIDInfo;

public abstract class BindSecurityPhoneHandler implements CloudRequestHandler {

	private static final String TAG = "BindSecurityPhoneHandler";

	interface Params{
	}

	@Override
	public void onFinish(Bundle result) {
		LogX.i(TAG,"onFinish.");
		if (result == null)
		{
			LogX.e(TAG,"onFinish bundle is null!");
			onResult(null);
			return;
		}
		LogX.d(TAG,"onFinish success.");
		// A missing result key defaults to "0", which lands in the failure branch.
		String resultStr = result.getString("result", "0");
		LogX.d(TAG, "result: " + resultStr);
		if ("1".equals(resultStr))
		{
			// Falls back to accountName when the security contact is absent or empty; if that key
			// is missing too, the name becomes "0".
			String accountName = result.getString("secrityPhoneOrsecriyEmail", "");
			if(TextUtils.isEmpty(accountName)){
				accountName = result.getString("accountName", "0");
			}
			onResult(new BindSecurityPhoneInfo(0, accountName));
		}
		else
		{
			LogX.e(TAG,"bind fail or result invalid!");
			onResult(new BindSecurityPhoneInfo(1, null));
		}

		// Reached after onResult on both success and failure, so the name sync runs whatever the
		// bind outcome was.
		String userId = HwIDInfo.getUserId();
		if (TextUtils.isEmpty(userId)){
			return;
		}

		CloudAccount cloudAccount = CloudAccountManager.getCloudAccountByUserId(ContextUtils.getApplicationContext(),userId);
		if(cloudAccount == null){
			return;
		}

		boolean isThirdAccount = CloudAccountManager.isThirdAccount(cloudAccount.getAccountType());
		if (isThirdAccount) {
			String openId = cloudAccount.getAccountInfo().getString("accountName");
			if (!TextUtils.isEmpty(openId)) {
				LogX.d(TAG, "update third account name to new.");
				HwIDInfo.setAccountName(openId);
				HwIDFacade.getInstance().notifyHwIDInfoChange();
			}
		}
	}

	@Override
	public void onError(ErrorStatus errorStatus) {
		if (errorStatus == null)
		{
			LogX.e(TAG,"onError: errorStatus is null!");
		}
		else
		{
			LogX.e(TAG,"onError: errorCode is "
					+ errorStatus.getErrorCode() + " errorReason is " + errorStatus.getErrorReason());
		}
		onResult(new BindSecurityPhoneInfo(1, null));
	}

	protected abstract void onResult(BindSecurityPhoneInfo info);
}
