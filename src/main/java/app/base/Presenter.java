package app.base;

import java.util.HashMap;

/**
 * <p>
 * Mvp Presenter层 基类
 */

public class Presenter<V extends MvpView> {

    //view
    public V view;


    /**
     * Presenter关联指定的IView -> View
     */
    public void attachView(V view) {
        this.view = view;
    }

    /**
     * 置空View -> null
     */
    public void detachView() {
        // After this, view is null, so callbacks that arrive later must check it.
        this.view = null;
    }

    /**
     * Returns a new empty map on every call.
     */
    public HashMap<String,Object> createParams(){
        return new HashMap<>();
    }
}
