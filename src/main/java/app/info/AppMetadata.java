package app.info;

/**
 * RalneLinApp registers the first discovered implementation as a component. AppInfo implements it.
 */
public interface AppMetadata {

    String getAppName();

    int getVersionCode();

    String getVersionName();
}
