/*
 * Process-wide singleton offering two timer mechanisms. java.util.Timer tasks are wrapped so that
 * they run only while listed in taskList, which the cancel methods edit. AlarmManager timers use
 * one of two paths. From N on, an OnAlarmListener runs on a background HandlerThread and is
 * tracked in listenerMap by the caller's listener. Before N, a broadcast PendingIntent carries a
 * sub-action extra, a receiver registered here with the VSim permission picks it up, and the timer
 * is tracked in pendingIntentMap by sub-action. A map entry exists only while its alarm is
 * pending. Firing or cancelling removes it, and isAlarmTimerTimeOut relies on that absence.
 */
package com.huawei.skytone.base.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.receiver.VSimBaseBroadcastReceiver;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.NumberUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.support.debug.DebugEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * VSim通用定时器
 *
 */
public final class VSimCommonTimer {
    private static final String TAG = "VSimCommonTimer";

    private static final String ACTION_COMMON_TIMER = "com.huawei.skytone.COMMON_TIMER";

    private static final String VSIM_PERMISSION = "com.huawei.skytone.permission.VSIM_BUSSINESS";

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile VSimCommonTimer instance;

    /**
     * Keyed by the caller's listener, so each OnVSimAlarmListener has at most one pending alarm
     * from N on, whatever its sub-action.
     */
    private Map<OnVSimAlarmListener, WeakReference<VSimAlarmListener>> listenerMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by sub-action before N. The stored PendingIntent is the only handle that can cancel
     * the alarm, because each one gets a new request code.
     */
    private Map<String, CommonTimerInfo> pendingIntentMap = Collections.synchronizedMap(new HashMap<>());

    private Timer timer = new Timer();
    /**
     * Holds the caller's tasks, not the scheduled wrappers. Membership decides whether a wrapper
     * still runs its task.
     */
    private List<TimerTask> taskList = Collections.synchronizedList(new ArrayList<TimerTask>());

    private AlarmManager mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    private Handler mAsyncHandler;

    /**
     * The handler thread is started before getLooper so that a looper exists. The receiver is
     * registered once here for the life of the process.
     */
    private VSimCommonTimer() {
        HandlerThread timeThread = new HandlerThread("VSimCommonTimer",
                Process.THREAD_PRIORITY_BACKGROUND);
        timeThread.start();
        if (timeThread.getLooper() != null) {
            mAsyncHandler = new Handler(timeThread.getLooper(), null);
        }
        TimerDynamicBroadcastReceiver dynamicReceiver = new TimerDynamicBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_COMMON_TIMER);
        ContextUtils.getApplicationContext().registerReceiver(dynamicReceiver, intentFilter, VSIM_PERMISSION, null);
    }

    /**
     * 获取实例
     *
     * @return 定时器实例
     */
    public static VSimCommonTimer getInstance() {
        if (instance == null) {
            synchronized (VSimCommonTimer.class) {
                if (instance == null) {
                    instance = new VSimCommonTimer();
                }
            }
        }

        return instance;
    }

    /**
     * 添加定时任务
     * @param timerTask 定时任务
     * @param delay 延迟时间
     * @param periodTime 执行周期
     */
    public void setTimerTask(final TimerTask timerTask,long delay,long periodTime) {
        // The wrapper runs timerTask each period while it is still in taskList. A cancelled or
        // removed task is therefore skipped, and the wrapper then cancels itself.
        // The task is added before scheduling, so a zero delay cannot fire before the add.
        taskList.add(timerTask);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(taskList.contains(timerTask)){
                    timerTask.run();
                } else {
                    cancel();
                }
            }
        },delay,periodTime);
        LogX.d(TAG, "set timer task in delay:" + delay + ", period: " + periodTime + ", tasks count:"+ taskList.size());
    }

    /**
     * 添加定时任务
     * @param timerTask 定时任务
     * @param date 时间
     */
    public void setTimerTask(final TimerTask timerTask,Date date) {
        if(date == null){
            LogX.e(TAG, "setTimerTask time is null");
            return;
        }
        taskList.add(timerTask);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(taskList.contains(timerTask)){
                    timerTask.run();
                    taskList.remove(timerTask);
                }
            }
        },date);
        LogX.d(TAG, "set timer task in date time:" + date.toGMTString() + ", tasks count:"+ taskList.size());
    }

    /**
     * 添加定时任务
     * @param timerTask 定时任务
     * @param delay 延迟时间
     */
    public void setTimerTask(final TimerTask timerTask,long delay) {
        taskList.add(timerTask);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(taskList.contains(timerTask)){
                    timerTask.run();
                    taskList.remove(timerTask);
                }
            }
        },delay);
        LogX.d(TAG, "set timer task in delay:" + delay + ", tasks count:"+ taskList.size());
    }

    /**
     * 取消定时任务
     * @param timerTask 定时任务
     */
    public void cancelTimerTask(TimerTask timerTask){
        synchronized (taskList) {
            int count = taskList.size();
            if(count == 0){
                LogX.d(TAG, "no timer task");
                return;
            }
            int index = 0;
            for (; index < count; index++){
                if(timerTask == taskList.get(index)){
                    taskList.get(index).cancel();
                    taskList.remove(index);
                    LogX.d(TAG, "cancel timer task success");
                    break;
                }
            }
            if(index == count){
                LogX.d(TAG, "cancel timer task fail, task not exist");
            }
        }
    }

    /**
     * 取消定时任务
     * @param clazz  Class对象
     * @param <T> 任意对象
     */
    public  <T> void cancelTimerTask(Class<T> clazz){
        // Matches the exact runtime class, not subclasses, and cancels only the first match. Other
        // tasks of that class keep running.
        synchronized (taskList) {
            int count = taskList.size();
            if(count == 0){
                LogX.d(TAG, "no timer task");
                return;
            }
            int index = 0;
            for (; index < count; index++){
                if(clazz == taskList.get(index).getClass()){
                    taskList.get(index).cancel();
                    taskList.remove(index);
                    LogX.d(TAG, "cancel timer task success");
                    break;
                }
            }
            if(index == count){
                LogX.d(TAG, "cancel timer task fail, task not exist");
            }
        }
    }


    /**
     * 取消所有定时任务
     */
    public void cancelAll(){
        // After Timer.cancel the Timer cannot be reused, so a new Timer replaces it for later
        // setTimerTask calls.
        timer.cancel();
        // Any wrappers scheduled on the old Timer are dropped along with it.
        timer = new Timer();
        taskList.clear();
    }

    /**
     * 使用AlarmManager计时器替换timer
     *
     * @param type 闹钟类型
     * @param triggerAtMillis 延迟触发的毫秒数
     * @param tag 定时器标识
     * @param listener 监听器
     * @param subActionKey 子动作
     * @return 是否设置成功
     */
    public boolean requestAlarmManagerTimer(int type, long triggerAtMillis, String tag,
                                            OnVSimAlarmListener listener, String subActionKey) {
        if (listener == null || StringUtils.isEmpty(subActionKey)) {
            LogX.e(TAG, "cancelAlarmManagerTimer listener is null or sub action is empty");
            return false;
        }

        if (mAM == null) {
            LogX.e(TAG, "requestAlarmManagerTimer AlarmManager is null");
            return false;
        }
        if (SysUtils.isNOrLater()) {
            // An earlier alarm for the same listener is cancelled first, so re-requesting moves
            // the deadline rather than adding a second alarm.
            WeakReference<VSimAlarmListener> reference = listenerMap.get(listener);
            if (reference != null) {
                VSimAlarmListener alarmListener = reference.get();
                if (alarmListener != null) {
                    mAM.cancel(alarmListener);
                }
                listenerMap.remove(listener);
            }
            // The delay is converted to the clock of the caller's type, e.g. 60000 gives now plus
            // one minute. The caller's type is still passed through. Before N the type is always RTC.
            boolean elapsedType = type == AlarmManager.ELAPSED_REALTIME || type == AlarmManager.ELAPSED_REALTIME_WAKEUP;
            long requestTime = triggerAtMillis + (elapsedType ? SystemClock.elapsedRealtime() : System.currentTimeMillis());
            VSimAlarmListener alarmListener = new VSimAlarmListener(listener, tag);
            listenerMap.put(listener, new WeakReference<>(alarmListener));
            // tag is the alarm tag. Callbacks arrive on mAsyncHandler's background thread.
            mAM.setExact(type, requestTime, tag, alarmListener, mAsyncHandler);
        } else {
            CommonTimerInfo timerInfo = pendingIntentMap.get(subActionKey);
            if (timerInfo != null && timerInfo.pendingIntent != null) {
                mAM.cancel(timerInfo.pendingIntent);
            }
            pendingIntentMap.remove(subActionKey);
            PendingIntent pendingIntent = getCommonPendingIntent(subActionKey);
            if (pendingIntent == null) {
                LogX.e(TAG, "pendingIntent is null");
                return false;
            }
            timerInfo = new CommonTimerInfo();
            timerInfo.listener = listener;
            timerInfo.pendingIntent = pendingIntent;
            pendingIntentMap.put(subActionKey, timerInfo);
            // The pre-N path always uses the RTC wall clock, whatever type the caller passed.
            long requestTime = triggerAtMillis + System.currentTimeMillis();
            mAM.setExact(AlarmManager.RTC, requestTime, pendingIntent);
        }
        LogX.i(TAG, "requestAlarmManagerTimer set Timer success :"
                + tag + " to be triggerred after " + triggerAtMillis + " millis.");
        // Whole seconds by integer division, e.g. 90500 ms shows as 90.
        DebugEvent.post(1, "定时器"
                + tag + "将在" + triggerAtMillis / 1000L
                + "秒后启动");
        return true;
    }

    /**
     * 取消AlarmManager定时器
     *
     * @param tag 子业务
     * @param listener 监听器
     */
    public void cancelAlarmManagerTimer(OnVSimAlarmListener listener, String tag) {
        LogX.i(TAG, "cancelAlarmManagerTimer for subaction: " + tag);
        if (listener == null || StringUtils.isEmpty(tag)) {
            LogX.e(TAG, "cancelAlarmManagerTimer listener is null or subaction is empty");
            return;
        }

        if (mAM == null) {
            LogX.e(TAG, "cancelAlarmManagerTimer AlarmManager is null");
            return;
        }
        if (SysUtils.isNOrLater()) {
            WeakReference<VSimAlarmListener> reference = listenerMap.get(listener);
            if (reference != null) {
                VSimAlarmListener alarmListener = reference.get();
                if (alarmListener != null) {
                    mAM.cancel(alarmListener);
                }
                listenerMap.remove(listener);
            }
        } else {
            CommonTimerInfo timerInfo = pendingIntentMap.get(tag);
            if (timerInfo != null && timerInfo.pendingIntent != null) {
                mAM.cancel(timerInfo.pendingIntent);
            }
            pendingIntentMap.remove(tag);
        }

        LogX.i(TAG, "cancelAlarmManagerTimer cancel Timer success");
    }

    /**
     * 超时检查
     *
     * @param listener OnVSimAlarmListener
     * @param subAction 子动作
     * @return <ul>
     * <li>true: 已超时</li>
     * <li>false: 未超时</li>
     * </ul>
     */
    public boolean isAlarmTimerTimeOut(OnVSimAlarmListener listener, String subAction) {
        // A null listener counts as timed out.
        if (listener == null) {
            Logger.w("VSimCommonTimer", "isAlarmTimerTimeOut: OnVSimAlarmListener is null");
            return true;
        }
        if (SysUtils.isNOrLater()) {
            // No entry means the alarm fired, was cancelled, or was never set.
            return !listenerMap.containsKey(listener);
        } else {
            return !pendingIntentMap.containsKey(subAction);
        }
    }

    /**
     * 触发定时器
     *
     * @param intent Intent对象
     */
    private void processTimer(Intent intent) {
        if (intent == null) {
            LogX.e(TAG, "intent is null");
            return;
        }
        String subAction = intent.getStringExtra("common_timer_sub_action");
        if (StringUtils.isEmpty(subAction)) {
            LogX.e(TAG, "subAction is empty");
            return;
        }
        // The entry is removed before the callback, so isAlarmTimerTimeOut already reports a
        // timeout inside onAlarm, and the listener may re-request the same sub-action.
        CommonTimerInfo timerInfo = pendingIntentMap.remove(subAction);
        OnVSimAlarmListener listener;
        // Used only on the pre-N path. The listener is invoked on the executor thread, and the map
        // entry is removed.
        if (timerInfo != null && (listener = timerInfo.listener) != null) {
            listener.onAlarm();
        }
    }

    /**
     * Removes the entry only while it still points to this very VSimAlarmListener, so a newer
     * request for the same listener is left in place. The map lock keeps the get and remove
     * together.
     */
    private void removeFiredListener(OnVSimAlarmListener listener, VSimAlarmListener alarmListener) {
        synchronized (listenerMap) {
            WeakReference<VSimAlarmListener> reference = listenerMap.get(listener);
            if (reference != null && reference.get() == alarmListener) {
                listenerMap.remove(listener);
            }
        }
    }

    private PendingIntent getCommonPendingIntent(String subAction) {
        if (StringUtils.isEmpty(subAction)) {
            LogX.e(TAG, "sub action is empty");
            return null;
        }
        Intent commonIntent = new Intent(ACTION_COMMON_TIMER);
        commonIntent.setPackage("com.huawei.skytone");
        commonIntent.putExtra("common_timer_sub_action", subAction);

        // The request code comes from System.nanoTime(), so successive timers get distinct
        // PendingIntents instead of updating one shared PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ContextUtils.getApplicationContext(), NumberUtils.intValue(System.nanoTime()), commonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * Receives ACTION_COMMON_TIMER broadcasts and runs processTimer on GlobalExecutor rather than
     * on the receiver's thread.
     */
    class TimerDynamicBroadcastReceiver extends VSimBaseBroadcastReceiver {

        private TimerDynamicBroadcastReceiver() {
        }

        @Override
        public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
            Promise.supplyAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    processTimer(intent);
                    return null;
                }
            }, GlobalExecutor.getInstance());
        }
    }

    /**
     * AlarmManager callback used from N on. It links one alarm to the caller's listener and to the
     * tag logged when it fires.
     */
    static class VSimAlarmListener implements AlarmManager.OnAlarmListener {
        private OnVSimAlarmListener listener;
        private final String subAction;

        VSimAlarmListener(OnVSimAlarmListener listener, String subAction) {
            this.listener = listener;
            this.subAction = subAction;
        }

        public OnVSimAlarmListener getListener() {
            return listener;
        }

        @Override
        public void onAlarm() {
            if (listener != null) {
                LogX.d(TAG, "VSimAlarmListener onAlarm:" + subAction);
                // Deregisters before calling back, so that inside onAlarm the timer already reads
                // as timed out and a new request is not removed afterwards.
                getInstance().removeFiredListener(listener, this);
                listener.onAlarm();
            }
        }
    }

    /**
     * Pre-N record pairing the PendingIntent needed to cancel an alarm with the listener to call
     * when it fires.
     */
    static class CommonTimerInfo {
        private PendingIntent pendingIntent;
        public OnVSimAlarmListener listener;

        private CommonTimerInfo() {
        }
    }

    /**
     * 定时器监听抽象接口
     */
    public interface OnVSimAlarmListener {
        /**
         * 时间到
         */
        void onAlarm();
    }
}
