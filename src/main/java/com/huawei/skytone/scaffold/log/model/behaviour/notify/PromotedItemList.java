/*
 * Holds a JSON array of promoted items as raw text, which is logged verbatim. On request it is
 * translated into a numbered, line-separated list by running PromotedItem.translate on each
 * element.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class PromotedItemList implements Loggable {

    private static final long serialVersionUID = -7581397062927827123L;
    private String data;

    public PromotedItemList() {
    }

    public PromotedItemList(String input) {
        this.data = input;
    }

    @Override
    public void parse(String input) {
        this.data = input;
    }

    @Override
    public String log() {
        return data;
    }

    /**
     * Entries are numbered from 1 and joined by the platform line separator, with none after the
     * last, so two items give "1.A", a separator, then "2.B". An element that is not an object
     * throws, which stops the loop; the text built so far, including the separator before that
     * element, is returned. An empty array gives an empty string.
     */
    @Override
    public String translate() {
        if (StringUtils.isEmpty(data)) {
            return "Undefined";
        }

        StringBuilder builder = new StringBuilder();
        try {
            JSONArray array = new JSONArray(data);
            int size = array.length();
            for (int i = 0; i < size; ++i) {
                builder.append(String.format(Locale.ENGLISH, "%d.%s",
                        i + 1, PromotedItem.translate(array.getJSONObject(i))));
                if (i < size - 1) {
                    builder.append(String.format(Locale.ENGLISH, "%n"));
                }
            }
        } catch (JSONException exception) {
            LoggerFactory.getLogger().warn("PromotedItemList translate network info error:JSONException");
        }
        return builder.toString();
    }
}
