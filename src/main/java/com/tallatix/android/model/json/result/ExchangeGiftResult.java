/*
 * Uses Integer rather than int, so an absent amount stays null instead of reading as 0. Callers
 * must null-check before unboxing, because unboxing a null Integer throws NullPointerException.
 * books and name are read-only like the amounts.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 兑换所得：未给出的数额为 null
 */
public class ExchangeGiftResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tadou;
    private Integer taquan;
    private Integer score;
    private List<BookInfo> books;
    private String name;

    public Integer getTadou() {
        return tadou;
    }

    public Integer getTaquan() {
        return taquan;
    }

    public Integer getScore() {
        return score;
    }

    public List<BookInfo> getBooks() {
        return books;
    }

    public String getName() {
        return name;
    }
}
