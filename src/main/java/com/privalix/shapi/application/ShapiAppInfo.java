package com.privalix.shapi.application;

import app.info.AppInfo;

/**
 * The app's AppMetadata, listed in the manifest under ComponentDiscoveryService so that
 * RalneLinApp discovers it.
 */
public class ShapiAppInfo extends AppInfo {
}
