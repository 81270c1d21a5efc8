/*
 * Persistable holder for a list of BluetoothInfo entries, written as a JSON array by store and
 * read back by restore.
 */
package com.huawei.android.vsim.bluetooth;

import com.alibaba.fastjson.JSONException;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class BluetoothCacheData implements Storable {
    private static final String TAG = "BluetoothCacheData";
    private List<BluetoothInfo> infoList = new ArrayList<BluetoothInfo>();

    /**
     * Copies the given entries into its own list; null gives an empty list.
     */
    public BluetoothCacheData(List<BluetoothInfo> infos) {
        if (infos != null) {
            this.infoList.addAll(infos);
        }
    }

    @Override
    public String store() {
        return JSONUtils.toJSONString(infoList.toArray(new BluetoothInfo[infoList.size()]));
    }

    @Override
    public void restore(String context) {
        try {
            // The list is cleared before parsing, so a JSONException leaves it empty rather than
            // holding stale entries.
            infoList.clear();
            List<BluetoothInfo> tempInfoList = JSONUtils.parseArrayThrowsExp(context, BluetoothInfo.class);
            infoList.addAll(tempInfoList);
        } catch (JSONException ex) {
            LogX.e(TAG, "restore bluetooth cache data failed.");
        }
    }
}
