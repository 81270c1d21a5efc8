/*
 * Reduces the account service's reply to a head-picture request to one URL string for the
 * subclass's onResult. It passes null when the bundle is missing, when the bundle has no userInfo,
 * or when the request fails through onError.
 */
package com.huawei.android.vsim.logic.hwid;

import android.os.Bundle;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.skytone.base.log.LogX;

public abstract class GetHeadPicUrlHandler implements CloudRequestHandler {

	public static final String QUERY_FLAG = "1000";

	private static final String TAG = "GetHeadPicUrlHandler";

	@Override
	public void onFinish(Bundle result) {
		if (result == null) {
			LogX.e(TAG, "bundle is null!");
			onResult(null);
			return;
		}
		LogX.d(TAG, "onFinish: OK");
		UserInfo info = result.getParcelable("userInfo");
		// A present UserInfo may still yield a null URL, which is passed on unchanged.
		String headPicUrl = info != null ? info.getHeadPictureUrl() : null;
		onResult(headPicUrl);
	}

	@Override
	public void onError(ErrorStatus errorStatus) {
		if (errorStatus == null) {
			LogX.e(TAG, "onError: errorStatus is null!");
		} else {
			LogX.e(TAG, "onError: errorCode is "
					+ errorStatus.getErrorCode() + " errorReason is " + errorStatus.getErrorReason());
		}
		onResult(null);
	}

	protected abstract void onResult(String headPicUrl);
}
