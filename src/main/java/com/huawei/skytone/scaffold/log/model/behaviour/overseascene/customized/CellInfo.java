/*
 * Records one cell observation for a SIM card: card id, metadata index, signal level, matched flag
 * and home PLMN. log writes these five values as a pipe record in that order, parse reads them
 * back into the fields, and translate emits them as JSON. The matched flag is an integer in the
 * record via Loggable.Helper and a boolean in JSON, while homePlmn is copied as plain text with no
 * encoding.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfo implements Loggable {

    private static final long serialVersionUID = -1639136442716587200L;

    /**
     * cardId
     */
    private int cardId;

    /**
     * metaData's index
     */
    private int metaDataIndex;

    /**
     * cell's signal level
     */
    private int level;

    /**
     * whether the cell is matched
     */
    private boolean isMatched;

    /**
     * homeplmn
     */
    private String homePlmn;


    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setHomePlmn(String homePlmn) {
        this.homePlmn = homePlmn;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMatched(boolean matched) {
        isMatched = matched;
    }

    public void setMetaDataIndex(int metaDataIndex) {
        this.metaDataIndex = metaDataIndex;
    }

    public int getCardId() {
        return cardId;
    }

    public int getMetaDataIndex() {
        return metaDataIndex;
    }

    public int getLevel() {
        return level;
    }

    public boolean isMatched() {
        return isMatched;
    }

    public String getHomePlmn() {
        return homePlmn;
    }

    public static CellInfo create(int cardId, int metaDataIndex, int level, boolean isMatched, String homeplmn) {
        CellInfo cellInfo = new CellInfo();
        cellInfo.setCardId(cardId);
        cellInfo.setMetaDataIndex(metaDataIndex);
        cellInfo.setLevel(level);
        cellInfo.setMatched(isMatched);
        cellInfo.setHomePlmn(homeplmn);
        return cellInfo;
    }

    @Override
    public String log() {
        // With cardId 1, index 4, level -90 and home PLMN "12345", the record reads
        // "1|4|-90|f|12345" where f is the flag's integer form; homePlmn is written as-is, so it
        // must not contain '|' to be read back, and a null value is written as the text "null".
        return String.format(Locale.ENGLISH, "%s|%s|%s|%s|%s",
                cardId, metaDataIndex, level, Loggable.Helper.boolean2int(isMatched),homePlmn);
    }

    @Override
    public void parse(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // Trailing empty fields survive the -1 limit, so an empty home PLMN still yields five
        // fields.
        String[] fields = data.split("\\|", -1);
        if (fields.length < FIELDS_COUNT) {
            return;
        }
        try {
            cardId = Integer.parseInt(fields[0]);
            metaDataIndex = Integer.parseInt(fields[1]);
            level = Integer.parseInt(fields[2]);
            isMatched = Loggable.Helper.int2boolean(Integer.parseInt(fields[3]));
            // Only the first four fields are numeric; homePlmn is assigned last and only if every
            // number parsed, otherwise it keeps its earlier value.
            homePlmn = fields[4];
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger().warn("CellInfo parse CellInfo error:NumberFormatException");
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            object.put("cardId", cardId);
            object.put("metaDataIndex", metaDataIndex);
            object.put("level", level);
            object.put("isMatched", isMatched);
            object.put("homePlmn", homePlmn);
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("CellInfo log CellInfo error:JSONException");
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return log();
    }

    private static final int FIELDS_COUNT = 5;

}
