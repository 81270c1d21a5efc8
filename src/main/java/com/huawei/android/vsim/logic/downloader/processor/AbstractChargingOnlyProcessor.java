/*
 * Defers handling of a finished download until the device is charging, unless
 * isIgnoreChargingState says otherwise. process keeps the result and info in fields shared with
 * subclasses and saves the result in ChargingProcessorConfig under its URL. On a shared executor
 * it then either runs doProcess at once or registers with EventBus and waits for onChargeEvent.
 * Before doProcess runs, the saved result is removed from the configuration, and on the EventBus
 * path the instance is unregistered first.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.event.busevent.ChargeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充电或忽略充电状态时才进行下载文件处理
 *
 * @param <T> 返回值
 */
public abstract class AbstractChargingOnlyProcessor<T> implements TextFileProcessor<T> {
    private static final String TAG = "AbstractChargingOnlyProcessor";

    /**
     * Static, so every processor instance and subclass submits its deferred work to this one
     * executor.
     */
    private static final ChargingOnlyExecutor EXECUTOR = new ChargingOnlyExecutor();

    /**
     * Read by onChargeEvent and by subclasses after process returns, so these fields hold the last
     * values passed to process.
     */
    protected DownloadResultEvent result = null;
    protected ConfigExtInfo info = null;

    /**
     * 充电广播监听事件
     *
     * @param chargeEvent 充电事件
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onChargeEvent(final ChargeEvent chargeEvent) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                LogX.i(TAG, "OnChargeEvent, isCharging: " + chargeEvent.isCharging());
                // An event reporting no charging does nothing and keeps the subscription, so
                // processing waits for a later charging event.
                if (chargeEvent.isCharging()) {
                    // Unregistering before doProcess keeps further charge events from running the
                    // same work twice.
                    EventBus.getDefault().unregister(AbstractChargingOnlyProcessor.this);
                    removeConfig();
                    doProcess(result, info);
                }
            }
        });
    }

    @Override
    public T process(final DownloadResultEvent result, final ConfigExtInfo info) {
        // Set before the executor task is submitted, so the task and a later onChargeEvent read
        // the same values.
        this.result = result;
        this.info = info;
        // 缓存数据
        ConfigurableFactory.getInst().saveConfigurable(ChargingProcessorConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                putResult((ChargingProcessorConfig)configurable);
            }

            public void putResult(ChargingProcessorConfig config) {
                config.getResultMap().put(result.getUrl(), result);
            }
        });
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                boolean charging = SysUtils.isCharging();
                boolean ignore = isIgnoreChargingState();
                LogX.i(TAG, "Begin process. Is charging: " + charging + " ignoreCharging: " + ignore);
                if (charging || ignore) {
                    removeConfig();
                    doProcess(result, info);
                } else {
                    LogX.i(TAG, "Not charging. Delay.");
                    EventBus.getDefault().register(AbstractChargingOnlyProcessor.this);
                }
            }
        });

        // Always null; doProcess runs later on the executor, so its value never reaches this
        // caller.
        return null;
    }

    /**
     * 删除本地配置中的下载结果
     */
    private void removeConfig() {
        // Without a result there is no URL key to remove, so nothing is saved.
        if (result != null) {
            ConfigurableFactory.getInst().saveConfigurable(ChargingProcessorConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    removeResult((ChargingProcessorConfig)configurable);
                }

                public void removeResult(ChargingProcessorConfig config) {
                    config.getResultMap().remove(result.getUrl());
                }
            });
        }
    }

    /**
     * 处理业务逻辑
     *
     * @param result 下载结果
     * @param info 下载的配置文件信息
     */
    public abstract T doProcess(final DownloadResultEvent result, final ConfigExtInfo info);

    /**
     * 是否忽略充电状态进行配置更新。子类若想改变该默认实现，可自行override。
     *
     * @return 忽略充电状态
     */
    protected boolean isIgnoreChargingState() {
        // Defaults to the forceUpdate flag of the download info, and to false when no info is set.
        return (info == null) ? false : info.isForceUpdate();
    }
}
