/*
 * Handles the reply to a profile save from UserProfileActivity and shows the outcome. Code 100
 * sets profileSaved, hides both field error markers, posts "event_bind_login_refresh" on EventBus,
 * refreshes user info on the main screen or through UserInfoLayout and closes the screen. Code 102
 * uses the message text to choose which error marker to show. Every other code, and any result
 * that is not a UserProfileSave, shows a try-later message.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UserProfileSave;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.customControls.UserInfoLayout;

import org.greenrobot.eventbus.EventBus;

class UserProfileSaveCallback implements CallBackInterface {
    private final UserProfileActivity activity;

    UserProfileSaveCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        UserProfileSave userProfileSave;
        int code;
        // instanceof is false for null, so a null result also gets the try-later message.
        if (!(obj instanceof UserProfileSave)) {
            ToastUtil.showMessage("暂时无法保存，请稍后重试。", false);
        } else {
            userProfileSave = (UserProfileSave) obj;
            if (userProfileSave != null) {
                code = userProfileSave.getCode();

                switch (code) {

                    case 100:
                        activity.profileSaved = true;
                        activity.emailErrorView.setVisibility(View.INVISIBLE);
                        activity.nickNameErrorView.setVisibility(View.INVISIBLE);
                        ToastUtil.showMessage("保存成功！", false);
                        // 发送消息给主页，传达绑定状态变更的消息
                        EventBus.getDefault().post("event_bind_login_refresh");
                        try {
                            if (TDMainActivity.instance != null) {
                                TDMainActivity.instance.refreshUserInfo();
                            } else {
                                UserInfoLayout.refreshUserInfo(activity);
                            }
                        } catch (NullPointerException e1) {
                            e1.printStackTrace();
                        }
                        activity.finish();
                        break;
                    case 102:
                        String message = userProfileSave.getMessage();

                        // The message is matched by keyword: text containing "邮箱" (email) marks
                        // the email field and text containing "昵称" (nickname) marks the nickname
                        // field. Email wins if both appear, and any other text hides both markers.
                        if (message.contains("邮箱")) {
                            activity.emailErrorView.setVisibility(View.VISIBLE);
                            activity.nickNameErrorView.setVisibility(View.INVISIBLE);
                        } else if (message.contains("昵称")) {
                            activity.emailErrorView.setVisibility(View.INVISIBLE);
                            activity.nickNameErrorView.setVisibility(View.VISIBLE);
                        } else {
                            activity.emailErrorView.setVisibility(View.INVISIBLE);
                            activity.nickNameErrorView.setVisibility(View.INVISIBLE);
                        }

                        // In every 102 case the server message is shown as the toast, whichever
                        // marker is visible.
                        ToastUtil.showMessage(message, false);
                        break;
                    case 145:
                        ToastUtil.showMessage("暂时无法保存，请稍后重试。",
                                false);
                        break;
                    default:

                        ToastUtil.showMessage("暂时无法保存，请稍后重试。",
                                false);
                        break;
                }
            }

        }
        return null;
    }
}
