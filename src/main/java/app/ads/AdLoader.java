/*
 * Requests ads through the ad SDK and places them in a caller's ViewGroup: native feed and banner
 * express ads share one flow, and splash ads report through AdCallback. Each load returns an
 * AdLoader at once, or null when MyApplication.isAdEnabled is false; results arrive later in SDK
 * listener callbacks, which show or hide the container and, for feed and banner, store the first
 * ad in the returned AdLoader through assignAd. destroyAd releases that stored ad, so it has
 * effect only after such a load succeeded; splash loads never store an ad and report only to the
 * callback.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.privalix.shapi.application.MyApplication;

import java.util.List;

public class AdLoader {
    /**
     * Set later from a load listener; stays null until a feed or banner ad arrives, after an
     * error, and for splash loads.
     */
    public TTNativeExpressAd ad;

    /**
     * Feed ad whose expected height is passed to the SDK as 0.
     */
    public static AdLoader loadNativeAdDefault(Activity context, ViewGroup container, String adSlotId) {
        return loadNativeAd(context, container, adSlotId, 0);
    }


    /**
     * 信息流
     *
     */
    public static AdLoader loadNativeAd(Activity context, ViewGroup container, String adSlotId, float expressViewHeight) {
        // With ads disabled no request is made and the container is left untouched.
        if (!MyApplication.isAdEnabled()) {
            return null;
        }
        AdLoader loader = new AdLoader();
        // A new SDK loader is created for each request, bound to the given activity.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        // Width is fixed at 360 dp; only the height comes from the caller.
        int expressViewWidth = 360; //dp

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlotId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)  //期望模板广告view的size,单位dp
                .setAdloadSeq(1)  // 序号，表示第几次请求广告
                .build();
        // Old content is cleared before the request, so the container is empty while it is
        // pending; its visibility changes only when a callback runs.
        container.removeAllViews();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure the container is hidden and the returned loader keeps a null ad.
                Logger.logInfo("穿山甲广告加载失败" + code + "--ss--" + message);
                container.setVisibility(View.GONE);
            }

            @Override

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.logError("广告加载成功");
                container.setVisibility(View.VISIBLE);
                if (ads.isEmpty()) return;
                // Only the first ad is used: the loop breaks after handling it.
                for (TTNativeExpressAd ad : ads) {

                    // Replaces whatever the container holds with this ad's view; render is called
                    // after the view is attached.
                    container.removeAllViews();

                    View expressAdView = ad.getExpressAdView(); //获取广告view

                    container.addView(expressAdView);
                    ad.render(); //调用render方法进行渲染

                    // When the dislike UI is shown the ad view is removed and the container
                    // hidden; selecting or cancelling does nothing further.
                    ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onShow() {
                            if (container != null) {
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Stores the ad on the loader already returned to the caller, so that caller
                    // can later pass it to destroyAd.
                    assignAd(loader, ad);
                    break;
                }
            }
        });
        return loader;
    }

    /**
     * banner广告
     *
     */
    public static AdLoader loadBannerAd(Activity context, ViewGroup container, String adSlotId, float expressViewHeight) {
        if (!MyApplication.isAdEnabled()) {
            return null;
        }
        AdLoader loader = new AdLoader();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        int expressViewWidth = 360; //dp


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        // Same flow as loadNativeAd, except the container is not cleared before the request and
        // the slot uses the LOAD type without a load sequence number; success again uses only the
        // first ad.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.logInfo("穿山甲广告加载失败" + code + "--ss--" + message);
                container.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.logError("广告加载成功");
                container.setVisibility(View.VISIBLE);
                if (ads.isEmpty()) return;
                for (TTNativeExpressAd ad : ads) {
                    container.removeAllViews();

                    View expressAdView = ad.getExpressAdView();
                    container.addView(expressAdView);
                    ad.render(); //调用render方法进行渲染
                    ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onShow() {
                            if (container != null) {
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                            }
                        }
                    });


                    assignAd(loader, ad);
                    break;
                }
            }
        });

        return loader;
    }


    /**
     * 开屏广告
     *
     */
    public static AdLoader loadSplashAd(Activity activity, ViewGroup container, String adId, AdCallback callback) {
        // With ads off, onDismiss still fires 2000 ms later on the main thread, so a splash screen
        // waiting on the callback can move on; null is returned.
        if (!MyApplication.isAdEnabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                    Logger.logError("未打开广告");
                }
            }, 2000);
            return null;
        }
        // Screen size in pixels is what the request asks for as the accepted image size.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels; //px
        int height = dm.heightPixels; //px
        float dpi = activity.getResources().getDisplayMetrics().xdpi;
        float dpixs = activity.getResources().getDisplayMetrics().ydpi;

        AdLoader loader = new AdLoader();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        Logger.logInfo("setImageAcceptedSize" + width + "--" + (height * 580 / 640) + "");
        Logger.logInfo("setExpressViewAcceptedSize360" + "--" + ((dpixs) + ""));
        // The final argument, 4000, is the SDK's load timeout in milliseconds; running out of it
        // ends in onTimeout.
        mTTAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(adId) //广告位id
                .setImageAcceptedSize(width, height) //单位px
                .setAdLoadType(TTAdLoadType.LOAD)
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.logInfo("穿山甲广告加载失败" + code + "--ss--" + message);
                // Error, timeout, a null ad, a missing view or container and a finishing activity
                // all end in onDismiss, so the caller proceeds in each of these cases.
                container.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onDismiss();
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onDismiss();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                    return;
                }
                //设置开屏广告互动监听回调
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.logError("广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                });
                //获取SplashView
                View splashView = ad.getSplashView();
                if (splashView == null || container == null || activity.isFinishing()) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                    return;
                } else {
                    // onReady fires before the splash view is added to the container.
                    if (callback != null) {
                        callback.onReady();
                    }
                }

                // Any earlier content is removed so the container holds only the splash view.
                container.removeAllViews();
                //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                container.addView(splashView);

            }
        }, 4000);
        return loader;
    }


    /**
     * onReady means the splash view is about to be shown; onDismiss tells the caller to leave the
     * splash, on failure, skip or end of display.
     */
    public interface AdCallback {
        void onReady();

        void onDismiss();
    }


    /**
     * Does nothing when the loader is null or no ad has been stored yet.
     */
    static public void destroyAd(AdLoader loader) {
        if (loader != null && loader.getAd() != null) {
            loader.getAd().destroy();
        }
    }


    public final TTNativeExpressAd getAd() {
        return ad;
    }

    public final void setAd(TTNativeExpressAd ad) {
        this.ad = ad;
    }

    /**
     * Called from the load listeners to attach the loaded ad to the loader that was returned
     * earlier.
     */
    static public void assignAd(AdLoader loader, TTNativeExpressAd ad) {
        loader.setAd(ad);
    }
}
