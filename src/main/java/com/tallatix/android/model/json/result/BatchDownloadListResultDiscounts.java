/*
 * One discount tier. BatchDownloadListResult carries a list of these, and both values are
 * read-only once parsed.
 */
package com.tallatix.android.model.json.result;

import java.io.Serializable;

/**
 * 批量购买的折扣档：满 chapterCount 章打 discount 折
 */
public class BatchDownloadListResultDiscounts implements Serializable {

    private static final long serialVersionUID = 1L;

    private int chapterCount;
    private float discount;

    public int getChapterCount() {
        return chapterCount;
    }

    public float getDiscount() {
        return discount;
    }
}
