/*
 * Reads the application name, version code and version name from the package manager for the
 * context's own package and caches them in fields after the first successful lookup. setContext
 * must be called before any getter, because each getter dereferences context.
 */
package app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class AppInfo implements AppMetadata {

    public Context context;

    public String appName;

    public String versionName;

    public int versionCode;

    public final void setContext(final Context context) {
        this.context = context;
    }

    public String getAppName() {
        if (appName != null) {
            return appName;
        }

        // If the package is not found, the stack trace is printed and the field stays null, so
        // null is returned and the next call tries again.
        try {
            PackageManager pm = context.getPackageManager();
            appName =
                    pm.getApplicationInfo(
                                    context.getPackageName(),
                                    PackageManager.GET_META_DATA)
                            .loadLabel(pm)
                            .toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 应用版本号 int
     */
    public int getVersionCode() {
        // Zero marks the value as not yet loaded, so an app whose versionCode really is 0 is
        // queried again on every call.
        if (versionCode != 0) {
            return versionCode;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 应用版本名称 string
     */
    public String getVersionName() {
        if (versionName != null) {
            return versionName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
