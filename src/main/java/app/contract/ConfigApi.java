package app.contract;

import com.privalix.shapi.base.net.BaseObjectBean;

import java.util.Map;

public interface ConfigApi {
    /**
     * Request parameters go in as a map, and the result is typed on BaseObjectBean<String>.
     */
    h.a.a.b.h_2<BaseObjectBean<String>> loadConfig(Map<String,Object> params);
}
