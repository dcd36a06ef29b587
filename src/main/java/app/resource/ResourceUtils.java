/*
 * Reads typed values from string resources in the app's own package, returning null, false, 0 or
 * an empty array when the resource is absent.
 */
package app.resource;

import android.content.Context;

public class ResourceUtils {

    /**
     * Every key is looked up as a string resource named ralnelin_ plus the key, e.g. "app_id"
     * becomes ralnelin_app_id.
     */
    private static final String PREFIX = "ralnelin_";

    public static String getString(Context context, String key) {
        String prefixedKey = PREFIX + key;
        int id = context.getResources().getIdentifier(prefixedKey, "string", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name.
        if (id == 0) {
            return null;
        }
        return context.getResources().getString(id);
    }

    public static boolean getBoolean(Context context, String key) {
        String string = getString(context, key);
        if (string != null) {
            // True only for "true" in any letter case; any other text gives false.
            return Boolean.parseBoolean(string);
        }
        return false;
    }

    public static int getInt(Context context, String key) {
        String string = getString(context, key);
        if (string != null) {
            // Text that is not an integer throws NumberFormatException.
            return Integer.parseInt(string);
        }
        return 0;
    }

    public static String[] getStringArray(Context context, String key) {
        String[] ret = new String[0];
        String string = getString(context, key);
        if (string != null) {
            // Entries are not trimmed and trailing empty entries are dropped, so "a, b," gives
            // ["a", " b"].
            ret = string.split(",");
        }
        return ret;
    }
}
