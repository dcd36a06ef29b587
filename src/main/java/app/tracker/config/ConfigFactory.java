package app.tracker.config;

import app.tracker.AppConfig;

public class ConfigFactory {

    /**
     * Only appId is set, to the id as text; every other field stays null.
     */
    public static AppConfig create(int configId) {
        return new AppConfig.AppConfigBuilder()
                .setAppId(String.valueOf(configId))
                .build();
    }
}
