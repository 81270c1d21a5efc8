/*
 * Extends the shared click record with an event id, a timestamp, an activity name and a fragment
 * name for recommendation components. log places these four values before the parent's eight
 * pipe-separated fields, giving twelve fields in order. translate parses the parent's JSON and
 * adds the same four keys, and toString returns the log text.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicequality.harecord;

import com.huawei.hms.network.networkkit.api.Qk0;
import com.huawei.skytone.scaffold.annotation.log.LogNote;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendComponent extends Record {
    private static final long serialVersionUID = -7315662660434789074L;

    @LogNote(order = 1, value = "大数据打点的id", version = "1")
    public String eventId;

    @LogNote(order = 2, value = "打点时间戳", version = "1")
    public String timestamp;

    @LogNote(order = 3, value = "activity名称", version = "1")
    private String activityName;

    @LogNote(order = 4, value = "fragment名称", version = "1")
    private String frag;

    public RecommendComponent() {
    }

    /**
     * The first four arguments stay in this class, and the remaining eight go to Record in the
     * same order as its constructor.
     */
    public RecommendComponent(String eventId, String timestamp, String activityName, String frag,
                              String type, String title, String line, String index, String clickArea,
                              String clickText, String act, String param) {
        super(type, title, line, index, clickArea, clickText, act, param);
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.activityName = activityName;
        this.frag = frag;
    }

    @Override
    public String log() {
        // For example, e1, 100, MainActivity, home and parent text t|l|n|i|c|x|a|p produce
        // e1|100|MainActivity|home|t|l|n|i|c|x|a|p.
        return String.format(Locale.ENGLISH, "%s|%s|%s|%s", this.eventId, this.timestamp, this.activityName, this.frag)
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
            object.put("activityName", this.activityName);
            object.put("frag", this.frag);
            return object.toString();
        } catch (JSONException e) {
            Qk0.a().d("translate RecommendComponent error:JSONException");
        }
        // Null is returned when the JSON step throws, unlike Record.translate, which still returns
        // the partial object.
        return null;
    }
}
