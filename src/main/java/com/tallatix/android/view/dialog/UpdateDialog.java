/*
 * Builds an update prompt with a title, scrollable text, a progress bar, one action button and a
 * close icon. With exit true it cannot be cancelled, and its close icon goes through
 * AppDialogHelper with the owning activity; with exit false the icon just dismisses it. The
 * constructor shows the dialog, so onCreate binds the views before callers set text, progress and
 * the button. The back key is routed to the listener given to setCloseListener.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.mmshuwu.R;

/**
 * @Description: 升级对话框
 *
 */
public class UpdateDialog extends BaseDialog {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private ProgressBar progressBar;
    private Button button;
    /**
     * Back-key handler; it stays null until setCloseListener is called, and while it is null back
     * runs no listener.
     */
    private View.OnClickListener closeListener = null;
    private ImageView closeView;
    /**
     * Owning activity, taken from the constructor's context and handed to AppDialogHelper when the
     * close icon is tapped with exitOnClose set.
     */
    Activity activity;
    /**
     * True when closing should go through AppDialogHelper instead of a plain dismiss; the
     * constructor also uses it to make the dialog non-cancelable.
     */
    boolean exitOnClose;

    public UpdateDialog(Context context, boolean exit) {
        super(context, R.style.TANUNCStyle);
        // With exit true, outside touches and the default cancel on back no longer close the
        // dialog.
        this.setCancelable(!exit);
        this.exitOnClose = exit;
        // The cast requires an Activity context; any other Context throws ClassCastException.
        this.activity = (Activity) context;
        this.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_update_layout);
        titleView = (TextView) findViewById(R.id.dialog_update_layout_tv_title);
        contentView = (TextView) findViewById(R.id.dialog_update_layout_tv_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar = (ProgressBar) findViewById(R.id.dialog_update_layout_pb);
        button = (Button) findViewById(R.id.dialog_update_layout_btn_1);
        closeView = (ImageView) findViewById(R.id.close);
        // Only the close icon is wired here; the action button gets its listener later through
        // setButton.
        closeView.setOnClickListener(new DismissClickListener(this));
    }

    public void setIconResource(int i) {
        if (iconView != null) {
            iconView.setImageResource(i);
        }
    }

    public void setTitleText(String value) {
        if (titleView != null) {
            titleView.setText(value);
        }
    }

    @Override
    public void setTitle(int value) {
        if (titleView != null) {
            titleView.setText(value);
        }
    }

    public void setContentText(String value) {
        if (contentView != null) {
            contentView.setText(value);
        }
    }

    public void setContentText(int value) {
        if (contentView != null) {
            contentView.setText(value);
        }
    }

    /**
     * GONE removes the bar from the layout, so the content below moves up when it is hidden.
     */
    public void setProgressVisible(boolean state) {
        if (state) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callers update progress through the returned bar directly; it is null before onCreate.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setButtonVisible(boolean state) {
        if (state) {
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
        } else {
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resource-id variant; the new listener replaces any earlier one on the same button.
     */
    public void setButton(int txt, View.OnClickListener listener) {
        if (button != null) {
            button.setText(txt);
            button.setOnClickListener(listener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back never reaches super, so the dialog's own back handling, including cancel, is
        // skipped. The close listener runs instead and false is returned.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                if (closeListener != null) {
                    closeListener.onClick(null);
                }
                return false;
            // Every other key keeps the default dialog handling.
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    public void setButton(String txt, View.OnClickListener listener) {
        if (button != null) {
            button.setText(txt);
            button.setOnClickListener(listener);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }
}
