/*
 * Requests a full-screen video ad through the ad SDK and shows it as soon as the SDK reports it
 * cached, reporting the outcome to an optional VideoAdCallback. isLoadMode chooses a real-time
 * LOAD request over a PRELOAD one.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.privalix.shapi.application.MyApplication;

public class VideoAdLoader {

    /**
     * 获取全屏视频广告
     * <p>
     * 全屏视频广告展示
     */
    public static VideoAdLoader loadVideoAd(Activity context, boolean isLoadMode, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener, VideoAdCallback callback) {
        // With ads disabled no callback fires, so a caller waiting on success or onFail must also
        // handle the null return.
        if (!MyApplication.isAdEnabled()) {
            return null;
        }
        VideoAdLoader loader = new VideoAdLoader();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)  // 是否支持DeepLink
                .setAdLoadType(isLoadMode ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD) //标注此次的广告请求用途为预加载还是实时加载
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors only log and call onFail; nothing is shown.
                Logger.logInfo("穿山甲广告加载失败" + code + "--ss--" + message);
                if (callback != null) {
                    callback.onFail();
                }
            }

            // Loading alone shows nothing; display waits for the cached callback that carries the
            // ad.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // success is reported before the ad is shown, and the caller's interaction
                // listener is attached before showFullScreenVideoAd so it receives the display's
                // events.
                if (callback != null) {
                    callback.success();
                }
                assignAd(loader, ad);
                ad.setFullScreenVideoAdInteractionListener(interactionListener);
                ad.showFullScreenVideoAd(context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        });

        // The same instance is passed to assignAd once the ad is cached.
        return loader;
    }

    public interface VideoAdCallback {
        void success();
        void onFail();
    }

    public final void onAdCached(TTFullScreenVideoAd ad) {
    }

    static public void assignAd(VideoAdLoader loader, TTFullScreenVideoAd ad) {
        loader.onAdCached(ad);
    }
}
