/*
 * Configurable settings for service cards: a popup flag that defaults to 1, and a JSON string
 * mapping location fence IDs to channel codes. getChannelCodeFromFenceId parses that JSON again on
 * every call, with no caching. It returns the mapped code, or the caller's default when the
 * mapping is empty or cannot be parsed, the fence ID is empty, or the fence has no non-empty
 * entry.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * skytone服务卡片配置列表对象
 */
@Configurable(name = "TravelConfig")
@Keep
public class TravelConfig extends AbstractConfigurable {

    private static final long serialVersionUID = 359905357692844891L;

    private static final String TAG = "TravelConfig";

    /**
     * 服务卡片弹出配置
     */
    @SerializedName("allowTravelPopups")
    private int allowTravelPopups = 1;

    /**
     * 融合定位圈子到渠道码的映射
     */
    @SerializedName("specialFenceToChannel")
    private String specialFenceToChannel = "{\"13\":\"002017\",\"14\":\"002018\"}";

    public void setAllowTravelPopups(int allowTravelPopups) {
        this.allowTravelPopups = allowTravelPopups;
    }

    public void setSpecialFenceToChannel(String fenceToChannel) {
        this.specialFenceToChannel = fenceToChannel;
    }

    public int getAllowTravelPopups() {
        return allowTravelPopups;
    }

    public String getSpecialFenceToChannel() {
        return this.specialFenceToChannel;
    }

    /**
     * 获取当前圈子对应的融合定位渠道码
     *
     * @param fenceId          当前定位圈子ID
     * @param defaultChannelCode 默认渠道码
     * @return 对应的渠道码
     */
    public String getChannelCodeFromFenceId(String fenceId, String defaultChannelCode) {
        // Logs the raw mapping string on every lookup.
        Logger.d(TAG, "specialFenceToChannel: " + this.specialFenceToChannel);
        if (StringUtils.isEmpty(this.specialFenceToChannel)) {
            return defaultChannelCode;
        }
        if (StringUtils.isEmpty(fenceId)) {
            return defaultChannelCode;
        }
        try {
            // The initial capacity of 2 fits the two default entries, and the map grows if the
            // configuration holds more.
            Map<String, String> fenceToChannelMap = new HashMap<>(2);
            // Malformed JSON throws JSONException here. For example, with the default mapping
            // fence "14" gives "002018", while fence "15" falls through to defaultChannelCode.
            JSONObject fenceMapObject = new JSONObject(this.specialFenceToChannel);
            Iterator<?> iterator = fenceMapObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                fenceToChannelMap.put(key, fenceMapObject.getString(key));
            }
            // A valid but empty object such as "{}" yields no entries, so the default is returned.
            if (fenceToChannelMap.size() <= 0) {
                return defaultChannelCode;
            }
            String channelCode = fenceToChannelMap.get(fenceId);
            // A fence ID that is not in the map gives null, which counts as empty here.
            if (StringUtils.isEmpty(channelCode)) {
                return defaultChannelCode;
            }
            return channelCode;
        } catch (JSONException e) {
            Logger.e(TAG, "get special channel code got a json exception");
            Logger.d(TAG, "get special channel code got a json exception: " + e.getMessage());
            return defaultChannelCode;
        } catch (Exception e) {
            Logger.e(TAG, "get special channel code got exception");
            return defaultChannelCode;
        }
    }
}
