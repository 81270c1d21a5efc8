/*
 * Extends the shared click record with an event id and a timestamp for destination components.
 * Both output forms are built by the parent first and then extended: log puts the two values in
 * front of the parent's pipe-separated text, and translate adds them as keys to the parent's JSON.
 * toString returns the same text as log.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicequality.harecord;

import com.huawei.hms.network.networkkit.api.Qk0;
import com.huawei.skytone.scaffold.annotation.log.LogNote;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationComponent extends Record {
    private static final long serialVersionUID = 3747834031794517845L;

    @LogNote(order = 1, value = "大数据打点的id", version = "1")
    public String eventId;

    @LogNote(order = 2, value = "打点时间戳", version = "1")
    public String timestamp;

    public DestinationComponent() {
    }

    /**
     * The eight click fields go to Record in its constructor order, and the first two arguments
     * are kept here.
     */
    public DestinationComponent(String eventId, String timestamp, String type, String title,
                                String line, String index, String clickArea, String clickText, String act,
                                String param) {
        super(type, title, line, index, clickArea, clickText, act, param);
        this.eventId = eventId;
        this.timestamp = timestamp;
    }

    @Override
    public String log() {
        // For example, eventId "e1", timestamp "100" and parent text a|b|c|d|e|f|g|h give
        // "e1|100|a|b|c|d|e|f|g|h", and a null field prints as "null".
        return String.format(Locale.ENGLISH, "%s|%s", this.eventId, this.timestamp)
                + "|"
                + super.log();
    }

    @Override
    public String toString() {
        return log();
    }

    @Override
    public String translate() {
        try {
            JSONObject object = new JSONObject(super.translate());
            object.put("eventId", this.eventId);
            object.put("timestamp", this.timestamp);
            return object.toString();
        } catch (JSONException e) {
            Qk0.a().d("translate DestinationComponent error:JSONException");
        }
        // Returns null rather than partial JSON when adding a field fails, so callers must handle
        // a missing translation.
        return null;
    }
}
