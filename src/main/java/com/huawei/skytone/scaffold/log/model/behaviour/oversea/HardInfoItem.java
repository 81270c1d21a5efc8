/*
 * Describes one SIM slot: its slot id, its home MCC/MNC, and whether data and data roaming are on.
 * These are serialized as a flat JSON object. log() writes the two flags through
 * Helper.boolean2int, and parse() reads them back through Helper.int2boolean, so parse() expects
 * the log() form. translate() writes the same keys with plain JSON booleans. create() builds a
 * filled item in one call.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 硬卡信息
 */
public class HardInfoItem implements Loggable {

    private static final long serialVersionUID = 7789139896521295987L;

    private static final int FIELDS_COUNT = 4;

    int slotId;

    String homeMccMnc;

    boolean isDataEnabled;

    boolean isDataRoaming;

    public HardInfoItem() {

    }

    public void setDataEnabled(boolean isDataEnabled) {
        this.isDataEnabled = isDataEnabled;
    }

    public void setDataRoaming(boolean isDataRoaming) {
        this.isDataRoaming = isDataRoaming;
    }

    public void setHomeMccMnc(String homeMccMnc) {
        this.homeMccMnc = homeMccMnc;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getHomeMccMnc() {
        return homeMccMnc;
    }

    public boolean isDataEnabled() {
        return isDataEnabled;
    }

    public boolean isDataRoaming() {
        return isDataRoaming;
    }

    /**
     * Runs the four setters on a new item, so the result is the same as one built by hand with
     * those setters.
     */
    public static HardInfoItem create(int slotId, String homeMccMnc, boolean isDataEnabled, boolean isDataRoaming) {
        HardInfoItem item = new HardInfoItem();
        item.setSlotId(slotId);
        item.setHomeMccMnc(homeMccMnc);
        item.setDataEnabled(isDataEnabled);
        item.setDataRoaming(isDataRoaming);
        return item;
    }

    @Override
    public String log() {
        JSONObject object = new JSONObject();
        try {
            object.put("slotid", slotId);
            // If homeMccMnc is null, JSONObject.put removes the key, so the output has three keys
            // and a later parse() sets homeMccMnc to "".
            object.put("homemccmnc", homeMccMnc);
            object.put("isDataEnabled", Helper.boolean2int(isDataEnabled));
            object.put("isDataRoaming", Helper.boolean2int(isDataRoaming));
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("HardInfoItem log LocationTrace error:JSONException");
        }

        return object.toString();
    }

    @Override
    public void parse(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }

        try {
            // Text that is not a JSON object throws here, before any field is assigned, so every
            // field keeps its previous value.
            JSONObject object = new JSONObject(message);

            // Each opt call overwrites its field, so a key missing from the message resets it
            // instead of keeping the earlier value. slotid becomes 0, homemccmnc becomes "", and
            // each flag becomes Helper.int2boolean(0).
            slotId = object.optInt("slotid", 0);
            homeMccMnc = object.optString("homemccmnc", "");
            isDataEnabled = Helper.int2boolean(object.optInt("isDataEnabled", 0));
            isDataRoaming = Helper.int2boolean(object.optInt("isDataRoaming", 0));
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("HardInfoItem parse error:JSONException");
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            object.put("slotid", slotId);
            object.put("homemccmnc", homeMccMnc);
            // Flags go in as true/false here. parse() reads these keys with optInt, which falls
            // back to 0 for a boolean value, so this form does not read back.
            object.put("isDataEnabled", isDataEnabled);
            object.put("isDataRoaming", isDataRoaming);
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("HardInfoItem log error:JSONException");
        }

        return object.toString();
    }

    @Override
    public String toString() {
        return log();
    }
}
