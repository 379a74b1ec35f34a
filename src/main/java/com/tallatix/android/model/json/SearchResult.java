/*
 * Requests one page of results for keyword and receives a list of SearchBookInfo. data has only a
 * getter and is null until a response is parsed.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.BookResult;
import java.util.List;

/**
 * 搜索结果（分页）的请求与响应
 */
public class SearchResult extends BaseBeen {

    private String keyword;
    /**
     * Sent as given with the request; 0 when not set.
     */
    private int page;
    private List<BookResult.SearchBookInfo> data;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<BookResult.SearchBookInfo> getData() {
        return data;
    }
}
