/*
 * Headless Fragment, attached to the launching Activity under a fixed tag, that receives activity
 * results and passes them to callbacks stored in LauncherStore. injectionResultFragment reuses the
 * existing instance or adds one, and records each request code it serves. The codes are saved to
 * and restored from the instance-state Bundle so they survive recreation. onActivityResult removes
 * the matching callback and invokes it once, while onDestroy drops all recorded callbacks unless
 * the Activity is only changing configuration.
 */
package com.huawei.hicloud.ui.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.hicloud.base.secure.SuperSafeIntent;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 无界面Fragment，接收跳转结果并分发给LauncherStore中登记的回调
 *
 */
public class OnActivityResultFragment extends Fragment {
    private static final String KEY_REQUEST_CODE = "key_request_code";
    private static final String FRAGMENT_TAG = "com.huawei." + "skytone" + ".OnActivityResultFragment";
    /**
     * Request codes issued through this fragment, kept across recreation so that onDestroy knows
     * which store entries belong to it.
     */
    private final Set<Integer> mRequestCode = new HashSet<>();

    static Fragment injectionResultFragment(Activity activity, int flag) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        OnActivityResultFragment fragment =
                ClassCastUtils.cast(fragmentManager.findFragmentByTag(FRAGMENT_TAG), OnActivityResultFragment.class);
        if (fragment == null) {
            fragment = new OnActivityResultFragment();
            // Allowing state loss lets the fragment be added even after the Activity has saved its
            // state.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // commit 是异步的，且时机待定，这里同步处理，让Fragment有机会立即得到应用，因为我们马上就需要用到了
            if (!fragmentManager.executePendingTransactions()) {
                Logger.w(FRAGMENT_TAG, "injectionResultFragment() executePendingTransactions fail ");
            }
        }
        // The set ignores a code that has already been recorded.
        fragment.mRequestCode.add(flag);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the codes recorded before the fragment was recreated.
            ArrayList<Integer> codeList = savedInstanceState.getIntegerArrayList(KEY_REQUEST_CODE);
            if (!ArrayUtils.isEmpty(codeList)) {
                mRequestCode.addAll(codeList);
            }
            Logger.d(FRAGMENT_TAG, "onCreate() mRequestCode:" + mRequestCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putIntegerArrayList(KEY_REQUEST_CODE, new ArrayList<>(mRequestCode));
            Logger.d(FRAGMENT_TAG, "onSaveInstanceState() mRequestCode:" + mRequestCode);
        } else {
            Logger.d(FRAGMENT_TAG, "onSaveInstanceState() mRequestCode:" + mRequestCode + ", But OutState is null");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(FRAGMENT_TAG, "onActivityResult() requestCode:" + requestCode + " resultCode:" + resultCode);
        LauncherStore.CallBack callBack = LauncherStore.getInstance().getCallBack(requestCode);
        // If no entry exists, for example because it was already removed or the in-memory store
        // was rebuilt, the result is dropped.
        if (callBack == null) {
            Logger.w(FRAGMENT_TAG, "onActivityResult fail, requestCode:" + requestCode + " No CallBack");
            return;
        }
        // Removed before invoking, so each callback fires at most once.
        LauncherStore.getInstance().removeCallBack(requestCode);
        callBack.onResult(resultCode, new SuperSafeIntent(data));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        // On a configuration change the Activity is recreated and still expects results, so the
        // callbacks are kept; they are also kept when there is no Activity.
        if ((activity == null) || activity.isChangingConfigurations()) {
            if (activity == null) {
                Logger.i(FRAGMENT_TAG, "onDestroy() cancel handle ,Activity null");
            } else {
                Logger.i(FRAGMENT_TAG, "onDestroy() isFinishing：" + activity.isFinishing() + ",isChangingConfigurations:"
                        + activity.isChangingConfigurations());
            }
            return;
        }
        // The Activity is going away for good, so its callbacks are removed and will never fire.
        for (int flag : mRequestCode) {
            Logger.d(FRAGMENT_TAG, "onDestroy() removeLauncherCallBack code" + flag);
            LauncherStore.getInstance().removeCallBack(flag);
        }
    }
}
