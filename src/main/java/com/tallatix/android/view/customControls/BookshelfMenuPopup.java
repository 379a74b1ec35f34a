/*
 * Shows a full-width popup with four bookshelf actions, inflated from a layout, and handles every
 * tap in one click handler. The constructor attaches the popup itself as the listener for all four
 * rows and sets up size, focus, soft input, animation and background. Each click first records an
 * event with two analytics trackers and then acts. The first two rows open new activities, the
 * management row hands off to the presenter, and the backup row drives the shared main activity
 * instance.
 */
package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.android.view.bookshelf.fileExplore.ComputerImportActivity;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 书架弹出菜单
 */
@NBSInstrumented
public class BookshelfMenuPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Inflated with a null parent, so the layout's root size attributes are not applied; the width
     * and height calls in the constructor set the popup's size instead.
     */
    private View contentView;
    private Activity activity;
    /**
     * Asked whether the shelf holds any books, and told to enter edit mode and show its edit bar.
     */
    private BookShelfPresenter bookshelfController;
    private LinearLayout wifiItem, localReadingItem, bookManagementItem, backupRestoreItem;

    public BookshelfMenuPopup(Activity activity, BookShelfPresenter bookshelfController) {
        super(activity);
        this.activity = activity;
        this.bookshelfController = bookshelfController;
        contentView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bookshelf_popupwindow, null);
        wifiItem = (LinearLayout) contentView.findViewById(R.id.Wifi);
        localReadingItem = (LinearLayout) contentView.findViewById(R.id.localReading);
        bookManagementItem = (LinearLayout) contentView.findViewById(R.id.bookManagement);
        backupRestoreItem = (LinearLayout) contentView.findViewById(R.id.backupRestore);
        wifiItem.setOnClickListener(this);
        localReadingItem.setOnClickListener(this);
        bookManagementItem.setOnClickListener(this);
        backupRestoreItem.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events, so pressing back dismisses it instead of reaching
        // the activity underneath.
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.popwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.book_menubar_bgcolor)));
    }

    @Override
    public void onClick(View v) {
        // Opens the click trace; the matching exit call at the end of the method runs after every
        // case, since no branch returns early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.Wifi:
                MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_wifi");
                EventTracker.INSTANCE.trackEvent("bookshelf_suspend_wifi", false);
                // Starts the import screen without calling dismiss, so the popup is still showing
                // when the user comes back.
                Intent intent = new Intent(activity, ComputerImportActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.localReading:
                MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_sdcardreading");
                EventTracker.INSTANCE.trackEvent("bookshelf_suspend_sdcardreading", false);
                Intent intent1 = new Intent(activity, SearchActivity.class);
                activity.startActivity(intent1);
                break;
            case R.id.bookManagement:
                // Edit mode is entered only when the shelf has books, and only then is the popup
                // dismissed first; with an empty shelf a toast is shown and the popup stays open.
                if (bookshelfController.hasItems()) {
                    dismiss();
                    MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit");
                    EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit", false);
                    bookshelfController.setEditMode(true);
                    bookshelfController.showEditBar();
                } else {
                    ToastUtil.showToast(activity.getString(R.string.book_shelf_no_book), false);
                }
                break;
            case R.id.backupRestore:
                MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_CloudBookshelf");
                EventTracker.INSTANCE.trackEvent("bookshelf_suspend_CloudBookshelf", false);
                // Needs the static TDMainActivity.instance to be set.
                TDMainActivity.instance.getShelfSyncHelper().backupCloudShelf();
                // Runs in this order: start the cloud backup, refresh the local shelf, switch to
                // the cloud bookshelf tab, then load the cloud page URL after passing it through
                // completeUrl.
                TDMainActivity.instance.refreshBookshelf();
                TDMainActivity.instance.switchTab(AppConstants.cloudBookshelfTab);
                TDMainActivity.instance.openUrl(ToastUtil.completeUrl(AppConstants.CLOUD_BOOKSHELF_URL));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
