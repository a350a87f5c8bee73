// Stand-in for the CIM push SDK's reply (com.farsunset.cim.sdk.android.model.ReplyBody): the
// server's answer to a request (key client_bind), read from a "reply" line of the push stream.
package com.farsunset.cim.sdk.android.model;

import org.json.JSONObject;

import java.io.Serializable;

public class ReplyBody implements Serializable {

    private final String key;
    private final String code;
    private final String message;

    public ReplyBody(JSONObject json) {
        key = json.optString("key");
        code = json.optString("code");
        message = json.optString("message");
    }

    public String getKey() {
        return key;
    }

    /** "200" on success. */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
