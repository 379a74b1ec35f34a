package com.tallatix.android.view.browser;

/**
 * 浏览器窗口动作监听器
 *
 */
public interface BrowserActionListener {

	/**
	 * 提交动作回调
	 */
    void onConfirm();

	/**
	 * 取消动作回调
	 */
    void onCancel();

	/**
	 * Dismiss事件回调
	 */
    void onDismiss();

}
