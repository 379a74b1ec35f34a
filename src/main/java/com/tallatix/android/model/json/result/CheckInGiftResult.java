/*
 * Read-only gift amounts. CheckInResult holds one as its gift field, which may be null.
 */
package com.tallatix.android.model.json.result;

/**
 * 签到礼包：塔券和成长值
 */
public class CheckInGiftResult {

    private int taquan;
    private int growth;

    public int getTaquan() {
        return taquan;
    }

    public int getGrowth() {
        return growth;
    }
}
