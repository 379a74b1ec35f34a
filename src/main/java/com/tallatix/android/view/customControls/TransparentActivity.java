package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.os.Bundle;

import com.tallatix.android.view.dialog.TextDialog;

/**
 * See-through screen that only shows a confirm prompt (title and message from the Intent extras
 * "title" and "message") and ends with RESULT_OK on confirm or RESULT_CANCELED on close/back.
 */
public class TransparentActivity extends Activity {
    private TextDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new TextDialog(this);
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        dialog.setTitleText(title == null ? "" : title);
        dialog.setContentText(message == null ? "" : message);
        dialog.setFirstButton("确定", new TransparentActivityClickListener(this));
        dialog.setSecondButton("取消", new TransparentActivityCloseListener(this));
        dialog.setOnKeyListener(new TransparentActivityKeyListener(this));
    }

    void confirm() {
        dialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    void close() {
        dialog.dismiss();
        setResult(RESULT_CANCELED);
        finish();
    }
}
