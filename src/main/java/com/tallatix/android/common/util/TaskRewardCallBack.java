/*
 * Receives the result of the reward request sent by GetTaskRewardClickListener and updates that
 * listener's views. A missing or non-TaskGet result restores the button for another try and shows
 * a network toast; a TaskGet is handled by its code. Code 100 with data also adds the reward to
 * the cached user profile and replaces the dialog with a reward dialog. It always returns null.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.UserInfoResult;

class TaskRewardCallBack implements CallBackInterface {
    final GetTaskRewardClickListener host;

    TaskRewardCallBack(GetTaskRewardClickListener host) {
        this.host = host;
    }

    @Override
    public Object callBack(Object dataobj) {
        // Treated as a failed request: requesting goes back to false and the button text and
        // spinner are restored, so the user can tap again.
        if (dataobj == null || !(dataobj instanceof TaskGet)) {

            host.requesting = false;
            host.buttonText.setText("领取任务奖励");
            host.progressBar.setVisibility(View.GONE);
            ToastUtil.showToast("网络异常，请连接网络后重试", false);
        } else {
            TaskGet taskGet = (TaskGet) dataobj;
            switch (taskGet.getCode()) {
                case AppConstants.CODE_100_A:
                    // Code 100 without data shows the same "claim it later on the My Tasks page"
                    // text as the default branch instead of a reward.
                    if (taskGet.getData() == null) {
                        host.loadingView.setVisibility(View.GONE);
                        host.resultView.setVisibility(View.VISIBLE);
                        host.resultText.setText("别着急，您的奖励可在“我的任务”页面中随时领取");
                    } else {
                        // Read, add, write back: a cached score of 200 plus a reward score of 50
                        // is saved as 250, and tadou is added to taquan the same way. With no
                        // cached file nothing is written, but the dialog is still dismissed and
                        // the reward dialog still appears.
                        UserInfoResult userInfo = (UserInfoResult) FileUtils
                                .readObject(AppConstants.DATA_FILES_DIR,
                                        "UserInfoLayout_USER_INFO", UserInfoResult.class);
                        if (userInfo != null) {
                            userInfo.userMap.score += taskGet.getData()
                                    .getScore();
                            userInfo.userMap.taquan += taskGet.getData()
                                    .getTadou();
                            FileUtils.writeObject(userInfo, AppConstants.DATA_FILES_DIR, "UserInfoLayout_USER_INFO");
                        }
                        host.dialog.dismiss();
                        TaskGet.Data cuRewardData = taskGet.getData();
                        AppDialogHelper.createTaskRewardDialog(
                                host.activity, cuRewardData.getTadou(),
                                cuRewardData.getScore(),
                                cuRewardData.getGrowth(), "恭喜获得“"
                                        + host.taskTitle + "”奖励");
                    }
                    break;
                // Code 105 shows an already-claimed message; requesting stays true in this and
                // every other TaskGet branch, so the button ignores later clicks.
                case AppConstants.CODE_105:
                    host.loadingView.setVisibility(View.GONE);
                    host.resultView.setVisibility(View.VISIBLE);
                    host.resultText.setText("您已经领取过了，不要贪心哦！");
                    break;
                default:
                    host.loadingView.setVisibility(View.GONE);
                    host.resultView.setVisibility(View.VISIBLE);
                    host.resultText.setText("别着急，您的奖励可在“我的任务”页面中随时领取");
                    break;
            }
        }
        return null;
    }
}
