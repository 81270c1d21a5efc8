/*
 * Describes a cell by metadata index, cell id, MCC, MNC, radio type and LAC, and converts it to a
 * six-field pipe record with log, back with parse, and to JSON with translate. Only the index is
 * numeric; the other five values are kept as strings and pass through both the record and the JSON
 * unchanged.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CellMetaData implements Loggable {

    private static final long serialVersionUID = -7762896722917514009L;

    /**
     * metaData's index
     */
    private int index;

    /**
     * cell id
     */
    private String cellId;

    /**
     * mcc
     */
    private String mcc;

    /**
     * mnc
     */
    private String mnc;

    /**
     * radio type
     */
    private String radioType;

    /**
     * lac
     */
    private String lac;

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public int getIndex() {
        return index;
    }

    public String getCellId() {
        return cellId;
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

    public String getLac() {
        return lac;
    }

    /**
     * Stores the arguments as given, nulls included.
     */
    public static CellMetaData create(int index, String cellId, String mcc, String mnc, String radioType, String lac) {
        CellMetaData cellMetaData = new CellMetaData();
        cellMetaData.setIndex(index);
        cellMetaData.setCellId(cellId);
        cellMetaData.setMcc(mcc);
        cellMetaData.setMnc(mnc);
        cellMetaData.setRadioType(radioType);
        cellMetaData.setLac(lac);
        return cellMetaData;
    }

    @Override
    public String log() {
        // Strings are written without encoding, so none may contain '|' for parse to read the
        // record back, and a null one appears as the text "null", which parse then returns as that
        // four-letter string.
        return String.format(Locale.ENGLISH, "%s|%s|%s|%s|%s|%s",
                index, cellId, mcc, mnc, radioType, lac);
    }

    @Override
    public void parse(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // The -1 limit keeps trailing empties, so "0|c|m|n|r|" has six fields and gives an empty
        // lac.
        String[] fields = data.split("\\|", -1);
        if (fields.length < FIELDS_COUNT) {
            return;
        }
        try {
            // The index is the only value that can throw; it is parsed first, so on a bad index
            // none of the six fields change.
            index = Integer.parseInt(fields[0]);
            cellId = fields[1];
            mcc = fields[2];
            mnc = fields[3];
            radioType = fields[4];
            lac = fields[5];
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger().warn("CellMetaData parse CellMetaData error:NumberFormatException");
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            object.put("index", index);
            // A null string field is left out of the JSON because org.json's put removes a key
            // whose value is null.
            object.put("cellId", cellId);
            object.put("mcc", mcc);
            object.put("mnc", mnc);
            object.put("radioType", radioType);
            object.put("lac", lac);
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("CellMetaData log CellMetaData error:JSONException");
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return log();
    }

    private static final int FIELDS_COUNT = 6;


}
