/*
 * Process-wide entry point that builds a component runtime once and serves components from it. The
 * constructor discovers components for ComponentSource and objects for AppMetadata. It adds the
 * config, the context and the first metadata object as ready-made instances, sets privacy mode,
 * and only then initializes the runtime. initializeApp or initializeWithConfig must run before
 * getInstance, which otherwise throws.
 */
package app.ralnelin;

import android.content.Context;

import androidx.annotation.Nullable;

import app.component.Component;
import app.component.ComponentSource;
import app.config.AppConfig;
import app.info.AppInfo;
import app.info.AppMetadata;
import app.runtime.ComponentDiscovery;
import app.runtime.ComponentRuntime;

import com.volcengine.onekit.component.ComponentDiscoveryService;

import java.util.ArrayList;
import java.util.List;

/**
 * 对外暴露获取实例和获取方法的类
 */
public class RalneLinApp {

    /**
     * Volatile so that getInstance's unlocked read sees a fully published instance.
     */
    public static volatile RalneLinApp instance;

    public ComponentRuntime runtime;

    public RalneLinApp(Context context, @Nullable AppConfig config) {
        ComponentDiscovery discovery =
                new ComponentDiscovery(
                        context,
                        ComponentDiscoveryService.class
                );
        List<Component> components = discovery.discover(ComponentSource.class);
        List<Object> metadataList = discovery.discover(AppMetadata.class);
        List<Component> appComponents = new ArrayList<>();
        // config may be null, since AppConfig.load returns null when there is no app_id resource;
        // this component then yields null.
        appComponents.add(Component.ofInstance(config, AppConfig.class));
        appComponents.add(Component.ofInstance(context, Context.class));

        if (!metadataList.isEmpty()) {
            AppMetadata sdkMetadata = (AppMetadata) metadataList.get(0);
            // An AppInfo needs its context before any getter runs, so the context is set here
            // before registration.
            if (sdkMetadata instanceof AppInfo) {
                ((AppInfo) sdkMetadata).setContext(context);
            }
            appComponents.add(Component.ofInstance(sdkMetadata, AppMetadata.class));
        }

        runtime =
                new ComponentRuntime(
                        components, appComponents.toArray(new Component[]{}));
        // 设置隐私权限状态
        if (config != null) {
            // Applied before initialize runs; without a config this call is skipped.
            runtime.setPrivacyMode(config.privacyMode);
        }
        runtime.initialize();
    }

    public static RalneLinApp getInstance() {
        if (instance != null) return instance;

        synchronized (RalneLinApp.class) {
            if (instance == null) {
                throw new IllegalStateException(
                        "RalneLinApp is not initialized. "
                                + "Try to call RalneLinApp.initializeApp(Context, InitOptions) first.");
            }
            return instance;
        }
    }

    public static RalneLinApp initializeApp(Context context) {
        return initializeWithConfig(context, AppConfig.load(context));
    }

    public static RalneLinApp initializeWithConfig(Context context,
            AppConfig config) {
        synchronized (RalneLinApp.class) {
            // Only the first call creates the instance; later calls return it and ignore their
            // context and config.
            if (instance == null) {
                instance = new RalneLinApp(context, config);
            }
        }
        return instance;

    }

    public <T> T getComponent(Class<T> clz) {
        // Unchecked cast; the result is whatever the runtime's components holds for clz.
        return (T) runtime.components.get(clz);
    }
}
