package app.contract;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.AdStatusBean;

import java.util.Map;

public interface AdStatusApi {
    /**
     * Same signature as getAdStatus in HomeApi.
     */
    h.a.a.b.h_2<BaseListBean<AdStatusBean>> getAdStatus(Map<String,Object> params);
}
