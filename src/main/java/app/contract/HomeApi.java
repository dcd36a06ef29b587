package app.contract;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.HomeListBean;

import java.util.Map;

/**
 * Three requests for the home screen, each taking its parameters as a map of name to value.
 */
public interface HomeApi {
    h.a.a.b.h_2<BaseObjectBean<String>> getHomeConfig(Map<String,Object> params);

    h.a.a.b.h_2<BaseListBean<AdStatusBean>> getAdStatus(Map<String,Object> params);

    h.a.a.b.h_2<BaseListBean<HomeListBean>> getHomeList(Map<String,Object> params);
}
