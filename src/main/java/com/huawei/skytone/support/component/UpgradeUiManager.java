/*
 * Tracks a foreground upgrade that installs the UI app and reports state changes to one registered
 * callback on the UI thread. upgrade sets LOADING, then starts the upgrade service with a listener
 * that moves the state to SUCCESS, FAIL or back to IDLE. getUpgradeState reports SUCCESS whenever
 * the UI app is already installed, whatever the stored state.
 */
package com.huawei.skytone.support.component;

import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;
import com.huawei.skytone.upgrade.api.UpgradeService;

/**
 * UI下载管理
 */
public final class UpgradeUiManager {
    private static final String TAG = "UpgradeUiManager";

    public enum State {
        IDLE, FAIL, SUCCESS, LOADING,
    }

    /**
     * Declared volatile because it is written both from the UI thread and directly from the cancel
     * callback, and read by any caller of getUpgradeState.
     */
    private volatile State state = State.IDLE;

    private final static UpgradeUiManager INSTANCE = new UpgradeUiManager();

    /**
     * Only one callback is held; setting another replaces it, and null turns notification off.
     */
    private Action1<State> action;

    public void setAction(Action1<State> action) {
        this.action = action;
    }

    private UpgradeUiManager() {

    }

    public static UpgradeUiManager getInstance() {
        return INSTANCE;
    }

    /**
     * 检查升级时的状态
     *
     * @return 升级状态
     */
    public State getUpgradeState() {
        // Overwrites the stored state when the app exists but does not notify the action.
        if (VSimPackageUtils.isUiAppExist()) {
            state = State.SUCCESS;
        }
        return state;
    }

    /**
     * 更新ui
     */
    public void upgrade() {
        ThreadUtils.delay(500L);
        // setState posts to the UI thread, so the state becomes LOADING only when that runnable
        // runs, not when this line returns.
        setState(State.LOADING);
        Hive.INST.route(UpgradeService.class).doProcessWithListener(-1, UpgradeConstants.UpgradeType.FOREGROUND_INSTALL, new UpgradeResultListener() {
            @Override
            public void onSuccess() {
                ThreadUtils.delay(500L);
                setState(State.SUCCESS);
            }

            @Override
            public void onFailed(int errorCode) {
                setState(State.FAIL);
            }

            @Override
            public void onCancel() {
                if (VSimPackageUtils.isUiAppExist()) {
                    // Assigned directly rather than through setState, so the action is not told of
                    // this SUCCESS, unlike the other outcomes.
                    UpgradeUiManager.this.state = State.SUCCESS;
                } else {
                    setState(State.IDLE);
                }
            }
        });
    }

    private void setState(final State state) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The assignment and the callback run together inside the same runnable, so the
                // action receives exactly the value just stored.
                UpgradeUiManager.this.state = state;
                if (action != null) {
                    action.call(state);
                }
            }
        });
    }
}
