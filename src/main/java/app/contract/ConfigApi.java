/*
 * Declares a feedback request that takes a parameter map and emits a string result.
 */
package app.contract;

import com.privalix.shapi.base.net.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface ConfigApi {
    Observable<BaseObjectBean<String>> submitFeedback(Map<String,Object> params);
}
