package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 我的积分：显示可用积分，并可进入积分商城。
 */
public class CreditsActivity extends BaseActivity implements View.OnClickListener {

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
        UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.CACHE_PATH,
                "UserInfoLayout_USER_INFO", UserInfoResult.class);
        ((TextView) findViewById(R.id.tv_credits_usable)).setText(String.valueOf(userInfo == null ? 0 : userInfo.userMap.score));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.credits_back) {
            finish();
        } else {
            Intent intent = new Intent(this, CreditsDuiBaActivity.class);
            intent.putExtra("url", getString(R.string.credits_mall_url));
            startActivity(intent);
        }
    }
}
