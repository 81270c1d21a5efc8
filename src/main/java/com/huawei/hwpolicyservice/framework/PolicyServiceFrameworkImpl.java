/*
 * Runs the policy service on the looper's worker thread, where most work arrives as Handler
 * messages handled under one shared lock. start() posts MSG_START, which opens the shared database
 * and retries on failure. It then rebuilds the data manager, event manager and job executor, marks
 * the status started and forwards any broadcasts that were queued while not started. When the
 * event manager reports an event, the policy is loaded and posted back as MSG_EVENT_OCCURRED,
 * RuntimeDataFilter resolves its runtime placeholders, and the result goes to the job executor.
 * stop() cancels pending start retries and tears the components down.
 */
package com.huawei.hwpolicyservice.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hwpolicyservice.BroadcastDispatcher;
import com.huawei.hwpolicyservice.eventmanager.EventData;
import com.huawei.hwpolicyservice.eventmanager.EventManager;
import com.huawei.hwpolicyservice.eventmanager.EventManagerImpl;
import com.huawei.hwpolicyservice.jobexecutor.PolicyJobExecutor;
import com.huawei.hwpolicyservice.jobexecutor.PolicyJobExecutorImpl;
import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.policydatamanager.PolicyDataManager;
import com.huawei.hwpolicyservice.policydatamanager.PolicyDataManagerImpl;
import com.huawei.hwpolicyservice.utils.DataBaseManagerFactory;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.hwpolicyservice.utils.WakeLockManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 策略服务框架接口的实现类
 */
public class PolicyServiceFrameworkImpl extends Handler implements PolicyServiceFramework {
    // 日志TAG
    private static final String TAG = "SkytonePolicyService, PolicyServiceFrameworkImpl";

    // 回调消息 启动策略服务框架
    private static final int MSG_START = 8001;
    // 回调消息 处理新的策略数据
    private static final int MSG_NEW_POLICY_DATA = 8002;
    // 回调消息 处理新触发的策略事件
    private static final int MSG_EVENT_OCCURRED = 8003;
    // 回调消息 处理需要执行任务的事件
    private static final int MSG_FILTER_FINISHED = 8004;
    // 回调消息 处理策略启用
    private static final int MSG_POLICY_ENABLE = 8005;
    // 回调消息 开始调度缓存的广播
    private static final int MSG_DISPATCH_DELAY_INTENT = 8006;

    // 初始化数据库时尝试的最大次数
    private static final int DATABASE_CONNECT_MAX_RETRY = 100;
    // 初始化数据库失败时的重试间隔
    private static final long DATABASE_RETRY_DELAY = 5 * 1000L;

    // 对象锁
    private final Object lock = new Object();

    // 被拉起的上下文
    private final Context context;
    // 数据库连接重试次数
    private int databaseRetryCount = 0;

    // 持有项目运行的数据管理实例
    private PolicyDataManager mDataManager;
    // 策略事件管理器
    private EventManager mEventManager;
    // 任务执行器
    private PolicyJobExecutor mJobExecutor;
    // 服务启停状态管理类实例
    private PolicyServiceFrameworkStatus mStatus;

    // 服务未启动时收到的广播先缓存在此队列中, 启动后再转发出去
    private BlockingQueue<Intent> sIntentQueue = new LinkedBlockingQueue<>(10);

    /**
     * 策略服务框架实例的构造方法
     *
     * @param looper     策略服务所工作子线程的Looper
     * @param ctx        服务上下文
     * @param startCause 本次启动策略服务的原因
     */
    public PolicyServiceFrameworkImpl(Looper looper, Context ctx, int startCause) {
        // Messages run on the given looper's thread, so handleMessage and everything it calls
        // execute there rather than on the caller's thread.
        super(looper);

        context = ctx;
        // The status starts neither on nor off, so isStart() reports false until MSG_START
        // succeeds and early broadcasts are queued.
        mStatus = new PolicyServiceFrameworkStatus(ctx, startCause);
    }

    /**
     * 重置策略服务框架 会重置策略服务的诸多组件
     */
    private void reset() {
        Logger.i(TAG, "reset policy service framework. ");
        // Components are cleared, and pending new-data and event messages dropped, under the lock
        // so that events built from the old policy set cannot run after a reload; removing
        // MSG_NEW_POLICY_DATA also folds several queued change notices into the reload that
        // follows.
        synchronized (lock) {
            if (mDataManager != null) {
                mDataManager.reset();
            }
            removeMessages(MSG_NEW_POLICY_DATA);
            if (mEventManager != null) {
                mEventManager.reset();
            }
            removeMessages(MSG_EVENT_OCCURRED);
            if (mJobExecutor != null) {
                mJobExecutor.reset();
            }
        }
    }

    /**
     * 重新加载策略服务框架资源 并把各策略的EventData交由事件管理
     */
    private void reload() {
        Logger.i(TAG, "reload policy service framework. ");
        synchronized (lock) {
            // 先验证DataBaseManagerFactory是否已拿到共享数据库连接
            if (DataBaseManagerFactory.getSharedDb() == null) {
                // 获取不到数据库连接 不拉起节点
                Logger.e(TAG, "getSharedDb error, when reload framework");
                // Returning here leaves the components as reset() left them, so no events are
                // registered until a later reload finds the database.
                return;
            }

            // The executor and event manager survive reloads and are created only once, then reset
            // on each reload; the data manager is replaced on every reload.
            if (mJobExecutor == null) {
                mJobExecutor = new PolicyJobExecutorImpl();
            }

            if (mEventManager == null) {
                initEventManager();
            }

            // 新建数据管理区
            mDataManager = new PolicyDataManagerImpl();
            // 重新加载数据
            mDataManager.reload();
            int dataCount = mDataManager.getPolicyCount();
            Logger.i(TAG, "mDataManager count: " + dataCount);

            // 拉起 事件管理
            for (int i = 0; i < dataCount; i++) {
                // Each policy is registered by its index, which buildEventData stores in the
                // extras so newEvent can map the event back to its policy; a policy that fails to
                // load is skipped rather than stopping the loop.
                EventData eventData = buildEventData(i);
                if (eventData == null) {
                    Logger.e(TAG, "Empty policy data, when add event");
                    continue;
                }
                mEventManager.addEvent(eventData);
            }
        }
    }

    @Override
    public void notifyPolicyChange() {
        // Only posts a message; the reset and reload happen later on the handler thread.
        sendEmptyMessage(MSG_NEW_POLICY_DATA);
    }

    @Override
    public boolean isStart() {
        // Status methods are synchronized, so this can be called from any thread.
        return mStatus.isStarted();
    }

    @Override
    public void dispatchBroadcast(Intent intent) {
        Logger.i(TAG, "start dispatch delay intent: " + intent.getAction());
        // Posting instead of sending directly lets the started check and queueing happen on the
        // handler thread under the lock, in order with MSG_START.
        Message msg = obtainMessage();
        msg.what = MSG_DISPATCH_DELAY_INTENT;
        msg.obj = intent;
        sendMessage(msg);
    }

    /**
     * 根据PolicyData序号 构造EventData 并填充EventData内的额外数据项
     *
     * @param dataIndex 策略数据序号
     * @return 成功 返回EventData的实例 失败 返回null
     */
    private EventData buildEventData(int dataIndex) {
        Logger.i(TAG, "buildEventData enter, policyId: " + dataIndex);
        // The policy is loaded by index each time; a null result means the caller skips this
        // index.
        PolicyData data = PolicyData.load(dataIndex);
        if (data == null) {
            Logger.e(TAG, "PolicyServiceFrameworkImpl.buildEventData: policy data is null");
            return null;
        }

        PolicyExtraValues extra = new PolicyExtraValues();
        // policyDataIndex is read back by newEvent in the event client, which rejects extras
        // without it (default -1).
        extra.put("policyDataIndex", dataIndex);
        extra.put("serviceContext", context);
        extra.put("frameworkHandler", this);
        EventData eventData = data.getEventData();
        // The extras ride on the EventData returned by the policy, so the event manager can carry
        // them into the newEvent callback.
        eventData.setExtra(extra);
        return eventData;
    }

    @Override
    public void handleMessage(Message msg) {
        // Holding the lock for the whole dispatch serialises message handling with start(), stop()
        // and the limit check in newEvent; reset() and reload() take the same monitor again, which
        // Java monitors allow.
        synchronized (lock) {
            switch (msg.what) {
                case MSG_START: {
                    Logger.i(TAG, "MSG_START");
                    // 初始化共享数据库连接
                    if (DataBaseManagerFactory.initiateSharedDb(context.getApplicationContext()) == null) {
                        // 获取不到数据库连接 关闭拉起行为 并尝试重新连接
                        ++databaseRetryCount;
                        // The count rises before the check, so with a limit of 100 there are 101
                        // attempts in all: the first failure makes the count 1 and schedules a
                        // retry 5 seconds later, and the 101st makes it 101 and stops, about 500
                        // seconds after the first try.
                        if (databaseRetryCount <= DATABASE_CONNECT_MAX_RETRY) {
                            Logger.e(TAG, "initiateSharedDb error, try again:" + databaseRetryCount);
                            sendEmptyMessageDelayed(MSG_START, DATABASE_RETRY_DELAY);
                        } else {
                            Logger.e(TAG, "initiateSharedDb error, give up");
                        }
                        return;
                    }

                    // Resetting on success means failures after a later restart are counted from
                    // zero.
                    databaseRetryCount = 0;

                    RuntimeDataFilter.init();
                    // reset() precedes reload() so that managers kept from an earlier run are
                    // cleared before policies are registered again; the status is set only after
                    // the reload, so broadcasts keep queueing until the policies are in place, and
                    // the queue is drained last.
                    reset();
                    reload();
                    mStatus.start();
                    dispatchDelayIntent();
                    break;
                }

                case MSG_NEW_POLICY_DATA:
                    Logger.i(TAG, "MSG_NEW_POLICY_DATA");
                    // A policy change rebuilds everything from the database without touching the
                    // started status.
                    reset();
                    reload();
                    break;
                case MSG_EVENT_OCCURRED:
                    handleMsgEventOccurred(msg);
                    break;
                case MSG_FILTER_FINISHED:
                    Logger.i(TAG, "MSG_FILTER_FINISHED");
                    // Carries a result from the filter client's callback; any other payload is
                    // ignored.
                    if (msg.obj instanceof PolicyExtraValues) {
                        mJobExecutor.addJob((PolicyExtraValues) msg.obj);
                    }
                    break;
                case MSG_POLICY_ENABLE:
                    Logger.i(TAG, "MSG_POLICY_ENABLE");
                    onEnablePolicyMsg(msg);
                    break;
                case MSG_DISPATCH_DELAY_INTENT:
                    Intent intent = ClassCastUtils.cast(msg.obj, Intent.class);
                    // Once started, intents go straight to the dispatcher wrapped in SafeIntent;
                    // before that, they wait in the queue until MSG_START drains it.
                    if (isStart()) {
                        if (intent != null) {
                            BroadcastDispatcher.instance().send(intent.getAction(), new SafeIntent(intent));
                        }
                    } else {
                        if (intent != null) {
                            try {
                                // The queue holds 10; when full, the intent is dropped rather than
                                // blocking the handler thread that drains the queue.
                                if (!sIntentQueue.offer(intent, 0, TimeUnit.MILLISECONDS)) {
                                    Logger.w(TAG, "intent queue full, drop: " + intent.getAction());
                                }
                            } catch (InterruptedException e) {
                                Logger.e(TAG, "InterruptedException");
                            }
                        }
                    }
                    break;
                default:
                    // Unknown message codes go to the base Handler.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private void dispatchDelayIntent() {
        Logger.i(TAG, "dispatchDelayIntent enter. ");
        // Runs on the handler thread after the status is marked started, so intents arriving later
        // bypass the queue; queued ones are forwarded in arrival order.
        while (!sIntentQueue.isEmpty()) {
            Intent intent = sIntentQueue.poll();
            if (intent != null) {
                BroadcastDispatcher.instance().send(intent.getAction(), new SafeIntent(intent));
            }
        }
    }

    private void onEnablePolicyMsg(Message msg) {
        Logger.i(TAG, "onEnablePolicyMsg enter. ");
        // 验证参数
        if (msg.arg1 == -1 || !(msg.obj instanceof String)) {
            return;
        }

        String name = (String) msg.obj;
        EventData eventData = buildEventData(msg.arg1);
        if (eventData == null) {
            Logger.e(TAG, "onEnablePolicyMsg: Empty policy data, when enable policy");
            return;
        }
        mEventManager.enableEvent(eventData, name);
    }

    @Override
    public void start() {
        // Only initialises the wake-lock manager and posts MSG_START; the database and components
        // are set up later on the handler thread.
        synchronized (lock) {
            Logger.i(TAG, "start service");
            // 初始化一些管理类
            WakeLockManager.init(context);

            // 正式允许发送执行消息
            sendEmptyMessage(MSG_START);
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            Logger.i(TAG, "stop service");
            // Removing MSG_START ends any pending database retry, and marking the status off makes
            // broadcasts that arrive from now on queue instead of being forwarded.
            removeMessages(MSG_START);
            mStatus.stop();
            reset();
            DataBaseManagerFactory.shutdownSharedDb();
            RuntimeDataFilter.shutdown();
            WakeLockManager.shutdown();
            // Queued broadcasts are discarded on stop, not delivered.
            sIntentQueue.clear();
        }
    }

    private void initEventManager() {
        Logger.i(TAG, "initEventManager enter");
        // The client touches shared state only inside the lock and hands the remaining work to the
        // handler thread by posting MSG_EVENT_OCCURRED.
        mEventManager = new EventManagerImpl(new EventManager.EventClient() {
            @Override
            public void newEvent(final PolicyExtraValues extra) {
                if (extra == null) {
                    Logger.e(TAG, "newEvent: values is null");
                    return;
                }

                // The index comes from the extras set in buildEventData; -1 means the extras were
                // not built there.
                final int policyId = extra.optInt("policyDataIndex", -1);
                if (policyId == -1) {
                    Logger.e(TAG, "newEvent: policyId is invalid");
                    return;
                }

                Logger.d(TAG, "newEvent: " + extra);
                boolean isExceedLimit = false;
                // Only the limit check is locked, so loading the policy below does not hold the
                // lock.
                synchronized (lock) {
                    isExceedLimit = mEventManager.isLimited(policyId);
                }

                //判断本策略是否超过上限
                if (isExceedLimit) {
                    Logger.w(TAG, "newEvent: the number of policy(" + policyId + ") exceed limit");
                    return;
                }

                // The policy is loaded again at event time and stored under policyData, the key
                // RuntimeDataFilter requires; without it, filter returns null.
                PolicyData policyData = PolicyData.load(policyId);
                if (policyData == null) {
                    Logger.e(TAG, "newEvent: load policy error, with index " + policyId);
                    return;
                }

                extra.put("policyData", policyData);

                sendMessage(obtainMessage(MSG_EVENT_OCCURRED, extra));
            }
        });
    }

    private void handleMsgEventOccurred(Message msg) {
        Logger.i(TAG, "MSG_EVENT_OCCURRED");
        if (msg == null) {
            Logger.e(TAG, "msg is null. ");
            return;
        }
        if (!(msg.obj instanceof PolicyExtraValues)) {
            return;
        }
        // The client posts MSG_FILTER_FINISHED with its result, which the handler then adds as a
        // job.
        RuntimeDataFilter.Client client = new RuntimeDataFilter.Client() {
            @Override
            public void onFinished(PolicyExtraValues extra) {
                PolicyServiceFrameworkImpl.this.sendMessage(
                        PolicyServiceFrameworkImpl.this.obtainMessage(MSG_FILTER_FINISHED, extra));
            }
        };
        // filter returns the same extras with their placeholders replaced, or null when they
        // cannot be fully resolved; only a non-null result becomes a job here.
        PolicyExtraValues data = RuntimeDataFilter.filter((PolicyExtraValues) msg.obj, client);
        if (data != null) {
            mJobExecutor.addJob(data);
        }
    }
}
