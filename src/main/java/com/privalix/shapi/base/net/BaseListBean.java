package com.privalix.shapi.base.net;

import java.util.List;

/**
 * A response whose data is a list.
 */
public class BaseListBean<T> extends BaseBean {

    public List<T> data;

    public List<T> getData() {
        return data;
    }
}
