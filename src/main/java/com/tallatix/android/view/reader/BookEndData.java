package com.tallatix.android.view.reader;

/**
 * What the book-end page shows: the server's end-of-book content and the book's reward page.
 */
class BookEndData {
    private final String content;
    private final String rewardUrl;

    BookEndData(String content, String rewardUrl) {
        this.content = content;
        this.rewardUrl = rewardUrl;
    }

    String getContent() {
        return content;
    }

    String getRewardUrl() {
        return rewardUrl;
    }
}
