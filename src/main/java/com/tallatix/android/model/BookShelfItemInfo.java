/*
 * Serializable common parent that lets one shelf list hold both books and folders.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 书架条目（书籍或分组）的基类
 */
public abstract class BookShelfItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 拖动时本条目能否放入分组：书籍可以，分组不可以
     */
    public abstract boolean isCanDragInto(BookShelfItemInfo target);
}
