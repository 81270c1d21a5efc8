/*
 * Stores a downloaded JSON list of PromotionText entries in PromotionTextCache, grouped under the
 * config's resource extension. process records the download event and config info, then submits
 * this processor to the TransactionManager. commit reads and parses the file. rollback resets the
 * hash version and clears the download task. interrupt re-posts the event. store and restore
 * serialize both fields so they can be rebuilt later.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.hive.codec.TypeToken;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.cache.PromotionTextCache;
import com.huawei.skytone.support.data.model.PromotionText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * promotion text Processor
 *
 */
public class PromotionTextProcessor implements TextFileProcessor<Boolean> {
    private static final long serialVersionUID = -4122632588063880086L;

    private static final String TAG = "PromotionTextProcessor";

    /**
     * Set by process, by rollback(event, extInfo) or by restore. commit passes its
     * getResourceExt() value to the cache along with the parsed list.
     */
    private ConfigExtInfo info;

    /**
     * Provides the success flag, the downloaded file path and the URL used to clear the download
     * task.
     */
    private DownloadResultEvent result;

    @Override
    public String store() {
        // The keys result and extInfo here must match the keys restore reads.
        return GsonWrapper.batchJoin(
                JSONPair.newPair("result", GsonWrapper.toJSONString(result)),
                JSONPair.newPair("extInfo", GsonWrapper.toJSONString(info)));
    }

    @Override
    public void restore(String raw) {
        // An empty or null string leaves both fields as they were.
        if (TextUtils.isEmpty(raw)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        // A JSONException is logged but not rethrown. If extInfo fails after result parsed, the
        // object keeps the new result with the old info.
        try {
            JSONObject jsonObject = new JSONObject(raw);
            result = GsonWrapper.parseObject(jsonObject.getString("result"), DownloadResultEvent.class);
            info = GsonWrapper.parseObject(jsonObject.getString("extInfo"), ConfigExtInfo.class);
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    @Override
    public Boolean process(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
        // The result is whatever submit returns; the file is read later, in commit.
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
        // Without a successful download, a file path and info, commit returns true without reading
        // the file or clearing the task.
        if (result == null || !result.isSucc() || result.getFilePath() == null || info == null) {
            return true;
        }

        try {
            String content = FileUtils.readFromFilePath(result.getFilePath().getAbsolutePath());
            // The TypeToken gives Gson the full List<PromotionText> type, so elements are built as
            // PromotionText objects.
            List<PromotionText> textList = GsonWrapper.parseComplexObject(content,
                    new TypeToken<List<PromotionText>>(){}.getType());

            // When ArrayUtils.isEmpty reports the list empty, the cache keeps its current data for
            // that resource extension.
            if (!ArrayUtils.isEmpty(textList)) {
                PromotionTextCache.getInstance().updateData(info.getResourceExt(), textList);
                LogX.i(TAG, "get promotion data success.");
            }
        } finally {
            // In a finally block, so the task is cleared even if reading or parsing throws; the
            // exception still leaves commit.
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }

        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "PromotionTextProcessor rollback");
        // resetHVer runs whether or not result is present; only the task cleanup depends on
        // result.
        resetHVer();

        if (result != null) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public void interrupt() {
        // Posts the stored download event again on the default EventBus.
        EventBus.getDefault().post(result);
    }

    private void resetHVer() {
        LogX.i(TAG, "PromotionTextProcessor resetHVer");
        if (info == null) {
            return;
        }
        // Removes the hash version stored under info's HVer key, and skips this when info is null.
        HVerCache.clearHashVersion(info.getHVerKey());
    }
}
