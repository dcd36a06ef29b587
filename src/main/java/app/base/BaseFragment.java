/*
 * Base fragment that inflates a shared layout, exposes its LinearLayout slot as container, and
 * hands setup to subclasses. onCreateView fixes the order of setup. It finds container, then runs
 * initView, where a subclass usually calls inflateContent or assigns contentView. Any contentView
 * not yet attached is then added to fill the slot, and initData runs last. findView and addView
 * depend on container, so they only work once onCreateView has set it.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ads.Logger;

public abstract class BaseFragment extends Fragment {
    public LinearLayout container;
    public View contentView;

    /**
     * 在onCreateView之后进行执行，若想在initView前完成一些其他的操作，请您在onCreateView直接完成就好
     */
    public abstract void initView();

    /**
     * 在initView中已经找到了contentView,若想要获取contentView，可以参看下面的方法
     */
    public abstract void initData();

    public  <T extends View> T findView(@IdRes int id){
        return container.findViewById(id);
    }

    /**
     * A null view is logged and ignored; otherwise the view is sized to fill the slot before it is
     * added.
     */
    public void addView(View contentView){
        if(contentView==null){
            Logger.logError("空View");
            return;
        }
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(contentView);
    }

    /**
     * If this is called before onCreateView, container is still null, so the view is only stored
     * and onCreateView attaches it later.
     */
    public void inflateContent(@LayoutRes int layoutId) {
        contentView = View.inflate(getContext(), layoutId, null);
        if (container != null) {
            container.addView(contentView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container parameter shadows the field, which is why the lines below use
        // this.container.
        View view = inflater.inflate(R.layout.base_fragment, null);
        this.container = view.findViewById(R.id.fl_content);

        initView();
        // The parent check skips a view that inflateContent already added, since adding a view
        // that already has a parent throws IllegalStateException.
        if (contentView != null && contentView.getParent() == null) {
            this.container.addView(contentView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
        }
        initData();
        return view;
    }


}
