/*
 * Draws the suggestion rows under the search box from the activity's associationTags, marking each
 * occurrence of the typed keyword in a highlight colour. The keyword comes from requestTips
 * through setKeyword, which also redraws the list.
 */
package com.tallatix.android.view.browser;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.mmshuwu.R;

/**
 * Suggestion rows under the search box; the typed keyword is marked in each suggestion.
 */
class SearchTipsAdapter extends BaseAdapter {
    final SearchBookActiviy activity;
    private String keyword = "";

    SearchTipsAdapter(SearchBookActiviy activity) {
        this.activity = activity;
    }

    void setKeyword(String keyword) {
        // Null becomes an empty string, so getView can call length() on it safely.
        this.keyword = keyword == null ? "" : keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activity.associationTags.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.associationTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) (convertView != null ? convertView
                : View.inflate(activity, R.layout.search_tip_item, null));
        // The name is HTML-escaped first, so any markup in a suggestion shows as text and only the
        // inserted font tag is parsed.
        String name = TextUtils.htmlEncode(((TagListView.Tag) getItem(position)).getName());
        if (keyword.length() > 0) {
            // The keyword is escaped the same way so that both sides match in escaped form. Every
            // occurrence is wrapped, and the match is case-sensitive: for "abcab" and keyword
            // "ab", both "ab" parts are coloured.
            name = name.replace(TextUtils.htmlEncode(keyword), "<font color='#E04A3F'>" + TextUtils.htmlEncode(keyword) + "</font>");
        }
        textView.setText(Html.fromHtml(name));
        return textView;
    }
}
