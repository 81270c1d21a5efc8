/*
 * Records, refreshes and drops "disabled fence" entries kept in RuntimeDataStore under the
 * "disableFence" group, scoped to the service of the current policy. deliver reads the operation,
 * the fence names and the five coefficients of a disable-duration formula into instance fields,
 * then dispatches to add, update, clear or remove, which read those fields, so deliver must run
 * first. Each stored entry is a DisableRecord serialized as JSON. add creates or advances a
 * record, remove blanks it, clear drops the whole group, and update makes the DisabledGeoFence
 * table hold exactly the names whose records are in force today.
 */
package com.huawei.hwpolicyservice.actiondeliver;

import com.huawei.hwpolicyservice.framework.RuntimeDataStore;
import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.utils.DataBaseManagerFactory;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.model.policy.DisabledGeoFence;
import com.huawei.nb.query.Query;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class delivers disable fence actions: it can add, remove, update or clear temporarily disabled fences.
 */
class DisableFenceDeliver extends ActionDeliver {

    /**
     * Action type string that selects this deliverer.
     */
    static final String TYPE = "disableFence";

    private static final String TAG = "SkytonePolicyService, DisableFenceDeliver";

    private static final String KEY_OPERATION = "operation";

    private static final String KEY_FENCE_NAME = "fenceName";

    private static final String KEY_LIST_NAME = "listName";

    private static final String KEY_VARIABLE_A = "a";

    private static final String KEY_VARIABLE_B = "b";

    private static final String KEY_VARIABLE_C = "c";

    private static final String KEY_VARIABLE_D = "d";

    private static final String KEY_VARIABLE_START = "start";

    private static final String OPERATION_UPDATE = "update";

    private static final String OPERATION_ADD = "add";

    private static final String OPERATION_CLEAR = "clear";

    private static final String OPERATION_REMOVE = "remove";

    /**
     * Accepted ranges for the formula coefficients and start offset, all in days; a value outside
     * them makes deliver fall back to the defaults.
     */
    private static final long MIN_A = 0;

    private static final long MAX_A = 36600L; // about 100 years

    private static final long MIN_B = 0;

    private static final long MAX_B = 36600L; // about 100 years

    private static final long MIN_C = -36600L; // about -100 years

    private static final long MAX_C = 36600L; // about 100 years

    private static final long MIN_D = -36600L; // about -100 years

    private static final long MAX_D = 36600L; // about 100 years

    private static final long MAX_N = 36600L; // about 100 years

    private static final long MIN_START = -36600L; // about -100 years

    private static final long MAX_START = 36600L; // about 100 years

    private static final long DEFAULT_A = 1L;

    private static final long DEFAULT_B = 2L;

    private static final long DEFAULT_C = 0L;

    private static final long DEFAULT_D = 0L;

    private static final long DEFAULT_START = 0L;

    /**
     * Passed as the optLong default so that a missing key can be told apart from any value inside
     * the accepted ranges.
     */
    private static final long INVALID_NUM = Long.MAX_VALUE;

    /**
     * Per-call working state: deliver overwrites these on every call before the chosen operation
     * reads them.
     */
    private ActionBody body;

    private long aValue = DEFAULT_A;

    private long bValue = DEFAULT_B;

    private long cValue = DEFAULT_C;

    private long dValue = DEFAULT_D;

    private long start = DEFAULT_START;

    /**
     * Target fence names, built in deliver from the named runtime list plus the single fenceName;
     * an empty list means "all fences" to update and "nothing" to add and remove.
     */
    private List<String> fenceList = null;

    /**
     * Scopes every RuntimeDataStore read and write, so entries of different services never mix.
     */
    private String serviceName = null;

    public DisableFenceDeliver(ActionBody body) {
        this.body = body;
    }

    @Override
    public boolean deliver(PolicyExtraValues extraValues) {
        if (body == null) {
            Logger.e(TAG, "DisableFenceDeliver gets null body data");
            return false;
        }
        if (extraValues == null) {
            Logger.e(TAG, "DisableFenceDeliver gets null parameter");
            return false;
        }
        NamedValues data = body.getData();
        final String fenceName = data.getString(KEY_FENCE_NAME);
        final String listName = data.getString(KEY_LIST_NAME);

        // 禁用时长：n表示次数，N表示天数; start，a,b,c,d分别表示起点、系数和常数项。
        // N = a * b^n + c * n + d (n为次数，N为天数)
        aValue = data.optLong(KEY_VARIABLE_A, INVALID_NUM);
        bValue = data.optLong(KEY_VARIABLE_B, INVALID_NUM);
        cValue = data.optLong(KEY_VARIABLE_C, INVALID_NUM);
        dValue = data.optLong(KEY_VARIABLE_D, INVALID_NUM);
        start = data.optLong(KEY_VARIABLE_START, INVALID_NUM);
        // If any of the five values is missing or out of range, all five are reset together, so
        // valid values are never mixed with defaults. For example b=40000 with the rest valid
        // still yields a=1, b=2, c=0, d=0, start=0.
        if (INVALID_NUM == aValue || INVALID_NUM == bValue || INVALID_NUM == cValue
            || INVALID_NUM == dValue || INVALID_NUM == start || aValue > MAX_A || aValue < MIN_A
            || bValue > MAX_B || bValue < MIN_B || cValue > MAX_C || cValue < MIN_C
            || dValue > MAX_D || dValue < MIN_D || start > MAX_START || start < MIN_START) {
            aValue = DEFAULT_A;
            bValue = DEFAULT_B;
            cValue = DEFAULT_C;
            dValue = DEFAULT_D;
            start = DEFAULT_START;
            Logger.d(TAG, "Gets invalid arguments, use default");
        }
        Logger.d(TAG, "DisableFence arguments:" + aValue + "," + bValue + ","
            + cValue + "," + dValue);

        String operation = data.getString(KEY_OPERATION);
        if (null == operation) {
            Logger.e(TAG, "DisableFence no operation");
            return false;
        }
        // The policy data supplies serviceName; without it no store key can be formed, so the
        // action fails.
        Object obj = extraValues.get("policyData");
        if (obj != null && obj instanceof PolicyData) {
            PolicyData policyData = (PolicyData) obj;
            serviceName = policyData.getServiceName();
            if (null == serviceName) {
                Logger.e(TAG, "Internal error, miss serviceName");
                return false;
            }
        } else {
            Logger.e(TAG, "Internal error, miss PolicyData");
            return false;
        }

        // Without listName, or when the store has no such list, the list starts empty and holds at
        // most fenceName.
        if (listName != null) {
            fenceList = RuntimeDataStore.getList(listName, serviceName);
        }
        if (null == fenceList) {
            fenceList = new LinkedList<String>();
        }
        if (fenceName != null) {
            fenceList.add(fenceName);
        }

        // Maps the operation text to a code for dispatch; any other text, including a different
        // letter case, ends as unsupported and returns false.
        final int id;
        switch (operation) {
            case OPERATION_UPDATE:
                id = 1;
                break;
            case OPERATION_ADD:
                id = 0;
                break;
            case OPERATION_CLEAR:
                id = 2;
                break;
            case OPERATION_REMOVE:
                id = 3;
                break;
            default:
                id = -1;
        }
        if (id == 0) {
            return add();
        } else if (id == 1) {
            return update();
        } else if (id == 2) {
            return clear();
        } else if (id == 3) {
            return remove();
        } else {
            Logger.e(TAG, "Unsupported operation " + operation);
            return false;
        }
    }

    @Override
    public boolean isUserVisible() {
        return false;
    }


    /**
     * Loads every DisabledGeoFence row, then walks the group entries. A name stays in groupList
     * only if its record parses and is in force today and no row has it yet. A row stays in fences
     * only if no in-force name matches it. Leftover rows are deleted and leftover names inserted.
     * Entries blanked by remove fail to parse here, so their rows are deleted.
     */
    private boolean update() {
        Logger.i(TAG, "update fence enter. ");
        // Returns false without touching the store when the shared data service proxy is
        // unavailable.
        DataServiceProxy odmf = DataBaseManagerFactory.getSharedOdmf();
        if (odmf == null) {
            Logger.e(TAG, "ODMF is down, when update");
            return false;
        }

        Query query = Query.select(DisabledGeoFence.class);
        if (query == null) {
            Logger.e(TAG, "Query is null");
            return false;
        }
        List<DisabledGeoFence> fences = odmf.executeQuery(query);
        if (null == fences) {
            Logger.e(TAG, "Query DisabledGeoFence is null! ");
            return false;
        }

        final String groupName = "disableFence";
        List<String> groupList = RuntimeDataStore.getGroupNames(groupName, serviceName);
        Logger.d(TAG, "group name: " + groupName + " service name: " + serviceName);

        Iterator<String> groupIt = groupList.iterator();
        while (groupIt.hasNext()) {
            String name = groupIt.next();
            if (name == null) {
                groupIt.remove();
                continue;
            }

            String value = RuntimeDataStore.get(groupName, name, serviceName);
            if (null == value) {
                groupIt.remove();
                continue;
            }

            // A record that cannot be parsed or is outside its window is dropped from the insert
            // candidates.
            DisableRecord record = DisableRecord.build(value);
            if (record == null || !record.shouldDisable()) {
                groupIt.remove();
                continue;
            }
            Iterator<DisabledGeoFence> fencesIt = fences.iterator();
            while (fencesIt.hasNext()) {
                DisabledGeoFence fence = fencesIt.next();
                // A row that already matches an in-force name is kept in the table: it leaves the
                // delete list, and the name leaves the insert list.
                if (fence != null && name.equals(fence.getMName())) {
                    // no need to insert
                    groupIt.remove();
                    fencesIt.remove();
                }
            }
        }

        // support partial fence
        if (!fenceList.isEmpty()) {
            // With target names given, both lists are cut down to those names, so rows and records
            // of other fences are left as they are.
            Iterator<DisabledGeoFence> fencesIt = fences.iterator();
            while (fencesIt.hasNext()) {
                DisabledGeoFence fence = fencesIt.next();
                boolean find = false;
                if (fence != null) {
                    for (final String fenceName : fenceList) {
                        if (fenceName != null && fenceName.equals(fence.getMName())) {
                            find = true;
                            break;
                        }
                    }
                }
                if (!find) {
                    fencesIt.remove();
                }
            }
            Iterator<String> groupsIt = groupList.iterator();
            while (groupsIt.hasNext()) {
                String group = groupsIt.next();
                boolean find = false;
                if (group != null) {
                    for (final String fenceName : fenceList) {
                        if (fenceName != null && fenceName.equals(group)) {
                            find = true;
                            break;
                        }
                    }
                }
                if (!find) {
                    groupsIt.remove();
                }
            }
            Logger.d(TAG, "Partial update");
        } else {
            Logger.d(TAG, "Update all disabled fences");
        }
        Logger.i(TAG, "Update size: " + fences.size() + "," + groupList.size());

        // Rows still listed here have no in-force record (within the targets, if any), so they are
        // deleted.
        if (!fences.isEmpty()) {
            odmf.executeDelete(fences);
        }

        // Each remaining name becomes a new row that carries only its name.
        List<DisabledGeoFence> inserts = new LinkedList<>();
        Iterator<String> groupsItNext = groupList.iterator();
        while (groupsItNext.hasNext()) {
            final String group = groupsItNext.next();
            DisabledGeoFence fence = new DisabledGeoFence();
            fence.setMName(group);
            inserts.add(fence);
        }
        if (!inserts.isEmpty()) {
            odmf.executeInsert(inserts);
        }

        return true;
    }

    /**
     * Drops every disabled-fence entry of this service at once; fenceList is not used.
     */
    private boolean clear() {
        Logger.i(TAG, "Clear disabled fence");
        final String groupName = "disableFence";
        RuntimeDataStore.removeGroup(groupName, serviceName);
        return true;
    }

    /**
     * Writes an empty value instead of deleting the key. add treats an empty old value as absent
     * and starts a new record, and update cannot parse it, so the fence counts as not disabled.
     */
    private boolean remove() {
        Logger.i(TAG, "Remove disabled fence, size:" + fenceList.size());
        final String groupName = "disableFence";
        final String value = "";
        for (final String fenceName : fenceList) {
            RuntimeDataStore.put(groupName, fenceName, value, serviceName);
        }
        return true;
    }

    /**
     * Builds one fresh record (n=1, starting at today plus start) and writes it for every target
     * name. The exception is a stored record with the same five coefficients: it is advanced with
     * increase and keeps its own count and day.
     */
    private boolean add() {
        Logger.i(TAG, "add fence enter. ");
        final String groupName = "disableFence";

        DisableRecord r = new DisableRecord(aValue, bValue, cValue, dValue, start);
        final String value = r.toString();
        Logger.i(TAG, "Add disabled fence, size:" + fenceList.size());
        for (final String fenceName : fenceList) {
            String newValue = value;

            String oldValue = RuntimeDataStore.get(groupName, fenceName, serviceName);
            if (oldValue != null && !oldValue.isEmpty()) {
                DisableRecord record = DisableRecord.build(oldValue);
                if (record != null && record.sameExpression(r)) {
                    Logger.d(TAG, "Increase");
                    record.increase();
                    newValue = record.toString();
                }
            }

            // toString returns an empty string when JSON formatting fails; storing that would look
            // like a removal, so the call aborts instead.
            if (newValue.isEmpty()) {
                Logger.e(TAG, "Internal error, record string is empty");
                return false;
            }
            RuntimeDataStore.put(groupName, fenceName, newValue, serviceName);
        }
        return true;
    }


    /**
     * Disable state of one fence: the formula coefficients, the count n, the first disabled day
     * (local days since the epoch) and whether that day still lies ahead. build and toString
     * round-trip it through JSON with the same keys.
     */
    static class DisableRecord {
        private static final String KEY_A = "a";
        private static final String KEY_B = "b";
        private static final String KEY_C = "c";
        private static final String KEY_D = "d";
        private static final String KEY_START = "start";
        private static final String KEY_N = "n";
        private static final String KEY_DAY = "day";
        private static final String KEY_DELAY = "delay";

        private static final long MAX_VALUE = 36600L; // about 100 years
        private static final long MS_PER_DAY = 1000L * 60 * 60 * 24;

        private long aValue;
        private long bValue;
        private long cValue;
        private long dValue;
        private long start;

        private long num;
        private long day;

        private boolean inDelay;

        /**
         * A new record has n=1 and begins start days from today. Example: start=3 on local day 100
         * gives day 103 with inDelay set, while start=0 or a negative start gives an immediate or
         * past begin with inDelay cleared.
         */
        DisableRecord(long a, long b, long c, long d, long start) {
            this.aValue = a;
            this.bValue = b;
            this.cValue = c;
            this.dValue = d;
            this.start = start;
            if (start > 0) {
                inDelay = true;
            } else {
                inDelay = false;
            }
            num = 1;
            day = getCurrentDay() + start;
        }

        private DisableRecord() {
        }

        /**
         * Counts one more repetition, capped at MAX_VALUE. Once the begin day has been reached,
         * the window restarts from today and the delay flag clears; a record still waiting for a
         * future begin day keeps that day.
         */
        void increase() {
            ++num;
            if (num > MAX_VALUE) {
                num = MAX_VALUE;
            }
            long currentDay = getCurrentDay();
            if (currentDay >= day) {
                inDelay = false;
                day = currentDay;
            }
        }

        /**
         * Local day index: adding the default time zone offset (with daylight saving) moves the
         * day boundary to local midnight. For example, at UTC+8, 20:00 UTC already counts as the
         * next local day.
         */
        private long getCurrentDay() {
            // get milliseconds since epoch, UTC timezone
            long utcMilliseconds = System.currentTimeMillis();
            TimeZone tz = TimeZone.getDefault();
            // add the timezone off set to reflect the local time including daylight saving.
            long milliseconds = utcMilliseconds + tz.getOffset(utcMilliseconds);
            long day = (milliseconds / MS_PER_DAY);
            Logger.d(TAG, "Current time: utcMs:" + utcMilliseconds
                + ",localMs:" + milliseconds + ",localDay:" + day);
            return day;
        }

        /**
         * Short-cuts b=0 to 1, b=1 to a and a=0 to 0, and otherwise caps the result at MAX_VALUE.
         * Example: pow(2, 20) is 1048576, which exceeds 36600, so the result is 36600.
         */
        private long pow(long a, long b) {
            return (0 == b) ? 1 : ((1 == b) ? a : ((0 == a) ? 0 : Math.pow(a, b) > MAX_VALUE
                ? MAX_VALUE : Double.valueOf(Math.pow(a, b)).longValue()));
        }

        boolean shouldDisable() {
            long day = getCurrentDay();
            // Duration in days is a*b^n + c*n + d. With the defaults and n=1 this is 1*2 + 0 + 0 =
            // 2, and n=2 gives 4. A negative result puts end before the begin day, so the record
            // is never in force.
            long duration = aValue * pow(bValue, num) + cValue * num + dValue;
            duration = duration > MAX_VALUE ? MAX_VALUE : duration;
            long end = this.day + duration;
            // Deal with boundary, include the end day when not in delay
            if (!inDelay) {
                // Example: day=100, duration 2 and no delay give end 103, so days 100, 101 and 102
                // are disabled. In delay the end stays at 102.
                end += 1;
            }
            // Before the begin day the record is not in force, so a delayed record only takes
            // effect from its start day.
            return (day >= this.day) && (day < end);
        }

        /**
         * Every key except "delay" is required; a missing or non-numeric key, or an empty string,
         * makes the JSON parse throw and returns null.
         */
        static DisableRecord build(String str) {
            if (str == null) {
                Logger.e(TAG, "Json string for disable record is null. ");
                return null;
            }

            try {
                JSONObject json = new JSONObject(str);
                DisableRecord record = new DisableRecord();
                record.aValue = json.getLong(KEY_A);
                record.bValue = json.getLong(KEY_B);
                record.cValue = json.getLong(KEY_C);
                record.dValue = json.getLong(KEY_D);
                record.start = json.getLong(KEY_START);

                record.num = json.getLong(KEY_N);
                record.day = json.getLong(KEY_DAY);
                record.inDelay = json.optBoolean(KEY_DELAY, false);
                return record;
            } catch (JSONException e) {
                Logger.e(TAG, "build DisableRecord error");
                Logger.d(TAG, "Details:" + e.getMessage());
                return null;
            }
        }

        /**
         * Compares only the five coefficients, not n, day or the delay flag, so add keeps counting
         * for an unchanged formula and restarts after any change.
         */
        boolean sameExpression(DisableRecord r) {
            if (r == null) {
                return false;
            }
            return (aValue == r.aValue && bValue == r.bValue && cValue == r.cValue
                && dValue == r.dValue && start == r.start);
        }

        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                json.put(KEY_A, aValue);
                json.put(KEY_B, bValue);
                json.put(KEY_C, cValue);
                json.put(KEY_D, dValue);
                json.put(KEY_START, start);
                json.put(KEY_N, num);
                json.put(KEY_DAY, day);
                json.put(KEY_DELAY, inDelay);
                return json.toString();
            } catch (JSONException e) {
                Logger.e(TAG, "Format DisableRecord error");
                Logger.d(TAG, "Details:" + e.getMessage());
                return "";
            }
        }
    }
}
