/*
 * Hosts a two-tab screen that swaps one fragment inside a container. It shows the catalog on a
 * fresh start, then bookmarks or catalog again as the tabs are tapped. The intent extras are read
 * once in onCreate, and each tab switch hands the new fragment its own copy of them. The back
 * button and both tabs share one listener class that passes the tapped view's id to onTabClick,
 * which finishes on back and otherwise picks the tab from the id.
 */
package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.listPage.bookmark.BookmarkFragment;
import com.tallatix.android.view.listPage.bookmark.DirectoryFragment;
import com.tallatix.mmshuwu.R;

/**
 * Catalog and bookmarks of a book, as two tabs. The intent extras (bookId, bookName, chapterNum,
 * chapterName, themeNum, isFromBookActivity, isFromMyBookActivity, bookPath) are the fragments'
 * arguments.
 */
public class MyDirMarkActivity extends BaseActivity {
    private TextView directoryTab;
    private TextView bookmarkTab;
    private Bundle arguments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydirmark_activity);
        // With no extras, an empty Bundle keeps the later getString and copy calls working, and
        // the title then gets null.
        arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(R.id.mydirmark_title)).setText(arguments.getString("bookName"));
        findViewById(R.id.mydirmark_back).setOnClickListener(new TabClickListener(this));
        directoryTab = (TextView) findViewById(R.id.mydirmark_tab_directory);
        bookmarkTab = (TextView) findViewById(R.id.mydirmark_tab_bookmark);
        directoryTab.setOnClickListener(new TabClickListener(this));
        bookmarkTab.setOnClickListener(new TabClickListener(this));
        // After a recreation the fragment manager restores the shown fragment itself, so a new
        // fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showTab(false);
        }
    }

    /** Shows the bookmarks tab, or the catalog tab. */
    void showTab(boolean bookmarks) {
        directoryTab.setSelected(!bookmarks);
        bookmarkTab.setSelected(bookmarks);
        Fragment fragment = bookmarks ? new BookmarkFragment() : new DirectoryFragment();
        // Each fragment gets its own copy, so one fragment changing its arguments does not alter
        // those handed to the next tab.
        fragment.setArguments(new Bundle(arguments));
        getSupportFragmentManager().beginTransaction().replace(R.id.mydirmark_container, fragment).commit();
    }

    void onTabClick(int id) {
        if (id == R.id.mydirmark_back) {
            finish();
        } else {
            // Any id other than back is treated as a tab: only the bookmark tab's id selects
            // bookmarks, and every other id shows the catalog.
            showTab(id == R.id.mydirmark_tab_bookmark);
        }
    }

    static class TabClickListener implements View.OnClickListener {
        final MyDirMarkActivity activity;

        TabClickListener(MyDirMarkActivity myDirMarkActivity) {
            activity = myDirMarkActivity;
        }

        @Override
        public void onClick(View v) {
            activity.onTabClick(v.getId());
        }
    }
}
