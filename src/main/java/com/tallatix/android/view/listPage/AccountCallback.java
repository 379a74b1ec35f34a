/*
 * Updates the balance shown by BatchDownloadActivity from a UserAccount API result, then has its
 * adapter re-send the selection so totals use the new balance. Failures go to onBalanceError
 * except when the response code is 101, and the loading dialog is closed when the call completes.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.net.callback.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;

class AccountCallback extends ApiCallback<UserAccount> {

  final BatchDownloadActivity activity;

  AccountCallback(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(RetrofitResult<UserAccount> data) {
    UserAccount account = data.getData();

    // A null account shows a toast, but a non-null account whose account info is null changes
    // nothing and shows nothing.
    if (account != null) {
      UserAccount.Account accountInfo = account.getAccount();
      if (accountInfo != null) {
        this.activity.setBalance(accountInfo.getTadou(), accountInfo.getTaquan());
        this.activity.adapter.sendSelectedChanged();
      }
    } else {
      ToastUtil.showToast("余额更新失败!", false);
    }
  }

  @Override
  public void onFailure(Throwable throwable, retrofit2.Response<RetrofitResult<UserAccount>> response) {
    if (response == null || response.body() == null) {
      this.activity.onBalanceError();
    } else {
      switch (response.body().getCode()) {
        case 101:
          break;

        default:
          this.activity.onBalanceError();
          break;
      }
    }
  }

  @Override
  public void onComplete() {
    super.onComplete();
    ToastUtil.closeLoadingDialog();
  }
}
