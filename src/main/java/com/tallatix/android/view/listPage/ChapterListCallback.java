/*
 * Handles the chapter-list response for BatchDownloadActivity. With data, it copies book info,
 * discounts, the activity flag, balance and domain into the activity, normalises the cover URL and
 * starts a ChapterLoadTask on the chapters in the background. Without data, or on failure, it
 * swaps the loading view for the error view. onComplete always closes the loading dialog and hides
 * loading.
 */
package com.tallatix.android.view.listPage;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.callback.ApiCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;

@NBSInstrumented
class ChapterListCallback extends ApiCallback<BatchDownloadListResult> {

  final BatchDownloadActivity activity;

  ChapterListCallback(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(RetrofitResult<BatchDownloadListResult> data) {
    BatchDownloadListResult result = data.getData();

    if (result != null) {
      List<BatchDownloadListResultInfo> chapters = result.getChapters();
      this.activity.bookInfo = result.getBookInfo();
      this.activity.discounts = result.getDiscounts();
      this.activity.isActivity = result.isActivity();
      this.activity.setBalance(result.getTadou(), result.getTaquan());
      this.activity.domain = result.getDomain();

      // formatUrl runs only when both bookInfo and its cover URL are non-null.
      if (this.activity.bookInfo != null && this.activity.bookInfo.getBookCoverPageUrl() != null) {
        this.activity.bookInfo.setBookCoverPageUrl(
          ToastUtil.formatUrl(this.activity.bookInfo.getBookCoverPageUrl())
        );
      }

      if (chapters != null) {
        // executeOnExecutor exists only from API 11, so older devices fall back to execute();
        // newer ones run the task on the app's shared cachedThreadPool.
        if (Build.VERSION.SDK_INT < 11) {
          BatchDownloadActivity.ChapterLoadTask task = this.activity.new ChapterLoadTask();
          // The list is wrapped in a one-element array because the task's parameters are varargs.
          List[] lists = {chapters};
          if (!(task instanceof AsyncTask)) {
            task.execute(lists);
          } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, lists);
          }
        }
        else {
          BatchDownloadActivity.ChapterLoadTask task = this.activity.new ChapterLoadTask();
          ExecutorService executor = ApplicationData.instance.cachedThreadPool;
          List[] lists = {chapters};
          if (!(task instanceof AsyncTask)) {
            task.executeOnExecutor(executor, lists);
          } else {
            NBSAsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, executor, lists);
          }
        }
      }

      // The list view is made visible even when chapters is null.
      this.activity.chapterListView.setVisibility(View.VISIBLE);
    }
    else {
      this.activity.loadingView.setVisibility(View.GONE);
      this.activity.errorView.setVisibility(View.VISIBLE);

      ToastUtil.showToast("书籍目录获取失败，请重试", false);
    }
  }

  @Override
  public void onFailure(Throwable t, retrofit2.Response<RetrofitResult<BatchDownloadListResult>> response) {
    this.activity.loadingView.setVisibility(View.GONE);
    this.activity.errorView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onComplete() {
    super.onComplete();

    // Exceptions from closing the dialog or hiding loading are swallowed so onComplete always
    // returns normally.
    try {
      ToastUtil.closeLoadingDialog();
      this.activity.hideLoading();
    }
    catch (Exception ignore) {
    }
  }
}
