/*
 * Serves only as a holder for the nested SearchBookInfo type, which carries one search hit; the
 * outer class has no fields of its own. SearchBookInfo is Serializable and its fields are
 * read-only, so a hit can be passed on as it is, for example in an Intent extra.
 */
package com.tallatix.android.model.json.result;

import java.io.Serializable;

/**
 * 搜索到的书籍
 */
public class BookResult {

    /**
     * 一条搜索结果
     */
    public static class SearchBookInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String bookId;
        private String bookName;
        private String bookAuthor;
        private String bookCoverPicUrl;
        private String bookIntro;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookAuthor() {
            return bookAuthor;
        }

        public String getBookCoverPicUrl() {
            return bookCoverPicUrl;
        }

        public String getBookIntro() {
            return bookIntro;
        }
    }
}
