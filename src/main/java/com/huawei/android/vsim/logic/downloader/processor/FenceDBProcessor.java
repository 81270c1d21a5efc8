/*
 * Hands a downloaded fence database file on to listeners as a transactional step. process and
 * rollback(event, extInfo) set the protected result and info fields, which commit, rollback,
 * interrupt and store then read; process submits this object to the TransactionManager. On a
 * successful download, commit sends a NewFenceDBEvent with the file path and hver, clears the
 * download task, and blanks the URL and hver saved in FenceBaysUpdateOnChargeConfig. rollback
 * clears the hash version and the task instead. interrupt resends the same event without touching
 * the task or the config.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.model.config.iaware.FenceBaysUpdateOnChargeConfig;
import com.huawei.skytone.outbound.database.NewFenceDBEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 围栏数据下载结果处理器
 *
 */
public class FenceDBProcessor implements TextFileProcessor<Boolean> {
    private static final long serialVersionUID = -8555115406952690924L;

    private static final String TAG = "FenceDBProcessor";

    /**
     * Protected, so subclasses share the result and info that commit and interrupt act on.
     */
    protected DownloadResultEvent result = null;

    protected ConfigExtInfo info = null;

    @Override
    public Boolean process(DownloadResultEvent event, ConfigExtInfo extInfo) {
        result = event;
        info = extInfo;
        return TransactionManager.getInstance().submit(this);
    }

    @Override
    public Boolean rollback(DownloadResultEvent event, ConfigExtInfo extInfo) {
        result = event;
        info = extInfo;
        return rollback();
    }

    @Override
    public Boolean commit() throws Exception {
        // 下载成功
        if (result != null && result.isSucc() && null != result.getFilePath() && info != null) {
            // The event carries only the file path and hver; reading the file is left to whoever
            // receives it.
            Hive.INST.route(EventService.class)
                    .send(new NewFenceDBEvent(result.getFilePath().getAbsolutePath(),
                            info.getHver()));
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
            // The save action runs on the stored FenceBaysUpdateOnChargeConfig and sets its
            // download URL and hver to empty strings, so the saved config no longer holds them.
            Hive.INST.route(ConfigurableService.class).saveConfigurable(FenceBaysUpdateOnChargeConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable config) {
                        resetDownloadConfig((FenceBaysUpdateOnChargeConfig) config);
                    }

                    public void resetDownloadConfig(FenceBaysUpdateOnChargeConfig config) {
                        config.setDownloadUrl("");
                        config.setDownloadHver("");
                    }
                });
        }

        // 下载不成功,不需要处理

        return true;
    }

    /**
     * 事务回滚
     */
    @Override
    public Boolean rollback() {
        LogX.w(TAG, "rollback");
        // Clears the hash version under the info's key, then the download task; null info or null
        // result skips the matching step, and true is returned regardless.
        resetHVer();
        if (null != result) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    private void resetHVer() {
        LogX.i(TAG, "resetHVer");
        if (null == info) {
            return;
        }
        HVerCache.clearHashVersion(info.getHVerKey());
    }

    /**
     * 事务中断处理
     */
    @Override
    public void interrupt() {
        // Sends the event only when result and info are set and the download has a file path.
        if (result != null && result.isSucc() && null != result.getFilePath() && info != null) {
            // Unlike commit, no task is cleared and no config is saved here.
            Hive.INST.route(EventService.class)
                    .send(new NewFenceDBEvent(result.getFilePath().getAbsolutePath(),
                            info.getHver()));
        }
    }

    @Override
    public String store() {
        return GsonWrapper.batchJoin(JSONPair.newPair("result", GsonWrapper.toJSONString(result)),
                JSONPair.newPair("extInfo", GsonWrapper.toJSONString(info)));
    }

    @Override
    public void restore(String storeString) {
        if (TextUtils.isEmpty(storeString)) {
            LogX.e(TAG, "restore data is empty!");
            return;
        }
        try {
            JSONObject obj = new JSONObject(storeString);
            result = GsonWrapper.parseObject(obj.getString("result"), DownloadResultEvent.class);
            // A bad extInfo entry leaves result already replaced and info unchanged; an empty
            // string leaves both as they were.
            info = GsonWrapper.parseObject(obj.getString("extInfo"), ConfigExtInfo.class);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when restoring FenceDBProcessor!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }
}
