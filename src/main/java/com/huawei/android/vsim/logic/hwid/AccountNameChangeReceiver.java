/*
 * Reacts to the account-name-change broadcast. After checking the action, it hands the work to the
 * global executor instead of doing it on the receiving thread. The queued runnable calls loginHwID
 * with both flags false and then tells listeners that the account info changed.
 */
package com.huawei.android.vsim.logic.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;

/**
 * 账号改名广播监听者
 */
public class AccountNameChangeReceiver extends HwIDReceiver {

	private static final String TAG = "AccountNameChangeReceiver";

	private static final String ACTION = "com.huawei.hwid.ACTION_ACCOUNTNAME_CHANGE";

	public AccountNameChangeReceiver() {
		super(ACTION);
	}

	@Override
	protected void onReceiveInner(Context context, Intent intent) {
		if (!ACTION.equals(intent.getAction()))
		{
			LogX.i(TAG, "ACTION not matched!");
			return;
		}
		GlobalExecutor.getInstance().submit(new OnAccountNameChangeRunnable());
	}

	/**
	 * 执行华为账号改名。
	 * 重新获取华为账号所有信息，
	 * 发送账号改名通知广播
	 */
	public static class OnAccountNameChangeRunnable implements Runnable{

		@Override
		public void run() {
			LogX.i(TAG, "Handle AccountName update.");
			// Runs before the notification, so listeners are told only after the account data has
			// been fetched again.
			HwIDFacade.getInstance().loginHwID(false, false);
			HwIDFacade.getInstance().notifyHwIDInfoChange();
		}
	}
}
