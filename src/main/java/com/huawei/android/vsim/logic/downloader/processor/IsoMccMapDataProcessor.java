/*
 * Loads a downloaded file of IsoMccMapInfo records into the shared IsoMccMapCache as one
 * transaction step. process stores the download event and config info in the two fields and
 * submits this object to the TransactionManager. commit, rollback and interrupt then work only
 * from those fields. On success, commit parses the file and hands the list to the cache. Otherwise
 * rollback clears the stored hash version and the download task. store and restore carry both
 * fields through a JSON string keyed result and extInfo.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.hive.codec.TypeToken;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.cache.IsoMccMapCache;
import com.huawei.skytone.support.data.cache.IsoMccMapCacheData;
import com.huawei.skytone.support.data.model.IsoMccMapInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IsoMccMapDataProcessor implements TextFileProcessor<Boolean> {
    private static final long serialVersionUID = -954592197257926216L;

    private static final String TAG = "IsoMccMapDataProcessor";

    /**
     * Set together with result by process, by rollback(event, extInfo) or by restore. commit needs
     * it non-null, and resetHVer reads its HVer key.
     */
    private ConfigExtInfo info;

    /**
     * The download outcome. It supplies the file path that commit reads and the URL whose download
     * task is cleared, and interrupt posts it as an event.
     */
    private DownloadResultEvent result;

    @Override
    public Boolean process(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
        // The return value is whatever submit reports. This method reads no file itself.
        return TransactionManager.getInstance().submit(this);
    }

    @Override
    public Boolean rollback(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
        return rollback();
    }

    @Override
    public Boolean commit() {
        // Unless the download succeeded, has a file path and config info is present, nothing is
        // read or cleared. commit still returns true in that case.
        if (result != null && result.isSucc() && result.getFilePath() != null && info != null) {
            String content = FileUtils.readFromFilePath(result.getFilePath().getAbsolutePath());
            // The full file content is logged only when Logger reports debug support; the next log
            // line gives only the element count.
            if (Logger.isSupportDebug()) {
                LogX.d(TAG, "get IsoMccMapData begin. content: " + content);
            }
            List<IsoMccMapInfo> isoMccMapInfoList = GsonWrapper.parseComplexObject(content,
                    new TypeToken<List<IsoMccMapInfo>>() {}.getType());

            LogX.d(TAG, "get IsoMccMapData begin. content size: " + ArrayUtils.size(isoMccMapInfoList));
            // Each commit wraps the parsed list in a new IsoMccMapCacheData before updating the
            // cache.
            IsoMccMapCache.getInstance().updateCache(new IsoMccMapCacheData().setInfoList(isoMccMapInfoList));
            LogX.i(TAG, "get IsoMccMapData data success");

            // Reached only if reading, parsing and the cache update all returned normally; an
            // exception leaves the download task in place.
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "rollback");
        // The hash version is cleared before the task, and resetHVer returns quietly when info is
        // null.
        resetHVer();

        if (result != null) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    private void resetHVer() {
        LogX.i(TAG, "resetHVer");
        if (info == null) {
            return;
        }
        // Clears the hash version stored under this download's HVer key, so the stored version no
        // longer matches the downloaded one.
        HVerCache.clearHashVersion(info.getHVerKey());
    }

    @Override
    public void interrupt() {
        // Re-posts the stored download event on the default EventBus, so subscribers see it again.
        EventBus.getDefault().post(result);
    }

    @Override
    public String store() {
        // The keys result and extInfo must match the ones restore reads back.
        return GsonWrapper.batchJoin(
            JSONPair.newPair("result", GsonWrapper.toJSONString(result)),
            JSONPair.newPair("extInfo", GsonWrapper.toJSONString(info)));
    }

    @Override
    public void restore(String raw) {
        if (TextUtils.isEmpty(raw)) {
            LogX.e(TAG, "restore data is empty!");
            return;
        }

        // If result parses but extInfo is missing, the exception leaves result replaced and info
        // unchanged.
        try {
            JSONObject jsonObject = new JSONObject(raw);
            result = GsonWrapper.parseObject(jsonObject.getString("result"), DownloadResultEvent.class);
            info = GsonWrapper.parseObject(jsonObject.getString("extInfo"), ConfigExtInfo.class);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when restoring IsoMccMapDataProcessor!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }
}
