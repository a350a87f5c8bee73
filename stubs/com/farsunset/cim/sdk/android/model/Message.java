// Stand-in for the CIM push SDK's message (com.farsunset.cim.sdk.android.model.Message): one
// pushed message, read from a "message" line of the push stream.
package com.farsunset.cim.sdk.android.model;

import org.json.JSONObject;

import java.io.Serializable;

public class Message implements Serializable {

    private final long id;
    private final String action;
    private final String title;
    private final String content;
    private final String sender;
    private final String receiver;
    private final String extra;
    private final String format;
    private final long timestamp;

    /**
     * Keys absent from the line give an empty string or 0, as org.json's opt methods do; the SDK's
     * own Message is filled through setters instead.
     */
    public Message(JSONObject json) {
        id = json.optLong("id");
        action = json.optString("action");
        title = json.optString("title");
        content = json.optString("content");
        sender = json.optString("sender");
        receiver = json.optString("receiver");
        extra = json.optString("extra");
        format = json.optString("format");
        timestamp = json.optLong("timestamp");
    }

    public long getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getExtra() {
        return extra;
    }

    public String getFormat() {
        return format;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
