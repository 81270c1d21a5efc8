/*
 * Loads a downloaded RecommendProductPolicy file into RecommendProductPolicyCache inside a
 * transaction. process keeps the download event and config info in fields and submits this object
 * to the TransactionManager. commit parses the file into one policy and updates the cache.
 * rollback clears the hash version and the download task. interrupt re-posts the event. store and
 * restore round-trip both fields through JSON keyed result and extInfo.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.cache.RecommendProductPolicyCache;
import com.huawei.skytone.support.data.model.RecommendProductPolicy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * recommend product info Processor
 *
 */
public class RecommendProductPolicyProcessor implements TextFileProcessor<Boolean> {

    private static final long serialVersionUID = 1264530614393950297L;

    private static final String TAG = "RecommendProductPolicyProcessor";

    /**
     * Assigned by process, by rollback(event, extInfo) or by restore. Its presence is a
     * precondition of commit, and resetHVer reads its HVer key.
     */
    private ConfigExtInfo info;

    /**
     * Supplies the success flag, the file path that commit reads and the URL of the download task
     * to clear.
     */
    private DownloadResultEvent result;

    @Override
    public String store() {
        // Produces the string restore parses, so both sides must use the same two keys.
        return GsonWrapper.batchJoin(
                JSONPair.newPair("result", GsonWrapper.toJSONString(result)),
                JSONPair.newPair("extInfo", GsonWrapper.toJSONString(info)));
    }

    @Override
    public void restore(String raw) {
        if (TextUtils.isEmpty(raw)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        // On a JSONException the fields parsed before the failure keep their new values.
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
        // Returns the submit result; this call does not read the downloaded file.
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
        // Any failed precondition returns true right away, with no cache update and no task
        // cleanup.
        if (result == null || !result.isSucc() || result.getFilePath() == null || info == null) {
            return true;
        }

        try {
            // If this throws, the exception leaves commit after the finally block clears the task.
            RecommendProductPolicy policy = GsonWrapper.parseObjectThrowsExp(
                FileUtils.readFromFilePath(result.getFilePath().getAbsolutePath()), RecommendProductPolicy.class);
            // A null policy skips the cache update, but the task is still cleared.
            if (policy != null) {
                RecommendProductPolicyCache.getInstance().updateData(policy);
                LogX.i(TAG, "get recommend product data success.");
            }
        } finally {
            // Clearing happens in finally, so it covers success, a null policy and a parse failure
            // alike.
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }

        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "RecommendProductPolicyProcessor rollback");
        // The hash version is cleared before the task. The task is skipped when result is null
        // because its URL is needed.
        resetHVer();

        if (result != null) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public void interrupt() {
        // Re-sends the stored download event to subscribers of the default EventBus.
        EventBus.getDefault().post(result);
    }

    private void resetHVer() {
        LogX.i(TAG, "RecommendProductPolicyProcessor resetHVer");
        if (info == null) {
            return;
        }
        // Drops the hash version stored under info's HVer key; reached only when info is non-null.
        HVerCache.clearHashVersion(info.getHVerKey());
    }
}
