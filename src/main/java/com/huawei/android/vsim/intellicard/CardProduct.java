/*
 * Holds one product for a card and turns it into a JSON object with type, pid, pname and purl
 * keys.
 */
package com.huawei.android.vsim.intellicard;

import com.huawei.skytone.R;
import com.huawei.skytone.framework.utils.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CardProduct {
    /**
     * card product type
     */
    private final String type;
    /**
     * card product id
     */
    private final String pid;
    /**
     * card product name
     */
    private final String pname;
    /**
     * card product url
     */
    private final String purl;

    public CardProduct(String type, String pid, String pname, String purl) {
        this.type = type;

        this.pid = pid;

        this.pname = pname;

        this.purl = purl;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("type", type);

        jo.put("pid", pid);

        // Only recommend ("1") and coupon ("3") products keep their own name; any other type, such
        // as default "2" or order "4", gets the localized default card text instead.
        if (IntelliCardContentData.RECOMMEND_TYPE.equals(type) || IntelliCardContentData.COUPON_TYPE.equals(type)) {
            jo.put("pname", pname);
        } else {
            jo.put("pname", ResUtils.getString(R.string.intellicard_default_text));
        }

        jo.put("purl", purl);

        return jo;
    }
}
