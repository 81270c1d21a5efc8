/*
 * Holds a list of fence ids and turns it into the {"fenceIDs":[...]} parameter object; Lombok
 * generates the accessors, equals, hashCode and toString.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EqualsAndHashCode
@ToString
public class SyncConfigDataCondition {

    private static final String TAG = "SyncConfigDataCondition";

    @Setter
    @Getter
    private List<Integer> fenceIDs;

    public JSONObject toParamObject() {
        // An empty list or a JSON failure yields null, so callers must handle a null parameter;
        // e.g. [3, 7] gives {"fenceIDs":[3,7]}.
        if (!ArrayUtils.isEmpty(fenceIDs)) {
            JSONObject param = new JSONObject();
            JSONArray fenceIDArray = new JSONArray(fenceIDs);
            try {
                param.put("fenceIDs", fenceIDArray);
                return param;
            } catch (JSONException e) {
                LogX.e(TAG, "toParamObject JSONException ");
            }
        }

        return null;
    }
}
