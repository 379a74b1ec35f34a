/*
 * Drives book search from one screen that switches between three views: a home view with hot words
 * and past searches, a suggestion list while the user types, and a paged result list. Typing calls
 * requestTips, and tapping a tag, a suggestion or the search button calls searchByTag, which saves
 * the keyword to history and requests page 1. The result list's load-more hook requests later
 * pages. Both adapters read their rows straight from this activity's associationTags and
 * searchResults, so the callbacks fill those lists and the adapters only draw them.
 */
package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.model.json.SearchResult;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Book search: hot words and the user's past searches, suggestions while typing, and a paged
 * result list whose rows add a book to the shelf or open it.
 */
public class SearchBookActiviy extends BaseActivity {
    /**
     * Preference key under which the history is saved as names joined by newlines, newest first.
     */
    private static final String HISTORY_PREF = "search_history";
    /**
     * At most this many past searches are kept; older ones are dropped from the end.
     */
    private static final int HISTORY_MAX = 10;

    /**
     * Suggestion rows read by SearchTipsAdapter; they are cleared on every keystroke before new
     * suggestions are requested.
     */
    List<TagListView.Tag> associationTags = new ArrayList<TagListView.Tag>();
    List<TagListView.Tag> hotTags = new ArrayList<TagListView.Tag>();
    TagListView hotTagView;
    SearchTipsAdapter searchHistory;
    SearchResultAdapter resultHistory;
    /**
     * Results read by SearchResultAdapter; its hasNextPage flag gates load-more.
     */
    SearchResultList searchResults = new SearchResultList();
    /**
     * The current search; it stays null until the first search, and load-more does nothing while
     * it is null.
     */
    TagListView.Tag selectedTag;
    View loadingView;
    View emptyView;
    LoadMoreListView resultList;
    LoadMoreView loadMoreView;
    private EditText keywordView;
    private ListView associationList;
    private View homeView;
    private TagListView historyTagView;
    private final List<TagListView.Tag> historyTags = new ArrayList<TagListView.Tag>();
    /**
     * Last page requested, so load-more can ask for page + 1.
     */
    private int page = 1;
    /**
     * True only while searchByTag writes into the box, so the text watcher does not treat that
     * write as typing.
     */
    private boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_book_layout);
        keywordView = (EditText) findViewById(R.id.search_book_et_keyword);
        homeView = findViewById(R.id.search_book_sv_home);
        hotTagView = (TagListView) findViewById(R.id.search_book_tlv_hot);
        hotTagView.setTagClickListener(new HotwordItemListener(this));
        historyTagView = (TagListView) findViewById(R.id.search_book_tlv_history);
        historyTagView.setTagClickListener(new SearchHistoryItemListener(this));
        associationList = (ListView) findViewById(R.id.search_book_lv_association);
        searchHistory = new SearchTipsAdapter(this);
        associationList.setAdapter(searchHistory);
        associationList.setOnItemClickListener(new AssociationItemClickListener(this));
        resultList = (LoadMoreListView) findViewById(R.id.search_book_lv_result);
        loadMoreView = new LoadMoreView(this);
        // The footer is added before setAdapter, which older Android versions require for a footer
        // to be shown.
        resultList.addFooterView(loadMoreView, null, false);
        resultHistory = new SearchResultAdapter(this);
        resultList.setAdapter(resultHistory);
        resultList.setLoadMore(new Runnable() {
            @Override
            public void run() {
                // A page of fewer than PAGE_SIZE rows clears hasNextPage; for example, 20 rows on
                // page 1 let page 2 load, but 7 rows stop further requests.
                if (searchResults.isHasNextPage() && selectedTag != null) {
                    requestResults(page + 1);
                }
            }
        });
        loadingView = findViewById(R.id.search_book_pb_loading);
        emptyView = findViewById(R.id.search_book_tv_empty);

        findViewById(R.id.search_book_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_book_btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a trimmed, non-empty keyword starts a search; blank input is ignored.
                String keyword = keywordView.getText().toString().trim();
                if (keyword.length() > 0) {
                    searchByTag(SearchBookActiviy.this, new TagListView.Tag(keyword));
                }
            }
        });
        keywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without this guard, the box text set by searchByTag would fire requestTips and
                // cover the results with the suggestion list.
                if (!searching) {
                    requestTips(s.toString().trim());
                }
            }
        });

        loadHistory();
        // Hot words are requested once, when the screen is created; SearchHotTipsCallback receives
        // the answer.
        new BookRepository().request(new SearchHotTipsCallback(this), new SearchHotTips(), this, null,
                false, false, false, false, true);
    }

    /**
     * Searches for the tag's name: it goes into the box and the history, and page 1 is requested.
     */
    static void searchByTag(SearchBookActiviy activity, TagListView.Tag tag) {
        // Static, so the tag, suggestion and button listeners all share one entry point.
        activity.selectedTag = tag;
        activity.searching = true;
        activity.keywordView.setText(tag.getName());
        // The cursor goes to the end of the set text.
        activity.keywordView.setSelection(tag.getName().length());
        activity.searching = false;
        activity.addHistory(tag.getName());
        activity.associationList.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);
        // The spinner shows until the result callback handles page 1.
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.requestResults(1);
    }

    void showResultList() {
        homeView.setVisibility(View.GONE);
        associationList.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        resultList.setSelection(0);
    }

    private void requestResults(int page) {
        // The page is stored before the request, so a later load-more counts on from it.
        this.page = page;
        SearchResult request = new SearchResult();
        request.setKeyword(selectedTag.getName());
        request.setPage(page);
        // The callback is given the page number it belongs to.
        new BookRepository().request(new SearchResultCallback(this, page), request, this, null,
                false, false, false, false, true);
    }

    /**
     * Empty text brings back the hot words and history; other text asks for suggestions.
     */
    private void requestTips(String keyword) {
        // Old suggestions are cleared at once, so the list never shows rows for an earlier keyword
        // while new ones load.
        associationTags.clear();
        searchHistory.setKeyword(keyword);
        if (TextUtils.isEmpty(keyword)) {
            associationList.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            homeView.setVisibility(View.VISIBLE);
            return;
        }
        homeView.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        associationList.setVisibility(View.VISIBLE);
        SearchTips request = new SearchTips();
        request.setKeyword(keyword);
        new BookRepository().request(new SearchTipsCallback(this, new TagListView.Tag(keyword)), request, this,
                null, false, false, false, false, true);
    }

    private void loadHistory() {
        // An empty or missing value leaves the history empty.
        String saved = PrefUtil.getString(HISTORY_PREF);
        if (!TextUtils.isEmpty(saved)) {
            for (String name : saved.split("\n")) {
                historyTags.add(new TagListView.Tag(name));
            }
        }
        historyTagView.setTags(historyTags);
    }

    /**
     * The newest search comes first; a repeated one moves to the front.
     */
    private void addHistory(String keyword) {
        // The loop runs backwards, so removing an entry does not shift the ones still to be
        // checked.
        for (int i = historyTags.size() - 1; i >= 0; i--) {
            if (keyword.equals(historyTags.get(i).getName())) {
                historyTags.remove(i);
            }
        }
        // Example: history [a, b, c] and a search for b gives [b, a, c]; with 10 entries, a new
        // keyword pushes the 10th one out.
        historyTags.add(0, new TagListView.Tag(keyword));
        while (historyTags.size() > HISTORY_MAX) {
            historyTags.remove(historyTags.size() - 1);
        }
        StringBuilder saved = new StringBuilder();
        for (TagListView.Tag tag : historyTags) {
            // The names are joined with newline separators only between names, to match the split
            // in loadHistory.
            saved.append(saved.length() > 0 ? "\n" : "").append(tag.getName());
        }
        PrefUtil.putString(HISTORY_PREF, saved.toString());
        historyTagView.setTags(historyTags);
    }
}
