package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 我的等级：显示缓存的用户信息中的成长等级和积分。
 */
public class RankActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        findViewById(R.id.rank_title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.CACHE_PATH,
                "UserInfoLayout_USER_INFO", UserInfoResult.class);
        TextView levelText = (TextView) findViewById(R.id.rank_growth_lv);
        TextView scoreText = (TextView) findViewById(R.id.rank_growth_current_tv);
        if (userInfo != null) {
            levelText.setText("Lv." + userInfo.userMap.growUpLev);
            scoreText.setText("积分：" + userInfo.userMap.score);
        } else {
            levelText.setText("Lv.0");
            scoreText.setText("登录后查看等级");
        }
    }
}
