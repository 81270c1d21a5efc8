/*
 * Schedules and cancels timed callbacks for services on behalf of Hive callers. Both schedule and
 * cancel only queue work on a shared executor. That work rejects entities whose source service is
 * not a BaseTimerService. Depending on the entity type, it then registers either an alarm listener
 * with VSimCommonTimer or a java.util.TimerTask, keyed by entity id in one of two maps. A firing
 * callback removes its map entry and routes the entity to the source service's timeUp; cancel
 * finds the stored callback by id, cancels it through VSimCommonTimer and removes the entry.
 */
package com.huawei.android.vsim.hive.timer;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.event.timer.BaseTimerService;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.timer.TimerService;
import com.huawei.skytone.timer.TimerEntity;

import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

@HiveService(from = TimerService.class, name = "TimerService", authority = "com.huawei.skytone.main")
public class TimerServiceImpl implements TimerService {
    private static final String TAG = "TimerService";

    private static final ThreadExecutor EXECUTOR = new ThreadExecutor(10, 20, TAG, 200);

    /**
     * Alarm listeners keyed by entity id, held until the alarm fires or is cancelled. These are
     * instance fields, so an id registered on one instance is unknown to cancel on another.
     */
    private final ConcurrentHashMap<String, VSimCommonTimer.OnVSimAlarmListener> ALARM_LISTENER_MAP =
            new ConcurrentHashMap<>();

    /**
     * TimerTasks keyed by entity id, with the same lifetime rules as the alarm map.
     */
    private final ConcurrentHashMap<String, TimerTask> TIMER_TASK_MAP = new ConcurrentHashMap<>();

    @Override
    public void schedule(final @NonNull TimerEntity entity) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                final Class fromService = entity.getFromService();

                // When the timer fires, fromService is routed and cast to BaseTimerService to call
                // timeUp, and this check keeps that cast from failing. A null fromService makes
                // isAssignableFrom throw.
                if (!BaseTimerService.class.isAssignableFrom(fromService)) {
                    Logger.e(TAG, "Unsupport from service which is not a BaseTimerService!");
                    return;
                }

                Logger.i(TAG, String.format(Locale.ENGLISH, "Schdule %s for service %s, type %s, " +
                        "for interval %d ms", entity.getId(), fromService.getSimpleName(),
                        entity.getType(), entity.getInterval()));
                switch (entity.getType()) {
                    case ALARM:
                        VSimCommonTimer.OnVSimAlarmListener onVSimAlarmListener =
                                new VSimCommonTimer.OnVSimAlarmListener() {
                                    @Override
                                    public void onAlarm() {
                                        Logger.i(TAG, String.format(Locale.ENGLISH,
                                                "Timer task %s for service %s type %s time up!",
                                                entity.getId(), fromService.getSimpleName(),
                                                entity.getType()));
                                        // The entry is removed before timeUp runs, so timeUp can
                                        // schedule the same id again without the new schedule
                                        // being discarded as a duplicate.
                                        ALARM_LISTENER_MAP.remove(entity.getId());
                                        // 路由到执行服务
                                        ((BaseTimerService) Hive.INST.route(fromService)).timeUp(entity);
                                    }
                                };
                        // The listener is built before this check but is registered only if the id
                        // is free. The first schedule for an id holds it until that alarm fires or
                        // is cancelled.
                        if (ALARM_LISTENER_MAP.containsKey(entity.getId())) {
                            Logger.i(TAG, String.format(Locale.ENGLISH, "Alarm task %s aready exist! " +
                                    "Discard!", entity.getId()));
                            return;
                        }
                        ALARM_LISTENER_MAP.put(entity.getId(), onVSimAlarmListener);
                        // The same listener object is kept in the map because cancel hands that
                        // exact object back to cancelAlarmManagerTimer.
                        VSimCommonTimer.getInstance().requestAlarmManagerTimer(1,
                                entity.getInterval(), entity.getTag(), onVSimAlarmListener, entity.getSubAction());
                        break;
                    case TIMER_TASK:
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Logger.i(TAG, String.format(Locale.ENGLISH,
                                        "Timer task %s for service %s type %s time up!",
                                        entity.getId(), fromService.getSimpleName(),
                                        entity.getType()));
                                // Removing the entry first lets timeUp reschedule this id.
                                TIMER_TASK_MAP.remove(entity.getId());
                                // 路由到执行服务
                                ((BaseTimerService) Hive.INST.route(fromService)).timeUp(entity);
                            }
                        };
                        // A duplicate id is dropped, and the task built above is never handed to
                        // the timer.
                        if (TIMER_TASK_MAP.containsKey(entity.getId())) {
                            Logger.i(TAG, String.format(Locale.ENGLISH, "Timer task %s aready exist! " +
                                    "Discard!", entity.getId()));
                            return;
                        }
                        TIMER_TASK_MAP.put(entity.getId(), timerTask);
                        // The interval is the delay logged in ms above; the task object stays in
                        // the map so cancel can pass it to cancelTimerTask.
                        VSimCommonTimer.getInstance().setTimerTask(timerTask, entity.getInterval());
                        break;
                    // Any other type is ignored after the schedule log line, and nothing is
                    // stored.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void cancel(final @NonNull TimerEntity entity) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                final Class fromService = entity.getFromService();
                if (!BaseTimerService.class.isAssignableFrom(fromService)) {
                    Logger.e(TAG, "Unsupport from service which is not a BaseTimerService!");
                    return;
                }

                Logger.i(TAG, String.format(Locale.ENGLISH, "Cancel %s for service %s, type %s",
                        entity.getId(), fromService.getSimpleName(), entity.getType()));
                switch (entity.getType()) {
                    case ALARM:
                        // Cancelling an id that was never scheduled, has already fired or was
                        // already cancelled only logs an error.
                        if (!ALARM_LISTENER_MAP.containsKey(entity.getId())) {
                            Logger.e(TAG, "No alarm timer task found for id: " + entity.getId());
                            return;
                        }
                        VSimCommonTimer.OnVSimAlarmListener onVSimAlarmListener =
                                ALARM_LISTENER_MAP.get(entity.getId());
                        VSimCommonTimer.getInstance().cancelAlarmManagerTimer(onVSimAlarmListener,
                                entity.getSubAction());
                        // Removing the entry after cancelling frees the id for a new schedule.
                        ALARM_LISTENER_MAP.remove(entity.getId());
                        break;
                    case TIMER_TASK:
                        if (!TIMER_TASK_MAP.containsKey(entity.getId())) {
                            Logger.e(TAG, "No timer task found for id: " + entity.getId());
                            return;
                        }
                        TimerTask timerTask = TIMER_TASK_MAP.get(entity.getId());
                        VSimCommonTimer.getInstance().cancelTimerTask(timerTask);
                        // As with alarms, removal makes the id usable again.
                        TIMER_TASK_MAP.remove(entity.getId());
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
