/*
 * Receives the hot-tag response and, on success, replaces the activity's hot tags, saves them
 * through HotTagDao and shows them in hotTagView.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.db.HotTagDao;
import com.tallatix.android.common.statistics.PointReporter;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.view.customControls.TagListView;

import java.util.List;

class SearchHotTipsCallback implements CallBackInterface {
    final SearchBookActiviy activity;

    SearchHotTipsCallback(SearchBookActiviy searchBookActiviy) {
        this.activity = searchBookActiviy;
    }

    @Override
    public Object callBack(Object object) {
        // Anything else, including null or an object of another type, is ignored, and null is
        // always returned.
        if (object != null && object instanceof SearchHotTips) {
            SearchHotTips searchHotTips = (SearchHotTips) object;

            // Only code 100 counts as success.
            if (searchHotTips.getCode() == 100) {
                List<TagListView.Tag> tags = PointReporter.toTags(searchHotTips);

                // An empty tag list leaves the old tags, the saved copy and the view unchanged, so
                // a blank response never wipes the current tags.
                if (!ToastUtil.isEmpty(tags)) {
                    this.activity.hotTags.clear();
                    this.activity.hotTags.addAll(tags);
                    (new HotTagDao()).save(this.activity.hotTags);
                    this.activity.hotTagView.setTags(this.activity.hotTags);
                }
            }
        }

        return null;
    }
}
