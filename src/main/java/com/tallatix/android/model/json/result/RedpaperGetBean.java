/*
 * Stands alone rather than extending BaseBeen, so it declares its own code and message next to
 * data. Data keeps count and type as strings, so a count is shown as received and is not parsed as
 * a number here.
 */
package com.tallatix.android.model.json.result;

import java.io.Serializable;

/**
 * 阅读红包
 */
public class RedpaperGetBean {

    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * 红包内容：数额文字和类型文字
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String count;
        private String type;

        public String getCount() {
            return count;
        }

        public String getType() {
            return type;
        }
    }
}
