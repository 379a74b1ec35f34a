/*
 * Sends a partial keyword and receives suggestion entries. The entries are typed directly as
 * TagListView.Tag, so this model depends on that view class and parses straight into its type.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.view.customControls.TagListView;
import java.util.List;

/**
 * 搜索联想词的请求与响应
 */
public class SearchTips extends BaseBeen {

    private String keyword;
    private Data data;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Data getData() {
        return data;
    }

    /**
     * 联想词
     */
    public static class Data {

        /**
         * Null until a response is parsed; the list is returned as stored.
         */
        private List<TagListView.Tag> searchLeno;

        public List<TagListView.Tag> getSearchLeno() {
            return searchLeno;
        }
    }
}
