/*
 * Callback for item selection and moves, with two mode constants.
 */
package com.tallatix.android.view.bookshelf.callback;

public interface SelectListener {
  int MODE_NORMAL = 0;
  int MODE_EDIT = 1;
  void onItemSelected(int position);
  void onItemMoved(int from, int to);
}
