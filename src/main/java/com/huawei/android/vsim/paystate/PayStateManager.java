/*
 * Runs the pay flow as one state machine: a single shared instance holds the current PayState and
 * the order data. Every event enters through handleEvent, which holds one lock and either resets
 * to idle itself or hands the event to the current state. States change the machine only through
 * StateContext, which notifies the processor and then calls setState. setState swaps the state,
 * replaces or clears the order data, stamps the new tag into it and persists it to shared
 * preferences. PAY_STATE_MAP turns a persisted tag back into a state when the machine is restored.
 */
package com.huawei.android.vsim.paystate;

import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.android.vsim.paystate.impl.CheckServerState;
import com.huawei.android.vsim.paystate.impl.IDLEState;
import com.huawei.android.vsim.paystate.impl.SDKReadyState;
import com.huawei.android.vsim.paystate.impl.ServerPayFailState;
import com.huawei.android.vsim.paystate.impl.ServerUnPayState;
import com.huawei.android.vsim.paystate.impl.SyncStrategyFailState;
import com.huawei.android.vsim.paystate.impl.SyncStrategyState;
import com.huawei.android.vsim.paystate.impl.SyncStrategySuccessState;
import com.huawei.android.vsim.paystate.impl.UnknownState;
import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;

/**
 * pay state manager.
 */
public final class PayStateManager {
    private static final String TAG = "PayStateManager";

    /**
     * setState compares states by reference, so these shared instances must be the ones passed
     * around; a newly created instance would never count as the current state.
     */
    public static final PayState UNKNOWN_STATE = new UnknownState();

    public static final PayState IDLE_STATE = new IDLEState();

    public static final PayState SDK_READY_STATE = new SDKReadyState();

    public static final PayState CHECK_SERVER_STATE = new CheckServerState();

    public static final PayState SERVER_UNPAY_STATE = new ServerUnPayState();

    public static final PayState SERVER_PAY_FAIL_STATE = new ServerPayFailState();

    public static final PayState SYNC_STRATEGY_STATE = new SyncStrategyState();

    public static final PayState SYNC_STRATEGY_FAIL_STATE = new SyncStrategyFailState();

    public static final PayState SYNC_STRATEGY_SUCCESS_STATE = new SyncStrategySuccessState();

    /**
     * Maps a persisted tag to the state to resume in, and several tags resolve to a state other
     * than their own. PAY_CHECK_SERVER (3) resumes in SERVER_UNPAY_STATE and PAY_SYNC_STRATEGY (6)
     * in SYNC_STRATEGY_FAIL_STATE. PAY_SERVER_PAY_FAIL (5) and PAY_SYNC_STRATEGY_SUCCESS (8)
     * resume in IDLE_STATE. PAY_INVALID has no entry, and 7 is only an initial capacity that grows
     * to hold all nine entries.
     */
    public static final SparseArray<PayState> PAY_STATE_MAP = new SparseArray<>(7);

    static {
        PAY_STATE_MAP.put(StateTag.PAY_UNKNOWN, UNKNOWN_STATE);
        PAY_STATE_MAP.put(StateTag.PAY_IDLE, IDLE_STATE);
        PAY_STATE_MAP.put(StateTag.PAY_SDK_READY, SDK_READY_STATE);
        PAY_STATE_MAP.put(StateTag.PAY_CHECK_SERVER, SERVER_UNPAY_STATE);
        PAY_STATE_MAP.put(StateTag.PAY_SERVER_UNPAY, SERVER_UNPAY_STATE);
        PAY_STATE_MAP.put(StateTag.PAY_SYNC_STRATEGY, SYNC_STRATEGY_FAIL_STATE);
        PAY_STATE_MAP.put(StateTag.PAY_SYNC_STRATEGY_FAIL, SYNC_STRATEGY_FAIL_STATE);
        PAY_STATE_MAP.put(StateTag.PAY_SERVER_PAY_FAIL, IDLE_STATE);
        PAY_STATE_MAP.put(StateTag.PAY_SYNC_STRATEGY_SUCCESS, IDLE_STATE);
    }

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static PayStateManager sInstance = null;

    /**
     * Passed to every state call; it holds this manager and remembers the last tag reported to the
     * processor.
     */
    private final StateContext mContext;
    /**
     * Guards mState and mOrderData in handleEvent and setState. States call back into setState and
     * handleEvent while this lock is held, which works because Java monitors are reentrant.
     */
    private final Object mLock;

    /**
     * UnknownState reacts only to SYNC_STATE. Apart from the resets in handleEvent, nothing moves
     * the machine until a SYNC_STATE event restores the persisted state.
     */
    private PayState mState;
    /**
     * Stays non-null: it is created here and only replaced by a non-null argument in setState,
     * while a null argument clears it in place.
     */
    private PayOrderData mOrderData;

    private PayStateManager() {
        mLock = new Object();
        mState = UNKNOWN_STATE;
        mOrderData = new PayOrderData();
        mContext = new StateContext(this);
    }

    public static PayStateManager getInstance() {
        if (sInstance == null) {
            synchronized (PayStateManager.class) {
                if (sInstance == null) {
                    sInstance = new PayStateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * handle pay event.
     *
     * @param eventCode event type
     * @param data      pay order data
     * @return event result
     */
    public Bundle handleEvent(PayEvent.TYPE eventCode, PayOrderData data) {
        synchronized (mLock) {
            LogX.i(TAG, "handlePayState event: " + eventCode + ", mState: " + mState.getID());
            // These two events reset to idle from any state without asking the current state, and
            // the null data clears the stored order.
            if (eventCode == PayEvent.TYPE.UNREG_STATE || eventCode == PayEvent.TYPE.NEW_STRATEGY_ENABLED) {
                mContext.setState(IDLE_STATE, null);
                return null;
            }
            if (eventCode == PayEvent.TYPE.CANCEL_PAY) {
                // The order id is read before the reset because setState with null data clears
                // mOrderData, which would lose the id.
                Bundle bundle = new Bundle();
                bundle.putString("orderid", mOrderData != null ? mOrderData.getOrderId() : null);
                mContext.setState(IDLE_STATE, null);
                return bundle;
            }
            // Events that arrive without data reuse the stored order, so a state always gets the
            // current order data.
            PayOrderData orderData = (data == null ? mOrderData : data);
            // Every state class in impl returns null from handleEvent, so only CANCEL_PAY produces
            // a non-null Bundle.
            return mState.handleEvent(mContext, eventCode, orderData);
        }
    }

    /**
     * get state tag.
     *
     * @return current state tag
     */
    public int getStateTag() {
        return mState.getID();
    }

    /**
     * set pay state.
     *
     * @param state new pay state
     * @param data  pay order data
     * @return old pay state
     */
    protected int setState(PayState state, PayOrderData data) {
        // Returns -1 when the requested state is already current, and then leaves the order data
        // and preferences untouched. StateContext relies on this -1 to decide whether to update
        // its last reported tag.
        synchronized (mLock) {
            if (mState == state) {
                LogX.i(TAG, "state not changed.");
                return -1;
            }

            int oldTag = mState.getID();
            int curTag = state.getID();
            LogX.i(TAG, "setPayState from " + oldTag + " to " + curTag);
            mState = state;
            // With data, the caller's object becomes the stored order; with null, the existing
            // order is cleared in place instead of replaced.
            if (data != null) {
                LogX.d(TAG, "order type: " + data.getOrderType());
                mOrderData = data;
            } else {
                LogX.d(TAG, "clear pay order data");
                mOrderData.clear();
            }
            // The new tag is written into the order before it is persisted, and UnknownState reads
            // it back through getState to resume.
            mOrderData.setState(curTag);
            // Persisting inside the lock keeps the stored record in step with mState.
            VSimSpManager.getInstance().setOrderData(mOrderData.store());
            LogX.i(TAG, "setPayState to sp");
            return oldTag;
        }
    }
}
