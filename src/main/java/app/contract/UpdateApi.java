package app.contract;

import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.UpdateBean;

import java.util.Map;

public interface UpdateApi {
    /**
     * Update info comes back typed on BaseObjectBean<UpdateBean>.
     */
    h.a.a.b.h_2<BaseObjectBean<UpdateBean>> getUpdateInfo(Map<String,Object> params);
}
