package com.privalix.shapi.bean;

/**
 * One ad-state entry; noState 10 means on.
 */
public class AdStatusBean {

    public String id;

    public int noState;

    public int adTime;

    public int adNumber;

    public String getId() {
        return id;
    }

    public int getNoState() {
        return noState;
    }

    public int getAdTime() {
        return adTime;
    }

    public int getAdNumber() {
        return adNumber;
    }
}
