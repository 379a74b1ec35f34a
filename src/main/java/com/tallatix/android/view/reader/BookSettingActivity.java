/*
 * Sets up the reader settings screen from one ReadSettings object, taken from the chapter reader
 * (BookActivity) or, when the extra isFromMyBookActivity is true, from the local-file reader
 * (MyBookActivity). onCreate marks the current choices on the radio groups and hands this
 * activity, plus the settings and book id, to the listener classes that react to taps. The
 * dim-screen delay is kept apart in its own preferences file rather than in ReadSettings. onPause
 * saves the ReadSettings only when settingsChanged is set, and also asks the chapter reader to
 * refresh.
 */
package com.tallatix.android.view.reader;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.mmshuwu.R;

/**
 * Reader settings screen: chapters cached ahead, flip effect and dim-screen delay. Opened from the
 * reader menu, or from the local-file reader (extra isFromMyBookActivity), which has no chapters
 * to cache.
 */
public class BookSettingActivity extends BaseActivity {
    /**
     * Preferences file shared by getDimScreenDelay and setDimScreenDelay, so both must use this
     * same name.
     */
    private static final String PREFS = "read_settings";

    /**
     * Read and cleared in onPause, so repeated pauses save only once per batch of changes.
     */
    boolean settingsChanged;
    int theme;
    BookActivity bookActivity;
    MyBookActivity altReader;
    boolean useAltReader;
    View verticalGuideView;
    View cache0Button;
    View cache5Button;
    View cache10Button;
    View dim2Button;
    View dim5Button;
    View dim10Button;
    View alwaysOnButton;

    /** Minutes before the screen may dim while reading; 0 keeps it on. */
    static int getDimScreenDelay(Context context) {
        // A delay never stored reads as 5 minutes, which is also the button picked for unknown
        // values in onCreate.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("dimScreenDelay", 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_setting_activity);
        // Both reader instances are fetched, but only the chosen one is dereferenced, so that
        // reader must already exist when this screen opens.
        useAltReader = getIntent().getBooleanExtra("isFromMyBookActivity", false);
        bookActivity = BookActivity.getInstance();
        altReader = MyBookActivity.getInstance();
        ReadSettings settings = useAltReader ? altReader.getReadSettings() : bookActivity.getSettings();
        // Night mode overrides the stored theme and is recorded here as 6.
        theme = settings.isNightMode() ? 6 : settings.getTheme();

        findViewById(R.id.dialog_setting_layout_btn_close).setOnClickListener(new FinishClickListener(this));
        verticalGuideView = findViewById(R.id.setting_vertical_guide);
        if (PrefUtil.getBoolean("guide.setting.upanddown", false)) {
            verticalGuideView.setVisibility(View.GONE);
        }

        RadioGroup flipGroup = (RadioGroup) findViewById(R.id.dialog_setting_layout_ll_flip);
        int[] flipIds = {R.id.dialog_setting_layout_flipeffect_simulation, R.id.dialog_setting_layout_flipeffect_smooth,
                R.id.dialog_setting_layout_flipeffect_vertical};
        // Clamps the stored flip model to the three buttons, so 5 picks the vertical effect and -1
        // picks simulation.
        flipGroup.check(flipIds[Math.max(0, Math.min(2, settings.getFlipPageModel()))]);
        flipGroup.setOnCheckedChangeListener(new FlipEffectListener(this));

        RadioGroup cacheGroup = (RadioGroup) findViewById(R.id.dialog_setting_layout_cach_chapter);
        cache0Button = findViewById(R.id.fl_setting_cach_chapter_0);
        cache5Button = findViewById(R.id.fl_setting_cach_chapter_5);
        cache10Button = findViewById(R.id.fl_setting_cach_chapter_10);
        // Local files have no chapters to cache, so the whole cache row is hidden and gets no
        // listener.
        if (useAltReader) {
            findViewById(R.id.setting_cache_layout).setVisibility(View.GONE);
        } else {
            int cached = settings.getCachingChapterNum();
            if (cached == 0) {
                updateCacheButtons(cache0Button, cache5Button, cache10Button);
            } else if (cached == 10) {
                updateCacheButtons(cache10Button, cache0Button, cache5Button);
            } else {
                // Any count other than 0 or 10, for example 3, is shown as the 5-chapter choice.
                updateCacheButtons(cache5Button, cache0Button, cache10Button);
            }
            cacheGroup.setOnCheckedChangeListener(new CacheChapterListener(this));
        }

        dim2Button = findViewById(R.id.screenlight_keepScreenOn_2);
        dim5Button = findViewById(R.id.screenlight_keepScreenOn_5);
        dim10Button = findViewById(R.id.screenlight_keepScreenOn_10);
        alwaysOnButton = findViewById(R.id.screenlight_keepScreenOn_on);
        // 0 means the screen stays on; any value other than 0, 2 or 10, such as 7, falls through
        // to the 5-minute button.
        int delay = getDimScreenDelay(this);
        if (delay == 0) {
            updateScreenLightButtons(alwaysOnButton, dim2Button, dim5Button, dim10Button);
        } else if (delay == 2) {
            updateScreenLightButtons(dim2Button, dim5Button, dim10Button, alwaysOnButton);
        } else if (delay == 10) {
            updateScreenLightButtons(dim10Button, dim2Button, dim5Button, alwaysOnButton);
        } else {
            updateScreenLightButtons(dim5Button, dim2Button, dim10Button, alwaysOnButton);
        }
        ((RadioGroup) findViewById(R.id.screenlight_group)).setOnCheckedChangeListener(new ScreenLightListener(this));

        // The local-file reader has no book id, so the toggle listener gets null.
        String bookId = useAltReader ? null : bookActivity.getBookManager().getBookInfo().getBookId();
        SettingToggleListener toggles = new SettingToggleListener(this, settings, bookId);
        // Draws every toggle's current state before the click listener is attached.
        toggles.showAll();
        int[] toggleIds = {R.id.dialog_setting_layout_btn_wifi, R.id.dialog_setting_layout_btn_fullscreen,
                R.id.dialog_setting_layout_btn_volume, R.id.dialog_setting_layout_btn_left_flippage_mode,
                R.id.dialog_setting_layout_btn_autopay, R.id.dialog_setting_layout_btn_reset};
        for (int id : toggleIds) {
            findViewById(id).setOnClickListener(toggles);
        }
        if (useAltReader) {
            // Auto-pay applies only to chapter books, so its row is hidden for local files.
            findViewById(R.id.dialog_setting_layout_btn_autopay_row).setVisibility(View.GONE);
        }
    }

    /** The chosen button in the app colour, the others grey. */
    void updateCacheButtons(View chosen, View other1, View other2) {
        ((RadioButton) chosen).setChecked(true);
        ((RadioButton) chosen).setTextColor(Color.parseColor(ToastUtil.getString(R.string.tadu_color)));
        ((RadioButton) other1).setTextColor(Color.parseColor("#ff555555"));
        ((RadioButton) other2).setTextColor(Color.parseColor("#ff555555"));
    }

    /**
     * Reuses the cache-button logic for the first three views, then greys the fourth.
     */
    void updateScreenLightButtons(View chosen, View other1, View other2, View other3) {
        updateCacheButtons(chosen, other1, other2);
        ((RadioButton) other3).setTextColor(Color.parseColor("#ff555555"));
    }

    /**
     * Stored in minutes; apply writes in the background, and getDimScreenDelay reads the value
     * back.
     */
    void setDimScreenDelay(int minutes) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("dimScreenDelay", minutes).apply();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is reset before saving, so a save that throws does not leave it set.
        if (settingsChanged) {
            settingsChanged = false;
            if (useAltReader) {
                altReader.getReadSettings().save();
            } else {
                bookActivity.getSettings().save();
                // Only the chapter reader is told to redraw; the local-file reader just saves its
                // settings.
                bookActivity.setNeedsRefresh();
            }
        }
    }
}
