/*
 * Decides whether the process stays resident by merging two sets of intents: those reported by
 * ResidentItem entries, rebuilt on every tryResident, and those pushed in through weaveIn, keyed
 * by source. tryResident and weaveIn pick an intent and pass it to intentExecutor, which enters
 * resident state once and starts the timer on every call. moveOut and moveOutAll withdraw intents
 * and tear everything down when none still needs residency. All mutators are synchronized, and the
 * timer is given tryResident as a callback.
 */
package com.huawei.android.vsim.processresident;

import androidx.annotation.NonNull;

import com.huawei.hms.network.networkkit.api.ResidentTimerService;
import com.huawei.hms.network.networkkit.api.NullChecks;
import com.huawei.hms.network.networkkit.api.ResidentParamService;
import com.huawei.hms.network.networkkit.api.ResidentItem;
import com.huawei.hms.network.networkkit.api.ResidentCheckTask;
import com.huawei.hms.network.networkkit.api.ResidentRecordService;
import com.huawei.hms.network.networkkit.api.ResidentControllerService;
import com.huawei.hms.network.networkkit.api.ResidentCounterService;
import com.huawei.hms.network.networkkit.api.AutoExitService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.processresident.ProcessResidentIntent;
import com.huawei.skytone.processresident.ProcessResidentIntent.ResidentIntent;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 常驻进程模块服务实现
 *
 */
public class ResidentHiveServiceImpl implements ResidentHiveService {
    private static final String TAG = "ResidentHiveService";
    /**
     * Filled only through itemMapper, that is during tryResident. moveOut marks entries NO_NEED in
     * place instead of removing them.
     */
    private final Map<ResidentItem, ProcessResidentIntent> residentIntents = new ConcurrentHashMap<>();
    /**
     * Holds one intent per source string, so a second weaveIn from the same source replaces the
     * first.
     */
    private final Map<String, ProcessResidentIntent> manualIntents = new ConcurrentHashMap<>();
    /**
     * compareAndSet on both the enter and the leave path makes the begin and end hooks fire once
     * per resident period.
     */
    private final AtomicBoolean isInResident = new AtomicBoolean(false);
    // 常驻记录服务
    private final ResidentRecordService recordService = ResidentRecordService.get();
    // 常驻定时执行服务
    private final ResidentTimerService timerService = ResidentTimerService.get();
    // 常驻参数服务
    private final ResidentParamService paramService = ResidentParamService.get();
    // 常驻计数器服务
    private final ResidentCounterService counterService = ResidentCounterService.get();
    // 常驻动作处理
    private final BiConsumer<ProcessResidentIntent, Boolean> intentExecutor;
    // 从k70转到ProcessResidentIntent
    private final Function<ResidentItem, ProcessResidentIntent> itemMapper;

    public ResidentHiveServiceImpl() {
        // The boolean is passed through to counterService.onIntentExecuted: it is true from
        // moveOut and weaveIn and false from tryResident. The begin block runs only on the
        // false-to-true change, while the timer start and the counter update run on every call.
        intentExecutor = (intent, b) -> {
            if (isInResident.compareAndSet(false, true)) {
                // 第一次检测到常驻生效
                ResidentControllerService.get().startResident();
                ResidentItem.get().forEach(ResidentItem::onResidentBegin);
                timerService.onResidentBegin();
                recordService.recordStateChange(0);
                AutoExitService.get().cancel();
            }
            // 定时检查常驻状况
            timerService.start(intent, this::tryResident, () -> {
                // Only items whose stored intent still needs residency are notified, whereas every
                // ResidentCheckTask runs on each check.
                residentIntents.forEach((item, residentIntent) -> {
                    // 定时检测到常驻还存在
                    if (residentIntent.isNeedResident()) {
                        item.onResidentCheck();
                    }
                });
                // 定时检测到常驻还存在
                ResidentCheckTask.get().forEach(Runnable::run);
            });
            // 常驻计数器判断是否减少常驻计数
            counterService.onIntentExecuted(intent, b);
        };

        // As a side effect, each mapped item's intent is stored in residentIntents, which is what
        // lets moveOut later find it by source.
        itemMapper = item -> {
            ProcessResidentIntent intent = item.getResidentIntent();
            Logger.d(TAG, String.format(Locale.ENGLISH, "intent for %s: %s", intent.getFrom(),
                    intent.getResidentIntent()));
            residentIntents.put(item, intent);
            return intent;
        };
    }

    @Override
    public boolean hasResidentIntent(@NonNull String from) {
        // Only intents added through weaveIn count here; intents reported by ResidentItem entries
        // are not consulted.
        return NullChecks.isNotNull(manualIntents.get(from));
    }

    @Override
    public boolean isInResident() {
        // 判断常驻是否已经生效
        return isInResident.get();
    }

    @Override
    public synchronized void moveOut(@NonNull String from) {
        Logger.i(TAG, String.format(Locale.ENGLISH, "moveOut resident intent from %s with current resident state: %s",
                from, isInResident.get()));
        manualIntents.remove(from);
        // 把来自该来源的常驻意图置为不需要
        residentIntents.forEach((item, intent) -> {
            if (StringUtils.equals(intent.getFrom(), from)) {
                intent.setResidentIntent(ResidentIntent.NO_NEED);
            }
        });
        // Takes the COMPARATOR minimum over both maps. For example, if A is moved out and B still
        // holds a NEED intent, B's intent is executed again with the flag set to true.
        Optional<ProcessResidentIntent> final_intent = Stream.concat(residentIntents.values().stream(),
                manualIntents.values().stream()).filter(ProcessResidentIntent::isNeedResident)
                .min(ProcessResidentIntent.COMPARATOR);
        Logger.i(TAG, String.format(Locale.ENGLISH, "After move out is resident still needed: %s",
                final_intent.isPresent()));
        // 每移出一个看一下是否还需要常驻，如果不需要则关闭一切常驻措施，否则执行选中的最优的常驻任务
        if (!final_intent.isPresent()) {
            // moveOutAll is also synchronized, but Java monitors are reentrant, so calling it
            // while holding this lock does not deadlock.
            moveOutAll();
        } else {
            intentExecutor.accept(final_intent.get(), true);
        }
    }

    @Override
    public synchronized void moveOutAll() {
        Logger.i(TAG, "moveOutAll called. Stop resident.");
        // Both maps are emptied, so a later tryResident or weaveIn starts from no intents.
        residentIntents.clear();
        manualIntents.clear();
        // 退出常驻 即使没进入常驻状态也清掉所有状态
        ResidentControllerService.get().stopResident();
        Logger.i(TAG, "call timer resident stop");
        timerService.stop();
        // State 1 marks leaving, and intentExecutor records 0 on entering.
        recordService.recordStateChange(1);
        counterService.onResidentEnd();
        // onResidentEnd fires only if resident state was actually entered, while stop, recording
        // and scheduleExit run on every call.
        if (isInResident.compareAndSet(true, false)) {
            ResidentItem.get().forEach(ResidentItem::onResidentEnd);
        }
        AutoExitService.get().scheduleExit();
    }

    @Override
    public synchronized void tryResident() {
        // Set from inside a lambda, which is why it is atomic. While it stays false, the finally
        // block calls moveOutAll, so every early return, including the disabled check, also ends
        // residency.
        final AtomicBoolean executed = new AtomicBoolean(false);
        try {
            if (paramService.isResidentDisabled()) {
                Logger.i(TAG, "Resident not allowed!");
                return;
            }
            // Rebuilt from scratch on each pass, so items that no longer report do not linger.
            residentIntents.clear();
            // Removing entries during forEach is permitted on a ConcurrentHashMap and does not
            // throw ConcurrentModificationException.
            manualIntents.forEach((key, intent) -> {
                // 移除满足不需要常驻的手动触发任务
                if (intent.shouldRemove(paramService::isIntentFinished)) {
                    manualIntents.remove(key);
                }
            });
            // A single UNAVAILABLE among items that need residency aborts the attempt, and the
            // finally block then moves out.
            List<ProcessResidentIntent> negativeItems = ResidentItem.get().filter(ResidentItem::needsResident).map(itemMapper)
                    .collect(Collectors.toList());
            Logger.d(TAG, String.format(Locale.ENGLISH, "Negative item count: %s",
                    negativeItems.size()));
            // 只要有一个不可用项，就不常驻
            if (negativeItems.stream().anyMatch(
                    intent -> intent.getResidentIntent() == ResidentIntent.UNAVAILABLE)) {
                Logger.i(TAG, "Resident unavailable for there is a negative unavailable item.");
                return;
            }

            // Items that do not need residency are still mapped, so their intents are stored and
            // can become NEED candidates below.
            List<ProcessResidentIntent> negativeContinueItems = ResidentItem.get().filter(item -> !item.needsResident())
                    .map(itemMapper).collect(Collectors.toList());

            // Only NEED intents qualify, so UNAVAILABLE from items that do not need residency is
            // dropped here rather than blocking.
            List<ProcessResidentIntent> activeIntents = Stream.concat(manualIntents.values().stream(),
                            Stream.concat(negativeItems.stream(), negativeContinueItems.stream()))
                    .filter(intent -> intent.getResidentIntent() == ResidentIntent.NEED)
                    .collect(Collectors.toList());
            Logger.i(TAG, String.format(Locale.ENGLISH, "%s items need to resident",
                    activeIntents.size()));

            recordService.recordActiveIntents(activeIntents);
            // If the list is empty nothing runs, executed stays false, and finally moves out.
            activeIntents.stream().min(ProcessResidentIntent.COMPARATOR).ifPresent(intent -> {
                Logger.i(TAG, String.format(Locale.ENGLISH,
                        "Final intent to execute from %s with duration %s",
                        intent.getFrom(), intent.getDuration()));
                // This return leaves only the lambda; executed stays false, so finally still calls
                // moveOutAll.
                if (!counterService.isAllowResident(intent)) {
                    Logger.i(TAG, "Resident counter not allow to resident!");
                    return;
                }
                // 时长小于0表示长期常驻
                if (intent.getDuration() < 0) {
                    Logger.i(TAG, "Long time resident intent!");
                    intentExecutor.accept(intent, false);
                    // 标记已执行，finally中不再退出常驻
                    executed.set(true);
                } else if (paramService.getRemainingTime() == 0) {
                    Logger.i(TAG, "No time remain today!");
                    return;
                } else {
                    intentExecutor.accept(intent, false);
                    // 标记已执行，finally中不再退出常驻
                    executed.set(true);
                }
            });
        } finally {
            // 没有执行常驻则执行一次退出
            if (!executed.get()) {
                moveOutAll();
            }
        }
    }

    @Override
    public synchronized void weaveIn(@NonNull ProcessResidentIntent intent) {
        Logger.i(TAG, String.format(Locale.ENGLISH,
                "weaveIn an intent from %s with current resident state: %s",
                intent.getFrom(), isInResident.get()));
        // Only intents flagged to ignore restrictions get past the disabled setting. Unlike
        // tryResident, rejecting here leaves the existing state untouched.
        if (paramService.isResidentDisabled() && !intent.isIgnoreRestriction()) {
            Logger.i(TAG, "Resident not allowed!");
            return;
        }

        if (!intent.isNeedResident()) {
            Logger.i(TAG, "Not a need-resident intent!");
            return;
        }
        // 能说明至少有一个条件不符不能常驻
        if (ResidentItem.get().filter(ResidentItem::needsResident).map(ResidentItem::getResidentIntent)
                .anyMatch(i -> i.getResidentIntent() == ResidentIntent.UNAVAILABLE)) {
            Logger.i(TAG, "Resident unavailable for there is a negative unavailable item.");
            moveOutAll();
            return;
        }

        // The intent is stored before the resident check, so when already resident it is kept for
        // later moveOut and tryResident passes but is not executed now.
        manualIntents.put(intent.getFrom(), intent);
        recordService.recordWeaveIn(intent);
        if (isInResident.get()) {
            return;
        }
        // 未在常驻时，今日无剩余时长且不忽略时长限制则退出常驻
        if (paramService.getRemainingTime() == 0 && !intent.isIgnoreTimeLimit()) {
            Logger.i(TAG, "No time remain today!");
            moveOutAll();
            return;
        }
        // Runs with the flag set to true, as in moveOut.
        intentExecutor.accept(intent, true);
    }
}
