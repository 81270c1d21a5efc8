// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.net.builder.FormBuilder (vendor SDK, not served; the tree
// holds part of the SDK): the JSON body of a gateway request.
package cn.com.xy.sms.base.net.builder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class FormBuilder {
    private final JSONObject form = new JSONObject();

    public FormBuilder put(String key, Object value) {
        try {
            form.put(key, value);
        } catch (JSONException e) {
            // a key or number JSON cannot hold is left out
        }
        return this;
    }

    public FormBuilder put(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public JSONObject build() {
        return form;
    }

    @Override
    public String toString() {
        return form.toString();
    }
}
