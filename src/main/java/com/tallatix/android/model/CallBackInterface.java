/*
 * One-method hook taking and returning Object; both sides need casting.
 */
package com.tallatix.android.model;

/**
 * 异步操作（网络请求、对话框等）的结果回调
 */
public interface CallBackInterface {
    Object callBack(Object obj);
}
