/*
 * Inflates dialog_input_layout once in the constructor, keeps references to its title, input
 * field, prompt line, two buttons and progress view, and sets the layout as the dialog's content
 * through setContentLayout. Callers fill in the texts through the setters and wire up the buttons
 * and loading view themselves through the getters. The dialog adds no click handling of its own.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.mmshuwu.R;

/**
 * Input dialog: a title, one text field, a prompt line under it and two buttons.
 */
public class BaseDialog2 extends BaseDialog {
    private TextView titleView;
    private EditText inputView;
    private TextView promptView;
    private Button confirmButton;
    private Button cancelButton;
    private View loadingView;

    public BaseDialog2(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_input_layout, null);
        titleView = (TextView) view.findViewById(R.id.dialog_input_layout_tv_title);
        inputView = (EditText) view.findViewById(R.id.dialog_input_layout_et);
        promptView = (TextView) view.findViewById(R.id.dialog_input_layout_tv_prompt);
        confirmButton = (Button) view.findViewById(R.id.dialog_input_layout_btn_1);
        cancelButton = (Button) view.findViewById(R.id.dialog_input_layout_btn_2);
        loadingView = view.findViewById(R.id.dialog_input_layout_pb);
        setContentLayout(view);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getInputText() {
        // Trimmed, so input of only spaces comes back as an empty string.
        return inputView.getText().toString().trim();
    }

    public void showPrompt(String text, int color) {
        // Made visible each time text is set; nothing in this class hides it again.
        promptView.setVisibility(View.VISIBLE);
        promptView.setText(text);
        promptView.setTextColor(color);
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public View getLoadingView() {
        return loadingView;
    }
}
