/*
 * Wraps one master VSIM sync so TransactionManager can persist it while it runs and undo it if
 * needed. commit passes the three stored fields to VSimManager.syncMasterWithTransaction. rollback
 * and interrupt both clear key agreements 1 and 5 and delete all master VSIMs through the TA
 * service, and rollback also returns -1 as the result of the failed submit. store and restore
 * round-trip the fields as JSON, so an instance rebuilt by the manager carries the values it was
 * submitted with.
 */
package com.huawei.android.vsim.transaction.impl;

import android.text.TextUtils;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.service.ta.TaInterfaceService;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This transaction submits a master VSIM provisioning and recovery operation.
 * It cached as soon as it put into TransactionManager, and removed after processed.
 * While it is still in the cache, the TransactionManager interrupt or rollback it.
 *
 */
public final class SyncMasterTransaction implements TransactionManager.Transaction<Integer> {

    private static final long serialVersionUID = 4273610475852618343L;

    private static final String TAG = "SyncMasterTransaction";

    private boolean isForce;

    private int indicator;

    private int trigger;

    /**
     * Needed because the manager checks for this constructor in submit and calls it through
     * newInstance in load.
     */
    public SyncMasterTransaction() {
    }

    public SyncMasterTransaction(boolean isForce, int indicator, int trigger) {
        this.isForce = isForce;
        this.indicator = indicator;
        this.trigger = trigger;
    }

    /**
     * Stored Transaction, so that it can be restored when the manager loads it again.
     * @return a string store the data of this Transaction
     */
    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isForce", isForce);
            jsonObject.put("indicator", indicator);
            jsonObject.put("trigger", trigger);
        } catch (JSONException e) {
            LogX.e(TAG, "Store SyncMasterTransaction to JSONObject failed for JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());

            // Returning null leaves no Entity in the manager's entry, so a reloaded instance keeps
            // false, 0 and 0.
            return null;
        }

        return jsonObject.toString();
    }

    @Override
    public void restore(String storedStr) {
        // Empty input leaves every field at its current value.
        if (TextUtils.isEmpty(storedStr)) {
            LogX.e(TAG, "Restore SyncMasterTransaction failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(storedStr);
            // Fields are set one at a time, so if "trigger" is missing, isForce and indicator are
            // already restored while trigger keeps its earlier value.
            this.isForce = jsonObject.getBoolean("isForce");
            this.indicator = jsonObject.getInt("indicator");
            this.trigger = jsonObject.getInt("trigger");
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    @Override
    public Integer commit() {
        LogX.i(TAG, String.format(Locale.ROOT,
            "commit: isForce=%b,indicator=%d,trigger=%d", isForce, indicator, trigger));

        // Any exception thrown here reaches TransactionManager.submit, which then calls rollback.
        return VSimManager.getInstance().syncMasterWithTransaction(isForce, indicator, trigger);
    }

    @Override
    public Integer rollback() {
        LogX.i(TAG, "rollback: ");
        Hive.INST.route(TaInterfaceService.class).clearKeyAgreement(1);
        Hive.INST.route(TaInterfaceService.class).clearKeyAgreement(5);
        Hive.INST.route(TaInterfaceService.class).deleteMasterVSim(VSimConstant.TaOperateType.ALL_MASTER);

        // Fixed failure value that submit returns to its caller after a successful rollback.
        return -1;
    }

    @Override
    public void interrupt() {
        LogX.i(TAG, "interrupt: ");
        // Same cleanup as rollback, without a result. It runs from TransactionManager.init for
        // instances left over from an earlier run.
        Hive.INST.route(TaInterfaceService.class).clearKeyAgreement(1);
        Hive.INST.route(TaInterfaceService.class).clearKeyAgreement(5);
        Hive.INST.route(TaInterfaceService.class).deleteMasterVSim(VSimConstant.TaOperateType.ALL_MASTER);
    }
}
