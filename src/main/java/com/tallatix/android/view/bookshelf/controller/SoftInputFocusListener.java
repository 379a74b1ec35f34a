/*
 * Shows the soft keyboard for the folder-name editor when focus arrives, and hides it through that
 * editor's window token when focus leaves.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftInputFocusListener implements View.OnFocusChangeListener
{
    final BookshelfDialogManager panel;

    SoftInputFocusListener(BookshelfDialogManager panel)
    {
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View div, boolean hasFocus)
    {
        // The listener always acts on panel.folderNameEdit, not on the view passed in, and gets
        // the input service from the editor's context.
        final InputMethodManager manager =
                (InputMethodManager) panel.folderNameEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus)
        {
            manager.showSoftInput(panel.folderNameEdit, 0);
        }
        else
        {
            manager.hideSoftInputFromWindow(panel.folderNameEdit.getWindowToken(), 0);
        }
    }
}
