package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.webkit.WebView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * The book-end page: the server's end-of-book content, a review button, the book's page and the
 * reward page. Extras: bookId, bookUrl; the end info is handed over in pendingEndInfo.
 */
public class BookEndInfoActivity extends BaseActivity {
    /** End info of the book just finished, set by the reader before it opens this screen. */
    static BookEndData pendingEndInfo;

    String bookId;
    String bookUrl;
    BookEndData endInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_end_info_activity);
        bookId = getIntent().getStringExtra("bookId");
        bookUrl = getIntent().getStringExtra("bookUrl");
        endInfo = pendingEndInfo;
        WebView webView = (WebView) findViewById(R.id.book_end_info_web);
        webView.setWebViewClient(new EndInfoWebViewClient(this));
        if (endInfo != null && endInfo.getContent() != null) {
            webView.loadDataWithBaseURL(getString(R.string.reader_server_url), endInfo.getContent(),
                    "text/html", "utf-8", null);
        }
        findViewById(R.id.book_end_info_back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.book_end_info_comment).setOnClickListener(new EndInfoClickListener(this));
        findViewById(R.id.book_end_info_book).setOnClickListener(new OpenUrlClickListener(this));
        findViewById(R.id.book_end_info_reward).setOnClickListener(new RewardClickListener(this));
    }
}
