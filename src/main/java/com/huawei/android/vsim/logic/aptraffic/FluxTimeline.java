/*
 * Holds an ordered list of time and cumulative-total flux points and turns it into one JSON
 * string, and back, through GsonWrapper, so the whole timeline can be saved as a single stored
 * value. Lombok generates the accessors. restore replaces the current list from a stored string.
 */
package com.huawei.android.vsim.logic.aptraffic;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A time line used to record AP flux.
 *
 */
@Data
@Keep
public class FluxTimeline implements Storable {
    private static final String TAG = "FluxTimeline";

    @SerializedName("points")
    private List<Point> points = new ArrayList<>();

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String data) {
        // An empty stored string means there is no timeline yet, so the list is reset to a new
        // empty one instead of keeping whatever it held before.
        if (StringUtils.isEmpty(data)) {
            points = new ArrayList<>();
            return;
        }
        FluxTimeline fluxTimeline = GsonWrapper.parseObject(data, FluxTimeline.class);
        if (fluxTimeline == null) {
            LogX.e(TAG, "Failed to parse data to this class.");
            points = new ArrayList<>();
            return;
        }
        // Adopts the parsed object's list directly instead of copying the points one by one.
        points = fluxTimeline.points;
    }

    @Data
    @Keep
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Point {
        @SerializedName("time")
        private long time;
        @SerializedName("total")
        private long total;
    }
}
