/*
 * Two callbacks keyed by a long id and event name; tracking also passes JSON.
 */
package app.tracker;

import org.json.JSONObject;

public interface EventCallback {
    void onEventTracked(long id, String event, JSONObject bundle);
    void onEventDeleted(long id, String event);
}
