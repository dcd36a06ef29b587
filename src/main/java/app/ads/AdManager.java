/*
 * Builds the ad SDK configuration and starts the SDK through one shared AdManager. getInstance
 * creates that object lazily. buildConfig assembles a TTAdConfig from the context's app name and
 * the debug flag in Constants. init passes that config to TTAdSdk.init, whose callback only writes
 * a log line.
 */
package app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.kwad.sdk.R;

import app.base.Constants;

public class AdManager {

    public static AdManager instance;

    /**
     * Creates the object on the first call and returns that same object on every later call, as
     * long as nothing reassigns instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    public final TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName(context.getString(R.string.app_name))
                .paid(true)
                .customController(new TTCustomController() {

                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }


                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }
                })
                .allowShowNotify(true)
                .debug(Constants.debugMode)
                .directDownloadNetworkType(4, 3, 5)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    public void init(Context context) {
        // The config is rebuilt on each init call. The result arrives later through the callback,
        // and neither branch changes any state.
        TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Logger.logInfo("穿山甲SDK初始化成功");
            }

            @Override
            public void fail(int code, String msg) {
                // Only a fixed failure line is logged; the error code and message are dropped.
                Logger.logInfo("穿山甲SDK初始化失败");
            }
        });
    }

}
