/*
 * Shows the user's available credits from the cached user info and opens the credits mall in
 * CreditsDuiBaActivity, registering itself as that activity's static listener. The mall's page
 * events come back here. A share opens the share panel over the mall, and a URL action reloads the
 * page. A data request is answered in JavaScript, and a sync request refreshes the cached user
 * info.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.android.view.customControls.UserInfoLayout;
import com.tallatix.mmshuwu.R;

/**
 * 我的积分：显示可用积分，并可进入积分商城。
 */
public class CreditsActivity extends BaseActivity implements View.OnClickListener, CreditsDuiBaActivity.CreditsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        findViewById(R.id.credits_back).setOnClickListener(this);
        findViewById(R.id.credits_mall_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so returning from the mall shows the cached score; with no cache
        // it shows 0.
        UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.CACHE_PATH,
                "UserInfoLayout_USER_INFO", UserInfoResult.class);
        ((TextView) findViewById(R.id.tv_credits_usable)).setText(String.valueOf(userInfo == null ? 0 : userInfo.userMap.score));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.credits_back) {
            finish();
        } else {
            // Set before the mall starts so that its callbacks reach this activity.
            CreditsDuiBaActivity.creditsListener = this;
            Intent intent = new Intent(this, CreditsDuiBaActivity.class);
            intent.putExtra("url", getString(R.string.credits_mall_url));
            startActivity(intent);
        }
    }

    /** The mall's share button: the page's share fields in the share panel. */
    @Override
    public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
        // The web view's context must be a CreditsDuiBaActivity; the panel is attached to that
        // window, not this one.
        CreditsDuiBaActivity mall = (CreditsDuiBaActivity) webView.getContext();
        new SharePopupWindow(mall, shareTitle, shareSubtitle, shareThumbnail, shareUrl, "credits")
                .showAtLocation(mall.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** The page asks for a login or a reload: the current page again, with the session. */
    @Override
    public void onUrlAction(WebView webView, String currentUrl) {
        webView.loadUrl(currentUrl);
    }

    /** The page asks for the user's credits: payload names its script function that takes them. */
    @Override
    public void onLoadData(WebView webView, String payload) {
        UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.CACHE_PATH,
                "UserInfoLayout_USER_INFO", UserInfoResult.class);
        // Builds a call from the payload and the score, e.g. payload "setScore" with a score of
        // 120 gives "setScore(120)"; evaluateJavascript needs API level 19.
        webView.evaluateJavascript(payload + "(" + (userInfo == null ? 0 : userInfo.userMap.score) + ")",
                new CreditsValueCallback((CreditsDuiBaActivity) webView.getContext()));
    }

    /** The page spent or added credits: the cached user info is fetched again. */
    @Override
    public void onSyncData(WebView webView, String payload) {
        // onResume reads the cache again when this screen comes back into view.
        UserInfoLayout.refreshUserInfo(this);
    }
}
