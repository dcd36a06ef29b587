/*
 * Returns a string-to-string header map, taking no arguments.
 */
package app.tracker;

import java.util.Map;

public interface MapProvider {
    Map<String, String> getHeaders();
}
