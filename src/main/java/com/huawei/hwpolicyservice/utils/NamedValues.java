/*
 * Stores named values in a sorted map and reads them back as typed results, and turns JSON objects
 * into nested NamedValues trees. build walks a JSONObject: objects become child NamedValues,
 * strings, booleans and numbers are stored as boxed values, and arrays become String[] or
 * NamedValues[]. Unsupported or mixed content at one level makes that level's build return an
 * empty NamedValues instead of a partial one. Getters never throw on a missing or wrongly typed
 * key and fall back to false, 0, NaN, null, an empty array or a given default.
 */
package com.huawei.hwpolicyservice.utils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NamedValues {
    private static final String TAG = "SkytonePolicyService, NamedValues";
    /**
     * Sorted by key, and never holds a null key or a null value, because put ignores both and
     * rename only moves values that are present.
     */
    private Map<String, Object> values;

    public NamedValues() {
        this(null);
    }

    public NamedValues(NamedValues other) {
        if (other == null) {
            values = new TreeMap<String, Object>();
        } else {
            // Starts from a shallow copy, then replaces nested NamedValues, NamedValues[] and
            // String[] values in place so the copy can change without touching the source; other
            // values stay shared. Putting an existing key during entrySet iteration only swaps the
            // value, so the iteration stays valid.
            values = new TreeMap<String, Object>(other.values);
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                if (value instanceof NamedValues) {
                    values.put(key, new NamedValues((NamedValues) value));
                }
                if (value instanceof NamedValues[]) {
                    NamedValues[] nv = (NamedValues[]) value;
                    NamedValues[] nvCopy = new NamedValues[nv.length];
                    for (int i = 0; i < nvCopy.length; ++i) {
                        // A null element becomes an empty NamedValues, since this constructor
                        // treats null as start empty; e.g. [a, null] copies to [copy of a, empty].
                        nvCopy[i] = new NamedValues(nv[i]);
                    }
                    values.put(key, nvCopy);
                }
                if (value instanceof String[]) {
                    String[] strArray = (String[]) value;
                    values.put(key, Arrays.copyOf(strArray, strArray.length));
                }
            }
        }
    }

    /**
     * Returns the map's live key view in sorted order, so removing keys through it removes entries
     * here.
     */
    public Set<String> keys() {
        return values.keySet();
    }

    /**
     * A null name or value is ignored and returns null, as does a new key, so a null return does
     * not tell the two cases apart; otherwise the replaced value is returned.
     */
    public Object put(String name, Object o) {
        if (o == null || name == null) {
            return null;
        }
        return values.put(name, o);
    }

    /**
     * The primitive overloads box the value so the getters can match it by type; put("a", 2.0)
     * stores a Double, so getInt("a") then gives 0.
     */
    public Object put(String name, double digit) {
        return put(name, Double.valueOf(digit));
    }

    public Object put(String name, boolean exist) {
        return put(name, Boolean.valueOf(exist));
    }

    public Object put(String name, int digit) {
        return put(name, Integer.valueOf(digit));
    }

    public Object put(String name, long digit) {
        return put(name, Long.valueOf(digit));
    }

    public Object get(String name) {
        // TreeMap throws on a null key, so a null name is answered here instead.
        if (name == null) {
            return null;
        } else {
            return values.get(name);
        }
    }

    /**
     * Only a stored Boolean counts; the string "true" reads as false.
     */
    public boolean getBoolean(String name) {
        Object exist = get(name);
        if ((exist == null) || !(exist instanceof Boolean)) {
            return false;
        }
        return (boolean) exist;
    }

    /**
     * Accepts Double, Integer or Long; anything else, including Boolean or String, gives NaN, so
     * callers must test with Double.isNaN rather than ==.
     */
    public double getDouble(String name) {
        Object object = get(name);
        if (object == null) {
            return Double.NaN;
        }
        if (object instanceof Double) {
            return (double) object;
        }
        if (object instanceof Integer) {
            return ((Integer) object).doubleValue();
        }
        if (object instanceof Long) {
            return ((Long) object).doubleValue();
        }
        return Double.NaN;
    }

    public int optInt(String name, int def) {
        Object value = get(name);
        if (value == null) {
            return def;
        }
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof Long) {
            // A Long is narrowed by dropping its high bits, e.g. 4294967297L gives 1.
            return ((Long) value).intValue();
        }
        return def;
    }

    /**
     * Same as optInt with 0 as the default, so a stored 0 and a missing key look alike.
     */
    public int getInt(String name) {
        int def = 0;
        Object value = get(name);
        if (value == null) {
            return def;
        }
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof Long) {
            return ((Long) value).intValue();
        }
        return def;
    }

    /**
     * Widens an Integer to long; a Double is not accepted, so 3.0 stored as a Double reads as 0.
     */
    public long getLong(String name) {
        long def = 0;
        Object value = get(name);
        if (value == null) {
            return def;
        }
        if (value instanceof Long) {
            return ((Long) value).longValue();
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return def;
    }

    public long optLong(String name, long def) {
        Object value = get(name);
        if (value == null) {
            return def;
        }
        if (value instanceof Long) {
            return ((Long) value).longValue();
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return def;
    }

    public String getString(String name) {
        Object fff = get(name);
        if ((fff == null) || !(fff instanceof String)) {
            return null;
        }
        return (String) fff;
    }

    /**
     * Non-string values count as missing, so a stored number returns alter.
     */
    public String optString(String name, String alter) {
        String value = getString(name);
        if (value == null) {
            return alter;
        }
        return value;
    }

    /**
     * Returns the stored child itself, so edits made through it change this object.
     */
    public NamedValues getNamedValues(String name) {
        Object obj = get(name);
        if ((obj != null) && (obj instanceof NamedValues)) {
            return (NamedValues) obj;
        }
        return null;
    }

    /**
     * Returns the stored array itself, not a copy; a missing or differently typed key gives a new
     * empty array.
     */
    public NamedValues[] getNamedValuesArray(String name) {
        Object obj = get(name);
        if ((obj == null) || !(obj instanceof NamedValues[])) {
            return new NamedValues[0];
        }
        return (NamedValues[]) obj;
    }

    public String[] getStringArray(String name) {
        Object obj = get(name);
        if ((obj == null) || !(obj instanceof String[])) {
            return new String[0];
        }
        return (String[]) obj;
    }

    /**
     * Moving onto an existing newName overwrites that entry; renaming to the same name leaves the
     * entry in place. Returns the moved value, or null when either name is null or keyName is
     * absent.
     */
    public Object rename(String keyName, String newName) {
        if (keyName == null || newName == null) {
            return null;
        }

        Object obj = values.get(keyName);
        if (obj == null) {
            return null;
        }

        values.remove(keyName);
        values.put(newName, obj);
        return obj;
    }

    public static NamedValues build(JSONObject insert) {
        // Used for every empty JSON array met at this level; a zero-length array cannot be
        // changed, so sharing it is harmless.
        final NamedValues[] emptyNamedValuesArray = new NamedValues[0];
        NamedValues parent = new NamedValues();

        if (insert == null) {
            return parent;
        }

        try {
            Iterator<String> iterator = insert.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                Object value = insert.get(name);
                if (value instanceof JSONObject) {
                    // Nested objects recurse; a failure inside one only empties that child, not
                    // this level.
                    parent.put(name, build((JSONObject) value));
                    continue;
                }
                if (value instanceof String) {
                    parent.put(name, (String) value);
                    continue;
                }
                if (value instanceof Boolean) {
                    parent.put(name, (Boolean) value);
                    continue;
                }
                // Numbers keep the boxed type the JSONObject gave them, so an integer value still
                // converts through getDouble, while a Double read through getInt gives 0.
                if (value instanceof Double) {
                    parent.put(name, (Double) value);
                    continue;
                }
                if (value instanceof Integer) {
                    parent.put(name, (Integer) value);
                    continue;
                }
                if (value instanceof Long) {
                    parent.put(name, (Long) value);
                    continue;
                }
                if (value instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) value;
                    int length = jsonArray.length();
                    String[] strings = null;
                    NamedValues[] children = null;
                    // Each element goes into the slot for its own index in an array sized for the
                    // whole list, so all elements must be one kind; ["a", {}] fills strings[0] and
                    // children[1] and is rejected below as a mix.
                    for (int i = 0; i < length; ++i) {
                        Object object = jsonArray.get(i);
                        if (object == null) {
                            Logger.e(TAG, "Unsupported JSONArray with null value");
                            return new NamedValues();
                        }
                        if (object instanceof String) {
                            if (strings == null) {
                                strings = new String[length];
                            }
                            strings[i] = (String) object;
                        } else if (object instanceof JSONObject) {
                            if (children == null) {
                                children = new NamedValues[length];
                            }
                            children[i] = build((JSONObject) object);
                        } else {
                            Logger.e(TAG, "Unsupported JSONArray type");
                            return new NamedValues();
                        }
                    }
                    if (strings != null && children != null) {
                        Logger.e(TAG, "Unsupported JSONArray type mix");
                        return new NamedValues();
                    }
                    // An empty JSON array creates neither array, so it is stored as an empty
                    // NamedValues[]; getStringArray on that key then returns a new empty String[].
                    if (strings == null && children == null) {
                        children = emptyNamedValuesArray;
                    }
                    if (strings != null) {
                        parent.put(name, strings);
                    } else {
                        parent.put(name, children);
                    }
                } else {
                    // Any other value type, for example JSONObject.NULL, discards everything
                    // gathered at this level.
                    Logger.e(TAG, "Unsupported JSON type");
                    return new NamedValues();
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Json error, while building NamedValue");
            return new NamedValues();
        }

        return parent;
    }
}
