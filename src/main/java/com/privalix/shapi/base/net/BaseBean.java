package com.privalix.shapi.base.net;

/**
 * Common part of every response: a result code and its message.
 */
public class BaseBean {

    public int code;

    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
