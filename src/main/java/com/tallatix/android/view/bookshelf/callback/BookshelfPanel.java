/*
 * Contract for a bookshelf panel that can be shown, hidden, switched between modes and asked for
 * its view.
 */
package com.tallatix.android.view.bookshelf.callback;

import android.view.View;

public interface BookshelfPanel {
	void show();
	void setMode(int selectMode);
	void hide();
	View getView();
}
