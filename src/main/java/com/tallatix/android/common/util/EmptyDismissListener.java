/*
 * Dismiss listener that does nothing when the dialog is dismissed.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnDismissListener {
  EmptyDismissListener(){}
  @Override
  public void onDismiss(DialogInterface dialog) {
  }
}
