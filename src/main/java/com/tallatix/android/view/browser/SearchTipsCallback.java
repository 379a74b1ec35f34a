/*
 * Takes the association suggestions for a typed tag. On code 100 it appends them to
 * associationTags and records the tag's name as the keyword of searchHistory.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.view.customControls.TagListView;

class SearchTipsCallback implements CallBackInterface {
    final SearchBookActiviy activity;
    final TagListView.Tag tag;

    SearchTipsCallback(SearchBookActiviy searchBookActiviy, TagListView.Tag tag) {
        this.activity = searchBookActiviy;
        this.tag = tag;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null && object instanceof SearchTips) {
            SearchTips searchTips = (SearchTips) object;

            if (searchTips.getCode() == 100) {
                // The new entries are appended without clearing, so any earlier suggestions stay
                // in associationTags beside them.
                this.activity.associationTags.addAll(searchTips.getData().getSearchLeno());
                this.activity.searchHistory.setKeyword(this.tag.getName());
            }
        }

        return null;
    }
}
