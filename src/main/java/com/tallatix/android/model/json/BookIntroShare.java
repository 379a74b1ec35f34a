/*
 * Adds only book_id. The response has no data field, so everything returned arrives through the
 * inherited code and message.
 */
package com.tallatix.android.model.json;

/**
 * 分享时取书籍简介：message 为简介文字，code 200 为成功
 */
public class BookIntroShare extends BaseBeen {

    private String book_id;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
