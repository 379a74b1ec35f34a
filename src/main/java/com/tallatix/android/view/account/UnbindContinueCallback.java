package com.tallatix.android.view.account;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.model.CallBackInterface;

/**
 * Answer to "phone bound to another account": true ("解绑并继续") sends the bind again, asking the
 * server to unbind the phone from the other account first.
 */
class UnbindContinueCallback implements CallBackInterface {
    private final BindPhoneCallback parent;

    UnbindContinueCallback(BindPhoneCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            new BookRepository().bindPhone(parent.activity, parent.phone, parent.code, true,
                    new BindPhoneCallback(parent.activity, parent.phone, parent.code));
        }
        return null;
    }
}
