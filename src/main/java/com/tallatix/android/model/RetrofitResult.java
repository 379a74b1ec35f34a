/*
 * Generic envelope for Retrofit responses: a status code, a message and a payload of type T. data
 * is whatever the response carried and stays null when absent, so check code before calling
 * getData. Unlike most models here it is not Serializable.
 */
package com.tallatix.android.model;

/**
 * Retrofit 接口的统一返回：code 为 100 表示成功
 */
public class RetrofitResult<T> {

    private int code;
    private String message;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
