/*
 * Loads a downloaded fixed base station list into the BaseStationRoomService as a transactional
 * step. process and rollback(event, extInfo) set the result and info fields before submitting this
 * object to the TransactionManager or rolling back, and commit, rollback, interrupt and store read
 * them. commit reads the file line by line into FixedBaseStation objects, inserts them all through
 * the room service, and clears the download task. rollback clears the hash version and the task
 * instead. store and restore round-trip the two fields as JSON under result and extInfo.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.logic.basestationcheck.model.FixedBaseStation;
import com.huawei.android.vsim.logic.basestationcheck.room.BaseStationRoomService;
import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * baseStation下载结果处理器
 */
public class FixedBaseStationsProcessor implements TextFileProcessor<Boolean> {
    private static final long serialVersionUID = -6198968893650932145L;

    private static final String TAG = "FixedBaseStationsProcessor";

    private DownloadResultEvent result;

    private ConfigExtInfo info;

    @Override
    public Boolean process(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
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
        // Also requires the file to exist on disk, so a result whose file is gone is skipped and
        // true is still returned.
        if (result != null && result.isSucc() && null != result.getFilePath() && result.getFilePath().exists()
                && info != null) {
            List<FixedBaseStation> baseStations = readBaseStationsFromFile(result.getFilePath());
            // The whole list is passed in one call, including an empty list when no line matched
            // or reading failed at once.
            Hive.INST.route(BaseStationRoomService.class).insertAllFixedBaseStation(baseStations);
            LogX.i(TAG, "get fixed BaseStation data success");
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "rollback");
        // Clears the hash version for the info's key first, then the download task; a null field
        // skips its step.
        resetHVer();
        if (null != result) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public void interrupt() {
        // Posts the held result event, possibly null, to the default EventBus.
        EventBus.getDefault().post(result);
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
            // A malformed extInfo leaves result already replaced while info keeps its earlier
            // value.
            info = GsonWrapper.parseObject(obj.getString("extInfo"), ConfigExtInfo.class);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when restoring FixedBaseStationsProcessor!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    private void resetHVer() {
        LogX.i(TAG, "resetHVer");
        if (null == info) {
            return;
        }
        HVerCache.clearHashVersion(info.getHVerKey());
    }

    /**
     * Reads the file as UTF-8 and builds one FixedBaseStation for each line that splits on the
     * pipe into exactly three fields; any other line is skipped.
     */
    private List<FixedBaseStation> readBaseStationsFromFile(@NonNull File file) {
        LogX.d(TAG, "get FixedBaseStations begin.");
        List<FixedBaseStation> baseStations = new ArrayList<>();
        BufferedReader buf = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            buf = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String readline = "";
            while ((readline = buf.readLine()) != null) {
                String[] split = StringUtils.split(readline, "\\|", "|");
                if(split.length == 3){

                    FixedBaseStation baseStation = new FixedBaseStation();
                    baseStation.setPlmn(split[0]);
                    baseStation.setLac(StringUtils.parseInt(split[1]));
                    baseStation.setCellid(StringUtils.parseLong(split[2]));
                    baseStations.add(baseStation);
                }
            }
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "File info/content not found!");
        } catch (IllegalStateException e) {
            Logger.e(TAG, "FileUtils readFromStream failed, IllegalStateException: ");
        } catch (IOException e) {
            Logger.e(TAG, "FileUtils readFromStream failed, IOException: ");
        } finally {
            // Both the reader and the underlying stream are closed here, whichever step failed.
            CloseUtils.close(buf);
            CloseUtils.close(in);
        }
        return baseStations;
    }
}
