/*
 * Manages the bookshelf's pop-up UI for the presenter it is given: a bottom sheet showing one
 * folder's books, a folder picker dialog, a new-folder name dialog, delete confirmations, and a
 * bottom action menu added directly to the window. Each show method inflates a layout, finds its
 * views, and hands them to small listener objects. Those listeners receive this manager so they
 * can reach its fields and dismiss methods. Button and select-all state comes from the presenter's
 * selected-book list and edit mode, so updateBottomMenu and updateSelectAll must be called again
 * whenever the selection changes. The picker dialog, name dialog, sheet and menu stay in fields
 * until the matching hide or dismiss method releases them.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.BottomSheetLayout;
import com.tallatix.android.view.bookshelf.adapter.BookShelfAdapter;
import com.tallatix.android.view.bookshelf.drag.DragGridView;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.mmshuwu.R;

import java.util.List;

/**
 * <b>description：</b> 书架对话框相关 <br>
 */

public class BookshelfDialogManager {
    ScaleAnimation bottomSheetAnimation;
    /**
     * Found in the caller's view by showFolderEditSheet and null until that first call, which is
     * why the hide methods test it before use.
     */
    BottomSheetLayout bottomSheet;
    String title;
    private Button deleteButton;
    private Button moveButton;
    private Button detailsButton;
    private Button shareButton;
    /**
     * Supplies the selected-book list and edit-mode flag that every state update here reads; it is
     * also handed to adapters and to the folder grid as its drag controller.
     */
    BookShelfPresenter controller = null;
    //选择文件夹列表
    private CustomDialog selectDialog = null;
    /**
     * Held so dismissSingleEditDialog can close the new-folder dialog from its button listeners.
     */
    CustomDialog singleEditDialog = null;
    // 文件夹重命名
    public EditText folderNameEdit = null;
    // 文件夹名称
    public TextView folderNameView = null;
    // 清楚编辑框内容
    public ImageView clearInput = null;
    // 全选或退出编辑
    TextView selectAllView = null;
    // 支持最多选中文件个数
    int selectLimit = 99;

    public BookshelfDialogManager(BookShelfPresenter controller) {
        this.controller = controller;
    }

    /**
     * The deletion itself is left to DeleteBookCallback, which gets this manager, the book and the
     * activity and runs from the dialog's buttons.
     */
    public void showDeleteConfirm(Activity activity, BookInfo bookInfo) {
        AppDialogHelper.createExitDialog(activity,
                ToastUtil.getString(R.string.dialog_bookshelf_message),
                ToastUtil.getString(R.string.cancel), ToastUtil.getString(R.string.dialog_bookshelf_delete),
                new DeleteBookCallback(this, bookInfo, activity));
    }

    /**
     * True only after showFolderEditSheet has supplied a sheet and that sheet reports itself
     * visible.
     */
    public boolean isBottomSheetShowing() {
        return bottomSheet != null && bottomSheet.isSheetVisible();
    }

    public void hideBottomSheet() {
        if (bottomSheet != null) {
            bottomSheet.hide();
        }
    }

    public void showFolderEditSheet(Context context, View view, BookShelfFolderInfo info) {
        // The sheet is built in two parts: view supplies the sheet container already on the page,
        // and parent is freshly inflated content placed into it at the end. The main shelf's grid
        // is passed to the drag and click listeners so books moved out of the folder can land on
        // the main shelf.
        DragGridView rootGrid = TDMainActivity.instance.getBookShelf().getGridView();
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_bookshelf_common, null, false);
        bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bookshelf_bottom_popup_layout);
        RelativeLayout bottomSheetRoot = (RelativeLayout) view.findViewById(R.id.bookshelf_bottom_popup_layout_bg);
        folderNameView = (TextView) parent.findViewById(R.id.dialog_bookshelf_class_Name_tv);
        folderNameEdit = (EditText) parent.findViewById(R.id.dialog_bookshelf_class_Name_et);
        clearInput = (ImageView) parent.findViewById(R.id.dialog_bookshelf_clear_input);
        selectAllView = (TextView) parent.findViewById(R.id.dialog_top_menu_select_all_edit);
        TextView textView = (TextView) parent.findViewById(R.id.dialog_top_menu_add_class);
        DragGridView gridView = (DragGridView) parent.findViewById(R.id.dialog_mygrid_bookshelf);
        // Only the folder name label and the select-all toggle stay visible; the create-folder
        // entry, the rename box and its clear button start hidden.
        textView.setVisibility(View.GONE);
        folderNameEdit.setVisibility(View.GONE);
        clearInput.setVisibility(View.GONE);
        String folderName = info.getFolderName();
        folderNameView.setText(folderName);
        folderNameView.setVisibility(View.VISIBLE);
        // Folder grid: dragging is on and swapping is off, and the grid is its own long-click
        // listener so that a long press reaches its own drag handling.
        gridView.setFolderMode(true);
        gridView.setDragEnabled(true);
        gridView.setSwapEnabled(false);
        gridView.setOnItemLongClickListener(gridView);
        gridView.setDragController(controller);
        bottomSheet.attachTo(bottomSheetRoot);
        bottomSheet.setListener(new FolderRenameCallback(this, folderName, info));
        // The adapter is bound to the list from info.getBookInfos(), with the presenter supplying
        // selection state.
        BookShelfAdapter<BookInfo> adapter = new BookShelfAdapter<BookInfo>(true);
        adapter.bindData(TDMainActivity.instance, info.getBookInfos(), controller);
        gridView.setFolderInfo(info);
        gridView.setAdapter(adapter);
        gridView.setDragEndListener(new FolderDragListener(this, rootGrid));
        gridView.setOnItemClickListener(new FolderItemClickListener2(this, info, rootGrid, context, adapter));
        gridView.setDragListener(new FolderDragCallback(this, rootGrid, info));
        folderNameView.setOnClickListener(new RenameEditClickListener(this));
        folderNameEdit.setOnEditorActionListener(new EnterKeyListener(this));
        folderNameEdit.setOnFocusChangeListener(new SoftInputFocusListener(this));
        clearInput.setOnClickListener(new ClearTextClickListener(this));
        selectAllView.setOnClickListener(new FolderSelectClickListener(this, info, context, adapter));
        // Sets the toggle label from the current selection before the sheet appears.
        updateSelectAll(info);
        TDMainActivity.instance.setFolderShowing(true);
        // Old content is removed before show and the new layout is added after it, so a sheet
        // reopened for another folder holds only the latest content.
        bottomSheet.removeAllViews();
        bottomSheet.show();
        bottomSheet.addView(parent);
    }

    /**
     * 隐藏底部文件夹操作菜单
     */
    final void dismissBottomSheet() {
        // Closes only while the rename box is showing. folderNameEdit and bottomSheet are assigned
        // together in showFolderEditSheet, so a non-null edit box means the sheet exists;
        // closeBottomSheet is the unconditional variant.
        if (folderNameEdit != null && folderNameEdit.getVisibility() != View.GONE && bottomSheet.isSheetVisible()) {
            bottomSheet.hide();
            bottomSheet.removeAllViews();
        }
    }

    /**
     * 显示文件夹选择列表
     *
     * @param activity
     * @param folders
     */
    public void showFolderPicker(Activity activity, List<BookShelfFolderInfo> folders) {
        // Reuses the folder sheet layout with only the create-folder entry and the grid shown.
        // These locals shadow the fields of the same names, so the views of an open folder sheet
        // are left untouched.
        View dialogView = View.inflate(activity,
                R.layout.dialog_bookshelf_common, null);
        TextView folderNameView = (TextView) dialogView.findViewById(R.id.dialog_bookshelf_class_Name_tv);
        EditText folderNameEdit = (EditText) dialogView.findViewById(R.id.dialog_bookshelf_class_Name_et);
        ImageView clearInput = (ImageView) dialogView.findViewById(R.id.dialog_bookshelf_clear_input);
        TextView createFolderView = (TextView) dialogView.findViewById(R.id.dialog_top_menu_add_class);
        TextView selectAllView = (TextView) dialogView.findViewById(R.id.dialog_top_menu_select_all_edit);
        DragGridView gridView = (DragGridView) dialogView.findViewById(R.id.dialog_mygrid_bookshelf);
        createFolderView.setVisibility(View.VISIBLE);
        folderNameEdit.setVisibility(View.GONE);
        clearInput.setVisibility(View.GONE);
        folderNameView.setVisibility(View.GONE);
        selectAllView.setVisibility(View.GONE);
        // Folders in the picker are chosen by tapping, not dragged.
        gridView.setDragEnabled(false);
        gridView.setSwapEnabled(false);
        // Kept in the field so dismissFolderPicker can close it once a folder is chosen.
        selectDialog = new CustomDialog(activity, dialogView, true, true, false);
        selectDialog.show();
        BookShelfAdapter<BookShelfFolderInfo> adapter = new BookShelfAdapter<BookShelfFolderInfo>(true);
        adapter.bindData(activity, folders, controller);
        gridView.setAdapter(adapter);
        // A tapped folder is resolved against folders by FolderItemClickListener, a tap on the
        // dialog body goes to FolderRefreshClickListener, and the create entry opens the
        // new-folder flow.
        gridView.setOnItemClickListener(new FolderItemClickListener(this, folders, activity));
        dialogView.setOnClickListener(new FolderRefreshClickListener(this));
        createFolderView.setOnClickListener(new MoveNewFolderClickListener(this, activity));
    }

    /**
     * 显示新建文件夹对话框
     *
     * @param activity
     */
    public void showSingleEditDialog(Activity activity) {
        // Any exception while building or showing the dialog is caught and printed, so callers get
        // no error back.
        try {
            View dialogView = View.inflate(activity,
                    R.layout.dialog_single_edittext_layout, null);
            Button confirmBtn = (Button) dialogView.findViewById(R.id.dialog_single_edittext_layout_btn_1);
            Button cancelBtn = (Button) dialogView.findViewById(R.id.dialog_single_edittext_layout_btn_2);
            final EditText et = (EditText) dialogView.findViewById(R.id.dialog_single_edittext_layout_et_text);
            singleEditDialog = new CustomDialog(activity, dialogView, true, true, false);
            singleEditDialog.show();
            confirmBtn.setOnClickListener(new CreateFolderConfirmListener(this, et, activity));
            cancelBtn.setOnClickListener(new MoveFolderCancelListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示批量删除对话框
     *
     * @param activity
     * @param size
     */
    public void showDeleteDialog(Activity activity, int size) {
        // This dialog lives only in a local variable and is closed by its own listeners, which
        // receive it directly.
        final View dialogView = View.inflate(activity,
                R.layout.dialog_exit_layout, null);
        Button confirmBtn = (Button) dialogView.findViewById(R.id.dialog_exit_certain_btn);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.dialog_exit_cancel_btn);
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_exit_layout_tv);
        CustomDialog selectDialog = new CustomDialog(activity, dialogView, true, true, false);
        selectDialog.show();
        String arg = String.valueOf(size);
        // The text before the count is seven characters long, so the span from 7 to 7 plus the
        // digit count colours exactly the number. For size 12, "12" sits at indices 7 and 8 and
        // the span is [7, 9).
        SpannableStringBuilder style = new SpannableStringBuilder("确认删除选中的" + size + "本书？".trim());
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4c4c")), 7, arg.length() + 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(style);
        confirmBtn.setText(R.string.certain);
        cancelBtn.setText(R.string.cancel);
        confirmBtn.setOnClickListener(new DeleteConfirmListener(this, selectDialog, activity));
        cancelBtn.setOnClickListener(new DeleteCancelListener(this, selectDialog));
    }

    private View bottomMenuView = null;
    private WindowManager windowManager = null;

    /**
     * 显示底部菜单
     *
     * @param activity
     */
    public void showBottomMenu(Context activity) {
        // windowManager doubles as the shown flag. The menu is built and added only while it is
        // null, so repeated calls while the menu is up do nothing, and hideBottomMenu clears it so
        // the next call can show the menu again.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            bottomMenuView = LayoutInflater.from(activity).inflate(R.layout.bookshelf_bottom_menu, null, false);
            deleteButton = bottomMenuView.findViewById(R.id.bookshelf_delete_floder);
            moveButton = bottomMenuView.findViewById(R.id.bookshelf_move_floder);
            detailsButton = bottomMenuView.findViewById(R.id.bookshelf_details_floder);
            shareButton = bottomMenuView.findViewById(R.id.bookshelf_share_floder);
            deleteButton.setText("删除(0)");
            // Full-width window pinned to the bottom at 0.9 alpha; the not-focusable flag means
            // the menu window does not take key focus.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            //设置窗口宽度和高度
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            //设置窗口初始停靠位置
            params.x = -600;
            params.y = -600;
            //设置通明度
            params.alpha = 0.9f;
            params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.addView(bottomMenuView, params);
            // Button state is set from the current selection before the listeners are attached, so
            // the menu first appears with the current counts.
            updateBottomMenu(activity);
            deleteButton.setOnClickListener(new DeleteFolderClickListener(this));
            moveButton.setOnClickListener(new MoveFolderClickListener(this, activity));
            shareButton.setOnClickListener(new ShareClickListener(this, activity));
            detailsButton.setOnClickListener(new DetailClickListener(this));
        }
    }

    /**
     * 更新全选按钮状态
     *
     * @param info
     */
    public void updateSelectAll(BookShelfFolderInfo info) {
        // In edit mode the toggle reads cancel when every book in this folder is selected and
        // select-all otherwise; outside edit mode it reads edit. For example, a folder of 3 books
        // shows cancel with 3 selected and select-all with 2. A null info leaves the count at 0,
        // which gives select-all.
        int count = 0; //选定图书数量
        boolean hasSelect = false;//是否有选定图书
        if (controller.getSelectedBooks() != null && info != null) {
            for (int i = 0; i < controller.getSelectedBooks().size(); i++) {
                BookInfo book = (BookInfo) controller.getSelectedBooks().get(i);
                // Membership is tested with contains on the folder's list, so it follows
                // BookInfo's equals.
                if (info.getBookInfos().contains(book)) {
                    hasSelect = true;
                    count++;
                }
            }
        }
        if (controller.isEditMode()) {//编辑模式
            if (selectAllView != null) {//全选按钮可用
                if (hasSelect) {//有选定图书
                    if (count == info.getBookInfos().size()) {//全部选定显示"取消"
                        selectAllView.setText(R.string.cancel);
                    } else {//否则显示全选
                        selectAllView.setText(R.string.select_all);
                    }
                } else {
                    selectAllView.setText(R.string.select_all);
                }
                selectAllView.setVisibility(View.VISIBLE);
            }
        } else {//非编辑模式
            if (selectAllView != null) {
                selectAllView.setText(R.string.edit);
                selectAllView.setVisibility(View.VISIBLE);
            }
        }
        if (selectAllView != null) {
            selectAllView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新底部菜单状态
     *
     * @param activity
     */
    public void updateBottomMenu(Context activity) {
        // Requires showBottomMenu to have run, because the four buttons are assigned only there;
        // otherwise the call throws inside the try, the error is printed, and nothing changes.
        try {
            List<BookInfo> bookInfos = controller.getSelectedBooks();
            if (bookInfos != null) {//选定图书列表不为空
                // One book: the delete label shows (1) and move is enabled. Details and share end
                // up enabled for a book with no local path and greyed for one that has a path.
                if (bookInfos.size() == 1) {//选定1本书
                    deleteButton.setText("删除(" + bookInfos.size() + ")");
                    moveButton.setEnabled(true);
                    moveButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_color));
                    shareButton.setEnabled(true);
                    shareButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_color));
                    BookInfo info = bookInfos.get(0);
                    if (TextUtils.isEmpty(info.getBookPath())) {//网络书
                        detailsButton.setEnabled(true);
                        detailsButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_color));
                        shareButton.setEnabled(true);
                        shareButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_color));
                    } else {//本地书
                        detailsButton.setEnabled(false);
                        detailsButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
                        shareButton.setEnabled(false);
                        shareButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
                    }
                } else if (bookInfos.size() > 1) {//选定多本书
                    // Counts up to 9 are shown in full; from 10 upward the label shows + instead,
                    // so 12 selected gives (+).
                    if (bookInfos.size() <= 9) {
                        deleteButton.setText("删除(" + bookInfos.size() + ")");
                    } else {
                        deleteButton.setText("删除(+)");
                    }
                    moveButton.setEnabled(true);
                    moveButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_color));
                    detailsButton.setEnabled(false);
                    detailsButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
                    shareButton.setEnabled(false);
                    shareButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
                } else {//未选定图书
                    deleteButton.setText("删除(0)");
                    moveButton.setEnabled(false);
                    moveButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
                    detailsButton.setEnabled(false);
                    detailsButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
                    shareButton.setEnabled(false);
                    shareButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
                }
            } else {//选定图书列表为空
                deleteButton.setText("删除(0)");
                moveButton.setEnabled(false);
                detailsButton.setEnabled(false);
                moveButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
                detailsButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
                shareButton.setEnabled(false);
                shareButton.setTextColor(activity.getResources().getColor(R.color.bookshelf_floder_gray_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideBottomMenu() {
        // Removes the window only if showBottomMenu added it, then clears both fields so the next
        // showBottomMenu rebuilds the menu.
        if (windowManager != null) {
            windowManager.removeView(bottomMenuView);
            windowManager = null;
            bottomMenuView = null;
        }
    }

    /**
     * 隐藏文件夹操作菜单
     */
    public void closeBottomSheet() {
        // Unlike dismissBottomSheet, this ignores the rename box and always clears the content.
        if (bottomSheet != null) {
            bottomSheet.hide();
            bottomSheet.removeAllViews();
        }
    }

    /**
     * 隐藏文件夹选择列表
     */
    public void dismissFolderPicker() {
        // The field is cleared only if the dialog was still showing; a dialog closed some other
        // way keeps its reference until the next showFolderPicker replaces it.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
            selectDialog = null;
        }
    }

    /**
     * 隐藏文件夹名称编辑框
     */
    public void dismissSingleEditDialog() {
        // Same pattern as the picker: the reference is dropped only when an open dialog is closed
        // here.
        if (singleEditDialog != null && singleEditDialog.isShowing()) {
            singleEditDialog.dismiss();
            singleEditDialog = null;
        }
    }
}
