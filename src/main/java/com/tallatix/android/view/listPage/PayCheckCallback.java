/*
 * Handles the payment-check result for a batch purchase. On success, it updates the balance when
 * an account is returned, marks purchasedChapters as bought in the adapter, sets purchased,
 * records the confirm event and calls onPurchaseSuccess. On failure, it shows a toast that depends
 * on the cause, and codes 105 and 106 pass pendingChapters and the response data to changeBalance.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.net.callback.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.CheckPayResult;
import com.tallatix.mmshuwu.R;

import java.net.SocketTimeoutException;
import java.util.Set;

class PayCheckCallback extends ApiCallback<CheckPayResult> {

  final BatchDownloadActivity activity;
  final Set purchasedChapters;
  final Set pendingChapters;

  PayCheckCallback(BatchDownloadActivity activity, Set purchasedChapters, Set pendingChapters) {
    this.activity = activity;
    this.purchasedChapters = purchasedChapters;
    this.pendingChapters = pendingChapters;
  }

  @Override
  public void onSuccess(RetrofitResult<CheckPayResult> data) {
    CheckPayResult result = data.getData();

    if (result != null) {
      UserAccount.Account account = result.getAccount();
      if (account != null)
        this.activity.setBalance(account.getTadou(), account.getTaquan());
    }

    // notifyDataSetChanged must follow markChaptersBought so the list redraws the bought state.
    this.activity.adapter.markChaptersBought(this.purchasedChapters);
    this.activity.adapter.notifyDataSetChanged();

    this.activity.purchased = true;

    this.activity.recordEvent("bookdetail_BatchDownload_ConfirmPayment", true);
    this.activity.onPurchaseSuccess();

    ToastUtil.showToast("购买成功", false);
  }

  @Override
  public void onFailure(Throwable throwable, retrofit2.Response<RetrofitResult<CheckPayResult>> response) {
    if (response == null || response.body() == null) {
      // Without a body, only the exception type is known: a SocketTimeoutException gets the
      // timeout toast, anything else gets the network toast.
      if (throwable instanceof SocketTimeoutException)
        ToastUtil.showToast("连接超时，请稍后重试！", false);
      else
        ToastUtil.showToast("网络异常，请检查网络！", false);
    }
    else {
      switch (response.body().getCode()) {
        case 105:
        case 106:
          this.activity.changeBalance(this.pendingChapters, response.body().getData());
          break;

        case 107:
          ToastUtil.showToast(response.body().getMessage(), false);
          break;

        default:
          ToastUtil.showToast(this.activity.getString(R.string.error_reload), false);
          break;
      }
    }
  }

  @Override
  public void onComplete() {
    super.onComplete();
    // The loading dialog stays open while paying is true, which leaves closing it to the payment
    // flow.
    if (!this.activity.paying)
      ToastUtil.closeLoadingDialog();
  }
}
