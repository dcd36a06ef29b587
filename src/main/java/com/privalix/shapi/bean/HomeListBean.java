package com.privalix.shapi.bean;

/**
 * One link on the home screen.
 */
public class HomeListBean {

    public String name;

    public String iconUrl;

    public String linkUrl;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
