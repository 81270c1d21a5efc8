/*
 * Holds the list of domestic cities and converts it to and from a JSON array string, one element
 * per CityInfo in that class's own stored form. fromPreset builds an instance by reading the raw
 * resource china_city_data_preset fully into bytes, decoding them as UTF-8 and handing the text to
 * restore. restore clears the list before parsing, so it replaces the contents rather than
 * merging, and parse errors are logged rather than thrown.
 */
package com.huawei.android.vsim.cache;

import com.huawei.skytone.framework.utils.CloseUtils;
import com.huawei.android.vsim.interfaces.model.CityInfo;
import com.huawei.skytone.R;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 国内城市
 *
 */
public class ChinaCityCacheData implements Serializable, Storable {

    private static final long serialVersionUID = 8905507590002800782L;

    private static final String TAG = "ChinaCityCacheData";

    /**
     * Never null; restore clears and fills this same list in place, so a list passed to the
     * constructor is the one that gets modified.
     */
    private final List<CityInfo> cityList;

    public ChinaCityCacheData(List<CityInfo> cityList) {
        // A null or empty argument is replaced by a new ArrayList, so restore can clear and add
        // without a null check.
        if (ArrayUtils.isEmpty(cityList)) {
            this.cityList = new ArrayList<>();
        } else {
            this.cityList = cityList;
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in later store output.
     */
    public List<CityInfo> getCityList() {
        return cityList;
    }

    @Override
    public String store() {
        JSONArray jsonArray = new JSONArray();
        LogX.i(TAG, "store, cityList size:" + cityList.size());
        for (CityInfo cityInfo : cityList) {
            // put receives a String, so the result is an array of strings rather than of nested
            // JSON objects.
            jsonArray.put(cityInfo.store());
        }
        return jsonArray.toString();
    }

    @Override
    public void restore(String s) {
        // Clearing first means empty or malformed input leaves an empty list instead of stale
        // cities.
        cityList.clear();
        LogX.d(TAG, "restore ");
        if (StringUtils.isEmpty(s)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                CityInfo city = new CityInfo();
                // get(i).toString() works for the string elements store writes and also for nested
                // JSON objects, whose toString is their JSON text.
                city.restore(jsonArray.get(i).toString());
                cityList.add(city);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        LogX.i(TAG, "restore cities size:" + cityList.size());
    }

    public static ChinaCityCacheData fromPreset() {
        // Starts empty, so a failed or empty read still returns a usable instance with no cities.
        ChinaCityCacheData cacheData = new ChinaCityCacheData(null);
        InputStream stream = ContextUtils.getApplicationContext().getResources()
            .openRawResource(R.raw.china_city_data_preset);
        BufferedInputStream bufferedStream = new BufferedInputStream(stream);
        int length;
        // Collect raw bytes first so multi-byte characters split across reads decode correctly
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 10];

        try {
            length = bufferedStream.read(buffer);
            // A first read of -1 means the resource has no bytes; nothing is restored and the
            // empty instance is returned.
            if (length > 0) {
                bytes.write(buffer, 0, length);
                // Reads up to 10,240 bytes at a time until end of stream; a 25,000-byte resource,
                // for example, needs at least three reads.
                while ((length = bufferedStream.read(buffer)) > 0) {
                    bytes.write(buffer, 0, length);
                }
                cacheData.restore(new String(bytes.toByteArray(), Charset.forName("UTF-8")));
                LogX.d(TAG, "restored data from preset.");
            } else {
                LogX.e(TAG, "Empty file: china_city_data_preset");
            }
        } catch (IOException e) {
            LogX.e(TAG, "IOException occurred when read ChinaCity data from preset!");
            LogX.d(TAG, "Details: " + e.getMessage());
        } finally {
            // Both streams are closed in finally so they are released even after an IOException.
            CloseUtils.close(bufferedStream);
            CloseUtils.close(stream);
        }

        return cacheData;
    }

}
