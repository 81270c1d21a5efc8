/*
 * Maps a BSS metadata index to its BSSID, held as a Long, and its SSID, and converts that triple
 * to and from a pipe-separated record and into JSON. The SSID is the only URL-encoded field, so
 * log and parse must keep using the same UTF-8 encoding for it to round-trip; the index and BSSID
 * are written as decimal text.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BssMetaData implements Loggable {

    private static final long serialVersionUID = 9105163360468855416L;

    /**
     * index of the bss
     */
    private int index;

    /**
     * bssid
     */
    private Long bssId;

    /**
     * ssid
     */
    private String ssId;

    public void setBssId(Long bssId) {
        this.bssId = bssId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }


    public int getIndex() {
        return index;
    }


    public Long getBssId() {
        return bssId;
    }

    public String getSsId() {
        return ssId;
    }


    public static BssMetaData create(int index, Long bssId, String ssId) {
        BssMetaData meta = new BssMetaData();
        meta.setIndex(index);
        meta.setBssId(bssId);
        meta.setSsId(ssId);
        return meta;
    }

    @Override
    public String log() {
        // Left empty if UTF-8 encoding fails, so the record keeps its three fields.
        String encoded = "";
        try {
            encoded = URLEncoder.encode(ssId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LoggerFactory.getLogger().warn("BssMetaData encode ssid error: UnsupportedEncodingException");
        }
        // Index, BSSID and encoded SSID in that order; index 1, BSSID 42 and SSID "a|b" give
        // "1|42|a%7Cb", so the pipe inside the SSID cannot split the record.
        return String.format(Locale.ENGLISH, "%s|%s|%s",
                index, bssId, encoded);
    }

    @Override
    public void parse(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        String[] fields = data.split("\\|", -1);
        if (fields.length < FIELDS_COUNT) {
            return;
        }
        try {
            index = Integer.parseInt(fields[0]);
            // A non-numeric BSSID stops parsing here, leaving the new index but the previous SSID.
            bssId = Long.parseLong(fields[1]);
            ssId = URLDecoder.decode(fields[2], "utf-8");
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger().warn("BssMetaData parse BssMetaData error: NumberFormatException");
        } catch (UnsupportedEncodingException e) {
            LoggerFactory.getLogger().warn("BssMetaData decode ssid error:UnsupportedEncodingException");
        }
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            object.put("index", index);
            // org.json's put drops the key when the value is null, so a null BSSID or SSID is
            // absent from the JSON rather than written as null.
            object.put("bssId", bssId);
            object.put("ssId", ssId);
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("BssMetaData log BssMetaData error:JSONException");
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return log();
    }

    private static final int FIELDS_COUNT = 3;

}
