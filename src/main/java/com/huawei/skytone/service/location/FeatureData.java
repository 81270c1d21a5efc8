/*
 * Models one wifi or cell observation tied to a fence, together with exit and stay probabilities
 * for three signal bands (1 high, 2 medium, 3 low). Instances come from the two factories that
 * take a fence and one band's probabilities, or from the list and map builders that take raw
 * CellInfo or WifiInfo readings and derive the band. store and restore round-trip every field
 * through a JSON string. The two cursor readers later fill the fence id and probabilities from a
 * database row. equals and hashCode cover only identity fields, so records that differ only in
 * probabilities or raw strengths count as equal.
 */
package com.huawei.skytone.service.location;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Feature data.
 *
 */
public class FeatureData implements Serializable, Storable {
    /**
     * Log tag for the empty-input errors in the builders and the JSON failures in store and
     * restore.
     */
    private static final String TAG = "FeatureData";
    /**
     * Serial version uiD:
     */
    private static final long serialVersionUID = 4862511901467022524L;
    /**
     * fence id
     */
    private int fenceId;
    /**
     * Type:1.wifi 2.cell
     */
    private int type;
    /**
     * Bss id
     */
    private long bssId;
    /**
     * bssid signal strength
     */
    private int bssIdLevel;
    /**
     * cell id
     */
    private String cellId;
    /**
     * cell signal strength
     */
    private int cellIdLevel;
    /**
     * location area code
     */
    private String lac;
    /**
     * high level exit probability
     */
    private Float highLevelExit;
    /**
     * high level stay probability
     */
    private Float highLevelStay;
    /**
     * medium level exit probability
     */
    private Float mediumLevelExit;
    /**
     * medium level stay probability
     */
    private Float mediumLevelStay;
    /**
     * low level exit probability
     */
    private Float lowLevelExit;
    /**
     * low level stay probability
     */
    private Float lowLevelStay;
    /**
     * The Signal level.
     */
    private int signalLevel;

    /**
     * The Mcc.
     */
    private String mcc;

    /**
     * The Mnc.
     */
    private String mnc;
    /**
     * The interface Feature data type.
     */
    public interface FeatureDataType {
        /**
         * The constant WIFI_TYPE.
         */
        int WIFI_TYPE = 1;
        /**
         * The constant CELL_TYPE.
         */
        int CELL_TYPE = 2;
    }

    /**
     * The interface Single level.
     */
    public interface SingleLevel {

        /**
         * The constant HIGN.
         */
        int HIGN = 1;
        /**
         * The constant MEDIUM.
         */
        int MEDIUM = 2;
        /**
         * The constant LOW.
         */
        int LOW = 3;

    }

    /**
     * The setter for bssId.
     *
     * @param bssId bssId.
     */
    public void setBssId(long bssId) {
        this.bssId = bssId;
    }

    /**
     * The setter for bssidlevel.
     *
     * @param bssIdLevel bssIdLevel.
     */
    public void setBssIdLevel(int bssIdLevel) {
        this.bssIdLevel = bssIdLevel;
    }

    /**
     * The setter for cellId.
     *
     * @param cellId cellId.
     */
    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    /**
     * The setter for cellIdLevel.
     *
     * @param cellIdLevel cellIdLevel.
     */
    public void setCellIdLevel(int cellIdLevel) {
        this.cellIdLevel = cellIdLevel;
    }

    /**
     * The setter for fenceId.
     *
     * @param fenceId fenceId.
     */
    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    /**
     * The setter for highLevelExit.
     *
     * @param highLevelExit highLevelExit.
     */
    public void setHighLevelExit(Float highLevelExit) {
        this.highLevelExit = highLevelExit;
    }

    /**
     * The setter for highLevelStay.
     *
     * @param highLevelStay highLevelStay.
     */
    public void setHighLevelStay(Float highLevelStay) {
        this.highLevelStay = highLevelStay;
    }

    /**
     * The setter for lac.
     *
     * @param lac lac.
     */
    public void setLac(String lac) {
        this.lac = lac;
    }

    /**
     * The setter for lowLevelExit.
     *
     * @param lowLevelExit lowLevelExit.
     */
    public void setLowLevelExit(Float lowLevelExit) {
        this.lowLevelExit = lowLevelExit;
    }

    /**
     * The setter for lowLevelStay.
     *
     * @param lowLevelStay lowLevelStay.
     */
    public void setLowLevelStay(Float lowLevelStay) {
        this.lowLevelStay = lowLevelStay;
    }

    /**
     * The setter for mcc.
     *
     * @param mcc mcc.
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * The setter for mediumLevelExit.
     *
     * @param mediumLevelExit mediumLevelExit.
     */
    public void setMediumLevelExit(Float mediumLevelExit) {
        this.mediumLevelExit = mediumLevelExit;
    }

    /**
     * The setter for mediumLevelStay.
     *
     * @param mediumLevelStay mediumLevelStay.
     */
    public void setMediumLevelStay(Float mediumLevelStay) {
        this.mediumLevelStay = mediumLevelStay;
    }

    /**
     * The setter for mnc.
     *
     * @param mnc mnc.
     */
    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    /**
     * The setter for signalLevel.
     *
     * @param signalLevel signalLevel.
     */
    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    /**
     * The setter for type.
     *
     * @param type type.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The getter for fenceId.
     *
     * @return fenceId.
     */
    public int getFenceId() {
        return fenceId;
    }

    /**
     * The getter for type.
     *
     * @return type.
     */
    public int getType() {
        return type;
    }

    /**
     * The getter for bssId.
     *
     * @return bssId.
     */
    public long getBssId() {
        return bssId;
    }

    /**
     * The getter for bssidlevel.
     *
     * @return bssIdLevel.
     */
    public int getBssIdLevel() {
        return bssIdLevel;
    }

    /**
     * The getter for cellId.
     *
     * @return cellId.
     */
    public String getCellId() {
        return cellId;
    }

    /**
     * The getter for cellIdLevel.
     *
     * @return cellIdLevel.
     */
    public int getCellIdLevel() {
        return cellIdLevel;
    }

    /**
     * The getter for lac.
     *
     * @return lac.
     */
    public String getLac() {
        return lac;
    }

    /**
     * The getter for highLevelExit.
     *
     * @return highLevelExit.
     */
    public Float getHighLevelExit() {
        return highLevelExit;
    }

    /**
     * The getter for highLevelStay.
     *
     * @return highLevelStay.
     */
    public Float getHighLevelStay() {
        return highLevelStay;
    }

    /**
     * The getter for mediumLevelExit.
     *
     * @return mediumLevelExit.
     */
    public Float getMediumLevelExit() {
        return mediumLevelExit;
    }

    /**
     * The getter for mediumLevelStay.
     *
     * @return mediumLevelStay.
     */
    public Float getMediumLevelStay() {
        return mediumLevelStay;
    }

    /**
     * The getter for lowLevelExit.
     *
     * @return lowLevelExit.
     */
    public Float getLowLevelExit() {
        return lowLevelExit;
    }

    /**
     * The getter for lowLevelStay.
     *
     * @return lowLevelStay.
     */
    public Float getLowLevelStay() {
        return lowLevelStay;
    }

    /**
     * The getter for signalLevel.
     *
     * @return signalLevel.
     */
    public int getSignalLevel() {
        return signalLevel;
    }

    /**
     * The getter for mcc.
     *
     * @return mcc.
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * The getter for mnc.
     *
     * @return mnc.
     */
    public String getMnc() {
        return mnc;
    }
    /**
     * Create by cell id feature data.
     *
     * @param fenceId     fenceId
     * @param cellId      cellId
     * @param mcc         mcc
     * @param mnc         mnc
     * @param level       cell signal level
     * @param lac         lac
     * @param exit        exit
     * @param stay        stay
     * @return FeatureData
     */
    public static FeatureData createByCellId(int fenceId,
                                             String cellId,
                                             String lac,
                                             int level,
                                             float exit,
                                             float stay,
                                             String mcc,
                                             String mnc) {
        // Builds a cell record whose raw strength field cellIdLevel stays 0 and whose bssId stays
        // 0; only the probability pair for the given band is filled.
        FeatureData data = new FeatureData();
        data.setType(FeatureDataType.CELL_TYPE);
        data.setFenceId(fenceId);
        data.setCellId(cellId);
        data.setLac(lac);
        data.setMcc(mcc);
        data.setMnc(mnc);
        // Also records level as signalLevel; a level outside 1..3 is stored as given, but every
        // probability is left null.
        setSignalProbabiity(data, level, exit, stay);
        return data;
    }
    /**
     * Create by bssid feature data.
     *
     * @param fenceId   fenceId
     * @param bssId     bssId
     * @param level     wifi signal level
     * @param exit      exit
     * @param stay      stay
     * @return FeatureData
     */
    public static FeatureData createByBssid(int fenceId,
                                            long bssId,
                                            int level,
                                            float exit,
                                            float stay) {
        // Builds a wifi record with cellId, lac, mcc and mnc left null and bssIdLevel left 0; only
        // the probability pair for the given band is set.
        FeatureData data = new FeatureData();
        data.setType(FeatureDataType.WIFI_TYPE);
        data.setFenceId(fenceId);
        data.setBssId(bssId);
        setSignalProbabiity(data, level, exit, stay);
        return data;
    }
    /**
     * The float arguments from the factories are boxed to Float here. Example: level 2 with exit
     * 0.3 and stay 0.7 sets mediumLevelExit 0.3 and mediumLevelStay 0.7, and leaves the high and
     * low pairs null.
     */
    private static void setSignalProbabiity(FeatureData data, int level, Float exit, Float stay) {
        data.setSignalLevel(level);
        switch (level) {
            case SingleLevel.HIGN:
                data.setHighLevelExit(exit);
                data.setHighLevelStay(stay);
                break;

            case SingleLevel.MEDIUM:
                data.setMediumLevelExit(exit);
                data.setMediumLevelStay(stay);
                break;

            case SingleLevel.LOW:
                data.setLowLevelExit(exit);
                data.setLowLevelStay(stay);
                break;

            // Any level other than 1, 2 or 3 leaves every probability field untouched.
            default:
                break;
        }
    }

    /**
     * Create Feature cell list.
     *
     * @param type     type
     * @param cellInfos cellInfos
     * @return list
     */
    public static List<FeatureData> createFeatureCellList(int type, List<CellInfo> cellInfos) {
        // Always returns a new list, never null; when ArrayUtils reports the input empty it logs
        // an error and returns the empty list. No probabilities are set, and fenceId stays 0.
        List<FeatureData> cellFeatures = new ArrayList<>();
        if (ArrayUtils.isEmpty(cellInfos)) {
            Logger.e(TAG, "cellInfos is empty!!");
            return cellFeatures;
        }
        FeatureData cell;
        CellInfo celTemp;
        for (CellInfo cellInfo : cellInfos) {
            //create cell feature
            cell = new FeatureData();
            // The caller's type is stored as given, but the band below is always derived with the
            // cell rule, whatever type was passed.
            cell.setType(type);
            celTemp = cellInfo;
            cell.setCellId(celTemp.getCellId());
            cell.setLac(celTemp.getLac());
            // The raw strength goes to cellIdLevel and its derived band to signalLevel. Example:
            // strength 3 gives band 2 under the cell rule.
            cell.setCellIdLevel(celTemp.getSignalStrenth());
            cell.setSignalLevel(convertSignalLevel(celTemp.getSignalStrenth(), FeatureDataType.CELL_TYPE));
            cell.setMcc(celTemp.getMcc());
            cell.setMnc(celTemp.getMnc());
            cellFeatures.add(cell);
        }
        return cellFeatures;
    }
    /**
     * Create Feature wifi map.
     *
     * @param type      type
     * @param wifiInfos wifiInfos
     * @return Map
     */
    public static Map<String, FeatureData> createFeatureWifiMap(int type, List<WifiInfo> wifiInfos) {
        // Keys are the decimal string of each bssid, so two readings with the same bssid keep only
        // the later one. An empty input logs an error and returns an empty map.
        Map<String, FeatureData> map = new HashMap<>();
        if (ArrayUtils.isEmpty(wifiInfos))
        {
            Logger.e(TAG, "wifiInfos is empty!!");
            return map;
        }
        FeatureData wifi;
        WifiInfo wifiTemp;
        for (WifiInfo wifiInfo : wifiInfos) {
            wifi = new FeatureData();
            wifi.setType(type);
            wifiTemp = wifiInfo;
            wifi.setBssId(wifiInfo.getBssid());
            wifi.setBssIdLevel(wifiInfo.getLevel());
            // The raw level is kept in bssIdLevel and the band is derived with the wifi rule.
            // Example: level 3 gives band 1 here, but band 2 for a cell.
            wifi.setSignalLevel(convertSignalLevel(wifiInfo.getLevel(), FeatureDataType.WIFI_TYPE));
            map.put(String.valueOf(wifiTemp.getBssid()), wifi);
        }
        return map;
    }
    @Override
    public String store() {
        // Returns the JSON text, or null if a put throws JSONException, so callers must handle a
        // null result.
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("fenceId", fenceId);
            obj.put("bssId", bssId);
            obj.put("bssIdLevel", bssIdLevel);
            obj.put("cellIdLevel", cellIdLevel);
            // JSONObject.put with a null value removes the key, so a null cellId, lac, mcc or mnc
            // comes back from restore as an empty string, not null.
            obj.put("cellId", cellId);
            obj.put("lac", lac);
            // Null probabilities are written as an empty string so that restore can map them back
            // to null. Set values are written as their String.valueOf text.
            obj.put("highLevelExit", highLevelExit == null ? "" : String.valueOf(highLevelExit));
            obj.put("highLevelStay", highLevelStay == null ? "" : String.valueOf(highLevelStay));
            obj.put("mediumLevelExit", mediumLevelExit == null ? "" : String.valueOf(mediumLevelExit));
            obj.put("mediumLevelStay", mediumLevelStay == null ? "" : String.valueOf(mediumLevelStay));
            obj.put("lowLevelExit", lowLevelExit == null ? "" : String.valueOf(lowLevelExit));
            obj.put("lowLevelStay", lowLevelStay == null ? "" : String.valueOf(lowLevelStay));
            // signalLevel is written as a string; restore reads it back with optInt, which accepts
            // the numeric text.
            obj.put("signalLevel", String.valueOf(signalLevel));
            obj.put("mcc", mcc);
            obj.put("mnc", mnc);
        } catch (JSONException e) {
            Logger.e(TAG, "FeatureData Store to JSONObject failed for JSONException.");
            return null;
        }
        return obj.toString();
    }

    @Override
    public void restore(String s) {
        // A null or empty input logs an error and leaves every field as it was.
        if (TextUtils.isEmpty(s)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            // Only this constructor can throw here, and it runs before any assignment, so
            // malformed JSON leaves the object unchanged; the opt reads fall back to defaults for
            // missing keys.
            JSONObject obj = new JSONObject(s);
            type = obj.optInt("type");
            fenceId = obj.optInt("fenceId");
            bssId = obj.optLong("bssId");
            cellId = obj.optString("cellId");
            lac = obj.optString("lac");
            cellIdLevel = obj.optInt("cellIdLevel");
            bssIdLevel = obj.optInt("bssIdLevel");
            String exit = obj.optString("highLevelExit");
            // An empty string, the store sentinel, restores null. Any other text is parsed by
            // StringUtils.parseFloat with 0 as its second argument. The same pattern repeats for
            // the other five probabilities.
            highLevelExit = StringUtils.isEmpty(exit) ? null : StringUtils.parseFloat(exit, 0);
            String stay = obj.optString("highLevelStay");
            highLevelStay = StringUtils.isEmpty(stay) ? null : StringUtils.parseFloat(stay, 0);
            exit = obj.optString("mediumLevelExit");
            mediumLevelExit = StringUtils.isEmpty(exit) ? null : StringUtils.parseFloat(exit, 0);
            stay = obj.optString("mediumLevelStay");
            mediumLevelStay = StringUtils.isEmpty(stay) ? null : StringUtils.parseFloat(stay, 0);
            exit = obj.optString("lowLevelExit");
            lowLevelExit = StringUtils.isEmpty(exit) ? null : StringUtils.parseFloat(exit, 0);
            stay = obj.optString("lowLevelStay");
            lowLevelStay = StringUtils.isEmpty(stay) ? null : StringUtils.parseFloat(stay, 0);
            signalLevel = obj.optInt("signalLevel");
            // mcc and mnc default to an empty string when the key is absent, which includes values
            // that were null when stored.
            mcc = obj.optString("mcc", "");
            mnc = obj.optString("mnc", "");

        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.: ");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * Equality uses fenceId, type, signalLevel, bssId and the four string identity fields;
     * bssIdLevel, cellIdLevel and all six probabilities are ignored. The strings are compared
     * through StringUtils.fieldEquals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FeatureData)) {
            return false;
        }
        FeatureData featureData = (FeatureData) obj;
        if (fenceId != featureData.fenceId) {
            return false;
        }
        if (this.type != featureData.type) {
            return false;
        }
        if (this.signalLevel != featureData.getSignalLevel()) {
            return false;
        }
        if (this.bssId != featureData.bssId) {
            return false;
        }
        if (!StringUtils.fieldEquals(cellId, featureData.getCellId()))
        {
            return false;
        }
        if (!StringUtils.fieldEquals(lac, featureData.getLac())) {
            return false;
        }
        if (!StringUtils.fieldEquals(mcc, featureData.getMcc())) {
            return false;
        }
        if (!StringUtils.fieldEquals(mnc, featureData.getMnc())) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same eight fields equals compares into a chain with multiplier 31, so equal
     * records get the same hash when their strings match exactly. Null strings add 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + fenceId;
        result = prime * result + this.type;
        result = prime * result + this.signalLevel;
        String bssIdStr = String.valueOf(this.bssId);
        // bssId enters through the hash of its decimal text. Example: bssId 5 becomes "5", whose
        // hashCode is 53.
        result = prime * result + bssIdStr.hashCode();
        result = prime * result + ((lac == null) ? 0 : lac.hashCode());
        result = prime * result + ((cellId == null) ? 0 : cellId.hashCode());
        result = prime * result + ((mcc == null) ? 0 : mcc.hashCode());
        result = prime * result + ((mnc == null) ? 0 : mnc.hashCode());
        return result;
    }

    /**
     * To string string.
     *
     * @return string string
     */
    @Override
    public String toString() {
        // Prints the fence, type, raw levels, band and probabilities, but omits bssId, cellId,
        // lac, mcc and mnc.
        return "FeatureData{" +
                "fenceId=" + fenceId +
                ", type=" + type +
                ", bssIdLevel=" + bssIdLevel +
                ", cellIdLevel=" + cellIdLevel +
                ", highLevelExit=" + highLevelExit +
                ", highLevelStay=" + highLevelStay +
                ", mediumLevelExit=" + mediumLevelExit +
                ", mediumLevelStay=" + mediumLevelStay +
                ", lowLevelExit=" + lowLevelExit +
                ", lowLevelStay=" + lowLevelStay +
                ", signalLevel=" + signalLevel +
                '}';
    }

    /**
     * Copy feature data.
     *
     * @return featureData
     */
    public FeatureData copy() {
        // Copies all sixteen instance fields one by one. The Float and String references are
        // shared, which cannot leak changes because both types are immutable.
        FeatureData featureData = new FeatureData();
        featureData.fenceId = fenceId;
        featureData.type = type;
        featureData.bssId = bssId;
        featureData.bssIdLevel = bssIdLevel;
        featureData.cellId = cellId;
        featureData.cellIdLevel = cellIdLevel;
        featureData.lac = lac;
        featureData.highLevelExit = highLevelExit;
        featureData.highLevelStay = highLevelStay;
        featureData.mediumLevelExit = mediumLevelExit;
        featureData.mediumLevelStay = mediumLevelStay;
        featureData.lowLevelExit = lowLevelExit;
        featureData.lowLevelStay = lowLevelStay;
        featureData.signalLevel = signalLevel;
        featureData.mcc = mcc;
        featureData.mnc = mnc;
        return featureData;
    }

    /**
     * Init probability.
     */
    public void initProbability() {
        // Clears fenceId to 0 and all six probabilities to null, keeping type, ids, raw levels,
        // band, mcc and mnc. Afterwards equals still matches a record with the same identity
        // fields only if its fenceId is also 0.
        setFenceId(0);
        setHighLevelExit(null);
        setHighLevelStay(null);
        setMediumLevelStay(null);
        setMediumLevelExit(null);
        setLowLevelStay(null);
        setLowLevelExit(null);
    }
    /**
     * Set cell probability.
     *
     * @param cursor cursor
     */
    public void setCellProbability(Cursor cursor) {
        // Reads the cursor's current row; the caller must position the cursor first, and this
        // method neither moves nor closes it. A missing column makes getColumnIndexOrThrow throw
        // IllegalArgumentException partway through, leaving earlier fields already set.
        setFenceId(cursor.getInt(cursor.getColumnIndexOrThrow("fenceId")));
        // A column whose string form is empty or null becomes a null probability; otherwise the
        // same column is read again as a float.
        setHighLevelExit(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("highLevelExit")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("highLevelExit")));
        setHighLevelStay(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("highLevelStay")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("highLevelStay")));
        setMediumLevelExit(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("mediumLevelExit")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("mediumLevelExit")));
        setMediumLevelStay(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("mediumLevelStay")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("mediumLevelStay")));
        setLowLevelExit(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("lowLevelExit")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("lowLevelExit")));
        setLowLevelStay(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("lowLevelStay")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("lowLevelStay")));
    }
    /**
     * Set wifi probability.
     *
     * @param cursor cursor
     */
    public void setWifiProbability(Cursor cursor) {
        // Reads the same columns with the same null handling as setCellProbability, so both give
        // identical results for the same row.
        setFenceId(cursor.getInt(cursor.getColumnIndexOrThrow("fenceId")));
        setHighLevelExit(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("highLevelExit")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("highLevelExit")));
        setHighLevelStay(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("highLevelStay")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("highLevelStay")));
        setMediumLevelExit(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("mediumLevelExit")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("mediumLevelExit")));
        setMediumLevelStay(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("mediumLevelStay")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("mediumLevelStay")));
        setLowLevelExit(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("lowLevelExit")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("lowLevelExit")));
        setLowLevelStay(StringUtils.isEmpty(
                cursor.getString(cursor.getColumnIndexOrThrow("lowLevelStay")))
                ? null
                : cursor.getFloat(cursor.getColumnIndexOrThrow("lowLevelStay")));
    }

    /**
     * Maps a raw strength to a band from 1 to 3. Example traces: 4 or above gives 1; 3 gives 1 for
     * wifi and 2 for any other type; 2 gives 2; 1, 0 or any negative value gives 3.
     */
    private static int convertSignalLevel(int signalLevel, int type) {
        if (signalLevel >= 4) {
            return 1;
        }
        int newLevel;
        switch (signalLevel) {
            case 2:
                newLevel = 2;
                break;
            case 3:
                // type matters only at strength 3, where a wifi reading counts as high and
                // anything else as medium.
                newLevel = type == FeatureDataType.WIFI_TYPE ? 1 : 2;
                break;
            default:
                newLevel = 3;
                break;
        }
        return newLevel;
    }
}
