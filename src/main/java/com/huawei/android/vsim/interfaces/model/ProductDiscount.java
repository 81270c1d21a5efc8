/*
 * Holds the discount attached to a product: an original price, a discounted price, a label, a
 * description and a campaign version. decode reads server JSON, and store and restore round-trip
 * the same five keys as a JSON string that Product embeds in its own stored form.
 */
package com.huawei.android.vsim.interfaces.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import java.io.Serializable;

import common.Storable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDiscount implements Serializable, Storable {

    private static final long serialVersionUID = 144039405390703852L;

    private static final String TAG = "ProductDiscount";

    private int price;

    private int discountPrice;

    private String label;

    private String description;

    private long campaignVer;

    /**
     * Every key is required, so any missing key throws JSONException and the caller's decode fails
     * with it.
     */
    public static ProductDiscount decode(JSONObject jsonObject)
            throws JSONException {
        ProductDiscount pd = new ProductDiscount();
        pd.price = jsonObject.getInt("price");
        pd.discountPrice = jsonObject.getInt("discountPrice");
        pd.label = jsonObject.getString("label");
        pd.description = jsonObject.getString("description");
        pd.campaignVer = jsonObject.getLong("campaignVer");

        return pd;
    }

    /**
     * Returns the JSON text, or null if a put throws.
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("price", price);
            json.put("discountPrice", discountPrice);
            json.put("label", label);
            json.put("description", description);
            json.put("campaignVer", campaignVer);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }
        return json.toString();
    }

    @Override
    public void restore(String strRestore) {
        // A null or empty input logs and leaves every field unchanged.
        if (StringUtils.isEmpty(strRestore)) {
            Logger.e(TAG, "Restore ProductDiscount failed! "
                    + "For the store string is null or empty!");
            return;
        }
        // A missing key stops parsing at that point, and the exception is logged here. Fields read
        // before the failure keep their new values.
        try {
            JSONObject json = new JSONObject(strRestore);
            price = json.getInt("price");
            discountPrice = json.getInt("discountPrice");
            label = json.getString("label");
            description = json.getString("description");
            campaignVer = json.getLong("campaignVer");
        } catch (JSONException e) {
            Logger.e(TAG,
                    "Restore "
                            + getClass().getSimpleName()
                            + " failed! "
                            + "For the JSONException: "
                            + e.getMessage());
        }
    }

    public int getPrice() {
        return price;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public long getCampaignVer() {
        return campaignVer;
    }

}
