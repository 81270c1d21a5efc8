/*
 * Stores string values in the PolicyRuntimeData table, where each row is keyed by a category (the
 * group, which may be null), a name and a serviceName. put looks up the matching rows and then
 * inserts a new row, updates the first match, or deletes every match when the value is null or
 * empty, so an empty value is never stored as a row. putList encodes a list as a JSON array string
 * for put, and getList decodes what get returns. getGroupNames and removeGroup select rows by
 * category, optionally narrowed to one serviceName, to list their names or delete them all. Every
 * method is static; when the database is unavailable they log and return null, an empty list, or
 * nothing.
 */
package com.huawei.hwpolicyservice.framework;

import com.huawei.hwpolicyservice.utils.DataBaseManager;
import com.huawei.hwpolicyservice.utils.DataBaseManagerFactory;
import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.model.policy.PolicyRuntimeData;
import com.huawei.nb.query.Query;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Service runtime dynamic storage
 *
 */
public class RuntimeDataStore {
    public static final String DISABLE_FENCE_GROUP = "disableFence";
    private static final String TAG = "SkytonePolicyService, RuntimeDataStore";
    /**
     * These column names are used in every query and must match the category, name and serviceName
     * fields that PolicyRuntimeData's setters fill.
     */
    private static final String COLUMN_CATEGORY = "category";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_SERVICE_NAME = "serviceName";

    public static void putList(String name, List<String> list, String serviceName) {
        // A null group is stored as an unset category, so the row is later matched with category
        // IS NULL rather than with an empty string.
        putList(null, name, list, serviceName);
    }

    public static void putList(String group, String name, List<String> list, String serviceName) {
        // The value stays empty for a null list, an empty list or a list of only nulls, which
        // makes put delete the existing row or skip the insert. For example, [null, "a"] becomes
        // ["a"], while [null] becomes "".
        String json = "";
        if (null != list && !list.isEmpty()) {
            JSONArray array = new JSONArray();
            for (String str : list) {
                if (null != str) {
                    array.put(str);
                }
            }
            if (array.length() > 0) {
                json = array.toString();
            }
        }
        put(group, name, json, serviceName);
    }

    public static void put(String name, String value, String serviceName) {
        put(null, name, value, serviceName);
    }

    public static void put(String group, String name, String value, String serviceName) {
        Logger.i(TAG, "put start,group: " + group + "; name: " + name);
        // name and serviceName are required and group may be null; the logs below show only
        // lengths, never the content.
        if ((name == null) || (serviceName == null)) {
            Logger.e(TAG, "Save runtime data, but got null parameters");
            return;
        } else {
            if (value == null) {
                Logger.i(TAG, "Save runtime data: [" + name.length() + "][null]");
            } else {
                Logger.i(TAG, "Save runtime data: [" + name.length() + "][" + value.length() + "]");
            }
        }

        DataBaseManager manager = DataBaseManagerFactory.getSharedDb();
        if (manager == null) {
            Logger.e(TAG, "Save runtime data fail due to DB");
            return;
        }
        DataServiceProxy odmf = manager.getOdmf();
        if (odmf == null) {
            Logger.e(TAG, "Save runtime data fail due to ODMF");
            return;
        }

        Query query = Query.select(PolicyRuntimeData.class);
        // A null group must use isNull, because an equality test against null would not match rows
        // whose category was never set.
        if (group == null) {
            query = query.isNull(COLUMN_CATEGORY);
        } else {
            query = query.equalTo(COLUMN_CATEGORY, group);
        }
        query = query.equalTo(COLUMN_NAME, name);
        query = query.equalTo(COLUMN_SERVICE_NAME, serviceName);
        List<PolicyRuntimeData> list = odmf.executeQuery(query);

        PolicyRuntimeData update = null;
        PolicyRuntimeData insert = null;

        if ((list == null) || (list.isEmpty())) {
            // With no existing row and nothing to store, there is nothing to insert or delete.
            if (value == null || value.equals("")) {
                Logger.d(TAG, "Empty value, ignore");
                return;
            }
            PolicyRuntimeData data = new PolicyRuntimeData();
            data.setServiceName(serviceName);
            data.setName(name);
            data.setValue(value);
            // The category is set only when there is a group, so rows saved without one are found
            // by the isNull branch later.
            if (group != null) {
                data.setCategory(group);
            }
            insert = data;
        } else {
            // Duplicates are only logged: an update changes only the first row, while an empty
            // value deletes all of them.
            if (list.size() > 1) {
                Logger.e(TAG, "Multiple runtime data " + serviceName + ".[" + name.length() + "]");
            }
            if (value == null || value.equals("")) {
                Logger.d(TAG, "Empty value, delete");
                // Deletes every matching row, including duplicates, so the key reads as missing
                // afterwards.
                odmf.executeDelete(list);
                return;
            }
            PolicyRuntimeData data = list.get(0);
            // If the first row is null, update stays null and insert was never set, so control
            // reaches the final "Save runtime data fail" branch.
            if (data != null) {
                data.setValue(value);
            }
            update = data;
        }
        if (update != null) {
            odmf.executeUpdate(update);
            Logger.d(TAG, "update runtime data");
        } else if (insert != null) {
            odmf.executeInsert(insert);
            Logger.d(TAG, "insert runtime data");
        } else {
            Logger.e(TAG, "Save runtime data fail");
        }

    }


    /**
     * 获取分组名，同时过滤serviceName
     */
    public static List<String> getGroupNames(String filterGroupName, String serviceName) {
        // Returns the name of each row in category filterGroupName (null meaning rows with no
        // category), across all services when serviceName is null. The result is a new list that
        // is empty, not null, when nothing matches or the database is down.
        List<String> list = new LinkedList<>();
        // Obtains the proxy straight from getSharedOdmf, whereas put and get go through
        // getSharedDb and then getOdmf.
        DataServiceProxy odmf = DataBaseManagerFactory.getSharedOdmf();
        if (odmf == null) {
            Logger.e(TAG, "ODMF is down, when get group");
            return list;
        }
        Query query = Query.select(PolicyRuntimeData.class);
        if (null == filterGroupName) {
            query = query.isNull(COLUMN_CATEGORY);
        } else {
            query = query.equalTo(COLUMN_CATEGORY, filterGroupName);
        }

        if (null != serviceName) {
            query = query.equalTo(COLUMN_SERVICE_NAME, serviceName);
        }

        List<PolicyRuntimeData> dataList = odmf.executeQuery(query);

        if ((dataList == null) || (dataList.isEmpty())) {
            return list;
        }

        for (PolicyRuntimeData runtimeData : dataList) {
            list.add(runtimeData.getName());
        }

        return list;
    }

    /**
     * Deletes every row in the given category, narrowed to serviceName only when it is not null.
     */
    public static void removeGroup(String group, String serviceName) {
        Logger.i(TAG, "remove gtoup enter, group: " + group);
        DataServiceProxy odmf = DataBaseManagerFactory.getSharedOdmf();
        if (odmf == null) {
            Logger.e(TAG, "ODMF is down, when remove group");
            return;
        }
        Query query = Query.select(PolicyRuntimeData.class);
        // A null group deletes only the rows whose category is null, not the whole table.
        if (group == null) {
            Logger.d(TAG, "Remove all custom runtime data");
            query = query.isNull(COLUMN_CATEGORY);
        } else {
            Logger.d(TAG, "Remove group runtime data " + group);
            query = query.equalTo(COLUMN_CATEGORY, group);
        }

        if (null != serviceName) {
            query = query.equalTo(COLUMN_SERVICE_NAME, serviceName);
        }

        List<PolicyRuntimeData> list = odmf.executeQuery(query);

        if ((list == null) || (list.isEmpty())) {
            Logger.d(TAG, "No group data");
            return;
        }

        odmf.executeDelete(list);
    }

    public static List<String> getList(String name, String serviceName) {
        return getList(null, name, serviceName);
    }

    public static List<String> getList(String group, String name, String serviceName) {
        // A null result from get covers a missing row, null parameters and an unavailable database
        // alike.
        String json = get(group, name, serviceName);

        if (json == null) {
            return null;
        }

        try {
            List<String> list = new LinkedList<>();
            // Decodes the array that putList wrote; a stored "" fails to parse as an array and
            // ends in the catch below.
            JSONArray array = new JSONArray(json);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String str = array.getString(i);
                if (null != str) {
                    list.add(str);
                }
            }
            return list;
        } catch (JSONException e) {
            Logger.w(TAG, "Bad list format");
        }

        return null;
    }

    public static String get(String name, String serviceName) {
        return get(null, name, serviceName);
    }

    public static String get(String group, String name, String serviceName) {
        if ((name == null) || (serviceName == null)) {
            Logger.e(TAG, "Read runtime data, but got null parameters");
            return null;
        }

        DataBaseManager manager = DataBaseManagerFactory.getSharedDb();
        if (manager == null) {
            Logger.e(TAG, "Read runtime data fail due to DB");
            return null;
        }
        DataServiceProxy odmf = manager.getOdmf();
        if (odmf == null) {
            Logger.e(TAG, "Read runtime data fail due to ODMF");
            return null;
        }

        // Builds the same category, name and serviceName query as put, so get reads exactly the
        // row that put writes.
        Query query = Query.select(PolicyRuntimeData.class);
        if (group == null) {
            query = query.isNull(COLUMN_CATEGORY);
        } else {
            query = query.equalTo(COLUMN_CATEGORY, group);
        }
        query = query.equalTo(COLUMN_NAME, name);
        query = query.equalTo(COLUMN_SERVICE_NAME, serviceName);
        List<PolicyRuntimeData> list = odmf.executeQuery(query);

        if ((list == null) || (list.isEmpty())) {
            Logger.i(TAG, "No such runtime data" + serviceName + "." + name);
            return null;
        } else if (list.size() > 1) {
            Logger.e(TAG, "Multiple runtime data");
        }

        PolicyRuntimeData data = list.get(0);
        if (data != null) {
            String value = data.getValue();
            if (value == null) {
                Logger.e(TAG, "Get runtime data: " + name + "[null]");
            } else {
                // Like put, this logs only the length of the value.
                Logger.i(TAG, "Get runtime data: " + name + "[" + value.length() + "]");
            }
            // The value may still be null if the row holds none.
            return value;
        }
        Logger.e(TAG, "Gets null runtime value");
        return null;
    }
}
