/*
 * Feedback form with one text box and a submit button. The trimmed text goes to the repository's
 * submitFeedback, and the reply decides between a thank-you toast that closes the screen and a
 * failure toast that leaves the text in place for another try.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 意见反馈：填写内容后提交。
 */
public class FeedBackAliActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        contentEdit = (EditText) findViewById(R.id.feedback_content_et);
        findViewById(R.id.feedback_back).setOnClickListener(this);
        findViewById(R.id.feedback_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_back) {
            finish();
            return;
        }
        // Whitespace-only input trims to empty, so it is refused before any request is sent.
        String content = contentEdit.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.showToast("请填写反馈内容", false);
            return;
        }
        new BookRepository().submitFeedback(this, content, new CallBackInterface() {
            @Override
            public Object callBack(Object obj) {
                // A null reply, or any status other than 100, counts as failure and keeps the
                // screen open.
                ResponseInfo info = (ResponseInfo) obj;
                if (info != null && info.getStatus() == 100) {
                    ToastUtil.showToast("感谢您的反馈", false);
                    finish();
                } else {
                    ToastUtil.showToast("提交失败，请稍后重试", false);
                }
                return null;
            }
        });
    }
}
