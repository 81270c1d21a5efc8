// Stand-in for the HMS network kit (network.grs.GrsClient): looks up the URL of a service key. No GRS server is
// asked: the answer comes from the route settings, the JSON asset named by GrsApp.getAppConfigName() (the object
// whose "name" is the service, searched for the key), so the settings decide where calls go. "" when not found.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import com.huawei.hms.framework.network.util.ContextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class GrsClient {
    /** Error code of a lookup that found no URL. */
    private static final int NOT_FOUND = -1;

    private final Context context;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        this.context = context;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        Context ctx = context != null ? context : ContextUtil.getContext();
        String configName = GrsApp.getInstance().getAppConfigName();
        if (ctx == null || configName == null || serviceName == null || key == null) {
            return "";
        }
        try (InputStream in = ctx.getAssets().open(configName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            Object service = findService(new JSONObject(out.toString(StandardCharsets.UTF_8.name())), serviceName);
            String url = service == null ? null : findKey(service, key);
            return url == null ? "" : url;
        } catch (IOException | JSONException e) {
            return "";
        }
    }

    public void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack) {
        String url = synGetGrsUrl(serviceName, key);
        if (url.isEmpty()) {
            callBack.onCallBackFail(NOT_FOUND);
        } else {
            callBack.onCallBackSuccess(url);
        }
    }

    private static Object findService(Object node, String serviceName) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (serviceName.equals(object.optString("name"))) {
                return object;
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                Object found = findService(object.get(keys.next()), serviceName);
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                Object found = findService(array.get(i), serviceName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String findKey(Object node, String key) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Object value = object.opt(key);
            if (value instanceof String) {
                return (String) value;
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String found = findKey(object.get(keys.next()), key);
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                String found = findKey(array.get(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
