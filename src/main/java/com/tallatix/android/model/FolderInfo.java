/*
 * Holds one bookshelf folder as an id and a display name. It is Serializable, so a folder can be
 * stored or passed between components as one object.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 书架分组记录
 */
public class FolderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int folderId;
    private String folderName;

    /** 默认分组 */
    public FolderInfo() {
        // Delegates to the two-argument constructor with id 0 and the fixed default name, so a
        // freshly built instance always stands for the default folder.
        this(0, "书架");
    }

    public FolderInfo(int folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
