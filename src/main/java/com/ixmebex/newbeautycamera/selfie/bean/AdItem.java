/*
 * Holds one advertised app read from a JSON object, with a fixed border color.
 */
package com.ixmebex.newbeautycamera.selfie.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {
    public String appname;
    public String pname;
    public String thumb_url;

    public int colorBorder = 0xFF8375A3;

    /**
     * A missing name becomes empty, but a missing packageName or thumb_url throws JSONException.
     */
    public AdItem(JSONObject json) throws JSONException {
        appname = json.optString("name", "");
        pname = json.getString("packageName");
        thumb_url = json.getString("thumb_url");
    }
}
