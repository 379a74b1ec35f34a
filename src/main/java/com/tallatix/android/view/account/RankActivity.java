/*
 * Level screen. It reads the cached user info object and shows its growth level and score, or a
 * signed-out placeholder when there is no cache. The gift button requests the gift for that level,
 * and the reply shows either the gift dialog, built from beans, score, books and name, or the
 * failure dialog.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 我的等级：显示缓存的用户信息中的成长等级和积分，领取该等级的礼包。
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
        // The object is read from the cache directory; null means nothing is stored, and the
        // screen then shows the signed-out texts.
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
        // Fixed when the screen opens, so the button asks for the level shown; with no cache it
        // asks for level 0.
        final int level = userInfo != null ? userInfo.userMap.growUpLev : 0;
        findViewById(R.id.rank_growth_take_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankGrowthTake take = new RankGrowthTake();
                take.setLevel(level);
                new BookRepository().sendRequest(new CallBackInterface() {
                    @Override
                    public Object callBack(Object obj) {
                        // The level's gift, or the failed dialog (taken before, no gift, no network).
                        RankGrowthTake.Data data = obj instanceof RankGrowthTake && ((RankGrowthTake) obj).getCode() == 100
                                ? ((RankGrowthTake) obj).getData() : null;
                        // data is non-null only for a RankGrowthTake reply with code 100 that
                        // carries data; a null reply, another type or another code leads to the
                        // failure dialog.
                        if (data != null) {
                            // The result uses the level captured when the screen opened, not a
                            // level taken from the reply.
                            AppDialogHelper.showGiftResult(RankActivity.this,
                                    new RankGrowthResultInfo(data.getTadou(), data.getScore(), level), data.getBooks(), data.getName());
                        } else {
                            AppDialogHelper.showGetGiftFailedDialog(RankActivity.this);
                        }
                        return null;
                    }
                }, take, RankActivity.this, null, false, false, false, true, true);
            }
        });
    }
}
