/*
 * Sends a gift code and receives the outcome in data. data has only a getter and stays null unless
 * the response parser fills it.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.ExchangeGiftResult;

/**
 * 礼包兑换码的请求与响应
 */
public class ExchangeGift extends BaseBeen {

    private String ecode;
    private ExchangeGiftResult data;

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public ExchangeGiftResult getData() {
        return data;
    }
}
