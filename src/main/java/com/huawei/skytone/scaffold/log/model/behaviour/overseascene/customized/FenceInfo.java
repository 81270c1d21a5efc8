/*
 * Holds the state of one fence match: fence type, collect cycle, matched fence id, match type,
 * remainToStable and remainToExit values, outbound factor and an MCC-460 probability. Unlike the
 * other loggables here it has no create factory, so callers fill it through setters before calling
 * log. log writes the eight values as a pipe record, parse reads such a record back field by
 * field, and translate emits them as JSON with the field names as keys.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FenceInfo implements Loggable {

    private static final long serialVersionUID = -4594251294952139327L;

    /**
     * fence's type
     */
    private int fenceType;

    /**
     * collect cycle
     */
    private long collectCycle;

    /**
     * match fence's id
     */
    private int matchFenceId;

    /**
     * match type
     */
    private int matchType;

    /**
     * remainToStable
     */
    private int remainToStable;

    /**
     * remain to exit
     */
    private int remainToExit;

    /**
     * outbound factor
     */
    private int outboundFactor;

    /**
     * mcc460Probability
     */
    private int mcc460Probability;


    public void setCollectCycle(long collectCycle) {
        this.collectCycle = collectCycle;
    }

    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public void setMatchFenceId(int matchFenceId) {
        this.matchFenceId = matchFenceId;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setMcc460Probability(int mcc460Probability) {
        this.mcc460Probability = mcc460Probability;
    }

    public void setOutboundFactor(int outboundFactor) {
        this.outboundFactor = outboundFactor;
    }

    public void setRemainToExit(int remainToExit) {
        this.remainToExit = remainToExit;
    }

    public void setRemainToStable(int remainToStable) {
        this.remainToStable = remainToStable;
    }

    public int getFenceType() {
        return fenceType;
    }

    public long getCollectCycle() {
        return collectCycle;
    }

    public int getMatchFenceId() {
        return matchFenceId;
    }

    public int getMatchType() {
        return matchType;
    }

    public int getRemainToStable() {
        return remainToStable;
    }

    public int getRemainToExit() {
        return remainToExit;
    }

    public int getOutboundFactor() {
        return outboundFactor;
    }

    public int getMcc460Probability() {
        return mcc460Probability;
    }

    @Override
    public String log() {
        // Eight values in a fixed order; fenceType 1, collectCycle 60000, matchFenceId 7,
        // matchType 2, remainToStable 3, remainToExit 0, outboundFactor 5 and mcc460Probability 80
        // give "1|60000|7|2|3|0|5|80".
        return String.format(Locale.ENGLISH, "%s|%s|%s|%s|%s|%s|%s|%s",
                fenceType, collectCycle, matchFenceId, matchType,
                remainToStable, remainToExit, outboundFactor, mcc460Probability);
    }

    @Override
    public void parse(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // Trailing empties are kept by the -1 limit; a record with fewer than eight fields leaves
        // every field unchanged, and fields past the eighth are ignored.
        String[] fields = data.split("\\|", -1);
        if (fields.length < FIELDS_COUNT) {
            return;
        }
        // Each field is parsed and stored in turn, so a bad value at one position leaves fields
        // before it updated and the rest at their previous values; in the example above, replacing
        // "3" with "x" updates only fenceType, collectCycle, matchFenceId and matchType.
        try {
            fenceType = Integer.parseInt(fields[0]);
            collectCycle = Long.parseLong(fields[1]);
            matchFenceId = Integer.parseInt(fields[2]);
            matchType = Integer.parseInt(fields[3]);
            remainToStable = Integer.parseInt(fields[4]);
            remainToExit = Integer.parseInt(fields[5]);
            outboundFactor = Integer.parseInt(fields[6]);
            mcc460Probability = Integer.parseInt(fields[7]);
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger().warn("FenceInfo parse FenceInfo error:NumberFormatException");
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            object.put("fenceType", fenceType);
            object.put("collectCycle", collectCycle);
            object.put("matchFenceId", matchFenceId);
            object.put("matchType", matchType);
            object.put("remainToStable", remainToStable);
            object.put("remainToExit", remainToExit);
            object.put("outboundFactor", outboundFactor);
            object.put("mcc460Probability", mcc460Probability);
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("FenceInfo translate FenceInfo error:JSONException");
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return log();
    }

    /**
     * Matches the eight values log writes and parse reads.
     */
    private static final int FIELDS_COUNT = 8;

}
