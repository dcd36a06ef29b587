package app.content.feed.widget;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;

/**
 * Gives the fragment of a content-SDK draw feed widget.
 */
public class FeedFragmentProvider {

    public static final FeedFragmentProvider instance = new FeedFragmentProvider();

    /**
     * Each call creates a new widget.
     */
    public Fragment createFragment() {
        DPWidgetDrawParams drawParams = DPWidgetDrawParams.obtain();
        drawParams.mIsHideClose = true;
        return DPSdk.factory().createDraw(drawParams).getFragment();
    }
}
