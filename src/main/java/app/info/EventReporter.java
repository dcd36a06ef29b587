/*
 * Receives a named event together with its parameters as a JSON object.
 */
package app.info;

import org.json.JSONObject;

public interface EventReporter {
    void onEventV3(String event, JSONObject params);
}
