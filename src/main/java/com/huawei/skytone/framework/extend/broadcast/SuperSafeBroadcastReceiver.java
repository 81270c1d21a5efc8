package com.huawei.skytone.framework.extend.broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.secure.SafeBroadcastReceiver;
import com.huawei.hicloud.base.secure.SuperSafeIntent;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * super safe broadcast
 * 1.validate if current user is owner
 * 2.check if intent and action are present
 * 3.run preCheck before handling
 *
 */
public abstract class SuperSafeBroadcastReceiver extends SafeBroadcastReceiver {

    /**
     * Shared by every subclass, so asynchronous handlers from different receivers run one after
     * another on the same executor.
     */
    private static final BroadcastExecutor EXECUTOR = new BroadcastExecutor();
    private static final String TAG = "SuperSafeBroadcastReceiver";

    @Override
    public void onReceiveMsg(final Context context, final Intent intent) {

        // The user check runs first, so a receiver in a non-owner user rejects the broadcast
        // before the intent is inspected.
        if (!SysUtils.isOwner()) {
            Logger.w(getTag(), "SuperSafeBroadcastReceiver Warning, Application does not support current user");
            handleError();
            return;
        }

        if (intent == null) {
            Logger.w(getTag(), "SuperSafeBroadcastReceiver Warning,Receive intent is null!");
            handleError();
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            Logger.w(getTag(), "SuperSafeBroadcastReceiver Warning,Receive action is null!");
            handleError();
            return;
        }

        // preCheck runs inside the task, so for async actions it runs on the executor thread and
        // not on the receiving thread.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A failed preCheck returns without calling handleError; only the user,
                // null-intent and null-action rejections call it.
                if (!preCheck(context, intent)) {
                    Logger.w(getTag(), "SuperSafeBroadcastReceiver Warning,preCheck has not pass!");
                    // 预校验未通过，不再执行任何操作
                    return;
                }

                handleBroadCastReceive(context, new SuperSafeIntent(intent), action);
            }
        };

        // The action is already known to be non-null here, which the @NonNull parameter of
        // isNeedASync relies on.
        if (isNeedASync(action)) {
            EXECUTOR.submit(task);
        } else {
            // Synchronous path: preCheck and handling run on the calling thread before
            // onReceiveMsg returns.
            task.run();
        }
    }

    /**
     * 针对不同情况可以重写此方法实现自定义校验
     *
     * @param context
     *         Context
     * @param intent
     *         Intent
     * @return boolean 预校验是否通过的标识
     */
    public boolean preCheck(Context context, Intent intent) {
        // Default accepts every intent; override to reject broadcasts after the user, intent and
        // action checks have passed.
        return true;
    }

    /**
     * get tag
     *
     * @return log tag
     */
    protected String getTag() {
        return TAG;
    }

    /**
     * called when the received broadcast is rejected
     */
    protected void handleError() {
        // 默认不做任务处理
    }

    /**
     * check whether the given action should be handled on the broadcast executor,
     * only checks action, can not check intent data
     *
     * @param action
     *         receive action
     * @return true if handling runs asynchronously
     */
    protected boolean isNeedASync(@NonNull String action) {
        // Default keeps handling on the calling thread; return true to move it onto the shared
        // single-thread executor.
        return false;
    }


    /**
     * handle the received broadcast after all checks passed
     *
     * @param context
     *         application context
     * @param intent
     *         received intent
     * @param action
     *         action
     */
    protected abstract void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action);

}
