/*
 * Confirm-button handler of the gift code dialog. Empty input only shows a prompt. Otherwise it
 * wraps the code in an ExchangeGift, puts the dialog in a busy state and sends the request, and
 * GiftExchangeCallback later restores that state and handles the result.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.view.dialog.BaseDialog2;
import com.tallatix.mmshuwu.R;

@NBSInstrumented
class GiftExchangeClickListener implements View.OnClickListener {
    final UserInfoLayout layout;
    final BaseDialog2 dialog;

    GiftExchangeClickListener(UserInfoLayout layout, BaseDialog2 dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Each branch ends with its own onClickEventExit, so the trace opened above is closed on
        // both paths.
        if (dialog.getInputText().equals("")) {
            dialog.showPrompt(layout.context.getString(R.string.gift_prompt_empty),
                    layout.context.getResources().getColor(R.color.btn_red_def));
            NBSEventTraceEngine.onClickEventExit();
        } else {
            ExchangeGift gift = new ExchangeGift();
            gift.setEcode(dialog.getInputText());
            // The repository is created on first use and kept on the layout, so later exchanges
            // reuse it.
            if (layout.bookRepository == null)
                layout.bookRepository = new BookRepository();
            dialog.showPrompt(layout.context.getString(R.string.gift_dialog_tochange),
                    layout.context.getResources().getColor(R.color.text_def));
            // The loading view stays shown and both buttons stay disabled until the callback runs,
            // which keeps a second request from starting while one is pending.
            layout.loadingView.setVisibility(View.VISIBLE);
            layout.confirmButton.setEnabled(false);
            layout.cancelButton.setEnabled(false);
            layout.confirmButton.setTextColor(layout.context.getResources()
                    .getColor(R.color.btn_green_enable));
            layout.bookRepository.request(new GiftExchangeCallback(this), gift,
                    layout.context,
                    layout.context.getResources().getString(R.string.gift_dialog_tochange),
                    false, false, false, true, true);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
