/*
 * Receives events in two shapes: a name with optional JSON params, or category, tag, label, value,
 * duration and holder fields.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventV3Listener {
    void onEventV3(@NonNull String eventName, @Nullable JSONObject params);
    void onEventExtras(@NonNull String category, @NonNull String tag, String label,
                             long value, long duration, String holder);
}
