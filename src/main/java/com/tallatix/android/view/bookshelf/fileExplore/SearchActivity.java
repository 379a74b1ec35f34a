/*
 * Lets the user pick local .txt files and put them on the bookshelf. onCreate sets up a
 * multiple-choice list, disables the import button and starts a background thread that walks
 * external storage with scan. When the walk is done, the found files go back to the main thread
 * through runOnUiThread to showFiles. The files list and the adapter rows share the same index,
 * and importChecked relies on that to map checked positions back to files. It turns each checked
 * file into a BookInfo with toBook and hands the batch to the shelf presenter.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Local import: scans the storage for .txt files, lists them with check boxes, and adds the
 * ticked ones to the bookshelf.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /** How deep below the storage root the scan goes. */
    private static final int MAX_DEPTH = 6;

    private ListView listView;
    private TextView statusView;
    private Button importButton;
    /**
     * Holds the files in the same order as the adapter rows, so row i of the list is files.get(i);
     * only showFiles writes it, on the main thread.
     */
    private final List<File> files = new ArrayList<File>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_search_layout);
        listView = (ListView) findViewById(R.id.file_search_layout_lv);
        statusView = (TextView) findViewById(R.id.file_search_layout_tv_status);
        importButton = (Button) findViewById(R.id.file_search_layout_btn_import);
        findViewById(R.id.file_search_layout_back).setOnClickListener(this);
        importButton.setOnClickListener(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        statusView.setText(R.string.file_search_scanning);
        // The button stays disabled until the scan result is shown, so import cannot run against
        // an empty or half-filled list.
        importButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread fills a local list and hands it over only when it is complete,
                // so the shared fields are never touched off the main thread.
                final List<File> found = new ArrayList<File>();
                scan(Environment.getExternalStorageDirectory(), 0, found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFiles(found);
                    }
                });
            }
        }, "txt-scan").start();
    }

    private static void scan(File dir, int depth, List<File> found) {
        // listFiles gives null for a directory it cannot read; that case and a null storage root
        // both end this branch quietly instead of failing the whole scan.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Directories whose names start with a dot are skipped. The root is depth 0 and a
                // directory at depth 6 is listed but not entered, so files up to six directory
                // levels below the root are found.
                if (depth < MAX_DEPTH && !child.getName().startsWith(".")) {
                    scan(child, depth + 1, found);
                }
            } else if (child.getName().toLowerCase().endsWith(".txt") && child.length() > 0) {
                // The extension check ignores case, and files of length 0 are left out.
                found.add(child);
            }
        }
    }

    private void showFiles(List<File> found) {
        // Replaces any earlier result instead of appending, which keeps files and the adapter rows
        // aligned.
        files.clear();
        files.addAll(found);
        adapter.clear();
        for (File f : files) {
            // Each row shows the file name above its directory; the text is only for display, and
            // the File is found again by position.
            adapter.add(f.getName() + "\n" + f.getParent());
        }
        adapter.notifyDataSetChanged();
        statusView.setText(getString(R.string.file_search_result, files.size()));
        importButton.setEnabled(!files.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_search_layout_back) {
            finish();
        } else if (v.getId() == R.id.file_search_layout_btn_import) {
            importChecked();
        }
    }

    private void importChecked() {
        List<BookInfo> books = new ArrayList<BookInfo>();
        // Holds the positions ticked in the list; a position that was never ticked reads as false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                books.add(toBook(files.get(i)));
            }
        }
        // Nothing ticked: the user gets a toast and the screen stays open.
        if (books.isEmpty()) {
            ToastUtil.showToast(getString(R.string.file_search_none_checked), false);
            return;
        }
        // Adds the whole batch at once through the main screen's shelf presenter, which is reached
        // through its static instance.
        TDMainActivity.instance.getBookShelfPresenter().addBooks(books);
        ToastUtil.showToast(getString(R.string.file_import_success, books.size()), false);
        finish();
    }

    /**
     * A shelf entry for a local file: id made from its path, the file name as book name, read from
     * the start, added now.
     */
    static BookInfo toBook(File f) {
        BookInfo book = new BookInfo();
        book.setBookId(ToastUtil.getBookIdByPath(f.getPath()));
        book.setBookName(f.getName());
        book.setBookPath(f.getPath());
        book.setChapterInfo(new ChapterInfo());
        book.setTimeStamp(ToastUtil.currentTimeStamp());
        return book;
    }
}
