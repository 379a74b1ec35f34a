/*
 * Handles the reply to a level reward request sent by RewardClickListener and updates the views
 * and state that listener holds. A RankGrowthTake with code 100 and data opens the gift dialog,
 * closes the growth dialog and saves the new level into the cached user info. Code 100 without
 * data, or any other code, swaps the reward panel for the done panel with a message. A null or
 * non-RankGrowthTake reply is handled as a network failure, and the user can try again.
 */
package com.tallatix.android.view;

import android.view.View;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.result.UserInfoResult;

import java.util.List;

class RewardCallBack
    implements CallBackInterface
{
    RewardCallBack(RewardClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public Object callBack(Object obj)
    {
        if(obj != null && (obj instanceof RankGrowthTake))
        {
            RankGrowthTake rankgrowthtake = (RankGrowthTake)obj;
            switch(rankgrowthtake.getCode())
            {
            case 100:
                // Code 100 without data shows the same message as the default branch and leaves
                // the growth dialog open.
                if(rankgrowthtake.getData() == null)
                {
                    owner.rewardPanel.setVisibility(View.GONE);
                    owner.donePanel.setVisibility(View.VISIBLE);
                    owner.messageText.setText("\u522B\u7740\u6025\uFF0C\u5956\u52B1\u53EF\u5728\u201C\u4E2A\u4EBA\u4E2D\u5FC3-\u6211\u7684\u7B49\u7EA7\u201D\u9875\u9762\u4E2D\u9886\u53D6\u54E6\uFF01");
                    break;
                }
                List<BookInfo> list = rankgrowthtake.getData().getBooks();
                String s = rankgrowthtake.getData().getName();
                AppDialogHelper.showGiftDialog(TDMainActivity.instance, list, s, rankgrowthtake.getData().getTadou(), rankgrowthtake.getData().getScore(), owner.level);
                owner.activity.growthDialog.dismiss();
                // Cleared so DismissDialogListener's null check skips the already dismissed
                // dialog.
                owner.activity.growthDialog = null;
                // Store the new level in the cached user info
                UserInfoResult userinforesult = (UserInfoResult)FileUtils.readObject(AppConstants.USER_DATA_PATH, "UserInfoLayout_USER_INFO", UserInfoResult.class);
                if(userinforesult != null)
                {
                    // Integer.valueOf parses levelText as a decimal, e.g. "5" gives 5; text that
                    // is not a number throws NumberFormatException.
                    userinforesult.userMap.growUpLev = Integer.valueOf(owner.levelText);
                    FileUtils.writeObject(userinforesult, AppConstants.USER_DATA_PATH, "UserInfoLayout_USER_INFO");
                }
                break;

            default:
                owner.rewardPanel.setVisibility(View.GONE);
                owner.donePanel.setVisibility(View.VISIBLE);
                owner.messageText.setText("\u522B\u7740\u6025\uFF0C\u5956\u52B1\u53EF\u5728\u201C\u4E2A\u4EBA\u4E2D\u5FC3-\u6211\u7684\u7B49\u7EA7\u201D\u9875\u9762\u4E2D\u9886\u53D6\u54E6\uFF01");
                break;
            }
        } else
        {
            owner.contentView.setVisibility(View.GONE);
            owner.rewardText.setText("\u9886\u53D6\u7B49\u7EA7\u5956\u52B1");
            ToastUtil.showTip("\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u8FDE\u63A5\u7F51\u7EDC\u540E\u91CD\u8BD5", false);
            // Clearing the flag lets the next click on the reward button send a new request.
            owner.rewardRequested = false;
        }
        return null;
    }

    final RewardClickListener owner;
}
