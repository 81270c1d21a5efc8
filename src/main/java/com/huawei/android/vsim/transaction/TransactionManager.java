/*
 * Runs registered transactions and keeps each in-flight one in shared preferences as JSON, so that
 * work cut short by a process death can be undone on the next start. submit caches the
 * transaction, commits it, falls back to its rollback if anything throws, and removes it from the
 * cache on every path. The singleton's constructor loads persisted entries into the static list,
 * and the first init call then interrupts and discards each listed one. List changes and storage
 * rewrites in init, cacheTransaction and removeTransaction run under one lock, and CLASS_MAP links
 * each stored class ID to the class that is re-created through its no-argument constructor.
 */
package com.huawei.android.vsim.transaction;

import com.huawei.android.vsim.logic.downloader.processor.AlipayIpCollectPolicyProcessor;
import com.huawei.android.vsim.logic.downloader.processor.ChinaCityProcessor;
import com.huawei.android.vsim.logic.downloader.processor.FenceDBProcessor;
import com.huawei.android.vsim.logic.downloader.processor.FixedBaseStationsProcessor;
import com.huawei.android.vsim.logic.downloader.processor.IsoMccMapDataProcessor;
import com.huawei.android.vsim.logic.downloader.processor.MccShakingDataProcessor;
import com.huawei.android.vsim.logic.downloader.processor.ProductDiscountPolicyProcessor;
import com.huawei.android.vsim.logic.downloader.processor.PromotionTextProcessor;
import com.huawei.android.vsim.logic.downloader.processor.RecommendProductPolicyProcessor;
import com.huawei.android.vsim.logic.downloader.processor.RecommendResourceProcessor;
import com.huawei.android.vsim.logic.downloader.processor.WeatherIconProcessor;
import com.huawei.android.vsim.transaction.impl.SyncMasterTransaction;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task processing manager. It mainly executes, caches and restores tasks.
 *
 */
public class TransactionManager extends BaseSpManager {

    private static final String TAG = "TransactionManager";

    private static final String KEY_PERSISTENT = "Transactions";

    /**
     * Shared by all instances and changed only under lock, except in load, which fills it from the
     * constructor while the singleton is being created.
     */
    private static final List<Transaction> TRANSACTION_LIST = new ArrayList<>();

    /**
     * Two-way registry: the key is the ClassID written to storage and the value is the class
     * re-created on load. submit rejects any class missing here, so only restorable types are ever
     * persisted.
     */
    private static final Map<String, Class> CLASS_MAP = new HashMap<String, Class>() {
        {
            put("SyncMasterTransaction", SyncMasterTransaction.class);
            put("ChinaCityProcessor", ChinaCityProcessor.class);
            put("WeatherIconProcessor", WeatherIconProcessor.class);
            put("RecommendProductPolicyProcessor", RecommendProductPolicyProcessor.class);
            put("ProductDiscountPolicyProcessor", ProductDiscountPolicyProcessor.class);
            put("PromotionTextProcessor", PromotionTextProcessor.class);
            put("AlipayIpCollectPolicyProcessor", AlipayIpCollectPolicyProcessor.class);
            put("RecommendResourceProcessor", RecommendResourceProcessor.class);
            put("MccShakingDataProcessor", MccShakingDataProcessor.class);
            put("IsoMccMapDataProcessor", IsoMccMapDataProcessor.class);
            put("FenceDBProcessor", FenceDBProcessor.class);
            put("FixedBaseStationsProcessor", FixedBaseStationsProcessor.class);
        }
    };

    private static final Object lock = new Object();

    /**
     * Makes the interrupt pass in init run at most once per process.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    private TransactionManager() {
        super("TransactionManager", true);
        // Loading in the constructor means the list already holds persisted leftovers when
        // getInstance first returns.
        load();
    }

    /**
     * Obtain task manager instances.
     *
     * return  transaction manager instance
     */
    public static TransactionManager getInstance() {
        // The holder class is initialized on the first call only, and the JVM runs class
        // initialization once, so a single instance is created and loaded.
        return SingletonHolder.instance;
    }

    /**
     * Initialize the task manager.
     */
    public void init() {
        // Only the first caller flips the flag from false to true; any later or concurrent caller
        // returns at once.
        if (!INITIALIZED.compareAndSet(false, true)) {
            LogX.i(TAG, "TransactionManager has already initialized.");
            return;
        }
        synchronized (lock) {
            LogX.i(TAG, "handle interrupted transactions,size=" + TRANSACTION_LIST.size());
            // Always taking index 0 works because the finally block removes that element each
            // round, so a throwing interrupt cannot loop forever on the same entry.
            // removeTransaction takes the same lock again, which Java allows because synchronized
            // is reentrant.
            while (TRANSACTION_LIST.size() > 0) {
                Transaction transaction = TRANSACTION_LIST.get(0);
                try {
                    transaction.interrupt();
                    LogX.i(TAG, "transaction interrupt successful:::" + transaction.getClass().getName());
                } catch (Exception e) {
                    LogX.e(TAG, "transaction interrupt failed" + e.getMessage());
                } finally {
                    // Each removal also rewrites storage, so an entry that has been handled is not
                    // interrupted again after another restart.
                    removeTransaction(transaction);
                }
            }
        }
    }

    /**
     * Submit and execute transactions
     *
     * @param transaction : transaction instance
     * @param <T> T
     * return T operation return
     */
    public <T> T submit(Transaction<T> transaction) {
        // A null transaction is neither cached nor committed.
        if (transaction == null) {
            return null;
        }

        // The check compares exact classes, so an unregistered subclass of a registered class is
        // still rejected.
        if (!CLASS_MAP.containsValue(transaction.getClass())) {
            throw new TransactionException("transaction should be registered first.");
        }

        try {
            // Confirms a public no-argument constructor before caching, because load re-creates
            // entries through newInstance. A class without one throws here, so it is never
            // persisted.
            transaction.getClass().getConstructor();
            // Caching before commit keeps a record on disk during the commit, so a process death
            // mid-commit leaves an entry for init to interrupt later.
            cacheTransaction(transaction);
            return transaction.commit();
        } catch (NoSuchMethodException e) {
            throw new TransactionException("invalid transaction instance, none parameter constructor expected.");
        } catch (Exception e) {
            LogX.e(TAG, "Commit transaction failed," + e.getMessage());
            // reverse operation
            return rollback(transaction);
        } finally {
            // Runs on success, on rollback and when TransactionException is thrown. Removing an
            // entry that was never added changes nothing in the list but still rewrites storage.
            removeTransaction(transaction);
        }
    }

    /**
     * Never throws: a failed rollback is logged and yields null. For SyncMasterTransaction a
     * successful rollback yields -1.
     */
    private <T> T rollback(Transaction<T> transaction) {
        try {
            // reverse operation
            return transaction.rollback();
        } catch (Exception e1) {
            LogX.e(TAG, "An exception occurred executing rollback.");
            LogX.d(TAG, "Detail: " + e1.getMessage());
        }

        return null;
    }

    /**
     * Add transaction to cache.
     * @param transaction : transaction instance.
     */
    private void cacheTransaction(Transaction transaction) {
        if (transaction == null) {
            return;
        }
        synchronized (lock) {
            // The whole list is serialized again on every add, so the stored JSON always mirrors
            // the in-memory list.
            TRANSACTION_LIST.add(transaction);
            store();
        }
    }

    /**
     * Remove transaction from cache.
     * @param transaction : transaction instance.
     */
    private void removeTransaction(Transaction transaction) {
        if (transaction == null) {
            return;
        }
        synchronized (lock) {
            TRANSACTION_LIST.remove(transaction);
            store();
        }
    }

    /**
     * Restore the task from the configuration file to the memory. For example, the task is interrupted.
     *
     */
    private void load() {
        // A missing or empty value means nothing was left from an earlier run.
        String result = getString(KEY_PERSISTENT, null);
        if (StringUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            // Clearing happens only after the whole string parses as a JSON array, so bad JSON
            // leaves the list as it was.
            TRANSACTION_LIST.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String classID = jsonObject.getString("ClassID");
                // Unknown IDs, such as the empty string getTransactionID returns for an unmatched
                // class, are skipped instead of failing the whole load.
                if (!CLASS_MAP.containsKey(classID)) {
                    LogX.w(TAG, "Exception occurred for invalid classID:::" + classID);
                    continue;
                }
                // newInstance needs an accessible no-argument constructor, which submit checked
                // before the entry was ever stored.
                Transaction transaction = (Transaction) CLASS_MAP.get(classID).newInstance();
                // Without an Entity value the instance keeps its constructor defaults.
                if (jsonObject.has("Entity")) {
                    transaction.restore(jsonObject.getString("Entity"));
                }
                TRANSACTION_LIST.add(transaction);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        } catch (InstantiationException e) {
            LogX.e(TAG, "Restore failed! For the InstantiationException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogX.e(TAG, "Restore failed! For the IllegalAccessException: " + e.getMessage());
        }
    }

    /**
     * Callers hold lock, so the list cannot change while it is being serialized.
     */
    private void store() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (Transaction transaction : TRANSACTION_LIST) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ClassID", getTransactionID(transaction));
                // If store() returns null, org.json's put removes the key, so the Entity field is
                // simply absent and load skips restore for that entry.
                jsonObject.put("Entity", transaction.store());
                jsonArray.put(jsonObject);
            }
            putStringSync(KEY_PERSISTENT, jsonArray.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "Store to JSONObject failed for JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * Linear reverse lookup over CLASS_MAP by exact class, returning an empty ID when no entry
     * matches.
     */
    private String getTransactionID(Transaction transaction) {
        for (Map.Entry<String, Class> entry : CLASS_MAP.entrySet()) {
            if (entry.getValue().equals(transaction.getClass())) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Implementations need a public no-argument constructor and store and restore methods that
     * reproduce the transaction's fields, because load rebuilds them from the stored string.
     */
    public interface Transaction<T> extends Serializable, Storable {

        /**
         * The task is restores the default status if the task is interrupted.
         */
        void interrupt();

        /**
         * The operation performed by the task is reversed, for example,
         * the operation that needs to be reversed after the exception is thrown
         * @return operation return
         */
        T rollback();

        /**
         * Task submission
         * @return operation return
         * @throws Exception exception
         */
        T commit() throws Exception;
    }

    static class SingletonHolder {
        private static final TransactionManager instance = new TransactionManager();

        private SingletonHolder() {
        }
    }
}
