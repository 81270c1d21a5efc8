/*
 * Handles the head-picture-change broadcast by queuing two background jobs on the global executor
 * once the action matches. One refreshes the stored head picture URL and notifies listeners. The
 * other reruns the account-name refresh from AccountNameChangeReceiver.
 */
package com.huawei.android.vsim.logic.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;

/**
 * 头像改变广播监听者
 */
public class HeadPicChangeReceiver extends HwIDReceiver {

	private static final String TAG = "HeadPicChangeReceiver";

	private static final String ACTION = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

	public HeadPicChangeReceiver() {
		super(ACTION);
	}

	@Override
	protected void onReceiveInner(Context context,Intent intent) {
		if (!ACTION.equals(intent.getAction())) {
			LogX.i(TAG, "ACTION not matched!");
			return;
		}
		GlobalExecutor.getInstance().submit(new OnHeadPicChangeRunnable());
		// The two runnables are submitted as separate tasks, so their relative completion order
		// depends on the executor.
		GlobalExecutor.getInstance().submit(new AccountNameChangeReceiver.OnAccountNameChangeRunnable());
	}

	/**
	 * 执行头像改变操作的Runnable
	 * 重新获取头像地址，
	 * 发送头像改变通知广播
	 */
	static class OnHeadPicChangeRunnable implements Runnable {

		private OnHeadPicChangeRunnable() {
		}

		@Override
		public void run() {
			LogX.i(TAG, "HeadPic changed.");
			HwIDFacade.getInstance().refreshHeadPicUrl();
			HwIDFacade.getInstance().notifyHwIDInfoChange();
		}
	}
}
