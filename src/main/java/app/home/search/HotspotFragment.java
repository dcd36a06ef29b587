/*
 * Hosts one hotspot entry view from the ad SDK, which arrives asynchronously and is added to the
 * fragment through addView. initView builds nothing, and all the work starts in initData, which
 * sizes the scene to the screen width before the load.
 */
package app.home.search;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsHotspotPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import app.ads.Logger;
import app.base.BaseFragment;

public class HotspotFragment extends BaseFragment {
    
    public static HotspotFragment newInstance() {
        Bundle args = new Bundle();
        HotspotFragment fragment = new HotspotFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void initView() {

    }
    
    @Override
    public void initData() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        Long hotspotPagePosId = 9661000026L;
        KsScene ksScene = new KsScene.Builder(hotspotPagePosId)
                .width(getScreenWidth(getActivity())).build();
        loadManager.loadHotspotPage(ksScene, new KsLoadManager.KsHotSpotPageListener() {
            @Override
            public void onError(int code, String message) {
                // Both callbacks return early once the activity is gone or finishing, so a late
                // result is neither logged nor added.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Logger.logError("加载热榜组件失败" + code + " ---- " + message);
            }

            @Override
            public void onKsHotspotPageLoad(KsHotspotPage ksHotspotPage) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                addView(ksHotspotPage.getHotspotEntryView(getActivity()));
            }
        });
    }
    
    /**
     * Needs a non-null Activity; returns the default display's width in pixels.
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    
}
