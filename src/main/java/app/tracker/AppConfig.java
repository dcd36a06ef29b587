/*
 * Holds one app's identification and connection settings: identifiers, keys, domain, region,
 * environment and timezone as plain strings, plus two key lists as arrays. Instances come from
 * AppConfigBuilder, whose chained setters fill public fields that build() copies into a new
 * AppConfig, or from fromId, which hands an integer id to ConfigFactory. All fields stay public
 * and mutable after construction, and the getters return the stored references.
 */
package app.tracker;

import app.tracker.config.ConfigFactory;

public class AppConfig {
    /**
     * Private, so within this class only build() calls it. It copies each builder field once, so
     * later builder changes do not reach configs already built, except through the shared arrays.
     */
    private AppConfig(AppConfigBuilder builder) {
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.customKeys = builder.customKeys;
        this.allowedKeys = builder.allowedKeys;
        this.domain = builder.domain;
        this.appKey = builder.appKey;
        this.secret = builder.secret;
        this.region = builder.region;
        this.environment = builder.environment;
        this.timezone = builder.timezone;
    }

    public String appId;

    public String channel;

    /**
     * Arrays are taken by reference from the builder and returned as they are by getCustomKeys and
     * getAllowedKeys. Editing an element therefore changes every config built from the same array.
     */
    public String[] customKeys;

    public String[] allowedKeys;

    public String domain;
    
    public String appKey;

    public String secret;

    public String region;

    public String environment;
    
    public String timezone;

    public static AppConfig fromId(int configId) {
        return ConfigFactory.create(configId);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getRegion() {
        return region;
    }

    public String getSecret() {
        return secret;
    }

    public String[] getAllowedKeys() {
        return allowedKeys;
    }

    public String getAppId() {
        return appId;
    }

    public String[] getCustomKeys() {
        return customKeys;
    }

    public String getDomain() {
        return domain;
    }

    public static class AppConfigBuilder {
        public String appId;
        public String[] customKeys;
        public String channel;
        public String[] allowedKeys;
        public String domain;
        public String appKey;
        public String secret;
        /**
         * region has no chained setter, so it reaches build() only if this public field is
         * assigned directly; otherwise it stays null.
         */
        public String region;
        public String environment;
        public String timezone;

        public AppConfigBuilder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public AppConfigBuilder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public AppConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public AppConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AppConfigBuilder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public AppConfigBuilder setAllowedKeys(String[] allowedKeys) {
            this.allowedKeys = allowedKeys;
            return this;
        }

        public AppConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AppConfigBuilder setCustomKeys(String[] customKeys) {
            this.customKeys = customKeys;
            return this;
        }

        public AppConfigBuilder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
