/*
 * Receives the result of the claim request started by ClaimClickListener and updates that
 * listener's task, button and row. A code of 100 marks the task claimed, collapses the row through
 * the fragment and adds the rewards to the cached user info file. Any other code, or a failed
 * call, puts the go button back and shows a retry tip. The task's progress flag is cleared on
 * every path.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.http.ApiCallback;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.UserInfoResult;

class ClaimCallback extends ApiCallback<TaskGet> {
    final ClaimClickListener listener;

    ClaimCallback(ClaimClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskGet> result) {
        // Cleared before setupButton runs below, because setupButton keeps the spinner showing
        // while the flag is set.
        listener.task.setProgress(false);
        if (result.getCode() == 100) {
            if (listener.task.getId() == 22) {
                PrefUtil.putString("check_in_gift" + ApplicationData.instance.getUserSession().getUserInfo().getUsername(), "");
            }
            listener.task.setTaskStatus(2);
            // Position 0 and a null view are enough here: status 2 gives the button no listener,
            // so neither value is used.
            listener.holder.setupButton(listener.task, 0, null);
            listener.holder.fragment.animateTaskItem(listener.position, listener.itemView, listener.task.isMonthCardTask());
            // The cache is changed only if it already exists. Example: cached tadou 40 and a task
            // worth 10 gives 50; taquan is added only for month-card tasks.
            UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.CACHE_PATH, "UserInfoLayout_USER_INFO", UserInfoResult.class);
            if (userInfo != null) {
                userInfo.userMap.score += listener.task.getScore();
                userInfo.userMap.tadou += listener.task.getTadou();
                if (listener.task.isMonthCardTask()) {
                    userInfo.userMap.taquan += listener.task.getTaquan();
                }
                FileUtils.writeObject(userInfo, AppConstants.CACHE_PATH,
                        "UserInfoLayout_USER_INFO");
            }
        } else {
            listener.holder.progressBar.setVisibility(View.GONE);
            listener.holder.goButton.setVisibility(View.VISIBLE);
            ToastUtil.showTip("领取失败，请稍后重试！", false);
            listener.task.setProgress(false);
        }
    }

    @Override
    public void onFailure(Throwable error, retrofit2.Response<RetrofitResult<TaskGet>> response) {
        listener.holder.progressBar.setVisibility(View.GONE);
        listener.holder.goButton.setVisibility(View.VISIBLE);
        ToastUtil.showTip("网络异常，请检查网络！", false);
        listener.task.setProgress(false);
    }

    @Override
    public void onFinish() {
        listener.task.setProgress(false);
    }
}
