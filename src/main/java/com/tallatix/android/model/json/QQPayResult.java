/*
 * Sends an amount and receives QQ Wallet payment parameters in Data. Data fields have only
 * getters, so an instance is filled by a reflective JSON parser and then read field by field.
 */
package com.tallatix.android.model.json;

/**
 * QQ 钱包下单：请求金额，返回支付参数
 */
public class QQPayResult extends BaseBeen {

    /**
     * Kept as text, so no rounding or formatting happens here. "6.00" is sent exactly as "6.00".
     */
    private String money;
    private Data data;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Data getData() {
        return data;
    }

    /**
     * QQ 钱包支付参数
     */
    public static class Data {

        private String appId;
        private String bargainorId;
        private String tokenId;
        private String nonce;
        /**
         * The only numeric field in Data; 0 when the response omits it.
         */
        private long timeStamp;
        private String sigType;
        /**
         * sig and sigType are returned exactly as received.
         */
        private String sig;

        public String getAppId() {
            return appId;
        }

        public String getBargainorId() {
            return bargainorId;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getNonce() {
            return nonce;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getSigType() {
            return sigType;
        }

        public String getSig() {
            return sig;
        }
    }
}
