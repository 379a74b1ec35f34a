/*
 * Receives hot search words as a plain list of strings, null until parsed.
 */
package com.tallatix.android.model.json;

import java.util.List;

/**
 * 搜索热词
 */
public class SearchHotTips extends BaseBeen {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
