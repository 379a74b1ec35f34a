package com.tallatix.android.view;

import android.os.Bundle;
import android.widget.EditText;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mmshuwu.R;

/**
 * Writes a comment on a book (type 0) or a reply to a comment (type 2). The caller's callback
 * waits in ApplicationData.callbacks under the "callbackkey" extra and gets the result.
 */
public class CommentActivity extends BaseActivity {
    EditText commentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.setOnFocusChangeListener(new CommentFocusListener(this));
        findViewById(R.id.comment_back).setOnClickListener(new CommentBackClickListener(this));
        findViewById(R.id.comment_submit).setOnClickListener(new CommentSubmitClickListener(this));
    }

    /** Hands the result to the waiting callback and closes the screen. */
    Object finishWith(Object result) {
        CallBackInterface callback = ApplicationData.instance.callbacks.remove(getIntent().getLongExtra("callbackkey", 0L));
        if (callback != null)
            callback.callBack(result);
        finish();
        return null;
    }

    class AddCommentCallBack implements CallBackInterface {
        @Override
        public Object callBack(Object obj) {
            return finishWith(obj);
        }
    }

    class ReplyCommentCallBack implements CallBackInterface {
        @Override
        public Object callBack(Object obj) {
            return finishWith(obj);
        }
    }
}
