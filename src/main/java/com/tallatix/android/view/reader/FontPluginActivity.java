/*
 * Shows the font list and a preview picture for the reader whose settings it edits. The
 * isFromMyBookActivity extra chooses whose settings are read: MyBookActivity's or BookActivity's.
 * Fonts come from FontDao; when the store is empty, one downloadable entry is written to it first.
 * A "default" entry is then put at the front of the list, in memory only. The static adapter lets
 * other classes refresh the list while this screen lives. onDestroy clears it. onPause saves the
 * settings once if fontChanged was set.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallatix.android.common.db.FontDao;
import com.tallatix.android.model.FontInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.android.view.reader.view.adapter.FontListAdapter;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The font list: the system font and the downloadable fonts with their download state. Opened
 * from the reader menu, or from the local-file reader (extra isFromMyBookActivity).
 */
public class FontPluginActivity extends BaseActivity {
    /**
     * Static so that a download callback with no reference to this screen can refresh the list. It
     * is null whenever the screen is destroyed.
     */
    static FontListAdapter fontAdapter;

    boolean fontChanged;
    boolean useAltReader;
    MyBookActivity altReader;
    int altTheme;
    int theme;
    ImageView previewImage;
    BookActivity bookActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fontplugin_activity);
        useAltReader = getIntent().getBooleanExtra("isFromMyBookActivity", false);
        ReadSettings settings;
        if (useAltReader) {
            altReader = MyBookActivity.getInstance();
            settings = altReader.getReadSettings();
            // Night mode is represented by theme value 6, whatever the stored theme is. Only one
            // of altTheme and theme is filled in; the other stays 0.
            altTheme = settings.isNightMode() ? 6 : settings.getTheme();
        } else {
            bookActivity = BookActivity.getInstance();
            settings = bookActivity.getSettings();
            theme = settings.isNightMode() ? 6 : settings.getTheme();
        }
        findViewById(R.id.changefont_layout_btn_close).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.changefont_layout_tv_readfont).setOnClickListener(new FinishClickListener(this));
        previewImage = (ImageView) findViewById(R.id.changefont_layout_iv_fonttype_poem);
        // Exactly one of the two theme fields was set above, and the other is 0. Testing both for
        // 6 therefore gives the night state for either reader.
        boolean night = theme == 6 || altTheme == 6;
        // Font style "2" gets its own preview picture; every other style, including "default",
        // shows the second picture.
        if ("2".equals(settings.getFontStyle())) {
            previewImage.setImageResource(night ? R.drawable.syht_poem_night : R.drawable.syht_poem);
        } else {
            previewImage.setImageResource(night ? R.drawable.xtht_poem_night : R.drawable.xtht_poem);
        }

        List<FontInfo> fonts = new FontDao().getAll();
        if (fonts == null || fonts.isEmpty()) {
            fonts = new ArrayList<>();
            FontInfo extraFont = new FontInfo();
            extraFont.setID("2");
            extraFont.setName("\u601d\u6e90\u9ed1\u4f53");
            extraFont.setSize(8099264L);
            extraFont.setDownloadURL(getString(R.string.reader_font_url));
            fonts.add(extraFont);
            // The seeded list is saved before the system entry is added at index 0. As a result,
            // the store never holds the "default" entry.
            new FontDao().saveAll(fonts);
        }
        FontInfo defaultFont = new FontInfo();
        defaultFont.setID("default");
        defaultFont.setName("\u7cfb\u7edf\u5b57\u4f53");
        fonts.add(0, defaultFont);

        ListView list = (ListView) findViewById(R.id.dialog_change_font_layout_lv_font);
        fontAdapter = new FontListAdapter(this, fonts, settings.getFontStyle());
        list.setAdapter(fontAdapter);
        list.setOnItemClickListener(new FontItemClickListener(this, fonts));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared before saving, so a pause without any new change does not write
        // again. Only BookActivity is told to refresh its page.
        if (fontChanged) {
            fontChanged = false;
            if (useAltReader) {
                altReader.getReadSettings().save();
            } else {
                bookActivity.getSettings().save();
                bookActivity.setNeedsRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        fontAdapter = null;
        super.onDestroy();
    }
}
