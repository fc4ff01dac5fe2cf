/*
 * Describes the optional more-functions block of the personal page: an on switch, a heading and
 * the entries to show.
 */
package com.galvivo.net.data;

import java.util.ArrayList;

/**
 * "config.app.myPageExtends": the personal page's more-functions block.
 */
public class MyPageConfig {
    /**
     * False when the key is absent, as a boolean field defaults to false.
     */
    private boolean enabled;
    private String title;
    /**
     * Null when absent, not an empty list.
     */
    private ArrayList<PageItem> pageItems;

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<PageItem> getPageItems() {
        return pageItems;
    }

    public static class PageItem {
        private String name;
        private String picUrl;
        private String param;

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getParam() {
            return param;
        }
    }
}
