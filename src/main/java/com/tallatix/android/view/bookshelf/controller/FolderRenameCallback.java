/*
 * Decides whether the folder sheet may close, and commits or cancels a rename that is in progress.
 * While the name editor is visible, canDismiss returns false and turns the editor back into the
 * label. Empty input restores the panel.title saved before editing. A trimmed name is renamed
 * through the controller only when it differs from originalName and no folder already has it. Once
 * the editor is hidden, the next check marks the folder as closed and allows dismissal.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.BottomSheetLayout;
import com.tallatix.mmshuwu.R;

class FolderRenameCallback implements BottomSheetLayout.OnSheetListener
{
    final BookshelfDialogManager panel;
    /**
     * The name captured when this callback was built; renaming back to it sends nothing to the
     * controller.
     */
    final String originalName;
    final BookShelfFolderInfo folderInfo;

    FolderRenameCallback(BookshelfDialogManager panel, String originalName, BookShelfFolderInfo folderInfo)
    {
        this.panel = panel;
        this.originalName = originalName;
        this.folderInfo = folderInfo;
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    public boolean canDismiss()
    {
        boolean close = false;
        if (panel.folderNameEdit.getVisibility() != View.GONE)
        {
            String title = panel.folderNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(title))
            {
                // Blank input falls back to the title saved when editing began; with no saved
                // title, the editor stays open and a hint toast appears.
                if (!TextUtils.isEmpty(panel.title))
                {
                    panel.folderNameView.setText(panel.title);
                    panel.folderNameEdit.setVisibility(View.GONE);
                    panel.clearInput.setVisibility(View.GONE);
                    panel.folderNameView.setVisibility(View.VISIBLE);
                }
                else
                {
                    ToastUtil.showToastRes(R.string.menu_create_floder_tip, false);
                }
            }
            else
            {
                panel.folderNameView.setText(title);
                panel.folderNameEdit.setVisibility(View.GONE);
                panel.clearInput.setVisibility(View.GONE);
                panel.folderNameView.setVisibility(View.VISIBLE);
                String newTitle = panel.folderNameEdit.getText().toString().trim();
                // Example: originalName "Novels" and input " Novels " are equal after trimming, so
                // no rename is made.
                if (!newTitle.equals(this.originalName))
                {
                    if (panel.controller.hasFolderNamed(newTitle))
                    {
                        // Duplicate name: a toast says the name already exists, the label shows
                        // the saved title again, and folderInfo keeps its old name.
                        ToastUtil.showToast("重命名失败，分类名已存在！", false);
                        panel.folderNameView.setText(panel.title);
                    }
                    else
                    {
                        folderInfo.setFolderName(title);
                        panel.controller.renameFolder(folderInfo.getFolderId(), newTitle);
                    }
                }
            }
        }
        else //整体退出图层
        {
            TDMainActivity.instance.setFolderShowing(false);
            close = true;
        }
        return close;
    }
}
