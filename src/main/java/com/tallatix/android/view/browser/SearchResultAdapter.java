/*
 * Draws one row per entry of the activity's searchResults, with the book's name, author and
 * summary and two buttons, "add to shelf" and "read". The adapter keeps no copy of the data, so
 * whoever changes searchResults must call notifyDataSetChanged for the list to follow.
 */
package com.tallatix.android.view.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.mmshuwu.R;

/**
 * Rows of the search result list: name, author and summary, with "add to shelf" and "read".
 */
class SearchResultAdapter extends BaseAdapter {
    final SearchBookActiviy activity;
    private String keyword = "";

    SearchResultAdapter(SearchBookActiviy activity) {
        this.activity = activity;
    }

    /**
     * The keyword the rows were found for; the list is redrawn.
     */
    void setKeyword(String keyword) {
        // The stored keyword is not read when rows are drawn here; setting it only triggers a
        // redraw.
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes live from the activity's list, so it is never out of step with getItem.
        return activity.searchResults.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.searchResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused when the list passes them in; otherwise a new row is inflated.
        View view = convertView != null ? convertView : View.inflate(activity, R.layout.search_result_item, null);
        BookResult.SearchBookInfo info = (BookResult.SearchBookInfo) getItem(position);
        ((TextView) view.findViewById(R.id.search_result_item_tv_name)).setText(info.getBookName());
        ((TextView) view.findViewById(R.id.search_result_item_tv_author)).setText(info.getBookAuthor());
        ((TextView) view.findViewById(R.id.search_result_item_tv_intro)).setText(info.getBookIntro());
        // New listeners are set on every bind, so a recycled row's buttons act on the book it now
        // shows, not on an earlier one.
        view.findViewById(R.id.search_result_item_btn_add).setOnClickListener(new AddBookshelfClickListener(activity, info));
        view.findViewById(R.id.search_result_item_btn_read).setOnClickListener(new ReadBookClickListener(activity, info));
        return view;
    }
}
