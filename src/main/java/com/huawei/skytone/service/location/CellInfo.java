/*
 * Describes one mobile cell by cell id, LAC, MCC and MNC, tied to a fence id. It also carries
 * per-reading extras: subscription id, radio type, signal strength, port-fence match and home
 * PLMN. Instances come either from a split text line through fromSplitItem or from JSON through
 * restore. The join methods fill in the extras on the same object and return it for chaining.
 * toContentValue writes the cell_info row described by SQLConfig, store writes JSON without
 * fenceId, and getLogItem and batchGetLogItem build pipe- and slash-separated log text.
 */
package com.huawei.skytone.service.location;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Setter;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfo implements Serializable, Storable {
    private static final String TAG = "CellInfo";

    private static final long serialVersionUID = 1806786760029084114L;
    public interface Config {
        /**
         * This is the minimum number of fields fromSplitItem accepts, since it reads indexes 1
         * through 5.
         */
        int LINE_ITEM_COUNT = 6;
    }

    public interface Columns {
        String ID = "_id";
        String FENCE_ID = "fenceId";
        String CELL_ID = "cellId";
        String LAC = "lac";
        String MCC = "mcc";
        String MNC = "mnc";
    }

    public interface SQLConfig {
        String TABLE_NAME = "cell_info";

        /**
         * The column names match Columns. The database generates _id, so toContentValue never sets
         * it.
         */
        String TABLE_CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME +
                " (" +
                Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Columns.FENCE_ID + " INTEGER, " +
                Columns.CELL_ID + " TEXT, " +
                Columns.LAC + " TEXT, " +
                Columns.MCC + " TEXT, " +
                Columns.MNC + " TEXT" +
                ")";
    }

    @Setter
    private int subId;
    @Setter
    private int fenceId;
    @Setter
    private String cellId;
    @Setter
    private String lac;
    @Setter
    private String mcc;
    @Setter
    private String mnc;

    @Setter
    private String radioType;
    @Setter
    private int signalStrenth;

    @Setter
    private String homePlmn;

    /**
     * Index 0 is not read. Index 1 must parse as an int fence id, and indexes 2 to 5 are stored as
     * trimmed strings. Null input, fewer than six items or a non-numeric fence id each log an
     * error and return null. Example: items {"x", " 7 ", "1234", "56", "100", "20"} give fenceId
     * 7, cellId "1234", lac "56", mcc "100" and mnc "20".
     */
    public static CellInfo fromSplitItem(String[] items) {
        if (items == null) {
            Logger.e(TAG, "Split items is null!");
            return null;
        }

        if (items.length < Config.LINE_ITEM_COUNT) {
            Logger.e(TAG, "Split item count less than " + Config.LINE_ITEM_COUNT + "! Resolve failed!");
            return null;
        }

        try {
            CellInfo cellInfo = new CellInfo();
            cellInfo.fenceId = Integer.parseInt(items[1].trim());
            cellInfo.cellId = items[2].trim();
            cellInfo.lac = items[3].trim();
            cellInfo.mcc = items[4].trim();
            cellInfo.mnc = items[5].trim();
            return cellInfo;
        } catch (NumberFormatException e) {
            Logger.e(TAG, "NumberFormatException occurred: " + e.getMessage());
        }

        return null;
    }

    public CellInfo joinSubId(int subId) {
        this.subId = subId;
        return this;
    }

    public int getFenceId() {
        return fenceId;
    }

    public String getCellId() {
        return cellId;
    }

    public String getLac() {
        return lac;
    }

    public int getSubId() {
        return subId;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getRadioType() {
        return radioType;
    }

    public int getSignalStrenth() {
        return signalStrenth;
    }

    @Setter
    private boolean isPortMatched;

    public boolean isPortMatched() {
        return isPortMatched;
    }

    public String getHomePlmn() {
        return homePlmn;
    }

    public CellInfo joinTypeAndSignal(String radioType, int signalStrenth) {
        this.radioType = radioType;
        this.signalStrenth = signalStrenth;
        return this;
    }

    public CellInfo joinPortMatched(int portFlag) {
        this.isPortMatched = FenceData.isPortFence(portFlag);
        return this;
    }

    public CellInfo joinHomePlmn(String plmn) {
        this.homePlmn = plmn;
        return this;
    }

    /**
     * Only the fence id and the four identity fields go into the row; subId, radio type, signal
     * strength, port match and home PLMN are not written here.
     */
    public ContentValues toContentValue() {
        ContentValues contentValue = new ContentValues(3);
        contentValue.put(Columns.FENCE_ID, fenceId);
        contentValue.put(Columns.CELL_ID, cellId);
        contentValue.put(Columns.LAC, lac);
        contentValue.put(Columns.MCC, mcc);
        contentValue.put(Columns.MNC, mnc);

        return contentValue;
    }

    /**
     * A cell counts as valid only with a non-empty cell id and LAC; MCC and MNC may be empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cellId) && !TextUtils.isEmpty(lac);
    }

    /**
     * Returns null for an invalid cell. For example, cellId 1234, lac 56, mcc 100 and mnc 20 give
     * "1234|56|100|20".
     */
    public String getLogItem() {
        if (!isValid()) {
            return null;
        }

        return cellId + "|" + lac + "|" + mcc + "|" + mnc;
    }

    /**
     * A null or empty list gives null. Null entries are skipped, and the remaining items are
     * joined with "/", for example "1234|56|100|20/5678|90|100|20".
     */
    public static String batchGetLogItem(List<CellInfo> cells) {
        if (ArrayUtils.isEmpty(cells)) {
            return null;
        }

        List<String> list = new ArrayList<>();
        for (CellInfo cell : cells) {
            if (cell == null) {
                continue;
            }

            list.add(cell.getLogItem());
        }

        return TextUtils.join("/", list);
    }

    /**
     * Returns null if building the JSON fails. fenceId is not written, so a store and restore
     * round trip does not carry it.
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("cellID", cellId);
            json.put("lac", lac);
            json.put("subId", subId);
            json.put("mcc", mcc);
            json.put("mnc", mnc);
            json.put("radioType", radioType);
            json.put("signalStrenth", signalStrenth);
            json.put("isPortMatched", isPortMatched);
            json.put("homePlmn", homePlmn);

            return json.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when storing " + TAG + ".");
        }

        return null;
    }

    /**
     * Missing keys fall back to defaults: empty strings for text, -9 for subId, -999 for signal
     * strength and false for the port flag. Empty input or malformed JSON returns before any field
     * is assigned, leaving the object as it was.
     */
    @Override
    public void restore(String storeString) {
        if (StringUtils.isEmpty(storeString)) {
            Logger.e(TAG, "Restore " + TAG + " failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject json = new JSONObject(storeString);
            cellId = json.optString("cellID", "");
            lac = json.optString("lac", "");
            subId = json.optInt("subId", -9);
            mcc = json.optString("mcc", "");
            mnc = json.optString("mnc", "");
            radioType = json.optString("radioType", "");
            signalStrenth = json.optInt("signalStrenth", -999);
            isPortMatched = json.optBoolean("isPortMatched", false);
            homePlmn = json.optString("homePlmn", "");
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when restoring " + TAG + "!");
        }
    }
}
