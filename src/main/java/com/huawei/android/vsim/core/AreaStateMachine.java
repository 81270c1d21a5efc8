/*
 * Tracks whether the device is inside or outside the virtual SIM's coverage area and switches the
 * virtual SIM off when it has stayed outside too long, or when a location check says so. A
 * singleton state machine runs on its own HandlerThread, with Idle, then Working, then three area
 * states nested beneath. Service-state, MCC, location and timer events arrive as messages, and
 * each state re-judges coverage from the current MCC against the coverage list. The two judge
 * states persist their start time and arm one shared exact alarm, so a 45-minute window survives
 * restarts. Switching off may first run a location check on a worker executor before calling the
 * VSIM manager and posting notifications.
 */
package com.huawei.android.vsim.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.VSimCoverageCache;
import com.huawei.android.vsim.cache.VSimCoverageCacheData;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.basestatemachine.BaseStateMachine;
import com.huawei.skytone.base.basestatemachine.state.BaseState;
import com.huawei.skytone.base.basestatemachine.state.IBaseState;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.suppressconcussion.SuppressConcussionConfig;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.broadcast.outbound.LocationChangeEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.GeoLocateListener;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.utils.CoverageUtils;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends BaseStateMachine and also receives Dispatcher events through handleEvent and EventBus
 * events through onLocationChangeEvent; all of them are turned into messages so state logic runs
 * only on the machine's looper.
 */
public class AreaStateMachine extends BaseStateMachine
            implements Dispatcher.Handler {

    private static final String TAG = "AreaStateMachine";

    // handle msg what
    private static final int MSG_IN_WORK = 0;
    /**
     * Message codes for sendMessage. MSG_SERICE_STATE makes the current area state re-judge
     * coverage, and MSG_TIMER_OUT ends a judge state's waiting window.
     */
    private static final int MSG_SERICE_STATE = 1;
    private static final int MSG_TIMER_OUT = 2;
    private static final int MSG_GO_IDLE = 4;
    private static final int MSG_UPDATE_COVERAGE = 5;
    private static final int MSG_CHECK_OUT_OF_COVERAGE = 6;
    private static final int MSG_LOCATION_CHANGE = 7;
    private static final int MSG_MCC_CHANGED = 8;
    private static final int MSG_GO_OUT = 9;
    /**
     * 30 minutes, or 1,800,000 ms: the minimum gap between two shows of the out-of-service close
     * notification, measured against the time stored in VSimSpManager.
     */
    private static final int CLOSE_NOTIFY_INTERVAL = 1000 * 60 * 30;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built machine to
     * another thread.
     */
    private static volatile AreaStateMachine sInstance;
    /**
     * State objects are compared by identity, as in getCurrentState() == mIdleState, so each must
     * exist exactly once per machine.
     */
    private AreaIdleState mIdleState = new AreaIdleState();
    private AreaWorkingState mWorkingState = new AreaWorkingState();
    private AreaInServiceState mInServiceState = new AreaInServiceState();
    private AreaOutServiceJudgeState mOutServiceJudgeState = new AreaOutServiceJudgeState();
    private AreaInServiceJudgeState mInServiceJudgeState = new AreaInServiceJudgeState();
    /**
     * One PendingIntent serves both judge states. Starting a timer cancels the previous alarm, so
     * at most one state alarm is pending at a time.
     */
    private PendingIntent mPendingIntent;
    private AlarmManager mAM;
    /**
     * 45 minutes, or 2,700,000 ms: how long AreaInServiceJudgeState must see an in-coverage MCC
     * before moving to AreaInServiceState.
     */
    private static final int IN_SRV_TIMEOUT =  45 * 60 * 1000;             //45Min
    /**
     * 45 minutes: how long AreaOutServiceJudgeState waits out of coverage before MSG_TIMER_OUT
     * switches the virtual SIM off.
     */
    private static final int OUT_SRV_TIMEOUT =  45 * 60 * 1000;

    /**
     * Builds the hierarchy with Idle as root, Working under Idle, and the three area states under
     * Working. This lets messages a child returns as NOT_HANDLED, such as MSG_GO_IDLE, be taken by
     * Working or Idle.
     */
    private AreaStateMachine(Looper looper) {
        super(TAG, looper);
        addState(mIdleState);
        addState(mWorkingState, mIdleState);
        addState(mInServiceState, mWorkingState);
        addState(mOutServiceJudgeState, mWorkingState);
        addState(mInServiceJudgeState, mWorkingState);
        // The persisted name is written by BaseAreaState.enter on every entry, so a new instance
        // resumes in the last area state entered.
        String areaState = VSimSpManager.getInstance().getAreaState();
        initState(areaState);
        // Explicit package plus FLAG_UPDATE_CURRENT make every getBroadcast call reuse the same
        // alarm identity, which is what lets AlarmManager.cancel in startStateTimer and
        // cancelStateTimer find it.
        Intent intent = new Intent("com.huawei.skytone.AREA_STATE_TIMER");
        intent.setPackage("com.huawei.skytone");
        mPendingIntent = PendingIntent.getBroadcast(ContextUtils.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Registration happens in the constructor, so events can arrive as soon as the instance
        // exists. Dispatcher ids 7 and 9 are the only ones routed to handleEvent.
        EventBus.getDefault().register(this);
        Dispatcher.instance().register(this, 7, 9);
    }

    /**
     * Only the three area state names are restored. An empty value, "AreaIdleState",
     * "AreaWorkingState" or any unknown string all start in Idle, so a machine last in Working
     * restarts in Idle and waits for startWork.
     */
    private void initState(String areaState) {
        LogX.i(TAG, "initState :" + areaState);
        if (StringUtils.isEmpty(areaState)) {
            setInitialState(mIdleState);
        } else if (areaState.equals(mOutServiceJudgeState.getName())) {
            setInitialState(mOutServiceJudgeState);
        } else if (areaState.equals(mInServiceJudgeState.getName())) {
            setInitialState(mInServiceJudgeState);
        } else if (areaState.equals(mInServiceState.getName())) {
            setInitialState(mInServiceState);
        } else {
            setInitialState(mIdleState);
        }
    }

    /**
     * Lazily creates the machine on its own HandlerThread. It starts the machine and queues one
     * service-state message before publishing sInstance, so a restored area state re-judges
     * coverage straight away.
     */
    static AreaStateMachine getInstance() {
        if (sInstance == null) {
            synchronized (AreaStateMachine.class) {
                if (sInstance == null) {
                    HandlerThread thread = new HandlerThread("AreaStatemachine");
                    thread.start();
                    Looper looper = thread.getLooper();
                    AreaStateMachine machine = new AreaStateMachine(looper);
                    machine.start();
                    // In Idle nothing handles MSG_SERICE_STATE. In a restored area state it runs
                    // judgeCurrentState, for example moving an InServiceJudge state whose MCC is
                    // now out of coverage into OutServiceJudge.
                    machine.onServiceStateChange();
                    sInstance = machine;
                }
            }
        }
        return sInstance;
    }

    /**
     * Removing queued copies first keeps only the newest location event in the queue, so a burst
     * of updates is judged once using the latest area value.
     */
    @Subscribe
    public void onLocationChangeEvent(LocationChangeEvent event) {
        removeMessages(MSG_LOCATION_CHANGE);
        sendMessage(MSG_LOCATION_CHANGE, event);
    }

    public void onServiceStateChange() {
        LogX.i(TAG, "onServiceStateChange");
        sendMessage(MSG_SERICE_STATE);
    }

    public void onCheckOutOfCoverageTimeOut() {
        LogX.i(TAG, "onCheckOutOfCoverageTimeOut");
        sendMessage(MSG_CHECK_OUT_OF_COVERAGE);
    }

    /**
     * Arms an exact wall-clock RTC alarm time milliseconds from now, cancelling any earlier one.
     * For example, with time 2,700,000 the broadcast fires 45 minutes later. The AlarmManager is
     * fetched again if the constructor got null, and nothing is armed when either is still
     * missing.
     */
    private void startStateTimer(int time) {
        LogX.i(TAG, "startStateTimer :" + time);
        if (mPendingIntent != null) {
            if (mAM == null) {
                mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(
                    Context.ALARM_SERVICE);
            }
            if (mAM != null) {
                mAM.cancel(mPendingIntent);
                long trig1 = System.currentTimeMillis() + time;
                mAM.setExact(AlarmManager.RTC, trig1, mPendingIntent);
            }
        } else {
            LogX.i(TAG, "startStateTimer mPendingIntent is null !!");
        }
    }

    /**
     * Posts MSG_TIMER_OUT. Only the two judge states act on it: OutServiceJudge switches off and
     * InServiceJudge moves to InService.
     */
    public void sendStateJudgeTimeout() {
        LogX.i(TAG, "sendStateJudgeTimeout");
        sendMessage(MSG_TIMER_OUT);
    }

    /**
     * Cancels the shared alarm. It is called from both judge states' exit, so leaving a judge
     * state never leaves its timer running.
     */
    private void cancelStateTimer() {
        if (mPendingIntent != null) {
            if (mAM == null) {
                mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(
                    Context.ALARM_SERVICE);
            }
            if (mAM != null) {
                mAM.cancel(mPendingIntent);
            }
        } else {
            LogX.i(TAG, "cancelStateTimer mPendingIntent is null !!");
        }
    }

    /**
     * cardMccSet is an output parameter that is cleared and refilled with the hard SIM MCCs
     * whatever the state; a null set returns false untouched. The method returns true only while
     * in AreaOutServiceJudgeState with a non-empty MCC set in which no MCC is in coverage.
     */
    public boolean isInOutServiceJudgeStateAndAllOutSrv(Set<String> cardMccSet) {
        LogX.i(TAG, "isInOutServiceJudgeStateAndAllOutSrv in");
        if (cardMccSet == null) {
            return false;
        }
        cardMccSet.clear();
        Set<String> mccSet = VSimUtils.toMccSet(VSimUtils.getHardSimPlmnSet(false));
        cardMccSet.addAll(mccSet);
        if (getCurrentState() == mOutServiceJudgeState) {
            if (mccSet.isEmpty()) {
                return false;
            }
            for (String mcc : mccSet) {
                String cardMcc = VSimUtils.getMccFromPlmn(mcc);
                // An MCC that yields an empty value is skipped rather than treated as in coverage,
                // so it cannot stop a true result.
                if (!StringUtils.isEmpty(cardMcc) && isInServiceArea(cardMcc)) {
                    return false;
                }
            }
            LogX.i(TAG, "isInOutServiceJudgeStateAndAllOutSrv true");
            return true;
        }
        return false;
    }

    /**
     * Moves out of Idle only when the check on the calling thread sees Idle. The transition itself
     * happens later, when Idle handles MSG_IN_WORK.
     */
    public void startWork() {
        LogX.i(TAG, "startWork ");
        if (getCurrentState() == mIdleState) {
            sendMessage(MSG_IN_WORK);
        }
    }

    /**
     * Both judge start times are cleared at once on the caller's thread, so the next judge state
     * entered starts a fresh 45-minute window. MSG_GO_IDLE is handled by Working, which every area
     * state sits under.
     */
    public void goIDLE() {
        LogX.i(TAG, "goIDLE ");
        sendMessage(MSG_GO_IDLE);
        VSimSpManager.getInstance().clearEnterInCoverageJudgeStateTime();
        VSimSpManager.getInstance().clearEnterInOutCoverageJudgeStateTime();
    }

    /**
     * Joins the scanned MCCs, the hard SIM MCCs and the virtual SIM MCC. If any one is in coverage
     * it returns. Otherwise it posts MSG_CHECK_OUT_OF_COVERAGE, which switches off only when
     * AreaOutServiceJudgeState has already timed out.
     */
    public void scanResultCheck(HashSet<String> list) {
        final HashSet<String> scanCardMcc = new HashSet<>();
        Set<String> roamMcc = VSimUtils.toMccSet(VSimUtils.getHardSimPlmnSet(false));
        String vsimMcc = VSimUtils.getVSimMcc();
        if (list != null) {
            scanCardMcc.addAll(list);
        }
        if (!ArrayUtils.isEmpty(roamMcc)) {
            scanCardMcc.addAll(roamMcc);
        }
        if (vsimMcc != null) {
            scanCardMcc.add(vsimMcc);
        }

        for (String mcc : scanCardMcc) {
            String cardMcc = VSimUtils.getMccFromPlmn(mcc);
            if (!StringUtils.isEmpty(cardMcc) && isInServiceArea(cardMcc)) {
                LogX.i(TAG, "has in service mcc ");
                return;
            }
        }
        onCheckOutOfCoverageTimeOut();
    }

    /**
     * Dispatcher id 7 carries the new MCC under "mcc", defaulting to "", and becomes
     * MSG_MCC_CHANGED. Id 9 resets the close-notify time to 0, so the next interval check sees at
     * least 30 minutes and allows the notification again.
     */
    @Override
    public void handleEvent(int id, Bundle bundle) {
        LogX.i(TAG, "handleEvent : " + id);
        if (id == 7) {
            sendMessage(MSG_MCC_CHANGED, bundle.getString("mcc", ""));
        } else if (id == 9) {
            VSimSpManager.getInstance().setCloseNotifyShowTime(0L);
        }
    }

    /**
     * An empty MCC is never in coverage. When the cached coverage is missing or empty and the
     * network is up, a refresh is queued as MSG_UPDATE_COVERAGE, but this call still answers from
     * CoverageMgr's default list and returns false if that list is empty.
     */
    private boolean isInServiceArea(final String mcc) {
        if (!StringUtils.isEmpty(mcc)) {
            VSimCoverageCacheData inServerCache = VSimCoverageCache.getInstance().getCacheData();
            if (inServerCache == null || inServerCache.getCoverage().length == 0) {
                if (Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                    sendMessage(MSG_UPDATE_COVERAGE);
                }
            }
            Coverage[] coverageArray = CoverageMgr.getDefaultCoverageList();
            if (coverageArray.length == 0) {
                return false;
            }
            return CoverageUtils.checkInVSimCoverage(mcc, coverageArray);
        }
        return false;
    }

    /**
     * Common base for all five states. enter persists the state name for initState.
     * judgeCurrentState and handleLocationMessage are no-ops unless a state overrides them.
     */
    class BaseAreaState extends BaseState {

        private BaseAreaState() {
        }

        @Override
        public void enter() {
            VSimSpManager.getInstance().setAreaState(getName());
        }

        @Override
        public boolean processMessage(Message msg) {
            return super.processMessage(msg);
        }

        /**
         * Gives inner states access to the machine's transitionTo and removeMessages.
         */
        protected final void goToState(IBaseState state) {
            AreaStateMachine.this.transitionTo(state);
        }

        protected final void removeStateMessages(int what) {
            AreaStateMachine.this.removeMessages(what);
        }

        protected void judgeCurrentState() {
            return;
        }

        public void handleLocationMessage(int resultFlag, String mcc, LocationInfo locInfo) {
            return;
        }

    }

    /**
     * Root state. Besides leaving for Working on MSG_IN_WORK, it records the service MCC. Because
     * every other state passes MSG_MCC_CHANGED up unhandled, that recording happens whatever state
     * is current.
     */
    class AreaIdleState extends BaseAreaState {

        private AreaIdleState() {
            super();
        }

        @Override
        public void enter() {
            super.enter();
            LogX.i(TAG, "enter in AreaIdleState");
        }

        @Override
        public void exit() {
            LogX.i(TAG, "exit  AreaIdleState");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + msg.what);
            if (msg.what == MSG_IN_WORK) {
                goToState(mWorkingState);
                return HANDLED;
            }  else if (msg.what == MSG_MCC_CHANGED) {
                String mcc = ClassCastUtils.cast(msg.obj, String.class);
                boolean isInSrvArea = isInServiceArea(mcc);
                LogX.i(TAG, getName() + " mcc: " + mcc + " |isInService: " + isInSrvArea);
                // The stored MCC changes only for in-coverage MCCs, so moving to an uncovered
                // country keeps the last covered MCC, which isInEnableArea and the location
                // handlers later compare against.
                if (isInSrvArea) {
                    VSimSpManager.getInstance().setAreaMachineServiceMcc(mcc);
                }
                return HANDLED;
            }
            return NOT_HANDLED;
        }

        @Override
        public String getName() {
            return "AreaIdleState";
        }
    }

    /**
     * Parent of the three area states. It chooses the first judge state from the current MCC, and
     * it handles idling and coverage refresh for all of its children.
     */
    class AreaWorkingState extends BaseAreaState {

        private AreaWorkingState() {
            super();
        }

        @Override
        public void enter() {
            super.enter();
            LogX.i(TAG, "enter in AreaWorkingState");
        }

        @Override
        public void exit() {
            LogX.i(TAG, "exit  AreaWorkingState");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + msg.what);
            if (msg.what == MSG_GO_IDLE) {
                goToState(mIdleState);
                return HANDLED;
            } else if (msg.what == MSG_SERICE_STATE) {
                judgeCurrentState();
                return HANDLED;
            } else if (msg.what == MSG_UPDATE_COVERAGE) {
                // Fetches coverage from the server without the cache, on the machine thread. Only
                // a non-empty result re-posts MSG_SERICE_STATE, so the current state re-judges
                // with the new list.
                if (Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                    VSimCoverageCacheData inServerCache =
                            CoverageMgr.getCoverageFromServerWithoutCache();
                    if (inServerCache != null && inServerCache.getCoverage().length > 0) {
                        onServiceStateChange();
                    }
                }
                return HANDLED;
            }
            return NOT_HANDLED;
        }

        @Override
        protected void judgeCurrentState() {
            // With no unique MCC the machine stays in Working and waits for the next service-state
            // message.
            String mcc = VSimUtils.getUniqueMcc(false);
            if (!StringUtils.isEmpty(mcc)) {
                LogX.i(TAG, "AreaWorkingState in judgeCurrentState");
                if (isInServiceArea(mcc)) {
                    LogX.i(TAG, getName() + " judge Srv State  InServiceArea");
                    goToState(mInServiceJudgeState);
                } else {
                    LogX.i(TAG, getName() + " judge Srv State  OutServiceArea");
                    goToState(mOutServiceJudgeState);
                }
            }
        }

        @Override
        public String getName() {
            return "AreaWorkingState";
        }
    }

    /**
     * Steady in-coverage state with no timer of its own. It leaves only through MSG_GO_OUT or
     * MSG_GO_IDLE, or after switchOffVSim's location check.
     */
    class AreaInServiceState extends BaseAreaState {

        private AreaInServiceState() {
            super();
        }

        @Override
        public void enter() {
            LogX.i(TAG, "enter in AreaInServiceState");
            super.enter();
        }

        @Override
        public void exit() {
            LogX.i(TAG, "exit  AreaInServiceState");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + msg.what);
            if (msg.what == MSG_SERICE_STATE) {
                judgeCurrentState();
                return HANDLED;
            } else if (msg.what == MSG_GO_OUT) {
                goToState(mOutServiceJudgeState);
                return HANDLED;
            }
            return NOT_HANDLED;
        }

        @Override
        protected void judgeCurrentState() {
            String mcc = VSimUtils.getUniqueMcc(false);
            if (!StringUtils.isEmpty(mcc)) {
                if (isInServiceArea(mcc)) {
                    LogX.i(TAG, getName() + "  judge Srv State  InServiceArea");
                } else {
                    LogX.i(TAG, getName() + "judge Srv State  OutServiceArea");
                    // Going out of coverage here does not move to the out judge state directly.
                    // switchOffVSim either closes the virtual SIM or runs the location check,
                    // whose result may send MSG_GO_OUT.
                    switchOffVSim(AreaInServiceState.this);
                }
            }
        }

        /**
         * Runs on the VSimCoreExecutor thread, so it affects the machine only through sendMessage.
         * resultFlag 1 closes with reason 2. For 0, it closes if the located MCC differs from the
         * stored service MCC, otherwise moves to OutServiceJudge. For -1 it notifies or closes
         * with reason 17, and other values do nothing.
         */
        @Override
        public void handleLocationMessage(int resultFlag, String mcc, LocationInfo locInfo) {
            LogX.i(TAG, getName() + "handleLocationMessage: " + resultFlag
                    + " |mcc: " + mcc);
            DebugEvent.post(1, "区域状态机当前状态：AreaInServiceState，"
                    + "UNKNOWN=-1 INSIDE_SERVICE=0  OUTSIDE_SERVICE= 1 "
                    + "code: " + resultFlag + " |mcc: " + mcc);
            if (1 == resultFlag) {
                executeCloseVsim(2, locInfo);
            } else if (resultFlag == 0) {
                String vsimMcc = VSimSpManager.getInstance().getAreaMachineServiceMcc();
                if (!StringUtils.isEmpty(mcc) && !mcc.equals(vsimMcc)) {
                    executeCloseVsim(2, locInfo);
                } else {
                    LogX.i(TAG, getName() + "handleLocationMessage: MSG_GO_OUT");
                    sendMessage(MSG_GO_OUT);
                }
            } else if (-1 == resultFlag) {
                if (NotifyUtils.isSkyToneNotifyEnable()
                        && PrivacyUtils.isNotifySwitchOn(false)) {
                    Set<String> mccSet = VSimUtils.toMccSet(VSimUtils.getHardSimPlmnSet(false));
                    // Returns early if any card MCC is empty or in coverage. So MSG_GO_OUT is sent
                    // only when every hard SIM MCC is known and uncovered, or when there is no
                    // hard SIM MCC at all.
                    for (String rMcc : mccSet) {
                        String cardMcc = VSimUtils.getMccFromPlmn(rMcc);
                        if (TextUtils.isEmpty(cardMcc) || isInServiceArea(cardMcc)) {
                            LogX.i(TAG, "AreaInServiceState，hardCard mcc is null or inservice.");
                            return;
                        }
                    }
                    // Sent before the notification checks, so the move to OutServiceJudge happens
                    // even when the notification is skipped below.
                    sendMessage(MSG_GO_OUT);

                    long currentTime = System.currentTimeMillis();
                    long intervalTime = currentTime - VSimSpManager.getInstance().getCloseNotifyShowTime();
                    LogX.i(TAG, "inserver time: " + intervalTime);
                    int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
                    // A negative subscription id skips the notification; the state change has
                    // already been queued.
                    if (subId < 0) {
                        LogX.i(TAG, "OutServiceCloseVSimNotify show return ");
                        return;
                    }

                    if (!NotifyManager.OutServiceCloseVSimNotify.isShown()) {
                        // Example: if the notification was last shown 20 minutes ago, the interval
                        // is 1,200,000 ms, below 1,800,000, so it is not shown and the stored time
                        // stays the same.
                        if (intervalTime >= CLOSE_NOTIFY_INTERVAL) {
                            NotifyManager.OutServiceCloseVSimNotify.show();
                            VSimSpManager.getInstance().setCloseNotifyShowTime(currentTime);
                        }
                    }
                } else {
                    executeCloseVsim(17, locInfo);
                }
            }
        }

        @Override
        public String getName() {
            return "AreaInServiceState";
        }
    }

    /**
     * Waits out of coverage for up to 45 minutes. It also runs a repeating location probe that can
     * end the wait early, and a return to coverage hands over to AreaInServiceJudgeState.
     */
    class AreaOutServiceJudgeState extends BaseAreaState
            implements VSimCommonTimer.OnVSimAlarmListener, GeoLocateListener {

        /**
         * True while the probe alarm is scheduled. MSG_LOCATION_CHANGE is ignored when it is
         * false.
         */
        private boolean probing = false;
        @Override
        public void enter() {
            LogX.i(TAG, "enter in AreaOutServiceJudgeState");
            super.enter();
            String mcc = VSimUtils.getUniqueMcc(false);
            // If the stored window has already expired and the MCC is not covered (an empty MCC
            // counts as uncovered), it switches off right away through MSG_TIMER_OUT instead of
            // arming a new alarm.
            if (isTimeOut() && !isInServiceArea(mcc)) {
                sendMessage(MSG_TIMER_OUT);
            } else {
                // Resumes a window that is still running. For example, entering 30 minutes after
                // the stored start gives 2,700,000 - 1,800,000 = 900,000 ms left. With no stored
                // start, the last branch stamps now and arms the full 45 minutes.
                long enterTime = VSimSpManager.getInstance().getEnterInOutCoverageJudgeStateTime();
                int remainTime = (int) (enterTime + OUT_SRV_TIMEOUT - System.currentTimeMillis());
                if (enterTime > 0 && remainTime > 0) {
                    LogX.i(TAG, "remainTime: " + remainTime);
                    startStateTimer(remainTime);
                } else if (enterTime > 0 && remainTime <= 0 && StringUtils.isEmpty(mcc)) {
                    LogX.i(TAG, "remainTime: " + remainTime);
                    startStateTimer(OUT_SRV_TIMEOUT);
                } else {
                    VSimSpManager.getInstance().setEnterInOutCoverageJudgeStateTime(System.currentTimeMillis());
                    startStateTimer(OUT_SRV_TIMEOUT);
                }

                // For example, a configured probe time of 60 gives a 60,000 ms delay. No probe is
                // scheduled while outbounding is in progress.
                if (!Hive.INST.routeLocal(LocalLocationService.class).isOutbounding()) {
                    // probe time is configured in seconds
                    long delayTime = 1000L * Hive.INST.route(ConfigurableService.class).getConfigurable(
                            SuppressConcussionConfig.class).getProbeTime();
                    VSimCommonTimer.getInstance().requestAlarmManagerTimer(
                        1, delayTime, getName(), this, getName());
                    probing = true;
                } else {
                    probing = false;
                }
            }
        }

        /**
         * Clearing the stored start time means the next entry begins a fresh 45-minute window, and
         * cancelling the probe alarm stops onAlarm from rescheduling itself.
         */
        @Override
        public void exit() {
            LogX.i(TAG, "exit  AreaOutServiceJudgeState");
            cancelStateTimer();
            VSimSpManager.getInstance().clearEnterInOutCoverageJudgeStateTime();
            VSimCommonTimer.getInstance().cancelAlarmManagerTimer(this, getName());
            probing = false;
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + msg.what);
            switch (msg.what) {
                case MSG_SERICE_STATE:
                    judgeCurrentState();
                    return HANDLED;
                case MSG_TIMER_OUT:
                    switchOffVSim(AreaOutServiceJudgeState.this);
                    return HANDLED;
                // Switches off only once the 45 minutes have passed. It then breaks to
                // NOT_HANDLED, leaving the message to the parent states.
                case MSG_CHECK_OUT_OF_COVERAGE:
                    if (isTimeOut()) {
                        switchOffVSim(AreaOutServiceJudgeState.this);
                    }
                    break;
                case MSG_LOCATION_CHANGE:
                    if (!probing) {
                        LogX.i(TAG, "MSG_LOCATION_CHANGE not be interested");
                        return HANDLED;
                    }
                    LocationChangeEvent event = ClassCastUtils.cast(msg.obj, LocationChangeEvent.class);
                    if (event != null) {
                        // Only area value 1 leads to switchOffVSim; any other value is logged and
                        // dropped.
                        if (event.getArea() == 1) {
                            LogX.i(TAG, "MSG_LOCATION_CHANGE in");
                            switchOffVSim(AreaOutServiceJudgeState.this);
                        } else {
                            LogX.i(TAG, "MSG_LOCATION_CHANGE out");
                        }
                    } else {
                        LogX.i(TAG, "MSG_LOCATION_CHANGE event is null");
                    }
                    return HANDLED;
                default:
                    break;
            }
            return NOT_HANDLED;
        }

        /**
         * A stored start of 0 means no window, so this is false. Example: a start at T gives true
         * from T + 2,700,000 ms on.
         */
        private boolean isTimeOut() {
            long enterTime = VSimSpManager.getInstance().getEnterInOutCoverageJudgeStateTime();
            if (enterTime > 0
                    && (System.currentTimeMillis() - enterTime >= OUT_SRV_TIMEOUT)) {
                LogX.i(TAG, "isTimeOut true");
                return true;
            }

            return false;
        }

        @Override
        protected void judgeCurrentState() {
            String mcc = VSimUtils.getUniqueMcc(false);
            if (!StringUtils.isEmpty(mcc)) {
                if (isInServiceArea(mcc)) {
                    LogX.i(TAG, getName() + " judge Srv State  InServiceArea");
                    // Drops any queued timeout before leaving, so it cannot be processed by
                    // AreaInServiceJudgeState, where MSG_TIMER_OUT would move to InService.
                    removeStateMessages(MSG_TIMER_OUT);
                    goToState(mInServiceJudgeState);
                } else {
                    LogX.i(TAG, getName() + " judge Srv State  OutServiceArea");
                    if (isTimeOut()) {
                        sendMessage(MSG_TIMER_OUT);
                    }
                }
            }
        }

        private AreaOutServiceJudgeState() {
            this.probing = false;
        }

        @Override
        public String getName() {
            return "AreaOutServiceJudgeState";
        }

        /**
         * Each probe requests an accurate position with this state as listener and then
         * reschedules itself after the configured delay, until outbounding starts or exit cancels
         * it.
         */
        @Override
        public void onAlarm() {
            if (!Hive.INST.routeLocal(LocalLocationService.class).isOutbounding()) {
                probing = true;
                Hive.INST.routeLocal(LocalLocationService.class).getAccurateCurrentGeoPosition(this);
                long delayTime = Hive.INST.route(ConfigurableService.class).getConfigurable(
                        SuppressConcussionConfig.class).getProbeTime() * 1000L;
                VSimCommonTimer.getInstance().requestAlarmManagerTimer(
                        1, delayTime, getName(), this, getName());
            } else {
                probing = false;
            }
        }

        @Override
        public void onLocateResult(LocationInfo loc) {
            if (loc == null) {
                LogX.e(TAG, "onLocateResult info is null");
                return;
            }
            // A result inside the country is treated like an expired window and posts
            // MSG_TIMER_OUT.
            if (loc.isInsideCN()) {
                LogX.i(TAG, "onLocateResult switch off");
                sendMessage(MSG_TIMER_OUT);
            }
        }

        /**
         * Same flag handling as AreaInServiceState, except that staying in the recorded service
         * MCC re-arms a full 45-minute alarm. The stored start time is not changed, so isTimeOut
         * keeps counting from the original entry.
         */
        @Override
        public void handleLocationMessage(int resultFlag, String mcc, LocationInfo locInfo) {
            LogX.i(TAG, getName() + "handleLocationMessage: " + resultFlag
                    + " |mcc: " + mcc);
            DebugEvent.post(1, "区域状态机当前状态：AreaOutServiceJudgeState，"
            + "UNKNOWN=-1 INSIDE_SERVICE=0  OUTSIDE_SERVICE= 1 "
                + "code: " + resultFlag + " |mcc: " + mcc);
            if (1 == resultFlag) {
                executeCloseVsim(2, locInfo);
            } else if (resultFlag == 0) {
                String vsimMcc = VSimSpManager.getInstance().getAreaMachineServiceMcc();
                if (!StringUtils.isEmpty(mcc) && !mcc.equals(vsimMcc)) {
                    executeCloseVsim(2, locInfo);
                } else {
                    LogX.i(TAG, getName() + "handleLocationMessage: OUT_SRV_TIMEOUT");
                    startStateTimer(OUT_SRV_TIMEOUT);
                }
            } else if (-1 == resultFlag) {
                if (NotifyUtils.isSkyToneNotifyEnable()
                        && PrivacyUtils.isNotifySwitchOn(false)) {
                    // The alarm is re-armed before the subscription and interval checks, so a
                    // fresh 45-minute wait begins even when no notification is shown.
                    startStateTimer(OUT_SRV_TIMEOUT);
                    long currentTime = System.currentTimeMillis();
                    long intervalTime = currentTime - VSimSpManager.getInstance().getCloseNotifyShowTime();
                    LogX.i(TAG, "outserver time: " + intervalTime);
                    int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
                    if (subId < 0) {
                        LogX.i(TAG, "OutServiceCloseVSimNotify show return ");
                        return;
                    }

                    if (!NotifyManager.OutServiceCloseVSimNotify.isShown()) {
                        if (intervalTime >= CLOSE_NOTIFY_INTERVAL) {
                            NotifyManager.OutServiceCloseVSimNotify.show();
                            VSimSpManager.getInstance().setCloseNotifyShowTime(currentTime);
                        }
                    }
                } else {
                    executeCloseVsim(17, locInfo);
                }
            }
        }
    }

    /**
     * Mirror of the out-of-coverage judge: it waits 45 minutes in coverage before settling in
     * AreaInServiceState, and falls back to AreaOutServiceJudgeState if the MCC leaves coverage.
     */
    class AreaInServiceJudgeState extends BaseAreaState {
        private AreaInServiceJudgeState() {
            super();
        }

        @Override
        public void enter() {
            LogX.i(TAG, "enter in AreaInServiceJudgeState");
            super.enter();
            String mcc = VSimUtils.getUniqueMcc(false);
            // A window that expired while the machine was away and is still covered goes straight
            // to InService. Otherwise the window is resumed or restarted as in
            // AreaOutServiceJudgeState.enter.
            if (isTimeOut() && isInServiceArea(mcc)) {
                LogX.i(TAG, "enter in AreaInServiceJudgeState MSG_TIMER_OUT");
                sendMessage(MSG_TIMER_OUT);
            } else {
                long enterTime = VSimSpManager.getInstance().getEnterInCoverageJudgeStateTime();
                int remainTime = (int) (enterTime + IN_SRV_TIMEOUT - System.currentTimeMillis());
                if (enterTime > 0 && remainTime > 0) {
                    LogX.i(TAG, "remainTime: " + remainTime);
                    startStateTimer(remainTime);
                } else if (enterTime > 0 && remainTime <= 0 && StringUtils.isEmpty(mcc)) {
                    LogX.i(TAG, "remainTime: " + remainTime);
                    startStateTimer(IN_SRV_TIMEOUT);
                } else {
                    VSimSpManager.getInstance().setEnterInCoverageJudgeStateTime(System.currentTimeMillis());
                    startStateTimer(IN_SRV_TIMEOUT);
                }
            }
        }

        @Override
        public void exit() {
            LogX.i(TAG, "exit  AreaInServiceJudgeState");
            // Cancels the alarm and clears the stored start, so re-entering always begins a new
            // window.
            cancelStateTimer();
            VSimSpManager.getInstance().clearEnterInCoverageJudgeStateTime();
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + msg.what);
            if (msg.what == MSG_SERICE_STATE) {
                judgeCurrentState();
                return HANDLED;
            } else if (msg.what == MSG_TIMER_OUT) {
                goToState(mInServiceState);
                return HANDLED;
            }

            return NOT_HANDLED;
        }

        @Override
        protected void judgeCurrentState() {
            String mcc = VSimUtils.getUniqueMcc(false);
            if (!StringUtils.isEmpty(mcc)) {
                if (isInServiceArea(mcc)) {
                    LogX.i(TAG, getName() + " judge Srv State  InServiceArea");
                    // Posting on timeout lets a service-state change finish the window even if the
                    // alarm broadcast was missed.
                    if (isTimeOut()) {
                        sendMessage(MSG_TIMER_OUT);
                    }
                } else {
                    LogX.i(TAG, getName() + " judge Srv State  OutServiceArea");
                    // Removes a queued MSG_TIMER_OUT, which in AreaOutServiceJudgeState would
                    // switch the virtual SIM off.
                    removeStateMessages(MSG_TIMER_OUT);
                    goToState(mOutServiceJudgeState);
                }
            }
        }

        /**
         * Same rule as the out judge state's isTimeOut, but using the in-coverage start time
         * stored separately in VSimSpManager.
         */
        private boolean isTimeOut() {
            long enterTime = VSimSpManager.getInstance().getEnterInCoverageJudgeStateTime();
            if (enterTime > 0
                    && (System.currentTimeMillis() - enterTime >= IN_SRV_TIMEOUT)) {
                LogX.i(TAG, "isTimeOut true");
                return true;
            }

            return false;
        }

        @Override
        public String getName() {
            return "AreaInServiceJudgeState";
        }
    }

    /**
     * If the stored service MCC is one of the configured enable areas, the decision goes to an
     * asynchronous location check that calls the given state's handleLocationMessage. Otherwise
     * the virtual SIM is closed at once with reason 2 and no location info.
     */
    private void switchOffVSim(BaseAreaState state) {
        if (isInEnableArea()) {
            LogX.i(TAG, "switchOffVSim，isInEnableArea.");
            handleInEnableArea(state);
        } else {
            executeCloseVsim(2, null);
        }
    }

    /**
     * Runs the location lookup on VSimCoreExecutor, off the state machine thread. The result goes
     * to the state that asked for it, even if the machine has moved to another state in the
     * meantime.
     */
    private void handleInEnableArea(final BaseAreaState areaState) {
        VSimCoreExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                DisableRestrainLocateResult result = Hive.INST.routeLocal(LocalLocationService.class)
                        .locateForDisableRestrain();
                int resultFlag = result.getResult();
                String mcc = result.getMcc();

                final BaseAreaState state = areaState;
                if (state == null) {
                    return;
                }
                state.handleLocationMessage(resultFlag, mcc, result.getLocationInfo());
            }
        });
    }

    /**
     * Does nothing while outbounding. If disableVSimEx succeeds, it stores the close time and
     * shows the auto-close notification. If it fails and the virtual SIM is not already closed, it
     * shows the auto-close dialog instead.
     */
    private void executeCloseVsim(int reason, LocationInfo locInfo) {
        if (Hive.INST.routeLocal(LocalLocationService.class).isOutbounding()) {
            LogX.i(TAG + "|Restrain", "cancel executeCloseVsim isOutbounding");
            return;
        }
        // 关闭VSIM
        if (VSimManager.getInstance().disableVSimEx(true, reason, locInfo)) {
            VSimSpManager.getInstance().setAreaStateMachineAutoCloseTime(System.currentTimeMillis());
            String mcc = VSimUtils.getUniqueMcc(false);
            int notifyType = 2;
            // Type 6 replaces 2 only when the current MCC is the home MCC, a hard card is present,
            // the stored roaming notify style is non-zero and data roaming is on.
            if (Hive.INST.route(HomeCountryInfoService.class).getHomeMcc().equals(mcc)) {
                int roamNotifyStyle = VSimSpManager.getInstance().getCloseRoamingNotifyStyle();
                boolean hardFlag = hasHardCard();
                boolean roamEnable = Hive.INST.route(SysApiService.class).isDataRoamingEnabled();
                LogX.d(TAG, "hardFlag: " + hardFlag
                        + " roamStyle: " + roamNotifyStyle
                        + " roamEnable: " + roamEnable);
                if (hardFlag) {
                    if (roamNotifyStyle != 0 && roamEnable) {
                        notifyType = 6;
                    }
                }
            }
            NotifyManager.AutoClose.showNotification(notifyType);
            // The dialog that a failed close may have shown earlier is dismissed once a close
            // succeeds.
            NotifyManager.AutoClose.dismissDialog();
        } else if (!isVSimClosed()) {
            NotifyManager.AutoClose.showDialog();
        } else {
            LogX.i(TAG, "cur state is closed.");
        }
    }

    /**
     * Checks slots 0 and 1 only, stopping at the first with an ICC card.
     */
    private boolean hasHardCard() {
        for (int slotId = 0; slotId < 2; slotId++) {
            if (Hive.INST.route(ApProxyService.class).hasIccCard(slotId)) {
                return true;
            }
        }
        LogX.i(TAG, "no hard card.");
        return false;
    }

    /**
     * Compares the stored service MCC, the last in-coverage MCC from MSG_MCC_CHANGED, against the
     * configured enable areas. It does not use the MCC currently seen.
     */
    private boolean isInEnableArea() {
        String mcc = VSimSpManager.getInstance().getAreaMachineServiceMcc();
        LogX.i(TAG, "isInEnableArea，mcc: " + mcc);

        SuppressConcussionConfig config = Hive.INST.route(ConfigurableService.class).getConfigurable(
                SuppressConcussionConfig.class);
        if (config.getEnableAreas().contains(mcc)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * executeCloseVsim uses this to avoid showing the close dialog when the reported status
     * already equals 102.
     */
    private boolean isVSimClosed() {
        VSimCoreService coreService = Hive.INST.route(VSimCoreService.class);
        return coreService.getService().getVSimStatus() == 102;
    }
}
