/*
 * Requests one page of a book's table of contents using book_id, a start position and a slide
 * value, and receives the page's chapters in data. data has only a getter, so it stays null unless
 * a reflective parser fills it.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.DirectoryResultInfo;
import java.util.List;

/**
 * 分页目录的请求与响应
 */
public class DirectoryInfo extends BaseBeen {

    private String book_id;
    private int from;
    /**
     * A String passed through as given.
     */
    private String slide;
    private Data data;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getSlide() {
        return slide;
    }

    public void setSlide(String slide) {
        this.slide = slide;
    }

    public Data getData() {
        return data;
    }

    /**
     * 本页章节
     */
    public static class Data {

        /**
         * May be null when the response had no chapter list, so check it before iterating.
         */
        private List<DirectoryResultInfo> chapters;

        public List<DirectoryResultInfo> getChapters() {
            return chapters;
        }
    }
}
