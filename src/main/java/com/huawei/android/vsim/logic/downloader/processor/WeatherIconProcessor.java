/*
 * Applies a downloaded weather icon file to the local weather cache inside a transaction. process
 * stores the download result and config info, then submits this processor to the
 * TransactionManager. commit reads the file as a JSON array, builds one WeatherIconInfo per
 * element and stores the list together with the config's hver. rollback clears the stored hash
 * version and the download task, and interrupt re-posts the result event. store and restore save
 * and rebuild the two fields; restore also accepts an older layout that has no extInfo key.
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
import com.huawei.skytone.service.download.ConfigExtension;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.cache.LocalWeatherCache;
import com.huawei.skytone.support.data.cache.LocalWeatherCacheData;
import com.huawei.skytone.support.data.model.WeatherIconInfo;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 天气图标数据资源处理类
 */
public class WeatherIconProcessor implements TextFileProcessor<Boolean> {
    private static final String TAG = "WeatherIconProcessor";

    private static final long serialVersionUID = -293665327887156421L;

    private DownloadResultEvent result;

    private ConfigExtInfo info;

    @Override
    public String store() {
        // Writes the two fields under the keys result and extInfo; the first branch of restore
        // reads exactly this shape.
        return GsonWrapper.batchJoin(
                JSONPair.newPair("result", GsonWrapper.toJSONString(this.result)),
                JSONPair.newPair("extInfo", GsonWrapper.toJSONString(this.info))
        );
    }

    /**
     * 兼容旧桩版本保存
     */
    @Override
    public void restore(String data) {
        // Null or empty input leaves both fields as they were.
        if (TextUtils.isEmpty(data)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The presence of extInfo marks the current layout. Without it, result holds a flat
            // JSON object whose values are copied into a newly built ConfigExtInfo and
            // DownloadResultEvent.
            if (jsonObject.has("extInfo")) {
                this.result = GsonWrapper.parseObject(jsonObject.getString("result"), DownloadResultEvent.class);
                this.info = GsonWrapper.parseObject(jsonObject.getString("extInfo"), ConfigExtInfo.class);
            } else {
                String resultJsonString = jsonObject.getString("result");
                JSONObject resultJsonObject = new JSONObject(resultJsonString);
                // When absent, dataType falls back to -1, and hver, resourceExt and dataExt fall
                // back to empty strings.
                int dataType = resultJsonObject.optInt("dataType", -1);
                String hver = resultJsonObject.optString("hver");
                String resourceExt = resultJsonObject.optString("resourceExt");
                String dataExt = resultJsonObject.optString("dataExt");
                ConfigExtension configExt = null;
                // Only a non-empty dataExt yields a ConfigExtension, and only its fenceID is kept
                // (-1 if missing); otherwise the extension passed to ConfigExtInfo is null.
                if (!TextUtils.isEmpty(dataExt)) {
                    JSONObject dataExtJson = new JSONObject(dataExt);
                    configExt = new ConfigExtension();
                    int fenceID = dataExtJson.optInt("fenceID", -1);
                    configExt.setFenceId(fenceID);
                }
                // The stored isConsumed flag decides the event kind. True builds a succ event on
                // filePath (an empty path if absent), false builds a fail event; both carry the
                // new info serialized as JSON.
                boolean isSucc = resultJsonObject.optBoolean("isConsumed");
                String filePath = resultJsonObject.optString("filePath", "");
                this.info = new ConfigExtInfo(dataType, hver, configExt, resourceExt);
                this.result = isSucc ? DownloadResultEvent.succ(new File(filePath), null, null, GsonWrapper.toJSONString(this.info))
                        : DownloadResultEvent.fail(null, null, GsonWrapper.toJSONString(this.info));
            }
        } catch (JSONException e) {
            // The fields keep whatever was assigned before the failure. For example, a good result
            // followed by a bad extInfo replaces result but not info.
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    @Override
    public Boolean process(DownloadResultEvent result, ConfigExtInfo info) {
        this.result = result;
        this.info = info;
        // The Boolean comes from the TransactionManager's handling of this submission.
        return TransactionManager.getInstance().submit(this);
    }

    @Override
    public Boolean rollback(DownloadResultEvent result, ConfigExtInfo info) {
        this.result = result;
        this.info = info;
        return rollback();
    }

    @Override
    public Boolean commit() throws Exception {
        // Without a successful result, a file path and info, nothing is read and true is returned.
        if (result != null && result.isSucc() && result.getFilePath() != null && info != null) {
            try {
                // Reading and decoding finish before any cache change, so a malformed file leaves
                // the cache as it was.
                ArrayList<WeatherIconInfo> weatherIconInfoArrayList = decodeFromJsonData(FileUtils.readFromFilePath(result.getFilePath().getAbsolutePath()));
                // The cache entry pairs the hver from the config info with the decoded list.
                LocalWeatherCache.getInstance().updateCache(new LocalWeatherCacheData(info.getHver(), weatherIconInfoArrayList));
                LogX.i(TAG, "get weather icon data success, update hver cache.");
                FileDownloader.getInst().clearTaskForUrl(result.getUrl());
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred!");
                LogX.d(TAG, "Details: " + e.getMessage());
                // The JSON failure is turned into a ProcessorException, so the commit fails
                // instead of returning true; the download task is not cleared on this path.
                throw new ProcessorException("Weather icon process failed!");
            }
        }
        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "WeatherIconProcessor rollback");
        // The hash version is cleared first, then the task for the URL; each step is skipped only
        // when its own field is null.
        resetHVer();
        if (result != null) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public void interrupt() {
        // Re-posts the stored download event on the default EventBus.
        EventBus.getDefault().post(result);
    }

    /**
     * Clears the stored hash version under info's hver key and does nothing when info is null.
     */
    private void resetHVer() {
        LogX.i(TAG, "WeatherIconProcessor resetHVer");
        if (info == null) {
            return;
        }
        HVerCache.clearHashVersion(info.getHVerKey()); // 清理hver
    }

    /**
     * Parses JSON array text element by element, reading each element with getString and handing
     * it to WeatherIconInfo.restore. A two-element array gives a two-item list in the same order,
     * and an empty array gives an empty list. Text that is not an array throws JSONException to
     * commit.
     */
    private ArrayList<WeatherIconInfo> decodeFromJsonData(String jsonData) throws JSONException {
        ArrayList<WeatherIconInfo> parseResult = new ArrayList<WeatherIconInfo>();
        JSONArray jsonArray = new JSONArray(jsonData);
        for (int index = 0; index < jsonArray.length(); index++) {
            WeatherIconInfo weatherIconInfo = new WeatherIconInfo();
            weatherIconInfo.restore(jsonArray.getString(index));
            parseResult.add(weatherIconInfo);
        }
        return parseResult;
    }
}
