/*
 * Extends ResponseInfo with the two optional gifts of a check-in reply, so callers must null-check
 * both getters before showing a gift. Both gift objects are read-only once parsed.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ResponseInfo;

import java.util.List;

/**
 * 签到的响应：首次签到带新手礼包，近30天签满带满签礼包（都可为 null）
 */
public class CheckInResult extends ResponseInfo {

    private static final long serialVersionUID = 1L;

    private CheckInGiftResult gift;
    private MonthGift monthGift;

    public CheckInGiftResult getGift() {
        return gift;
    }

    public MonthGift getMonthGift() {
        return monthGift;
    }

    /**
     * A fuller reward than CheckInGiftResult: it adds a name, a score and the books granted.
     */
    public static class MonthGift {
        private String name;
        private int taquan;
        private int score;
        private int growth;
        private List<BookInfo> books;

        public String getName() {
            return name;
        }

        public int getTaquan() {
            return taquan;
        }

        public int getScore() {
            return score;
        }

        public int getGrowth() {
            return growth;
        }

        public List<BookInfo> getBooks() {
            return books;
        }
    }
}
