// Stand-in for the NB data service SDK's com.huawei.nb.client.DataServiceProxy (device data service, not served). The
// device's shared object store is kept in one in-memory SQLite database for the process: each model class is a table
// named after the class with one column per field (its id field is the row id); queries, raw SQL, inserts, updates,
// deletes and model observers work on it for real. Connecting always succeeds.
package com.huawei.nb.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.huawei.nb.model.coordinator.BusinessMsg;
import com.huawei.nb.model.policy.DisabledGeoFence;
import com.huawei.nb.model.policy.Evaluate;
import com.huawei.nb.model.policy.HwPolicyServiceAbility;
import com.huawei.nb.model.policy.ObservedGeoFence;
import com.huawei.nb.model.policy.PolicyManage;
import com.huawei.nb.model.policy.PolicyRuntimeData;
import com.huawei.nb.model.policy.TranslatedPolicyData;
import com.huawei.nb.notification.ChangeNotification;
import com.huawei.nb.notification.ModelObserver;
import com.huawei.nb.notification.ObserverType;
import com.huawei.nb.query.Query;
import com.huawei.nb.query.RawQuery;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataServiceProxy {
    private static final String TAG = "DataServiceProxy";

    private static final String ID = "id";

    private static final Class<?>[] MODELS = {
        BusinessMsg.class, DisabledGeoFence.class, Evaluate.class, HwPolicyServiceAbility.class,
        ObservedGeoFence.class, PolicyManage.class, PolicyRuntimeData.class, TranslatedPolicyData.class
    };

    private static final Object LOCK = new Object();

    private static final Set<Class<?>> TABLES = new HashSet<>();

    private static final Map<Class<?>, List<ModelObserver>> OBSERVERS = new HashMap<>();

    private static SQLiteDatabase database;

    private volatile boolean connected;

    private ServiceConnectCallback callback;

    public DataServiceProxy(Context context) {
    }

    public boolean connect() {
        connected = true;
        return true;
    }

    public boolean connect(ServiceConnectCallback connectCallback) {
        callback = connectCallback;
        connected = true;
        if (connectCallback != null) {
            connectCallback.onConnect();
        }
        return true;
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        if (callback != null) {
            callback.onDisconnect();
        }
    }

    public boolean hasConnected() {
        return connected;
    }

    public boolean subscribe(Class<?> modelClass, ObserverType type, ModelObserver observer) {
        if (modelClass == null || observer == null) {
            return false;
        }
        synchronized (OBSERVERS) {
            List<ModelObserver> list = OBSERVERS.get(modelClass);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                OBSERVERS.put(modelClass, list);
            }
            list.add(observer);
        }
        return true;
    }

    public boolean unSubscribe(Class<?> modelClass, ObserverType type, ModelObserver observer) {
        synchronized (OBSERVERS) {
            List<ModelObserver> list = OBSERVERS.get(modelClass);
            return list != null && list.remove(observer);
        }
    }

    public <T> List<T> executeQuery(Query query) {
        if (query == null) {
            return null;
        }
        synchronized (LOCK) {
            Class<?> modelClass = query.getModelClass();
            ensureTable(modelClass);
            List<T> result = new ArrayList<>();
            try (Cursor cursor = db().query(quote(modelClass.getSimpleName()), null, query.getWhere(),
                query.getArgs(), null, null, ID)) {
                while (cursor.moveToNext()) {
                    result.add((T) fromRow(modelClass, cursor));
                }
            } catch (SQLiteException e) {
                Log.e(TAG, "query failed: " + e.getMessage());
                return null;
            }
            return result;
        }
    }

    public <T> T executeSingleQuery(Query query) {
        List<T> result = executeQuery(query);
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    public Cursor executeRawQuery(RawQuery rawQuery) {
        if (rawQuery == null || rawQuery.getSql() == null) {
            return null;
        }
        synchronized (LOCK) {
            for (Class<?> model : MODELS) {
                ensureTable(model);
            }
            try {
                return db().rawQuery(rawQuery.getSql(), null);
            } catch (SQLiteException e) {
                Log.e(TAG, "raw query failed: " + e.getMessage());
                return null;
            }
        }
    }

    public boolean executeInsert(Object data) {
        List<Object> inserted = new ArrayList<>();
        synchronized (LOCK) {
            for (Object item : items(data)) {
                ensureTable(item.getClass());
                ContentValues values = toValues(item);
                values.remove(ID);
                long rowId = db().insert(quote(item.getClass().getSimpleName()), null, values);
                if (rowId < 0) {
                    return false;
                }
                setId(item, rowId);
                inserted.add(item);
            }
        }
        notifyObservers(inserted, Collections.emptyList());
        return true;
    }

    public boolean executeUpdate(Object data) {
        List<Object> updated = new ArrayList<>();
        synchronized (LOCK) {
            for (Object item : items(data)) {
                Object id = getId(item);
                if (id == null) {
                    return false;
                }
                ensureTable(item.getClass());
                ContentValues values = toValues(item);
                values.remove(ID);
                db().update(quote(item.getClass().getSimpleName()), values, ID + " = ?",
                    new String[] {String.valueOf(id)});
                updated.add(item);
            }
        }
        notifyObservers(Collections.emptyList(), updated);
        return true;
    }

    public boolean executeDelete(Object data) {
        synchronized (LOCK) {
            for (Object item : items(data)) {
                Object id = getId(item);
                if (id == null) {
                    continue;
                }
                ensureTable(item.getClass());
                db().delete(quote(item.getClass().getSimpleName()), ID + " = ?", new String[] {String.valueOf(id)});
            }
        }
        return true;
    }

    public boolean executeDeleteAll(Class<?> modelClass) {
        if (modelClass == null) {
            return false;
        }
        synchronized (LOCK) {
            ensureTable(modelClass);
            db().delete(quote(modelClass.getSimpleName()), null, null);
        }
        return true;
    }

    private static void notifyObservers(List<Object> inserted, List<Object> updated) {
        Map<Class<?>, List<Object>> insertedByClass = byClass(inserted);
        Map<Class<?>, List<Object>> updatedByClass = byClass(updated);
        Set<Class<?>> classes = new HashSet<>(insertedByClass.keySet());
        classes.addAll(updatedByClass.keySet());
        for (Class<?> modelClass : classes) {
            List<ModelObserver> observers;
            synchronized (OBSERVERS) {
                observers = OBSERVERS.get(modelClass);
            }
            if (observers == null) {
                continue;
            }
            ChangeNotification notification = new ChangeNotification(insertedByClass.get(modelClass),
                updatedByClass.get(modelClass));
            for (ModelObserver observer : observers) {
                observer.onModelChanged(notification);
            }
        }
    }

    private static Map<Class<?>, List<Object>> byClass(List<Object> items) {
        Map<Class<?>, List<Object>> map = new HashMap<>();
        for (Object item : items) {
            List<Object> list = map.get(item.getClass());
            if (list == null) {
                list = new ArrayList<>();
                map.put(item.getClass(), list);
            }
            list.add(item);
        }
        return map;
    }

    private static List<Object> items(Object data) {
        List<Object> list = new ArrayList<>();
        if (data instanceof Collection) {
            for (Object item : (Collection<?>) data) {
                if (item != null) {
                    list.add(item);
                }
            }
        } else if (data != null) {
            list.add(data);
        }
        return list;
    }

    private static SQLiteDatabase db() {
        if (database == null) {
            database = SQLiteDatabase.create(null);
        }
        return database;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static void ensureTable(Class<?> modelClass) {
        if (TABLES.contains(modelClass)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(modelClass.getSimpleName()))
            .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            if (ID.equals(field.getName())) {
                continue;
            }
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db().execSQL(sql.append(')').toString());
        TABLES.add(modelClass);
    }

    private static String sqlType(Class<?> type) {
        if (type == Integer.class || type == int.class || type == Long.class || type == long.class
            || type == Short.class || type == short.class || type == Byte.class || type == byte.class
            || type == Boolean.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static ContentValues toValues(Object item) {
        ContentValues values = new ContentValues();
        for (Field field : columns(item.getClass())) {
            Object value;
            try {
                value = field.get(item);
            } catch (IllegalAccessException e) {
                continue;
            }
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte) {
                values.put(name, ((Number) value).longValue());
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static Object fromRow(Class<?> modelClass, Cursor cursor) {
        Object item;
        try {
            item = modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
        for (Field field : columns(modelClass)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            try {
                if (type == Long.class || type == long.class) {
                    field.set(item, cursor.getLong(index));
                } else if (type == Integer.class || type == int.class) {
                    field.set(item, cursor.getInt(index));
                } else if (type == Short.class || type == short.class) {
                    field.set(item, cursor.getShort(index));
                } else if (type == Byte.class || type == byte.class) {
                    field.set(item, (byte) cursor.getInt(index));
                } else if (type == Boolean.class || type == boolean.class) {
                    field.set(item, cursor.getInt(index) != 0);
                } else if (type == Double.class || type == double.class) {
                    field.set(item, cursor.getDouble(index));
                } else if (type == Float.class || type == float.class) {
                    field.set(item, cursor.getFloat(index));
                } else if (type == String.class) {
                    field.set(item, cursor.getString(index));
                }
            } catch (IllegalAccessException e) {
                Log.w(TAG, "cannot set " + field.getName());
            }
        }
        return item;
    }

    private static Object getId(Object item) {
        try {
            Field field = item.getClass().getDeclaredField(ID);
            field.setAccessible(true);
            return field.get(item);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void setId(Object item, long rowId) {
        try {
            Field field = item.getClass().getDeclaredField(ID);
            field.setAccessible(true);
            field.set(item, field.getType() == Integer.class || field.getType() == int.class ? (Object) (int) rowId
                : (Object) rowId);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no id field in " + item.getClass().getSimpleName());
        }
    }
}
