// Stand-in for the CIM push SDK's request (com.farsunset.cim.sdk.android.model.SentBody): a key
// and its data, sent to the push server as JSON.
package com.farsunset.cim.sdk.android.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class SentBody implements Serializable {

    private final String key;
    private final long timestamp = System.currentTimeMillis();
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public SentBody(String key) {
        this.key = key;
    }

    public void put(String name, String value) {
        data.put(name, value);
    }

    /** The body of POST /cim/send for this session. */
    public String toJson(String session) {
        try {
            return new JSONObject().put("session", session).put("key", key).put("timestamp", timestamp)
                    .put("data", new JSONObject(data)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
