package com.privalix.shapi.base.net;

/**
 * A response whose data is a single object.
 */
public class BaseObjectBean<T> extends BaseBean {

    public T data;

    public T getData() {
        return data;
    }
}
