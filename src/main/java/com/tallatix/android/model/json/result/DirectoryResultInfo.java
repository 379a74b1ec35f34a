/*
 * One read-only row of a paged chapter directory, with status kept as a raw int.
 * BatchDownloadListResultInfo carries the same chapter fields plus price and download data.
 */
package com.tallatix.android.model.json.result;

import java.io.Serializable;

/**
 * 分页目录中的一章
 */
public class DirectoryResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int chapterNum;
    private String chapterName;
    private String chapterId;
    private int status;

    public int getChapterNum() {
        return chapterNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getStatus() {
        return status;
    }
}
