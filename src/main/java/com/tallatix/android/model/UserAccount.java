/*
 * Wraps the user's balance in a nested Account that holds two int balances. The outer object
 * starts with a null account, so a call chain such as getAccount().getTadou() needs the account
 * set first.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 用户账户余额
 */
public class UserAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private Account account;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * 余额：塔豆、塔券
     */
    public static class Account implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Plain ints that default to 0, with no check against negative values.
         */
        private int tadou;
        private int taquan;

        public int getTadou() {
            return tadou;
        }

        public void setTadou(int tadou) {
            this.tadou = tadou;
        }

        public int getTaquan() {
            return taquan;
        }

        public void setTaquan(int taquan) {
            this.taquan = taquan;
        }
    }
}
