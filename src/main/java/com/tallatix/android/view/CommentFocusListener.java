/*
 * Focus-change listener tied to a CommentActivity whose callback has an empty body, so focus
 * changes trigger nothing here.
 */
package com.tallatix.android.view;

import android.view.View;

class CommentFocusListener
    implements android.view.View.OnFocusChangeListener
{

    CommentFocusListener(CommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
    }

    final CommentActivity activity;
}
