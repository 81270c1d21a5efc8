package com.huawei.skytone.framework.ability.persistance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Storable interface
 * The interface must be implemented if CacheData is involved.
 */
public interface Storable extends Serializable {

    /**
     * store object data
     *
     * @return String
     */
    String store();

    /**
     * restore object from the string data
     *
     * @param data String
     */
    void restore(String data);

    /**
     * Json tool class
     */
    class Helper {

        /**
         * Convert a list to a json array
         *
         * @param data List&lt;T&gt;
         * @return JSONArray
         * @throws JSONException Exception
         */
        public static <T extends Storable> JSONArray objectToJsonArray(List<T> data) throws JSONException {
            // Null input gives null, not an empty array; null items are skipped, so the result may
            // be shorter than the list.
            if (data == null) {
                return null;
            }
            List<String> sl = new ArrayList<>(data.size());
            for (T item : data) {
                if (item != null) {
                    sl.add(item.store());
                }
            }
            // Each element is the item's stored string, not a nested JSON object.
            return new JSONArray(sl);
        }
    }
}
