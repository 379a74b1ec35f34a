/*
 * A read-only wrapper whose balance lives in a UserAccount.Account.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.UserAccount;

/**
 * 购买后的账户余额
 */
public class CheckPayResult {

    private UserAccount.Account account;

    public UserAccount.Account getAccount() {
        return account;
    }
}
