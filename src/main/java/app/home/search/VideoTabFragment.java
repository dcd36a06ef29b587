/*
 * Hosts two swipeable video pages under a sliding tab bar: page 0 is the draw feed fragment built
 * by DPSdk, and page 1 is the content page fragment loaded from KsAdSDK. initView must run before
 * initData, because initData pads headerLayout and wires up viewPager and tabLayout. The draw feed
 * keeps the screen on while a video plays. When the fragment is hidden, the pager remembers its
 * page and moves to page 1, so it can return to page 0 when the fragment is shown again.
 */
package app.home.search;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPBannerListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.flyco.tablayout.SlidingTabLayout;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import com.privalix.shapi.R;
import app.base.BaseFragment;
import app.ads.Logger;
import app.ads.DensityUtil;

import java.util.Map;

public class VideoTabFragment extends BaseFragment {
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public IDPWidget drawWidget;
    public Fragment drawFragment;
    public Fragment contentFragment;

    public static VideoTabFragment newInstance(
    ) {
        Bundle bundle = new Bundle();
        VideoTabFragment fragment = new VideoTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initData() {
        // Adds the status bar height to the header's top padding so the tab bar sits below the
        // status bar.
        headerLayout.setPadding(headerLayout.getPaddingLeft(), headerLayout.getPaddingTop() + DensityUtil.getStatusBarHeight(getContext()), headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());

        DPWidgetDrawParams drawParams = DPWidgetDrawParams.obtain();
        //隐藏关闭按钮
        drawParams.mIsHideClose = true;
        //标题距离顶部偏移
        Logger.logInfo( "状态栏高度:" + DensityUtil.getStatusBarHeightDp(getContext()));
        // Uses the dp value, unlike the padding above, so the feed title starts below the status
        // bar.
        drawParams.titleTopMargin(DensityUtil.getStatusBarHeightDp(getContext()));
        //设置视频流频道
        drawParams.drawChannelType(2);
        drawParams.hideChannelName(true);
        //设置视频流数据类型
        drawParams.drawContentType(3);
        //隐藏关注
        drawParams.hideFollow(true);
        //播放时保持屏幕常亮
        drawParams.listener(new IDPBannerListener(){
            // Screen-on is kept only between play and pause callbacks; one that comes after the
            // fragment has left its activity changes nothing.
            @Override
            public void onDPVideoPause(Map<String, Object> map) {
                super.onDPVideoPause(map);
                if (getActivity() != null) getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public void onDPVideoPlay(Map<String, Object> map) {
                super.onDPVideoPlay(map);
                if (getActivity() != null) getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        // Both page fragments are created once here and kept in fields that the adapter returns.
        drawWidget = DPSdk.factory().createDraw(drawParams);
        drawFragment = drawWidget.getFragment();
        // 加载快手内容页
        long scene_id = 9661000011L;
        KsScene sceneItem = new KsScene.Builder(scene_id).build();
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        KsContentPage ksContentPage = mLoadManager.loadContentPage(sceneItem);
        contentFragment = ksContentPage.getFragment();

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the selected page reaches the resumed
        // state; the other page is held at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // default falls through to case 0, so any position other than 1 yields the draw
                // feed; getPageTitle below works the same way.
                switch (position) {
                    default:
                    case 0:
                        return drawFragment;
                    case 1:
                        return contentFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle( int position) {
                switch (position) {
                    default:
                    case 0:
                        return "推荐";
                    case 1:
                        return "短剧";
                }
            }
        });
        // The tab bar takes its titles from the pager's adapter, so it is bound after setAdapter.
        tabLayout.setViewPager(viewPager);
    }

    public LinearLayout headerLayout;
    /**
     * Page that was showing when the fragment was last hidden; it starts at 0.
     */
    public int lastPage;

    @Override
    public void initView() {
        inflateContent(R.layout.fragment_search_video);
        headerLayout = findView(R.id.search_header_layout);
        tabLayout = findView(R.id.layout_tab_bar);
        viewPager = findView(R.id.pager_4_search);
    }




    // 切换显示状态
    @Override
    public void onHiddenChanged(boolean hidden) {
        // On show, page 0 is restored only if it was the page before hiding and the fragment is
        // resumed; otherwise page 1 stays.
        super.onHiddenChanged(hidden);
        // 不在最前端显示
        if (hidden) {
            // Jumping to page 1 without animation makes the draw feed a page that is not current,
            // so the pager no longer keeps it resumed while the fragment is hidden.
            lastPage = viewPager.getCurrentItem();
            viewPager.setCurrentItem(1, false);
        } else if (lastPage == 0 && this.isResumed()) {
            // 重新显示到最前端中
            viewPager.setCurrentItem(0, false);
        }
    }

}
