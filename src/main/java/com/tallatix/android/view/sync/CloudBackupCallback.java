/*
 * Handles the server reply to a cloud shelf backup: when the response code is 100, it stores
 * cloudBookShelfString under the username followed by "cloudBookShelf" and returns null.
 * ShelfSyncHelper passes the backup timestamp as that string, and the next backup reads it back.
 */
package com.tallatix.android.view.sync;

import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CloudBookShelf;

class CloudBackupCallback implements CallBackInterface {
    final ShelfSyncHelper owner;
    final String username;
    final String cloudBookShelfString;

    CloudBackupCallback(ShelfSyncHelper shelfSyncHelper, String username, String cloudBookShelfString) {
        this.owner = shelfSyncHelper;
        this.username = username;
        this.cloudBookShelfString = cloudBookShelfString;
    }

    @Override
    public Object callBack(Object responseObj) {
        // The unchecked cast throws ClassCastException for any other response type, and a null
        // response fails at getCode.
        CloudBookShelf cloudshelf = (CloudBookShelf) responseObj;
        if (cloudshelf.getCode() == 100) {
            PrefUtil.saveString(this.username + "cloudBookShelf", this.cloudBookShelfString);
        }
        return null;
    }
}
