/*
 * Handles the server's answer to a gift code exchange started by GiftExchangeClickListener, and
 * reaches the dialog and layout through that listener. It first undoes the busy state the click
 * set up, then picks a prompt or the success path from the result's type, code and data. On
 * success it shows the exchange result, closes the dialog, and refreshes the layout's views and
 * user info.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.model.json.result.ExchangeGiftResult;
import com.tallatix.mmshuwu.R;

class GiftExchangeCallback implements CallBackInterface {
    final GiftExchangeClickListener parent;

    GiftExchangeCallback(GiftExchangeClickListener giftExchangeClickListener) {
        parent = giftExchangeClickListener;
    }

    /**
     * Every path returns null. The busy UI is restored before any branch, so the buttons work
     * again even when the exchange failed.
     */
    public Object callBack(Object obj) {
        parent.layout.loadingView.setVisibility(View.GONE);
        parent.layout.confirmButton.setEnabled(true);
        parent.layout.cancelButton.setEnabled(true);
        parent.layout.confirmButton.setTextColor(parent.layout.context
                .getResources().getColor(R.color.btn_green_def));
        // Anything that is not an ExchangeGift, null included, is treated as a network failure.
        if (!(obj instanceof ExchangeGift)) {
            parent.dialog.showPrompt(parent.layout.context
                    .getString(R.string.gift_prompt_network_empty),
                    parent.layout.context.getResources()
                            .getColor(R.color.btn_red_def));
            return null;
        }
        ExchangeGift gift = (ExchangeGift) obj;
        if (gift != null && gift.getData() != null && gift.getCode() == 100) {
            ExchangeGiftResult data = gift.getData();
            AppDialogHelper.showExchangeGift(parent.layout.context,
                    data);
            parent.dialog.dismiss();
            parent.layout.refreshViews();
            parent.layout.requestUserInfo(false);
        } else {
            if (gift != null && gift.getCode() != 100) {
                // Code 2 gets the local input-error prompt instead of the server's text, and every
                // other code except 100 shows the server's own message.
                if (gift.getCode() == 2) {
                    parent.dialog.showPrompt(parent.layout.context
                            .getString(R.string.gift_edit_hint_error),
                            parent.layout.context.getResources().getColor(
                                    R.color.btn_red_def));
                    return null;
                } else {
                    parent.dialog.showPrompt(gift.getMessage(),
                            parent.layout.context.getResources().getColor(
                                    R.color.btn_red_def));
                    return null;
                }
            }
            // Only code 100 without data reaches this point, because every other code has already
            // returned above.
            if (gift != null && gift.getData() == null && gift.getCode() == 100)
                parent.dialog.showPrompt(parent.layout.context
                        .getString(R.string.gift_prompt), parent.layout.context
                        .getResources().getColor(R.color.btn_red_def));
        }
        return null;
    }
}
