// Stand-in for Umeng push's message (com.umeng.umsdk:push, not served): the fields the app reads,
// parsed from the message JSON ({"body": {"title", "text", "ticker", "sound", "custom"}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String sound;
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        sound = body.optString("sound");
        custom = body.optString("custom");
    }
}
