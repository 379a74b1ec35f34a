/*
 * Carries a cloud bookshelf backup as one JSON text string rather than a typed list. Callers turn
 * the shelf into text before setting it and parse the text after reading it.
 */
package com.tallatix.android.model.json;

/**
 * 云书架备份：cloudBookShelfList 为书架 JSON 文本
 */
public class CloudBookShelf extends BaseBeen {

    private String cloudBookShelfList;

    public String getCloudBookShelfList() {
        return cloudBookShelfList;
    }

    public void setCloudBookShelfList(String cloudBookShelfList) {
        this.cloudBookShelfList = cloudBookShelfList;
    }
}
