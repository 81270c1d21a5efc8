/*
 * Holds one location feature, a Wi-Fi access point or a mobile cell, together with the fence it
 * belongs to and the exit and stay probabilities for one of three signal bands. The static
 * factories build instances either from fence data, which fills one probability pair, or from a
 * live scan, which fills identity and signal fields only. Raw strengths pass through
 * convertSignalLevel into SingleLevel codes, and that code selects the probability slot. The class
 * round-trips through a JSON string via store and restore, and can load probabilities from a
 * database cursor row.
 */
package com.huawei.skytone.model.location;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureData implements Storable {
    private static final String TAG = "FeatureData";
    private int fenceId;
    private int type;
    /**
     * Wi-Fi BSSID kept as a number; it is 0 for cell features unless set.
     */
    private long bssId;
    /**
     * Raw Wi-Fi strength as scanned, unlike signalLevel, which holds the converted SingleLevel
     * code.
     */
    private int bssIdLevel;
    private String cellId;
    private int cellIdLevel;
    private String lac;
    /**
     * The six probability fields use null for "no value"; each factory fills at most the one
     * exit/stay pair that matches signalLevel.
     */
    private Float highLevelExit;
    private Float highLevelStay;
    private Float mediumLevelExit;
    private Float mediumLevelStay;
    private Float lowLevelExit;
    private Float lowLevelStay;
    /**
     * A SingleLevel code (1 high, 2 medium, 3 low) once converted; it takes part in equals and
     * hashCode.
     */
    private int signalLevel;
    private String mcc;
    private String mnc;

    public void setBssId(long bssId) {
        this.bssId = bssId;
    }

    public void setBssIdLevel(int bssIdLevel) {
        this.bssIdLevel = bssIdLevel;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCellIdLevel(int cellIdLevel) {
        this.cellIdLevel = cellIdLevel;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setHighLevelExit(Float highLevelExit) {
        this.highLevelExit = highLevelExit;
    }

    public void setHighLevelStay(Float highLevelStay) {
        this.highLevelStay = highLevelStay;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setLowLevelExit(Float lowLevelExit) {
        this.lowLevelExit = lowLevelExit;
    }

    public void setLowLevelStay(Float lowLevelStay) {
        this.lowLevelStay = lowLevelStay;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMediumLevelExit(Float mediumLevelExit) {
        this.mediumLevelExit = mediumLevelExit;
    }

    public void setMediumLevelStay(Float mediumLevelStay) {
        this.mediumLevelStay = mediumLevelStay;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFenceId() {
        return fenceId;
    }

    public int getType() {
        return type;
    }

    public long getBssId() {
        return bssId;
    }

    public int getBssIdLevel() {
        return bssIdLevel;
    }

    public String getCellId() {
        return cellId;
    }

    public int getCellIdLevel() {
        return cellIdLevel;
    }

    public String getLac() {
        return lac;
    }

    public Float getHighLevelExit() {
        return highLevelExit;
    }

    public Float getHighLevelStay() {
        return highLevelStay;
    }

    public Float getMediumLevelExit() {
        return mediumLevelExit;
    }

    public Float getMediumLevelStay() {
        return mediumLevelStay;
    }

    public Float getLowLevelExit() {
        return lowLevelExit;
    }

    public Float getLowLevelStay() {
        return lowLevelStay;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    // 原始信号强度转换为等级：4及以上为高，3对Wi-Fi为高、对小区为中，2为中，其余为低
    private static int convertSignalLevel(int level, int type) {
        int IntLevel;
        // For example, raw 3 gives 1 for Wi-Fi but 2 for a cell, raw 5 gives 1, and raw 0 or a
        // negative value gives 3.
        switch (level) {
            case 2:
                IntLevel = SingleLevel.MEDIUM;
                break;
            case 3:
                IntLevel = type == FeatureDataType.WIFI_TYPE ? SingleLevel.HIGN : SingleLevel.MEDIUM;
                break;
            default:
                IntLevel = level >= 4 ? SingleLevel.HIGN : SingleLevel.LOW;
                break;
        }
        return IntLevel;
    }

    /**
     * 将小区信息转换为bean
     *
     * @param fenceId     围栏id
     * @param cellId      小区id
     * @param lac         位置区码
     * @param signalLevel 信号等级
     * @param exit        离开概率
     * @param stay        停留概率
     * @param mcc         移动国家码
     * @param mnc         移动网络码
     * @return 特征数据
     */
    public static FeatureData createByCellId(int fenceId, String cellId, String lac, int signalLevel,
            float exit, float stay, String mcc, String mnc) {
        // signalLevel is stored as given, with no conversion, so it must already be a SingleLevel
        // code for the probabilities to land in a slot.
        FeatureData featureData = new FeatureData();

        featureData.setType(FeatureDataType.CELL_TYPE);
        featureData.setFenceId(fenceId);
        featureData.setCellId(cellId);
        featureData.setLac(lac);
        featureData.setMcc(mcc);
        featureData.setMnc(mnc);

        setSignalProbabiity(featureData, signalLevel, exit, stay);

        return featureData;
    }

    /**
     * 将Wi-Fi信息转换为bean
     *
     * @param fenceId  围栏id
     * @param bssId    Wi-Fi的Bssid
     * @param signalId 信号等级
     * @param exit     离开概率
     * @param stay     停留概率
     * @return 特征数据
     */
    public static FeatureData createByBssid(int fenceId, long bssId, int signalId, float exit, float stay) {
        FeatureData featureData = new FeatureData();
        featureData.setType(FeatureDataType.WIFI_TYPE);
        featureData.setFenceId(fenceId);
        featureData.setBssId(bssId);
        // signalId must already be a SingleLevel code; a raw strength such as 4 matches no slot
        // and leaves all six probabilities null.
        setSignalProbabiity(featureData, signalId, exit, stay);

        return featureData;
    }

    // 设置除fenceid和type外的字段
    private static void setSignalProbabiity(FeatureData featureData,
            int signalId, Float highLevelExit, Float highLevelStay) {
        // The value is stored even when it matches no case, so signalLevel can hold a code outside
        // 1 to 3 with no probabilities set; the two float parameters go into whichever pair the
        // code selects, despite their names.
        featureData.setSignalLevel(signalId);
        switch (signalId) {
            case SingleLevel.HIGN:
                featureData.setHighLevelExit(highLevelExit);
                featureData.setHighLevelStay(highLevelStay);
                break;
            case SingleLevel.MEDIUM:
                featureData.setMediumLevelExit(highLevelExit);
                featureData.setMediumLevelStay(highLevelStay);
                break;
            case SingleLevel.LOW:
                featureData.setLowLevelExit(highLevelExit);
                featureData.setLowLevelStay(highLevelStay);
                break;
            default:
                break;
        }
    }

    /**
     * 将小区信息转换为bean
     * @param featureDataType 构造的featureData类型(1：wifi,2：cell)
     * @param cellInfos 小区信息列表
     * @return List<FeatureData>,手机当前环境结果
     */
    public static List<FeatureData> createFeatureCellList(int featureDataType, List<CellInfo> cellInfos) {
        List<FeatureData> beans = new ArrayList<FeatureData>();
        // When ArrayUtils reports no entries, the caller gets an empty list, never null.
        if (ArrayUtils.isEmpty(cellInfos)) {
            Logger.e(TAG, "cellInfos is empty!!");
            return beans;
        }

        for (CellInfo cellInfo : cellInfos) {
            FeatureData featureData = new FeatureData();
            // The type comes from the caller, but the strength conversion below always uses the
            // cell rule, so raw 3 becomes medium even if featureDataType is Wi-Fi; fenceId stays 0
            // and no probabilities are set.
            featureData.setType(featureDataType);
            featureData.setCellId(cellInfo.getCellId());
            featureData.setLac(cellInfo.getLac());
            //cellIdLevel依然使用原始等级
            featureData.setCellIdLevel(cellInfo.getSignalStrenth());
            //signalLevel需要转化成level 1 2 3
            featureData.setSignalLevel(
                    convertSignalLevel(cellInfo.getSignalStrenth(), FeatureDataType.CELL_TYPE));
            featureData.setMcc(cellInfo.getMcc());
            featureData.setMnc(cellInfo.getMnc());
            beans.add(featureData);
        }
        return beans;
    }

    /**
     * 将wifiList信息转换为bean
     *
     * @param featureDataType 构造的featureData类型(1：wifi,2：cell)
     * @param wifiInfos      Wi-Fi信息列表
     * @return 以bssId为键的特征数据
     */
    public static Map<String,FeatureData> createFeatureWifiMap(int featureDataType, List<WifiInfo> wifiInfos) {
        Map<String,FeatureData> beans = new HashMap<>();
        if (ArrayUtils.isEmpty(wifiInfos)) {
            Logger.e(TAG, "wifiInfos is empty!!");
            return beans;
        }

        for (WifiInfo wifiInfo : wifiInfos) {
            FeatureData featureData = new FeatureData();
            featureData.setType(featureDataType);
            featureData.setBssId(wifiInfo.getBssid());
            featureData.setBssIdLevel(wifiInfo.getLevel());
            // The conversion always uses the Wi-Fi rule, whatever featureDataType says.
            featureData.setSignalLevel(convertSignalLevel(wifiInfo.getLevel(), FeatureDataType.WIFI_TYPE));

            // Keys are the decimal form of the BSSID; if the list holds the same BSSID twice, the
            // later entry replaces the earlier one.
            beans.put(String.valueOf(wifiInfo.getBssid()),featureData);
        }

        return beans;
    }

    @Override
    public String store() {
        // Produces the JSON string that restore reads back; key names must match between the two
        // methods.
        JSONObject featureStore = new JSONObject();

        try {
            featureStore.put("type", type);
            featureStore.put("fenceId", fenceId);
            featureStore.put("bssId", bssId);
            featureStore.put("bssIdLevel", bssIdLevel);
            featureStore.put("cellIdLevel", cellIdLevel);
            featureStore.put("cellId", cellId);
            featureStore.put("lac", lac);
            // A null probability is written as an empty string so restore can tell "no value"
            // apart from 0.
            featureStore.put("highLevelExit", highLevelExit == null ? "" : String.valueOf(highLevelExit));
            featureStore.put("highLevelStay", highLevelStay == null ? "" : String.valueOf(highLevelStay));
            featureStore.put("mediumLevelExit", mediumLevelExit == null ? "" : String.valueOf(
                mediumLevelExit));
            featureStore.put("mediumLevelStay", mediumLevelStay == null ? "" : String.valueOf(
                mediumLevelStay));
            featureStore.put("lowLevelExit", lowLevelExit == null ? "" : String.valueOf(lowLevelExit));
            featureStore.put("lowLevelStay", lowLevelStay == null ? "" : String.valueOf(lowLevelStay));
            // Written as a string; restore's optInt still reads it back as a number because
            // JSONObject coerces numeric strings.
            featureStore.put("signalLevel", String.valueOf(signalLevel));
            // A null string value removes the key rather than writing it, and restore reads a
            // missing key as an empty string, so null cellId, lac, mcc or mnc come back as "".
            featureStore.put("mcc", mcc);
            featureStore.put("mnc", mnc);
        } catch (JSONException e) {
            Logger.e(TAG, "FeatureData Store to JSONObject failed for JSONException.");
            // Callers get null instead of a JSON string when a put fails.
            return null;
        }

        return featureStore.toString();
    }

    @Override
    public void restore(String store) {
        // On empty input, and on a parse failure, no field is assigned, so the object keeps
        // whatever values it had before.
        if (TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
        } else {
            try {
                JSONObject featureStore = new JSONObject(store);
                type = featureStore.optInt("type");
                fenceId = featureStore.optInt("fenceId");
                bssId = featureStore.optLong("bssId");
                cellId = featureStore.optString("cellId");
                lac = featureStore.optString("lac");
                cellIdLevel = featureStore.optInt("cellIdLevel");
                bssIdLevel = featureStore.optInt("bssIdLevel");
                String highLevelExitString = featureStore.optString("highLevelExit");
                // An empty or missing value restores to null; otherwise the text is parsed with 0
                // passed as the fallback.
                highLevelExit = StringUtils.isEmpty(highLevelExitString) ? null
                        : StringUtils.parseFloat(highLevelExitString, 0);
                String highLevelStayString = featureStore.optString("highLevelStay");
                highLevelStay = StringUtils.isEmpty(highLevelStayString) ? null
                        : StringUtils.parseFloat(highLevelStayString, 0);
                String mediumLevelExitString = featureStore.optString("mediumLevelExit");
                mediumLevelExit = StringUtils.isEmpty(mediumLevelExitString) ? null
                        : StringUtils.parseFloat(mediumLevelExitString, 0);
                String mediumLevelStayString = featureStore.optString("mediumLevelStay");
                mediumLevelStay = StringUtils.isEmpty(mediumLevelStayString) ? null
                        : StringUtils.parseFloat(mediumLevelStayString, 0);
                String lowLevelExitString = featureStore.optString("lowLevelExit");
                lowLevelExit = StringUtils.isEmpty(lowLevelExitString) ? null
                        : StringUtils.parseFloat(lowLevelExitString, 0);
                String lowLevelStayString = featureStore.optString("lowLevelStay");
                lowLevelStay = StringUtils.isEmpty(lowLevelStayString) ? null
                        : StringUtils.parseFloat(lowLevelStayString, 0);
                signalLevel = featureStore.optInt("signalLevel");
                // mcc and mnc default to "" when absent; the other string fields fall back to
                // optString's own empty default.
                mcc = featureStore.optString("mcc", "");
                mnc = featureStore.optString("mnc", "");
            } catch (JSONException e) {
                Logger.e(TAG, "Restore failed! For the JSONException.: ");
                Logger.d(TAG, "Details: " + e.getMessage());
            }
        }

    }

    /**
     * Codes stored in the type field.
     */
    public interface FeatureDataType {
        int WIFI_TYPE = 1;
        int CELL_TYPE = 2;
    }

    /**
     * Lower numbers mean a stronger signal; setSignalProbabiity switches on these values.
     */
    public interface SingleLevel {
        int HIGN = 1;
        int MEDIUM = 2;
        int LOW = 3;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is fenceId, type, signalLevel, bssId, cellId, lac, mcc and mnc; raw strengths
        // and all six probabilities are ignored, so two features differing only in probabilities
        // compare equal.
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof FeatureData)) {
            return false;
        }

        FeatureData data = (FeatureData) obj;

        if (this.fenceId != data.fenceId) {
            return false;
        }
        if (this.type != data.type) {
            return false;
        }
        if (this.signalLevel != data.getSignalLevel()) {
            return false;
        }
        if (this.bssId != data.bssId) {
            return false;
        }

        if (!StringUtils.fieldEquals(this.cellId, data.getCellId())) {
            return false;
        }

        if (!StringUtils.fieldEquals(this.lac, data.getLac())) {
            return false;
        }

        if (!StringUtils.fieldEquals(this.mcc, data.getMcc())) {
            return false;
        }

        if (!StringUtils.fieldEquals(this.mnc, data.getMnc())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so a change to one method must be matched in the other.
        final int prime = 31;
        int result = 1;
        result = prime * result + fenceId;
        result = prime * result + type;
        result = prime * result + signalLevel;
        result = prime * result + String.valueOf(bssId).hashCode();
        result = prime * result + ((lac == null) ? 0 : lac.hashCode());
        result = prime * result + ((cellId == null) ? 0 : cellId.hashCode());
        result = prime * result + ((mcc == null) ? 0 : mcc.hashCode());
        result = prime * result + ((mnc == null) ? 0 : mnc.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // bssId, cellId, lac, mcc and mnc are left out of this text.
        return "FeatureData{" + "fenceId=" + fenceId + ", type=" + type + ", bssIdLevel=" + bssIdLevel
                + ", cellIdLevel=" + cellIdLevel + ", highLevelExit=" + highLevelExit + ", highLevelStay="
                + highLevelStay + ", mediumLevelExit=" + mediumLevelExit + ", mediumLevelStay=" + mediumLevelStay
                + ", lowLevelExit=" + lowLevelExit + ", lowLevelStay=" + lowLevelStay + ", signalLevel=" + signalLevel
                + '}';
    }

    public FeatureData copy() {
        // Field-by-field copy; the Float and String values are immutable, so sharing them does not
        // link the two objects.
        FeatureData data = new FeatureData();
        data.fenceId = this.fenceId;
        data.type = this.type;
        data.bssId = this.bssId;
        data.bssIdLevel = this.bssIdLevel;
        data.cellId = this.cellId;
        data.cellIdLevel = this.cellIdLevel;
        data.lac = this.lac;
        data.highLevelExit = this.highLevelExit;
        data.highLevelStay = this.highLevelStay;
        data.mediumLevelExit = this.mediumLevelExit;
        data.mediumLevelStay = this.mediumLevelStay;
        data.lowLevelExit = this.lowLevelExit;
        data.lowLevelStay = this.lowLevelStay;
        data.signalLevel = this.signalLevel;
        data.mcc = this.mcc;
        data.mnc = this.mnc;
        return data;
    }

    public void initProbability() {
        // Keeps the identity and signal fields and clears fenceId and the probabilities; fenceId
        // feeds hashCode, so calling this on an object held in a hash-based collection changes its
        // hash.
        setFenceId(0);
        setHighLevelExit(null);
        setHighLevelStay(null);
        setMediumLevelStay(null);
        setMediumLevelExit(null);
        setLowLevelStay(null);
        setLowLevelExit(null);
    }

    public void setCellProbability(Cursor cell) {
        // The cursor must sit on a row that has all seven columns, or getColumnIndexOrThrow
        // throws; only fenceId and the probabilities change, and fenceId feeds hashCode.
        setFenceId(cell.getInt(cell.getColumnIndexOrThrow("fenceId")));
        // A SQL NULL or empty column becomes null; any other value is read as a float, giving the
        // same null-means-absent rule that restore uses.
        setHighLevelExit(StringUtils.isEmpty(cell.getString(cell.getColumnIndexOrThrow("highLevelExit")))
                ? null : cell.getFloat(cell.getColumnIndexOrThrow("highLevelExit")));
        setHighLevelStay(StringUtils.isEmpty(cell.getString(cell.getColumnIndexOrThrow("highLevelStay")))
                ? null : cell.getFloat(cell.getColumnIndexOrThrow("highLevelStay")));
        setMediumLevelExit(StringUtils.isEmpty(cell.getString(cell.getColumnIndexOrThrow("mediumLevelExit")))
                ? null : cell.getFloat(cell.getColumnIndexOrThrow("mediumLevelExit")));
        setMediumLevelStay(StringUtils.isEmpty(cell.getString(cell.getColumnIndexOrThrow("mediumLevelStay")))
                ? null : cell.getFloat(cell.getColumnIndexOrThrow("mediumLevelStay")));
        setLowLevelExit(StringUtils.isEmpty(cell.getString(cell.getColumnIndexOrThrow("lowLevelExit")))
                ? null : cell.getFloat(cell.getColumnIndexOrThrow("lowLevelExit")));
        setLowLevelStay(StringUtils.isEmpty(cell.getString(cell.getColumnIndexOrThrow("lowLevelStay")))
                ? null : cell.getFloat(cell.getColumnIndexOrThrow("lowLevelStay")));
    }

    public void setWifiProbability(Cursor wifi) {
        // Same column rules as setCellProbability: a missing column throws, and a NULL or empty
        // value becomes null.
        setFenceId(wifi.getInt(wifi.getColumnIndexOrThrow("fenceId")));
        setHighLevelExit(StringUtils.isEmpty(wifi.getString(wifi.getColumnIndexOrThrow("highLevelExit")))
                ? null : wifi.getFloat(wifi.getColumnIndexOrThrow("highLevelExit")));
        setHighLevelStay(StringUtils.isEmpty(wifi.getString(wifi.getColumnIndexOrThrow("highLevelStay")))
                ? null : wifi.getFloat(wifi.getColumnIndexOrThrow("highLevelStay")));
        setMediumLevelExit(StringUtils.isEmpty(wifi.getString(wifi.getColumnIndexOrThrow("mediumLevelExit")))
                ? null : wifi.getFloat(wifi.getColumnIndexOrThrow("mediumLevelExit")));
        setMediumLevelStay(StringUtils.isEmpty(wifi.getString(wifi.getColumnIndexOrThrow("mediumLevelStay")))
                ? null : wifi.getFloat(wifi.getColumnIndexOrThrow("mediumLevelStay")));
        setLowLevelExit(StringUtils.isEmpty(wifi.getString(wifi.getColumnIndexOrThrow("lowLevelExit")))
                ? null : wifi.getFloat(wifi.getColumnIndexOrThrow("lowLevelExit")));
        setLowLevelStay(StringUtils.isEmpty(wifi.getString(wifi.getColumnIndexOrThrow("lowLevelStay")))
                ? null : wifi.getFloat(wifi.getColumnIndexOrThrow("lowLevelStay")));
    }
}
