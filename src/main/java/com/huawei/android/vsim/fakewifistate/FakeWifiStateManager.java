/*
 * Single owner of the fake-wifi state machine: it holds the seven state singletons, the current
 * state and the shared FakeWifiStateData. Events come in through handleEvent and run as tasks on
 * this executor. There the current state handles them under mLock and may call back through
 * StateContext into setState. A real state change persists the data and may then notify the UI
 * over AIDL and EventBus. WeakNetInfo records the last notified state so that abnormal states are
 * not announced twice in a row.
 */
package com.huawei.android.vsim.fakewifistate;

import com.huawei.android.vsim.fakewifistate.impl.ExceptionWifiState;
import com.huawei.android.vsim.fakewifistate.impl.FakeWifiAuthorizedState;
import com.huawei.android.vsim.fakewifistate.impl.FakeWifiAuthorizingState;
import com.huawei.android.vsim.fakewifistate.impl.FakeWifiUnAuthorizeState;
import com.huawei.android.vsim.fakewifistate.impl.FakeWifiUnknownState;
import com.huawei.android.vsim.fakewifistate.impl.NonPublicWifiDetectState;
import com.huawei.android.vsim.fakewifistate.impl.NormalWifiState;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.model.weak.WeakNetInfo;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.data.model.network.NetStatusNotifyInfo;

import org.greenrobot.eventbus.EventBus;

public class FakeWifiStateManager extends ThreadExecutor {
    public static final FakeWifiState UNKNOWN_STATE = new FakeWifiUnknownState();

    public static final FakeWifiState WIFI_AUTHORIZED_STATE = new FakeWifiAuthorizedState();

    public static final FakeWifiState WIFI_AUTHORIZING_STATE = new FakeWifiAuthorizingState();

    public static final FakeWifiState WIFI_UN_AUTHORIZE_STATE = new FakeWifiUnAuthorizeState();

    public static final FakeWifiState WIFI_NORMAL_STATE = new NormalWifiState();

    public static final FakeWifiState WIFI_EXCEPTION_STATE = new ExceptionWifiState();

    public static final FakeWifiState WIFI_DETECT_STATE = new NonPublicWifiDetectState();

    private static final String TAG = "FakeWifiStateManager";

    private static volatile FakeWifiStateManager INSTANCE = new FakeWifiStateManager();

    /**
     * Guards mState and fakeData. setState is reached from inside handleEvent while this lock is
     * held, which works because Java monitors are reentrant.
     */
    private final Object mLock = new Object();

    private volatile FakeWifiState mState = UNKNOWN_STATE;

    private final FakeWifiStateData fakeData = new FakeWifiStateData();

    private final StateContext mContext;

    private FakeWifiStateManager() {
        super(1, 1);
        mContext = new StateContext(this);
    }

    public FakeWifiStateData getFakeData() {
        return fakeData;
    }

    public static FakeWifiStateManager instance() {
        return INSTANCE;
    }

    public FakeWifiState getState() {
        synchronized (mLock) {
            LogX.d(TAG, "getState: " + mState.getName());
            return mState;
        }
    }

    /**
     * 设置最新状态.
     *
     * @param state 最新状态
     * @param info  数据
     */
    public void setState(FakeWifiState state, FakeWifiStateData info) {
        synchronized (mLock) {
            LogX.i(TAG, "setState: " + state.getName() + ", lastState: " + mState.getName());
            // Entering the current state again does nothing: nothing is stored and nothing is
            // notified.
            if (mState == state) {
                LogX.d(TAG, "state not change, return.");
                return;
            }

            this.mState = state;
            fakeData.setStatus(state.getID());
            // Null data wipes the BSSID, timestamp and authStatus. Otherwise authStatus takes the
            // new state's id unless the new state is unknown, so a move from authorized to unknown
            // keeps the authorized id.
            if (info == null) {
                fakeData.clear();
            } else {
                if (state != UNKNOWN_STATE) {
                    fakeData.setAuthStatus(state.getID());
                }
                fakeData.copy(info);
            }
            fakeData.store();
            notifyUi();
        }
    }

    private void notifyUi() {
        boolean wifiNormal = isWifiStateNormal(mState);
        // This check runs before saveWeakInfo, so a suppressed change leaves the stored
        // last-notify state unchanged.
        if (!notifyPreCheck(mState)) {
            LogX.d(TAG, "wifi state not change, return. current normal: " + wifiNormal);
            return;
        }

        NetStatusNotifyInfo notifyInfo = new NetStatusNotifyInfo();
        notifyInfo.setWeakNetType(0);
        notifyInfo.setBssid(fakeData.getBssId());
        notifyInfo.setWifiStatus(mState.getID());

        // 查询文案
        final String weakWifiContent = WeakNetInfo
                .queryWeakNetText(1, Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class));
        notifyInfo.setWeakWifiContent(weakWifiContent);
        String jsonString = GsonWrapper.toJSONString(notifyInfo);
        LogX.d(TAG, "notify info: " + jsonString);

        // The notify state is saved before listeners are told. The EventBus event is the shared
        // fakeData instance itself.
        saveWeakInfo(wifiNormal);
        Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onNetStatusChanged", jsonString);
        EventBus.getDefault().post(fakeData);
    }

    private void saveWeakInfo(final boolean wifiNormal) {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(WeakNetInfo.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                updateWeakNetInfo((WeakNetInfo) configurable);
            }

            public void updateWeakNetInfo(WeakNetInfo info) {
                LogX.d(TAG, "fake wifi notifysave");
                if (!wifiNormal) {
                    info.setLastWeakNetNotifyTime(System.currentTimeMillis());
                }
                // Stores 0 for a normal state and 1 for an abnormal one; only abnormal states also
                // stamp the last weak-net notify time.
                info.setLastNotifyState(wifiNormal ? 0 : 1);
            }
        });
    }

    private boolean isWifiStateNormal(FakeWifiState state) {
        // Only the exception and un-authorize states count as abnormal; every other state, unknown
        // included, is normal.
        return state != WIFI_EXCEPTION_STATE && state != WIFI_UN_AUTHORIZE_STATE;
    }

    private boolean notifyPreCheck(FakeWifiState state) {
        // 检测状态中不进行UI提示
        if (mState == WIFI_AUTHORIZING_STATE || mState == WIFI_DETECT_STATE) {
            LogX.d(TAG, "detect state, do not notify");
            return false;
        }

        boolean wifiNormal = isWifiStateNormal(state);
        int lastState = Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class)
                .getLastNotifyState();
        LogX.d(TAG, "last state: " + lastState);
        // Normal states always pass. An abnormal state passes only when the last notify state is
        // 0, 2 or 3. So once an abnormal notification stores 1, a second abnormal state is
        // suppressed until a normal one resets the value to 0.
        return wifiNormal || lastState == 0
                || lastState == 3
                || lastState == 2;
    }

    /**
     * 处理各类事件.
     *
     * @param event 事件类型
     */
    public void handleEvent(final FakeWifiEvent event) {
        // The caller returns at once. The state that handles the event is whatever mState holds
        // when the task runs.
        FakeWifiStateManager.this.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    mState.handleEvent(mContext, event, fakeData);
                }
            }
        });
    }
}
