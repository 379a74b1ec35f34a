/*
 * Keeps a WebView height set at construction, plus a width that nothing sets; reset does nothing
 * here.
 */
package com.tallatix.android.view.browser;

/**
 * WebView方向配置类
 *
 */
public class ViewConfig {

	protected int width;

	protected int height;

	public ViewConfig(int height) {
		this.height = height;
	}

	/**
	 * WebView方向改变复位函数
	 */
    public void reset() {

	}

}
