/*
 * Collects a chapter error report and sends it. The intent extras fix which book and chapter the
 * report concerns, the radio group gives a numeric kind, and the text box gives a trimmed note. On
 * the submit tap, submit reads all of these as they stand at that moment, builds a
 * ChapterErrorBean and hands it to BookRepository along with a progress message. The back button
 * closes the screen without sending anything.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.model.json.ChapterErrorBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * Reports an error in a chapter (kind and a note). Extras: bookId, chapterId, chapterNum,
 * chapterName. The answer goes to ChapterErrorCallback, which closes the screen on success.
 */
public class ChapterErrorActivity extends BaseActivity {
    private String bookId;
    private String chapterId;
    private int chapterNum;
    private RadioGroup typeGroup;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_error_activity);
        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapterId");
        // When the extra is missing, the chapter number is 0, and the report is still sent with
        // that value.
        chapterNum = getIntent().getIntExtra("chapterNum", 0);
        ((TextView) findViewById(R.id.chapter_error_tv_chapter)).setText(getIntent().getStringExtra("chapterName"));
        typeGroup = (RadioGroup) findViewById(R.id.chapter_error_rg_type);
        contentEdit = (EditText) findViewById(R.id.chapter_error_et_content);
        findViewById(R.id.chapter_error_btn_back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.chapter_error_btn_submit).setOnClickListener(new SubmitClickListener(this));
    }

    /** Kind of error: 1 wrong words, 2 garbled text, 3 content missing, 4 other. */
    private int errorType() {
        // getCheckedRadioButtonId returns -1 when no button is checked. That matches none of the
        // branches, so an untouched group reports kind 1, the same as the first choice.
        int checked = typeGroup.getCheckedRadioButtonId();
        if (checked == R.id.chapter_error_rb_garbled) {
            return 2;
        } else if (checked == R.id.chapter_error_rb_missing) {
            return 3;
        } else if (checked == R.id.chapter_error_rb_other) {
            return 4;
        }
        return 1;
    }

    void submit() {
        ChapterErrorBean bean = new ChapterErrorBean();
        bean.setBook_id(bookId);
        bean.setChapter_id(chapterId);
        bean.setChapter_num(chapterNum);
        bean.setError_type(errorType());
        // The note is trimmed but never checked for content, so a blank box is sent as an empty
        // string.
        bean.setContent(contentEdit.getText().toString().trim());
        new BookRepository().request(new ChapterErrorCallback(this), bean, this,
                getString(R.string.chapter_error_submitting), true, false, false, false, true);
    }

    /**
     * Static nested listener that holds the activity explicitly. Each tap calls submit, which
     * builds a new bean from the current screen state.
     */
    static class SubmitClickListener implements View.OnClickListener {
        final ChapterErrorActivity activity;

        SubmitClickListener(ChapterErrorActivity chapterErrorActivity) {
            activity = chapterErrorActivity;
        }

        @Override
        public void onClick(View v) {
            activity.submit();
        }
    }
}
