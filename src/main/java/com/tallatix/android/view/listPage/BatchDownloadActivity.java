/*
 * Loads the book's chapter list over the network, splits it into groups on a background task, and
 * shows it in an expandable list whose adapter reports selection changes through a Handler. Each
 * change reprices the ticked chapters into the shared Summary, which the summary line and the buy
 * dialog read. Buying compares the discounted price with the two balances together. If they fall
 * short, the dialog offers a recharge page, and the balance is read again in onResume. Otherwise
 * confirmation sends the priced chapter ids for payment, and the result ends in onPurchaseSuccess
 * or changeBalance.
 */
package com.tallatix.android.view.listPage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.api.UserApi;
import com.tallatix.android.common.net.http.RequestBuilder;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.model.json.result.CheckPayResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.listPage.adapter.BatchDownloadAdapter;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Buys chapters of a book in groups of 20 (extra bookId): the chapter list with prices, the
 * balance, discounts for larger purchases, and the purchase itself.
 */
public class BatchDownloadActivity extends BaseActivity {
    /**
     * ChapterLoadTask slices the chapter list by this size, so the last group may be shorter.
     */
    public static final int GROUP_SIZE = 20;

    BatchDownloadAdapter adapter;
    /**
     * Raw list read as BatchDownloadListResultInfo; pricing and payment count only entries with
     * status -1.
     */
    List selectedChapters = new ArrayList();
    /**
     * Also serves as "all ticked": onClick flips it after selecting or clearing everything, and
     * check sets the button label from it.
     */
    boolean payPending;
    boolean needRefresh;
    boolean purchased;
    boolean paying;
    boolean isActivity;
    int tadou;
    int taquan;
    int scrollPosition;
    int scrollOffset;
    String bookId;
    String domain;
    BookInfo bookInfo;
    List<BatchDownloadListResultDiscounts> discounts;
    /**
     * Single instance overwritten in place by setLastSelectPosition and setDiscount, and read by
     * refreshSummary and buy.
     */
    final Summary summary = new Summary();
    TextDialog dialog;
    View chapterListView;
    View loadingView;
    View errorView;
    ListView listView;

    private final Handler handler = new BatchDownloadHandler(this);
    private TextView balanceText;
    private TextView summaryText;
    private Button selectAllButton;
    private Button buyButton;
    /**
     * With -1 and too little balance, the buy button reads "recharge" instead of "buy".
     */
    private int payFlag = 1;
    private int selectedCount;
    private boolean enoughBalance = true;
    /**
     * Set when the recharge page is opened, so the balance is read once when the user returns.
     */
    private boolean refreshOnResume;

    /** Price of the ticked chapters: sum, price after discount, and the amount saved. */
    static class Summary {
        int sum;
        int discountTadou;
        int discountValue;

        int getSum() {
            return sum;
        }

        int getDiscountTadou() {
            return discountTadou;
        }

        int getDiscountValue() {
            return discountValue;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batchdownload_activity);
        bookId = getIntent().getStringExtra("bookId");
        chapterListView = findViewById(R.id.batch_list_layout);
        loadingView = findViewById(R.id.batch_loading);
        errorView = findViewById(R.id.batch_error);
        listView = (ExpandableListView) findViewById(R.id.batch_list);
        balanceText = (TextView) findViewById(R.id.batch_balance);
        summaryText = (TextView) findViewById(R.id.batch_summary);
        selectAllButton = (Button) findViewById(R.id.batch_select_all);
        buyButton = (Button) findViewById(R.id.batch_buy);
        ClickListener listener = new ClickListener(this);
        findViewById(R.id.batch_back).setOnClickListener(listener);
        errorView.setOnClickListener(listener);
        selectAllButton.setOnClickListener(listener);
        buyButton.setOnClickListener(listener);
        // Runs while selectedCount is still 0, so the buy button starts disabled.
        refreshButtons();
        loadChapters();
        new Thread(new RequestRunnable(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the request, so a single return from recharge triggers a single balance
        // read.
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshAccount(true);
        }
    }

    private void loadChapters() {
        // Hides the error view, so a retry tap on it shows the spinner in its place.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        new RequestBuilder().create(UserApi.class).getBatchDownloadList(bookId).enqueue(new ChapterListCallback(this));
    }

    void onClick(int id) {
        if (id == R.id.batch_back) {
            finish();
        } else if (id == R.id.batch_error) {
            loadChapters();
        } else if (id == R.id.batch_select_all && adapter != null) {
            if (payPending) {
                adapter.cancelSelectAll();
            } else {
                adapter.selectAll();
            }
            // Flipped after the adapter call, because the old value chose between selecting and
            // clearing.
            payPending = !payPending;
            check(true);
        } else if (id == R.id.batch_buy) {
            buy();
        }
    }

    private void buy() {
        if (selectedCount == 0) {
            return;
        }
        // Ticked chapters with a status other than -1 add nothing to the sum, so a selection of
        // only those has nothing to pay.
        if (summary.getSum() == 0) {
            ToastUtil.showToast(getString(R.string.batch_download_no_pay), false);
            return;
        }
        dialog = new TextDialog(this);
        // Both balances count toward the discounted price: with tadou 30 and taquan 20, a price of
        // 60 leads to the recharge dialog.
        if (tadou + taquan < summary.getDiscountTadou()) {
            dialog.setTitle(R.string.batch_download_title);
            dialog.setContentText(getString(R.string.batch_download_not_enough, summary.getDiscountTadou(), tadou + taquan));
            needRefresh = true;
            dialog.setFirstButton(R.string.batch_download_recharge, new RechargeClickListener(this));
            dialog.setSecondButton(R.string.cancel, new CancelClickListener(this));
            dialog.setOnDismissListener(new DismissListener(this));
        } else {
            dialog.setTitle(R.string.batch_download_title);
            dialog.setContentText(getString(R.string.batch_download_confirm, selectedCount, summary.getDiscountTadou()));
            dialog.setFirstButton(R.string.certain, new DialogConfirmListener(this, dialog));
            dialog.setSecondButton(R.string.cancel, new DialogCancelListener(this, dialog));
        }
    }

    /** Pays for the ticked chapters that have a price. */
    void confirmPurchase() {
        // ids goes to the callback together with a copy of itself; joined is the comma-separated
        // list for the request, such as "12,13,15". Chapters with any other status are left out.
        Set<String> ids = new HashSet<String>();
        StringBuilder joined = new StringBuilder();
        for (Object item : selectedChapters) {
            BatchDownloadListResultInfo chapter = (BatchDownloadListResultInfo) item;
            if (chapter.getStatus() == -1) {
                ids.add(chapter.getChapterId());
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(chapter.getChapterId());
            }
        }
        // Stays true until onPurchaseSuccess or changeBalance resets it.
        paying = true;
        new RequestBuilder().create(UserApi.class).checkBatchPay(bookId, joined.toString(), summary.getDiscountTadou())
                .enqueue(new PayCheckCallback(this, ids, new HashSet<String>(ids)));
    }

    void onPurchaseSuccess() {
        paying = false;
        adapter.cancelSelectAll();
        // Clears the selection first, then runs SaveBookRunnable on the UI thread.
        runOnUiThread(new SaveBookRunnable(this));
    }

    /** The price changed on the server (105/106): new balance, then the user decides again. */
    void changeBalance(Set pending, CheckPayResult data) {
        paying = false;
        // With no account data, the old balance stays and only the toast and the adapter call
        // follow.
        if (data != null && data.getAccount() != null) {
            setBalance(data.getAccount().getTadou(), data.getAccount().getTaquan());
        }
        ToastUtil.showToast(getString(R.string.batch_download_price_changed), false);
        adapter.sendSelectedChanged();
    }

    /** true: reads the balance again; false: opens recharge, and reads it when back. */
    void refreshAccount(boolean refreshOnly) {
        if (refreshOnly) {
            new RequestBuilder().create(UserApi.class).getUserAccount().enqueue(new AccountCallback(this));
        } else {
            // Set before the page starts, so onResume sees it when the user comes back.
            refreshOnResume = true;
            Intent intent = new Intent(this, PopBrowserActivity.class);
            intent.putExtra("url", getString(R.string.batch_recharge_url));
            startActivity(intent);
        }
    }

    void setBalance(int tadou, int taquan) {
        this.tadou = tadou;
        this.taquan = taquan;
        // Keeps both amounts for the comparison in buy and shows them together.
        balanceText.setText(getString(R.string.batch_download_balance, tadou, taquan));
    }

    void onBalanceError() {
        ToastUtil.showToast(getString(R.string.batch_download_balance_fail), false);
    }

    /**
     * Called with the 1001 message: payFlag 1 when none of the ticked chapters is priced, -1
     * otherwise, and the ticked count. Prices them and asks for message 1005.
     */
    void setLastSelectPosition(int payFlag, int count) {
        this.payFlag = payFlag;
        selectedCount = count;
        // Only status -1 chapters add to sum and priced, so the discount tier depends on how many
        // priced chapters are ticked, not on all ticks.
        int sum = 0;
        int priced = 0;
        for (Object item : selectedChapters) {
            BatchDownloadListResultInfo chapter = (BatchDownloadListResultInfo) item;
            if (chapter.getStatus() == -1) {
                sum += chapter.getPrice();
                priced++;
            }
        }
        float rate = 1f;
        if (discounts != null) {
            // Sorted on a copy, leaving the server's list untouched; the first tier in comparator
            // order whose chapterCount is reached sets the rate, and with no match the rate stays
            // 1.
            List<BatchDownloadListResultDiscounts> sorted = new ArrayList<BatchDownloadListResultDiscounts>(discounts);
            Collections.sort(sorted, new DiscountComparator(this));
            for (BatchDownloadListResultDiscounts discount : sorted) {
                if (priced >= discount.getChapterCount()) {
                    rate = discount.getDiscount();
                    break;
                }
            }
        }
        summary.sum = sum;
        // Example: a sum of 100 at rate 0.8 gives discountTadou 80 and discountValue 20; a sum of
        // 99 at 0.85 is 84.15 and rounds to 84.
        summary.discountTadou = Math.round(sum * rate);
        summary.discountValue = sum - summary.discountTadou;
        // The views are not touched here; the update goes out as handler message 1005.
        handler.sendEmptyMessage(1005);
    }

    /** After message 1004: the select-all button follows whether every group is ticked. */
    void check(boolean fromUser) {
        // fromUser is not used; the label depends only on payPending.
        selectAllButton.setText(payPending ? R.string.batch_download_cancel_all : R.string.batch_download_select_all);
    }

    void updatePayInfo(int payFlag, int count, boolean enough) {
        this.payFlag = payFlag;
        selectedCount = count;
        enoughBalance = enough;
    }

    void setDiscount(int sum, int discountTadou, int discountValue) {
        summary.sum = sum;
        summary.discountTadou = discountTadou;
        summary.discountValue = discountValue;
    }

    void refreshSummary() {
        // With no ticks the empty text shows; with a saving the discounted price is added;
        // otherwise only the count and sum show.
        if (selectedCount == 0) {
            summaryText.setText(R.string.batch_download_none_selected);
        } else if (summary.getDiscountValue() > 0) {
            summaryText.setText(getString(R.string.batch_download_summary_discount, selectedCount, summary.getSum(),
                    summary.getDiscountTadou()));
        } else {
            summaryText.setText(getString(R.string.batch_download_summary, selectedCount, summary.getSum()));
        }
    }

    void refreshButtons() {
        // Disabled with no ticks, matching the early return in buy.
        buyButton.setEnabled(selectedCount > 0);
        if (payFlag == -1 && !enoughBalance) {
            buyButton.setText(R.string.batch_download_recharge);
        } else {
            buyButton.setText(R.string.batch_download_buy);
        }
    }

    void recordEvent(String event, boolean flag) {
        MobclickAgent.onEvent(ApplicationData.instance, event);
        // The same event goes both to the Umeng agent and to the app's own tracker.
        EventTracker.INSTANCE.onEvent(event, flag);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /** Splits the chapters into groups of 20 and finds those already cached, off the UI thread. */
    class ChapterLoadTask extends AsyncTask<List, Void, List<List<BatchDownloadListResultInfo>>> {
        final BatchDownloadActivity activity = BatchDownloadActivity.this;
        /**
         * Chapter numbers, not ids, found in the book cache; handed to the adapter.
         */
        private final Set<Integer> cached = new HashSet<Integer>();
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Indeterminate and cancelable; CancelListener handles a cancel.
            progress = ProgressDialog.show(activity, null, activity.getString(R.string.batch_download_loading), true, true);
            progress.setOnCancelListener(new CancelListener(this));
        }

        @Override
        protected List<List<BatchDownloadListResultInfo>> doInBackground(List... lists) {
            List<List<BatchDownloadListResultInfo>> groups = new ArrayList<List<BatchDownloadListResultInfo>>();
            List<BatchDownloadListResultInfo> chapters = lists[0];
            // Each group copies a subList slice, so changes to the input list don't reach the
            // groups. For 45 chapters, i takes 0, 20 and 40, giving groups of 20, 20 and 5.
            for (int i = 0; i < chapters.size(); i += GROUP_SIZE) {
                groups.add(new ArrayList<BatchDownloadListResultInfo>(chapters.subList(i, Math.min(chapters.size(), i + GROUP_SIZE))));
            }
            for (BatchDownloadListResultInfo chapter : chapters) {
                // One cache lookup per chapter, the reason this work runs in doInBackground.
                if (BookCacheUtils.isChapterCached(bookId, chapter.getChapterNum())) {
                    cached.add(chapter.getChapterNum());
                }
            }
            return groups;
        }

        @Override
        protected void onPostExecute(List<List<BatchDownloadListResultInfo>> groups) {
            progress.dismiss();
            // Passing the handler lets the adapter's selection messages reach this activity.
            adapter = new BatchDownloadAdapter(activity, groups, cached, handler, bookId, 0);
            ((ExpandableListView) listView).setAdapter(adapter);
            hideLoading();
            // Posted so it runs from the message queue after the new adapter is set.
            listView.post(new ScrollRunnable(activity));
        }
    }

    static class ClickListener implements View.OnClickListener {
        final BatchDownloadActivity activity;

        ClickListener(BatchDownloadActivity batchDownloadActivity) {
            activity = batchDownloadActivity;
        }

        @Override
        public void onClick(View v) {
            // Passes only the view id on to the activity's onClick(int).
            activity.onClick(v.getId());
        }
    }
}
