/*
 * Single callback handed a JSONObject when one is received.
 */
package app.tracker;

import org.json.JSONObject;

public interface JsonCallback {
    void onJsonReceived(JSONObject jsonObject);
}
