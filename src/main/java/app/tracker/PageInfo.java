/*
 * Describes a page by its title, path and extra JSON data.
 */
package app.tracker;

import org.json.JSONObject;

public interface PageInfo {
    JSONObject getJsonData();

    String title();

    String path();
}
