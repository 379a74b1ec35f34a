package com.tallatix.android.view.bookshelf.controller;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Reports a hardware Enter press as handled.
 */
class EnterKeyListener implements TextView.OnEditorActionListener
{
    final BookshelfDialogManager panel;

    EnterKeyListener(BookshelfDialogManager panel)
    {
        this.panel = panel;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent em)
    {
        // the event is null when the action comes from the soft keyboard
        return em != null && em.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
