/*
 * Wraps an ordered list of TraceDetailItem records and converts it to and from a JSON array. log()
 * and translate() each call the matching method on every item and collect the resulting strings,
 * so the array holds JSON text as string elements. parse() reverses log() by handing each
 * element's text to a fresh TraceDetailItem.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * TraceDetail实体类
 */
public class TraceDetail implements Loggable {
    private static final long serialVersionUID = -506666409826329630L;

    /**
     * 采集信息集合
     */
    private List<TraceDetailItem> detailItems = new ArrayList<>();

    /**
     * 设置detailItems
     *
     * @param detailItems 采集信息集合
     */
    public void setDetailItems(List<TraceDetailItem> detailItems) {
        this.detailItems = detailItems;
    }

    /**
     * 获取detailItems
     *
     * @return 获取detailItems
     */
    public List<TraceDetailItem> getDetailItems() {
        return detailItems;
    }

    @Override
    public String log() {
        JSONArray array = new JSONArray();
        // A null list, possible through the setter, yields "[]".
        if (detailItems != null) {
            for (TraceDetailItem item : detailItems) {
                array.put(item.log());
            }
        }
        return array.toString();
    }

    @Override
    public void parse(String info) {
        if (StringUtils.isEmpty(info)) {
            return;
        }

        try {
            // Malformed input throws here, before the list is replaced, so the old list survives.
            // Valid input replaces the list even when the array is empty.
            JSONArray array = new JSONArray(info);
            detailItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                TraceDetailItem item = new TraceDetailItem();
                // The elements written by log() are strings, so toString() returns each item's
                // JSON text unchanged.
                item.parse(array.get(i).toString());
                detailItems.add(item);
            }
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("TraceDetail parse TraceMetaData error:JSONException");
        }
    }

    @Override
    public String translate() {
        JSONArray array = new JSONArray();
        if (detailItems != null) {
            for (TraceDetailItem item : detailItems) {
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
