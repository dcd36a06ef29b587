package app.config;

import android.content.Context;

import app.resource.ResourceUtils;

public class AppConfig {

    public boolean privacyMode;

    /**
     * Returns null when there is no ralnelin_app_id string resource. Otherwise privacyMode is read
     * and is false when unset.
     */
    public static AppConfig load(Context context) {
        AppConfig config = new AppConfig();
        String appId = ResourceUtils.getString(context, "app_id");
        if (appId == null) {
            return null;
        }
        config.privacyMode = ResourceUtils.getBoolean(context, "privacy_mode");
        // getInt throws NumberFormatException if ralnelin_version is not an integer.
        ResourceUtils.getInt(context, "version");
        ResourceUtils.getString(context, "imagex_token");
        ResourceUtils.getStringArray(context, "imagex_encoded_auth_code");
        return config;
    }
}
