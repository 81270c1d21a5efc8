/*
 * Holds a list of per-slot HardInfoItem entries and turns it to and from JSON array text. log()
 * and translate() walk the list and put each item's own log() or translate() string into the
 * array, so the elements are JSON strings rather than nested objects. parse() rebuilds the list
 * from the log() form. A null list serializes as "[]".
 */
package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 硬卡信息
 */
public class HardInfo implements Loggable {
    private static final long serialVersionUID = 2203969783704350444L;

    private List<HardInfoItem> items = new ArrayList<>();

    public HardInfo() {
    }

    public void setItems(List<HardInfoItem> items) {
        this.items = items;
    }

    public List<HardInfoItem> getItems() {
        return items;
    }

    @Override
    public String log() {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (HardInfoItem item : items) {
                // Each element must be non-null, and put adds the item's text as one string
                // element of the array.
                array.put(item.log());
            }
        }
        return array.toString();
    }

    @Override
    public void parse(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        try {
            // The list is replaced only after the whole text parses as an array, so malformed
            // input keeps the old items. Empty or null input has already returned above.
            JSONArray array = new JSONArray(message);
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                HardInfoItem item = new HardInfoItem();
                // get(i).toString() passes a string element through unchanged, so text written by
                // log() round-trips. A failure on a later element leaves the items parsed before
                // it in the new list.
                item.parse(array.get(i).toString());
                items.add(item);
            }
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("HardInfo parse error:JSONException");
        }
    }

    @Override
    public String translate() {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (HardInfoItem item : items) {
                array.put(item.translate());
            }
        }
        return array.toString();
    }

    @Override
    public String toString() {
        return log();
    }
}
