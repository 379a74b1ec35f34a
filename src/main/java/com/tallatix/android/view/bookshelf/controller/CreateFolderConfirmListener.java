/*
 * Handles the confirm button of the new-folder name dialog. It records the tap as an analytics
 * event and checks the typed name, and if the name is usable it creates a folder holding the
 * current selection. The check and the creation both go through the dialog manager's shared
 * controller. On success the listener closes the name dialog, the folder picker and the bottom
 * sheet, then leaves edit mode and refreshes the folder list.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class CreateFolderConfirmListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;
    final EditText nameInput;
    final Activity activity;

    CreateFolderConfirmListener(BookshelfDialogManager bookshelfDialogManager, EditText editText, Activity activity) {
        this.dialogManager = bookshelfDialogManager;
        this.nameInput = editText;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_move_new_confirm");
        EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_move_new_confirm", false);
        // Surrounding whitespace is trimmed first, so a name made only of spaces counts as empty,
        // and "  A  " is checked and created as "A".
        String trim = this.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtil.showToast(this.activity.getString(R.string.menu_create_floder_tip), true);
        } else if (this.dialogManager.controller.hasFolderNamed(trim)) {
            ToastUtil.showToast(this.activity.getString(R.string.menu_rename_floder_exist), true);
        } else {
            this.dialogManager.controller.createFolderFromSelected(trim);
            this.dialogManager.dismissSingleEditDialog();
            this.dialogManager.dismissFolderPicker();
            this.dialogManager.closeBottomSheet();
            // Edit mode is cleared only after the folder has been created from the selection and
            // every overlay on the move path has been closed.
            this.dialogManager.controller.setEditMode(false);
            this.dialogManager.controller.refreshFolders();
            ToastUtil.showToast(this.activity.getString(R.string.create_folder_success), true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
