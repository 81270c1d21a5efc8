/*
 * Holds one cell-tower observation and moves it between three forms: a JSON string through store
 * and restore (the Storable contract), a database row through toContentValue matching the Columns
 * and SQLConfig schema, and a split text line through fromSplitItem. The fluent join methods fill
 * in runtime details (subscription, radio type and signal, port-fence match, home PLMN) and return
 * the same instance for chaining. isValid gates the compact log text built by getLogItem and
 * batchGetLogItem, and belongToMetaData matches an instance against a CellMetaData. The forms
 * carry different fields: fenceId appears only in the row and the parsed line, while subId, radio
 * type, signal, port match and home PLMN appear only in JSON.
 */
package com.huawei.skytone.model.location;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.CellMetaData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基站信息
 */
public class CellInfo implements Storable {
    private static final String TAG = "CellInfo";

    /**
     * 基站对应的围栏版本Id
     */
    private int fenceId;

    /**
     * 小区id，用于定位基站
     */
    private String cellId;

    /**
     * 位置区域码
     */
    private String lac;

    /**
     * 移动国家码
     */
    private String mcc;

    /**
     * 移动网络码
     */
    private String mnc;

    /**
     * 手机信号 id
     */
    private int subId;

    /**
     * 手机网络标志，如4G等
     */
    private String radioType;

    /**
     * 手机信号 signal， integer
    */
    private int signalStrenth;

    /**
     * 基站是否命中剪裁围栏
    */
    private boolean isPortMatched;

    /**
     * 主卡的移动网络码 plmn
    */
    private String homePlmn;

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setHomePlmn(String homePlmn) {
        this.homePlmn = homePlmn;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setPortMatched(boolean portMatched) {
        isPortMatched = portMatched;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public void setSignalStrenth(int signalStrenth) {
        this.signalStrenth = signalStrenth;
    }

    public void setSubId(int subId) {
        this.subId = subId;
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

    public boolean isPortMatched() {
        return isPortMatched;
    }

    public String getHomePlmn() {
        return homePlmn;
    }

    /**
     * 设置【主/副卡】id
     *
     * @param subId 主/副卡
     * @return 设置后的CellInfo 实例
    */
    public CellInfo joinSubId(int subId) {
        // Returns this so calls chain, for example new CellInfo().joinSubId(0).joinHomePlmn(plmn),
        // each step mutating the same object.
        this.subId = subId;
        return this;
    }

    /**
     * 设置 信号类型，信号强度
     *
     * @param radioType 网络类型
     * @param signalStrenth 信号强度
     * @return 设置后的CellInfo 实例
    */
    public CellInfo joinTypeAndSignal(String radioType, int signalStrenth) {
        this.radioType = radioType;
        this.signalStrenth = signalStrenth;
        return this;
    }

    /**
     * 设置基站是否命中剪裁围栏
     *
     * @param portFenceId 剪裁围栏id
     * @return 设置后的CellInfo 实例
     */
    public CellInfo joinPortMatched(int portFenceId) {
        // The flag is derived, not passed in: it holds whatever FenceData.isPortFence reports for
        // the given fence id, replacing any earlier value.
        isPortMatched = FenceData.isPortFence(portFenceId);
        return this;
    }

    /**
     * 设置主卡的移动网络码 plmn
     *
     * @param homePlmn 移动网络码
     * @return 设置后的CellInfo 实例
     */
    public CellInfo joinHomePlmn(String homePlmn) {
        this.homePlmn = homePlmn;
        return this;
    }

    /**
     * Store the back cell info to a string of json
     *
     * @return Store cell info json string
     */
    @Override
    public String store() {
        // The key "cellID" is spelled with a capital D, and restore reads the same spelling; both
        // must change together or a stored cell id comes back as "". fenceId is not written, so a
        // round trip leaves the restoring instance's fenceId as it was.
        final JSONObject cellInfoJson = new JSONObject();
        try {
            cellInfoJson.put("cellID", cellId);
            cellInfoJson.put("lac", lac);
            cellInfoJson.put("subId", subId);
            cellInfoJson.put("mcc", mcc);
            cellInfoJson.put("mnc", mnc);
            cellInfoJson.put("radioType", radioType);
            cellInfoJson.put("signalStrenth", signalStrenth);
            cellInfoJson.put("isPortMatched", isPortMatched);
            cellInfoJson.put("homePlmn", homePlmn);
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when storing CellInfo.");
            // Returns null instead of a partial string, so callers of store must handle a null
            // result.
            return null;
        }
        return cellInfoJson.toString();
    }

    @Override
    public void restore(String json) {
        // Empty or null input leaves every field unchanged rather than resetting it.
        if (StringUtils.isEmpty(json)) {
            Logger.e(TAG, "Restore CellInfo failed! For the store string is null or empty!");
            return;
        }
        try {
            // If the text is not valid JSON the constructor throws before any assignment, so a
            // failed restore also leaves all fields as they were.
            final JSONObject storeInfo = new JSONObject(json);
            cellId = storeInfo.optString("cellID", "");
            lac = storeInfo.optString("lac", "");
            // Keys that are absent get fixed defaults: "" for the strings, -9 for subId, -999 for
            // signal strength and false for the port match, so a restored object never holds null
            // strings.
            subId = storeInfo.optInt("subId", -9);
            mcc = storeInfo.optString("mcc", "");
            mnc = storeInfo.optString("mnc", "");
            radioType = storeInfo.optString("radioType", "");
            signalStrenth = storeInfo.optInt("signalStrenth", -999); //-999 is default.
            isPortMatched = storeInfo.optBoolean("isPortMatched", false);
            homePlmn = storeInfo.optString("homePlmn", "");
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException occurred when restoring CellInfo!");
        }
    }

    /**
     * Create cell info from the split array item
     *
     * @param splitItem split line items, fenceId at index 1 followed by cellId, lac, mcc and mnc
     * @return Cell info
     */
    public static CellInfo fromSplitItem(String[] splitItem) {
        // Index 0 of the array is skipped and indexes 1 to 5 are read in order, so at least six
        // items are required. Example: {"x", " 12", "4301", "25", "460", "01"} gives fenceId 12,
        // cellId "4301", lac "25", mcc "460", mnc "01"; extra items are ignored.
        if (splitItem == null) {
            Logger.e(TAG, "Split items is null!");
            return null;
        }
        // The threshold comes from Config.LINE_ITEM_COUNT, which equals the log message's 6 only
        // while that constant is 6.
        if (splitItem.length < Config.LINE_ITEM_COUNT) {
            Logger.e(TAG, "Split item count less than 6! Resolve failed!");
            return null;
        }
        CellInfo cellInfo = null;
        try {
            cellInfo = new CellInfo();
            int index = 1;
            // fenceId
            cellInfo.fenceId = Integer.parseInt(splitItem[index ++].trim());
            // cellId
            cellInfo.cellId = splitItem[index ++].trim();
            // lac
            cellInfo.lac = splitItem[index ++].trim();
            // mcc
            cellInfo.mcc = splitItem[index ++].trim();
            // mnc
            cellInfo.mnc = splitItem[index ++].trim();
        } catch (NumberFormatException e) {
            Logger.e(TAG, "NumberFormatException occurred: " + e.getMessage());
            return null;
        }
        return cellInfo;
    }

    /**
     * Convert cell info into content values
     *
     * @return Content values to be insert into database
     */
    public ContentValues toContentValue() {
        // Keys come from Columns so they match the table schema; _id is left out so the database
        // assigns it through AUTOINCREMENT.
        final ContentValues contentValues = new ContentValues(3);
        contentValues.put(Columns.FENCE_ID, fenceId);
        contentValues.put(Columns.CELL_ID, cellId);
        contentValues.put(Columns.LAC, lac);
        contentValues.put(Columns.MCC, mcc);
        contentValues.put(Columns.MNC, mnc);
        return contentValues;
    }

    /**
     * Check whether the cell info is valid. Cell info is tag as valid if the cell id and cell lac
     * is not empty.
     *
     * @return True if the cell info is valid
     */
    public boolean isValid() {
        // Only cellId and lac decide validity; mcc and mnc may be empty or null for a valid cell.
        return !TextUtils.isEmpty(cellId) && !TextUtils.isEmpty(lac);
    }

    /**
     * Example: cellId "4301", lac "25", mcc "460", mnc "01" gives "4301|25|460|01"; an invalid
     * cell gives null.
     */
    public String getLogItem() {
        if (!isValid()) {
            return null;
        } else {
            return cellId + "|" + lac + "|" + mcc + "|" + mnc;
        }
    }

    /**
     * Returns null for an empty list; otherwise each non-null cell's log item is joined with "/",
     * for example two cells give "4301|25|460|01/4302|26|460|01".
     */
    public static String batchGetLogItem(List<CellInfo> cellInfoList) {
        if (ArrayUtils.isEmpty(cellInfoList)) {
            return null;
        }
        List<String> cellLogItemList = new ArrayList<>();
        for (CellInfo cell : cellInfoList) {
            if (cell != null) {
                String logItem = cell.getLogItem();
                cellLogItemList.add(logItem);
            }
        }
        return TextUtils.join("/", cellLogItemList);
    }

    /**
     * 判断cellInfo是否属于指定元数据
     *
     * @param cellMetaData 基站元数据对象
     * @return <tt>true</tt>-cellInfo属于指定元数据，<tt>false</tt>不属于指定元数据
     */
    public boolean belongToMetaData(CellMetaData cellMetaData) {
        if (cellMetaData == null) {
            return false;
        }
        // All three of cellId, lac and mnc must match; mcc is not compared, so cells that differ
        // only in mcc still match.
        return StringUtils.fieldEquals(cellId, cellMetaData.getCellId())
                && StringUtils.fieldEquals(lac, cellMetaData.getLac())
                && StringUtils.fieldEquals(mnc, cellMetaData.getMnc());
    }

    public interface Columns {
        /**
         * Cell info id
         */
        String ID = "_id";
        /**
         * 基站对应的围栏版本Id
         */
        String FENCE_ID = "fenceId";
        /**
         * 小区id，用于定位基站
         */
        String CELL_ID = "cellId";
        /**
         * 位置区域码
         */
        String LAC = "lac";
        /**
         * 移动国家码
         */
        String MCC = "mcc";
        /**
         * 移动网络码
         */
        String MNC = "mnc";
    }

    /**
     * TABLE_CREATE_STATEMENT expands to "CREATE TABLE cell_info (_id INTEGER PRIMARY KEY
     * AUTOINCREMENT, fenceId INTEGER, cellId TEXT, lac TEXT, mcc TEXT, mnc TEXT)", whose columns
     * are the keys toContentValue writes.
     */
    public interface SQLConfig {
        /**
         * Table name
         */
        String TABLE_NAME = "cell_info";

        /**
         * SQL create cell info table statement
         */
        String TABLE_CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME
                + " ("
                + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.FENCE_ID + " INTEGER, "
                + Columns.CELL_ID + " TEXT, "
                + Columns.LAC + " TEXT, "
                + Columns.MCC + " TEXT, "
                + Columns.MNC + " TEXT)";
    }

    public interface Config {
        /**
         * One leading item plus the five fields fromSplitItem reads from indexes 1 to 5; changing
         * the parsed layout requires changing this count too.
         */
        int LINE_ITEM_COUNT = 6;
    }
}
