package com.privalix.shapi.bean;

import java.util.List;

/**
 * A named section of navigation links.
 */
public class NavigationBean {

    public String name;

    public List<LinkListDTO> linkList;

    public String getName() {
        return name;
    }

    public List<LinkListDTO> getLinkList() {
        return linkList;
    }

    /**
     * One link; also kept in the search history as JSON.
     */
    public static class LinkListDTO {

        public String id;

        public String name;

        public String iconUrl;

        public String linkUrl;

        public String getId() {
            return id;
        }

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
}
