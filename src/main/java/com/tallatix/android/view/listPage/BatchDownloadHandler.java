/*
 * Handler that applies messages to BatchDownloadActivity's selection and payment state: 1001
 * stores the selected chapter list and count, 1004 sets payPending and calls check(false), and
 * 1005 recomputes the pay panel from summary. Case 1005 reads selectedChapters, so a 1001 message
 * must have set it first.
 */
package com.tallatix.android.view.listPage;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.ToastUtil;

import java.util.List;

class BatchDownloadHandler extends Handler {

  final BatchDownloadActivity activity;

  BatchDownloadHandler(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1001:
        int index = msg.arg2;
        int nowSelected = msg.arg1;

        ToastUtil.log("reader:BatchDownloadActivity", "当前选中数量：" + nowSelected);
        this.activity.selectedChapters = (List) msg.obj;

        this.activity.setLastSelectPosition(index, nowSelected);
        break;

      case 1004:
        this.activity.payPending = (Boolean) msg.obj;
        this.activity.check(false);
        break;

      case 1005:
        // The last argument compares the total balance strictly: with tadou 50 and taquan 30, a
        // discountTadou of 80 gives false and 70 gives true.
        this.activity.updatePayInfo(
          this.activity.summary.getSum() == 0 ? 1 : -1,
          this.activity.selectedChapters.size(),
          this.activity.tadou + this.activity.taquan > this.activity.summary.getDiscountTadou()
        );
        this.activity.setDiscount(this.activity.summary.getSum(), this.activity.summary.getDiscountTadou(), this.activity.summary.getDiscountValue());
        this.activity.refreshSummary();
        this.activity.refreshButtons();
        break;

      default:
        break;
    }

    super.handleMessage(msg);
  }
}
