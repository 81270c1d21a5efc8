/*
 * Holds one process-wide DataBaseManager behind static synchronized methods, so initiation, lookup
 * and shutdown never overlap. initiateSharedDb must run first; until it succeeds, getSharedDb and
 * getSharedOdmf return null. After a successful start, it resets the Evaluate table to a single
 * stub row and empties ObservedGeoFence. shutdownSharedDb disconnects and clears the instance, so
 * a later initiation builds a new one.
 */
package com.huawei.hwpolicyservice.utils;

import android.content.Context;

import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.model.policy.Evaluate;
import com.huawei.nb.model.policy.ObservedGeoFence;
import com.huawei.skytone.framework.ability.log.Logger;

public class DataBaseManagerFactory {
    private static final String TAG = "SkytonePolicyService, DataBaseManagerFactory";
    private static DataBaseManager sharedDb = null;

    public static synchronized DataBaseManager getSharedDb() {
        Logger.i(TAG, "get sharedDb enter. ");
        if (null == sharedDb) {
            Logger.e(TAG, "sharedDb is not initiated");
        }
        return sharedDb;
    }

    /**
     * Delegates to getOdmf, which can block through its reconnect retries while this class lock is
     * held, so other factory calls wait meanwhile.
     */
    public static synchronized DataServiceProxy getSharedOdmf() {
        Logger.i(TAG, "get sharedODMF enter. ");
        if (null == sharedDb) {
            Logger.e(TAG, "sharedDb is not initiated");
            return null;
        }
        return sharedDb.getOdmf();
    }

    /**
     * A second call while an instance exists returns that instance unchanged and does not repeat
     * the table reset.
     */
    public static synchronized DataBaseManager initiateSharedDb(Context context) {
        Logger.i(TAG, "initiate SharedDb start. ");
        if (null == context) {
            Logger.e(TAG, "initiateSharedDb with null context");
            return null;
        } else if (sharedDb == null) {
            sharedDb = new DataBaseManagerImpl(context);
            if (sharedDb.start()) {
                DataServiceProxy odmf = sharedDb.getOdmf();
                if (null != odmf) {
                    // Old rows are removed first so rows from earlier runs do not remain beside
                    // the new stub row.
                    odmf.executeDeleteAll(Evaluate.class);
                    Evaluate evaluate = new Evaluate();
                    evaluate.setStub(1);
                    odmf.executeInsert(evaluate);
                    Logger.d(TAG, "Init Evaluate table OK");

                    odmf.executeDeleteAll(ObservedGeoFence.class);
                    Logger.d(TAG, "Clear ObservedGeoFence table OK");
                } else {
                    Logger.e(TAG, "Unexpected error, ODMF is null");
                }

                Logger.d(TAG, "sharedDb initiation OK");
            } else {
                Logger.e(TAG, "initiateSharedDb failed");
                // Clearing on failure lets a later call start over instead of keeping a manager
                // that never connected.
                sharedDb = null;
            }
        } else {
            Logger.w(TAG, "Duplicate initiateSharedDb, ignore");
        }
        return sharedDb;
    }

    public static synchronized void shutdownSharedDb() {
        Logger.i(TAG, "shutdown SharedDb enter. ");
        if (null == sharedDb) {
            Logger.i(TAG, "initiateSharedDb is already down");
        } else {
            sharedDb.reset();
            sharedDb = null;
        }
    }
}
