/*
 * Reports a chapter error: the book and chapter ids, the chapter number, an int error type and
 * free text. Through BaseBeen, the same object also receives the response code and message.
 */
package com.tallatix.android.model.json;

/**
 * 章节报错的响应
 */
public class ChapterErrorBean extends BaseBeen {
    private String book_id;
    private String chapter_id;
    /**
     * Sent alongside chapter_id; an int that is 0 when unset.
     */
    private int chapter_num;
    /**
     * Passed through as an int with no checks; 0 when unset.
     */
    private int error_type;
    private String content;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public int getError_type() {
        return error_type;
    }

    public void setError_type(int error_type) {
        this.error_type = error_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
