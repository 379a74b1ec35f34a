/*
 * Builds a non-cancelable message dialog with a title, a scrollable body and two buttons. The
 * constructor calls show(), which runs onCreate and binds the views, so the setters work right
 * after construction. Callers then fill in text and attach button listeners; the setters check
 * their view for null before using it.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.mmshuwu.R;

/**
 * @Description: 通用信息对话框
 *
 */
public class TextDialog extends BaseDialog {
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private Button firstButton;
    private Button secondButton;

    public TextDialog(Context context) {
        super(context, R.style.TANUNCStyle);
        // Back and outside touches do not dismiss it, so it has to be closed by code, such as a
        // button listener calling dismiss.
        this.setCancelable(false);
        // show() triggers onCreate, so the views below exist once the constructor returns; the
        // dialog is already on screen before any text is set.
        this.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_textview_layout);
        titleView = (TextView) findViewById(R.id.dialog_textview_layout_tv_title);
        contentView = (TextView) findViewById(R.id.dialog_textview_layout_tv_content);
        // Lets long content scroll inside the TextView itself without a surrounding ScrollView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        firstButton = (Button) findViewById(R.id.dialog_textview_layout_btn_1);
        secondButton = (Button) findViewById(R.id.dialog_textview_layout_btn_2);
    }

    /**
     * Gives direct access to the body view; it is null until onCreate has run.
     */
    public TextView getContentView() {
        return contentView;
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

    /**
     * Writes into the layout's title view instead of the window title that Dialog.setTitle would
     * normally set.
     */
    @Override
    public void setTitle(int value) {
        if (titleView != null) {
            titleView.setText(value);
        }
    }

    public void setTitleColor(int value) {
        if (titleView != null) {
            titleView.setTextColor(value);
        }
    }

    public void setContentText(CharSequence value) {
        if (contentView != null) {
            contentView.setText(value);
        }
    }

    /**
     * This overload goes to TextView.setText(int), which looks up a string resource, so the number
     * must be a resource id.
     */
    public void setContentText(int value) {
        if (contentView != null) {
            contentView.setText(value);
        }
    }

    /**
     * Hiding uses GONE, so the first button also gives up its space in the layout.
     */
    public void setFirstButtonVisible(boolean state) {
        if (state) {
            if (firstButton != null) {
                firstButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (firstButton != null) {
                firstButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * INVISIBLE keeps both buttons' space, unlike setFirstButtonVisible(false). There is no null
     * check, so this needs onCreate to have run, which the constructor ensures.
     */
    public void hideButtons() {
        firstButton.setVisibility(View.INVISIBLE);
        secondButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The listener replaces any earlier one; nothing here dismisses the dialog, so the listener
     * must do so if needed.
     */
    public void setFirstButton(int textId, View.OnClickListener listener) {
        if (firstButton != null) {
            firstButton.setText(textId);
            firstButton.setOnClickListener(listener);
        }
    }

    public void setFirstButton(String txt, View.OnClickListener listener) {
        if (firstButton != null) {
            firstButton.setText(txt);
            firstButton.setOnClickListener(listener);
        }
    }

    public void setSecondButton(int textId, View.OnClickListener listener) {
        if (secondButton != null) {
            secondButton.setText(textId);
            secondButton.setOnClickListener(listener);
        }
    }

    public void setSecondButton(String txt, View.OnClickListener listener) {
        if (secondButton != null) {
            secondButton.setText(txt);
            secondButton.setOnClickListener(listener);
        }
    }
}
