/*
 * Root of the JSON beans. It carries code and message from responses, while subclasses add request
 * fields and response data. A fresh instance has code 0 and message null.
 */
package com.tallatix.android.model.json;

/**
 * 接口请求与响应共用的基类：code、message 为响应状态（100 为成功），子类的其它 getter 作为请求参数
 */
public class BaseBeen {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
