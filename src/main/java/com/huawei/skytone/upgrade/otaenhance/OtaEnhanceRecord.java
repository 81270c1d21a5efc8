package com.huawei.skytone.upgrade.otaenhance;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * class for record ota enhancement module
 */
@Configurable(name = "OtaEnhanceRecord")
@Keep
public class OtaEnhanceRecord extends AbstractConfigurable {

    private static final long serialVersionUID = -7783729518134641922L;

    /**
     * Epoch milliseconds, 0 until first set.
     */
    private long lastCheck = 0;

    /**
     * Epoch milliseconds of the last process report; 0 means none yet, so the first check passes
     * the interval.
     */
    private long lastProcessRecord = 0;

    private final Map<Long, OtaEnhanceTaskInfo> taskInfos = new HashMap<>();

    /**
     * setter for setting lastCheck
     *
     * @param time lastCheck
     */
    public void setLastCheck(long time) {
        this.lastCheck = time;
    }

    /**
     * setter for setting lastProcessRecord
     *
     * @param time lastProcessRecord
     */
    public void setLastProcessRecord(long time) {
        this.lastProcessRecord = time;
    }

    /**
     * getter for getting lastCheck
     *
     * @return lastCheck
     */
    public long getLastCheck() {
        return lastCheck;
    }

    /**
     * getter for getting lastProcessRecord
     *
     * @return lastProcessRecord
     */
    public long getLastProcessRecord() {
        return lastProcessRecord;
    }

    /**
     * Returns the live map, so callers' changes go straight into the stored record.
     */
    public Map<Long, OtaEnhanceTaskInfo> getTaskInfos() {
        return this.taskInfos;
    }

    /**
     * method for check if there is a result in map
     *
     * @param taskId as key in map
     * @return result
     */
    public boolean hasResult(long taskId) {
        boolean flag = false;
        for (Map.Entry<Long, OtaEnhanceTaskInfo> entry : this.taskInfos.entrySet()) {
            // The key is unboxed here, so ids are compared by value, not by Long identity.
            if (entry.getKey() == taskId) {
                // A task that only has fail counts has no result yet, so it does not count as
                // having one.
                if (entry.getValue().getResult() != null) {
                    flag = true;
                }
                break;
            }
        }
        return flag;
    }

    /**
     * method for adding record into map
     *
     * @param taskId  as key in map
     * @param pkgName pkgName calculate digest
     * @param result  as value in map
     */
    public void addRecord(long taskId, String pkgName, OtaEnhanceResult result) {
        // Reuses an existing entry so a fail count stored earlier is kept when the result is set.
        OtaEnhanceTaskInfo taskInfo = this.taskInfos.get(taskId);
        if (taskInfo == null) {
            taskInfo = new OtaEnhanceTaskInfo().setId(taskId);
        }

        // The digest is SHA-256 of the package name followed by the numeric result code, e.g.
        // "pkg" and INSTALL_FAILED hash "pkg4"; a null result throws here.
        this.taskInfos.put(taskId, taskInfo.setResult(result)
            .setResultDigest(SHA.sha256Encrypt(String.format(Locale.ENGLISH, "%s%s",
                pkgName, result.getValue()))));
    }

    /**
     * method for incrementing the install fail count
     *
     * @param taskId as key in map
     */
    public void addFailCount(long taskId) {
        OtaEnhanceTaskInfo taskInfo = this.taskInfos.get(taskId);
        if (taskInfo == null) {
            taskInfo = new OtaEnhanceTaskInfo().setId(taskId);
        }
        // The first failure of an unseen task stores a new entry with count 1.
        this.taskInfos.put(taskId, taskInfo.setFailCount(taskInfo.getFailCount() + 1));
    }

    /**
     * method for get taskInfo by taskId
     *
     * @param taskId as key in map
     */
    public OtaEnhanceTaskInfo getById(long taskId) {
        // Unlike the other lookups, this inserts an empty entry for an unknown id, so a plain read
        // changes the map.
        OtaEnhanceTaskInfo taskInfo = this.taskInfos.get(taskId);
        if (taskInfo == null) {
            taskInfo = new OtaEnhanceTaskInfo().setId(taskId);
            this.taskInfos.put(taskId, taskInfo);
        }
        return taskInfo;
    }

    /**
     * method for get OtaEnhanceRecord
     *
     * @return OtaEnhanceRecord
     */
    public static OtaEnhanceRecord get() {
        // The record is owned by ConfigurableService; changes persist only through save().
        return Hive.INST.route(ConfigurableService.class).getConfigurable(OtaEnhanceRecord.class);
    }

    /**
     * method for saving OtaEnhanceRecord
     *
     * @param action OtaEnhanceRecord
     */
    public static void save(@NonNull SaveAction<OtaEnhanceRecord> action) {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(OtaEnhanceRecord.class, action);
    }
}
