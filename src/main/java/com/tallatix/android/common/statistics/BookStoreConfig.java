package com.tallatix.android.common.statistics;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.bookstore.BookStoreView.BookStoreTab;
import com.tallatix.mmshuwu.R;

/**
 * Addresses of the bookstore pages. The store address is a setting (R.string.bookstore_address);
 * each tab is that page with its tab number, e.g. ".../store/channel?tab=0".
 */
public class BookStoreConfig {
    private static BookStoreConfig instance;

    public static synchronized BookStoreConfig getInstance() {
        if (instance == null) {
            instance = new BookStoreConfig();
        }
        return instance;
    }

    public TabConfig getTabConfig(BookStoreTab tab) {
        return new TabConfig(ApplicationData.instance.getString(R.string.bookstore_address) + "?tab=" + tab.ordinal());
    }

    /**
     * The category book list page; the sub-category id may be null.
     */
    public String getCategoryUrl(String categoryId, String subCategoryId) {
        String url = ApplicationData.instance.getString(R.string.bookstore_category_address) + "?id=" + categoryId;
        if (subCategoryId != null) {
            url += "&subId=" + subCategoryId;
        }
        return url;
    }

    public static class TabConfig {
        private final String tabUrl;

        TabConfig(String tabUrl) {
            this.tabUrl = tabUrl;
        }

        public String getTabUrl() {
            return tabUrl;
        }
    }
}
