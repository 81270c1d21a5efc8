/*
 * Evaluates a ConditionData as a logical AND of SQL queries against the shared database. evaluate
 * first copies the elements into the sqls list through decomposeConditions. It then runs each
 * query, flips the result when the reverse flag is set, and stops at the first false result.
 */
package com.huawei.hwpolicyservice.jobexecutor;

import android.database.Cursor;

import com.huawei.hwpolicyservice.utils.DataBaseManager;
import com.huawei.hwpolicyservice.utils.DataBaseManagerFactory;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * Condition Evaluator.
 *
 */
class ConditionEvaluator {
    private static final String TAG = "SkytonePolicyService, ConditionEvaluator";
    /**
     * Null or empty data means no conditions, and evaluate then returns true.
     */
    private ConditionData data;

    static class Sql {
        boolean reverse;
        String sql;

        Sql(boolean reverse, String sql) {
            this.reverse = reverse;
            this.sql = sql;
        }
    }

    /**
     * Filled by decomposeConditions; PolicyJob builds a new evaluator for each run, so the list
     * starts empty.
     */
    private List<Sql> sqls = new LinkedList<>();

    ConditionEvaluator(ConditionData conditions, PolicyExtraValues parameter) {
        this.data = conditions;
    }

    /**
     * Returns false only when some element has null SQL. Elements read before that element are
     * already in sqls, but evaluate stops on the false result.
     */
    private boolean decomposeConditions() {
        Logger.i(TAG, "decompose conditions enter. ");

        if (data == null) {
            Logger.d(TAG, "Empty condition, evaluate to true");
            return true;
        }

        ConditionData.ConditionElement[] conditions = data.getConditions();

        if (conditions == null) {
            Logger.d(TAG, "Empty condition, evaluate to true");
            return true;
        }

        int size = conditions.length;

        if (size <= 0) {
            Logger.d(TAG, "Empty condition, evaluate to true");
            return true;
        }

        for (int i = 0; i < size; i++) {
            String data = conditions[i].getData();
            if (data == null) {
                Logger.e(TAG, "Bad ConditionData, evaluate to false");
                return false;
            }
            sqls.add(new Sql(conditions[i].getReverse(),
                    data));
        }

        return true;
    }

    /**
     * Being static and synchronized, this method runs queries from every evaluator one at a time.
     * The result is true when the query returns at least one row. It is false when there are no
     * rows, or when the database or cursor is null.
     */
    static synchronized boolean query(String sql) {
        Logger.i(TAG, "condition query enter. ");
        DataBaseManager db = DataBaseManagerFactory.getSharedDb();
        if (db == null) { // avoid null pointer
            Logger.e(TAG, "Database not ready, while query");
            return false;
        }
        Cursor cursor = db.query(sql, "dsServiceMetaData");

        if (cursor == null) {
            Logger.e(TAG, "Query error");
            return false;
        }

        boolean result = cursor.moveToNext();
        cursor.close();

        return result;
    }

    /**
     * Example: first entry reversed with a query returning no rows, so false becomes true; second
     * entry not reversed with a query returning a row, so true; the overall result is true.
     */
    boolean evaluate() {
        Logger.i(TAG, "Condition evaluate now");

        if (!decomposeConditions()) {
            Logger.i(TAG, "Condition false due to error");
            return false;
        }

        if (sqls.size() <= 0) {
            Logger.i(TAG, "Condition true due to empty");
            return true;
        }

        for (Sql entry : sqls) {
            Logger.d(TAG, "Evaluate: " + entry.sql);
            boolean result = query(entry.sql);

            if (entry.reverse) {
                Logger.d(TAG, "Condition reversed");
                result = !result;
            }

            if (!result) {
                Logger.i(TAG, "Condition false");
                return false;
            }
        }

        Logger.i(TAG, "Condition true");

        return true;
    }
}
