/*
 * Receives the bottom-operation data fetched by OperationBottomView. A result with a non-empty
 * slot id replaces the stored record and starts a download of its image; a null result or an empty
 * slot id is ignored, and the stored record is kept.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.text.TextUtils;

import com.tallatix.android.common.db.OperationBottomManager;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.OperationBottom;

class OperationBottomCallback implements CallBackInterface {
    final OperationBottomView bottomView;

    OperationBottomCallback(OperationBottomView operationBottomView) {
        this.bottomView = operationBottomView;
    }

    @Override
    public Object callBack(Object obj) {
        if (!(obj == null || TextUtils.isEmpty(((OperationBottom) obj).getBookshelfSlotsId()))) {
            // A fresh manager replaces the one the view created when it loaded.
            this.bottomView.operationManager = new OperationBottomManager();
            // The old record is cleared only while the view still holds one with a slot id; after
            // hideOperation has set it to null, the save goes ahead without clearing.
            if (!(this.bottomView.operation == null || TextUtils.isEmpty(this.bottomView.operation.getBookshelfSlotsId()))) {
                this.bottomView.operationManager.clearOperation();
            }
            this.bottomView.operationManager.saveOperation((OperationBottom) obj);
            this.bottomView.downloadImage(((OperationBottom) obj).getPicUrl());
        }
        return null;
    }
}
