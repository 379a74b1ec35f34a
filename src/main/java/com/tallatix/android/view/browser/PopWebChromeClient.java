/*
 * Mirrors the pop browser's page state into its own views: load progress goes to the progress bar
 * and each received title, passed through ToastUtil.formatTitle, goes to the title text.
 */
package com.tallatix.android.view.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;

/**
 * Shows the pop browser's load progress and the page title.
 */
class PopWebChromeClient extends WebChromeClient {
    final PopBrowser browser;

    PopWebChromeClient(PopBrowser popBrowser) {
        this.browser = popBrowser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The bar is looked up in the browser's root view on every update, so no view is held
        // here; WebView progress runs from 0 to 100.
        ProgressBar pb = (ProgressBar) browser.rootView.findViewById(R.id.pop_browser_layout_pb);
        pb.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        TextView titleView = (TextView) browser.rootView.findViewById(R.id.pop_browser_layout_title);
        // The title passes through ToastUtil.formatTitle before it is shown, not raw.
        titleView.setText(ToastUtil.formatTitle(title));
    }
}
