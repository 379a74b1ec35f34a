/*
 * Lays out one chapter's text with the current ReadSettings, splits it into pages and draws one
 * page at a time, with a header band and a footer band. The layout is built lazily by
 * ensureLayout. It needs a nonzero size and settings, and it is thrown away whenever the text, the
 * settings or the size change. startOffset holds the wanted character position until the layout
 * exists; after that, the position is derived from the page index. nextPage and prevPage move
 * within the chapter, and call the listener's chapter methods when they pass either end.
 */
package com.tallatix.android.view.reader.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The reading page: lays out one chapter's text with the current settings, splits it into pages
 * and shows one page at a time. The host turns pages (nextPage/prevPage) from its tap areas and keys.
 */
public class PageView extends View {

    /** What the page asks of its host. */
    public interface Listener {
        /** The first page was passed backwards. */
        void onPrevChapter();

        /** The last page was passed forwards. */
        void onNextChapter();

        /**
         * Called only after the page index actually moved, never at a chapter edge.
         */
        void onPageChanged();
    }

    /** Set while a page turn is drawn; turns here are immediate. */
    public boolean animating;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ReadSettings settings;
    private Listener listener;
    private String title = "";
    private String text = "";
    /**
     * The character position to open at when the layout is next built. A value below 0 means the
     * last page.
     */
    private int startOffset;
    private StaticLayout layout;
    /**
     * The first layout line of each page, in increasing order. Page i covers lines from entry i up
     * to the next entry, or up to the end of the layout.
     */
    private final List<Integer> pageLines = new ArrayList<>();
    private int page;
    private int battery = 100;
    private String footer = "";

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void applySettings(ReadSettings readSettings) {
        settings = readSettings;
        // The offset is read before the layout is dropped, so after a font or spacing change the
        // reader stays on the page holding the same character.
        int offset = getOffset();
        layout = null;
        startOffset = offset;
        ensureLayout();
        invalidate();
    }

    /** Shows text, opening at the page that holds char offset (-1 = last page). */
    public void setContent(String chapterTitle, String content, int offset) {
        title = chapterTitle == null ? "" : chapterTitle;
        text = content == null ? "" : content;
        layout = null;
        // Pass -1 to open at the last page, as when turning back into the previous chapter.
        startOffset = offset;
        ensureLayout();
        invalidate();
    }

    /** Names the shown chapter in the header (a name known only after its text showed). */
    public void setTitle(String chapterTitle) {
        title = chapterTitle == null ? "" : chapterTitle;
        describe();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setBattery(int level) {
        battery = level;
    }

    public void setFooter(String footerText) {
        footer = footerText == null ? "" : footerText;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    private int padding() {
        return (int) (16 * density());
    }

    private int infoHeight() {
        return (int) (24 * density());
    }

    private void ensureLayout() {
        // Does nothing until the view has a size and settings. Until then, getOffset returns the
        // pending startOffset.
        if (layout != null || getWidth() <= 0 || getHeight() <= 0 || settings == null) {
            return;
        }
        float d = density();
        // The font size is treated as sp, scaled by the user's font scale.
        textPaint.setTextSize(settings.getFontSize() * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(settings.isNightMode() ? 0xff666666 : settings.getFontColor());
        // The font file is named after the style, for example "2.ttf" in the font folder. If the
        // file is absent, the default typeface is used.
        File font = new File(ToastUtil.getRootPath() + AppConstants.FONT_DIR, settings.getFontStyle() + ".ttf");
        textPaint.setTypeface(font.exists() ? Typeface.createFromFile(font) : Typeface.DEFAULT);
        // The spacing multiplier grows by 0.2 per step: lineSpace 1 gives 1.2, and 3 gives 1.6.
        float spacing = 1.0f + 0.2f * settings.getLineSpace();
        int width = Math.max(1, getWidth() - 2 * padding());
        layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, spacing, 0, false);
        // The header and footer bands each take infoHeight, so the text gets the rest of the
        // height.
        int pageHeight = getHeight() - 2 * infoHeight();
        pageLines.clear();
        int line = 0;
        int count = layout.getLineCount();
        while (line < count) {
            pageLines.add(line);
            int top = layout.getLineTop(line);
            int next = line + 1;
            while (next < count && layout.getLineBottom(next) - top <= pageHeight) {
                next++;
            }
            line = next;
        }
        // Guarantees at least one page, so the page index and getPageCount stay valid.
        if (pageLines.isEmpty()) {
            pageLines.add(0);
        }
        if (startOffset < 0) {
            page = pageLines.size() - 1;
        } else {
            page = pageOf(startOffset);
        }
        infoPaint.setTextSize(12 * d);
        describe();
    }

    /** The shown page's text as the view's description, for accessibility and screen readers. */
    private void describe() {
        setContentDescription(title + "\n" + getPageText());
    }

    private int pageOf(int offset) {
        int result = 0;
        for (int i = 0; i < pageLines.size(); i++) {
            // Picks the last page that starts at or before the offset. With pages starting at 0,
            // 300 and 620, offset 450 gives page 1. An offset past the end gives the last page.
            if (layout.getLineStart(pageLines.get(i)) <= offset) {
                result = i;
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the current position across a resize. If no layout was built yet, the pending
        // startOffset is kept as it is.
        startOffset = layout == null ? startOffset : getOffset();
        layout = null;
        ensureLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (settings == null) {
            return;
        }
        // The background is painted even before a layout exists.
        canvas.drawColor(settings.isNightMode() ? 0xff111111 : settings.getBgColor());
        ensureLayout();
        if (layout == null) {
            return;
        }
        int pad = padding();
        infoPaint.setColor(textPaint.getColor());
        canvas.drawText(title, pad, infoHeight() * 0.7f, infoPaint);
        int first = pageLines.get(page);
        int last = page + 1 < pageLines.size() ? pageLines.get(page + 1) : layout.getLineCount();
        int top = layout.getLineTop(first);
        for (int line = first; line < last; line++) {
            // Lines are shifted up by the top of the page's first line and down by the header
            // band, so each page starts just below the title.
            float y = infoHeight() + layout.getLineBaseline(line) - top;
            canvas.drawText(text, layout.getLineStart(line), layout.getLineEnd(line), pad, y, textPaint);
        }
        // The footer reads page/count, the footer text, the current time and the battery level.
        // For example: "3/12  …  21:05  80%".
        String info = (page + 1) + "/" + pageLines.size() + "  " + footer + "  "
                + new SimpleDateFormat("HH:mm").format(new Date()) + "  " + battery + "%";
        canvas.drawText(info, pad, getHeight() - infoHeight() * 0.3f, infoPaint);
    }

    /** Char offset in the text where the shown page starts. */
    public int getOffset() {
        if (layout == null || pageLines.isEmpty()) {
            // Before a layout exists, this returns the pending offset, with -1 reported as 0.
            return Math.max(startOffset, 0);
        }
        return layout.getLineStart(pageLines.get(page));
    }

    /** Char offset where the shown page ends. */
    public int getPageEnd() {
        if (layout == null || pageLines.isEmpty()) {
            return getOffset();
        }
        // On the last page, the end is the text length.
        return page + 1 < pageLines.size() ? layout.getLineStart(pageLines.get(page + 1)) : text.length();
    }

    /** The text of the shown page, for reading aloud. */
    public String getPageText() {
        // Both ends are clamped to the text length, so the substring cannot go out of range.
        return text.substring(Math.min(getOffset(), text.length()), Math.min(getPageEnd(), text.length()));
    }

    /** The first line of the shown page, for bookmarks. */
    public String getFirstLine() {
        if (layout == null || pageLines.isEmpty()) {
            return "";
        }
        int line = pageLines.get(page);
        return text.substring(layout.getLineStart(line), layout.getLineEnd(line)).trim();
    }

    public int getPageIndex() {
        return page;
    }

    public int getPageCount() {
        return pageLines.size();
    }

    public void nextPage() {
        // Built first so a turn requested before the first draw still uses real pages.
        ensureLayout();
        if (page + 1 < pageLines.size()) {
            page++;
            describe();
            invalidate();
            if (listener != null) {
                listener.onPageChanged();
            }
        } else if (listener != null) {
            listener.onNextChapter();
        }
    }

    public void prevPage() {
        ensureLayout();
        if (page > 0) {
            page--;
            describe();
            invalidate();
            if (listener != null) {
                listener.onPageChanged();
            }
        } else if (listener != null) {
            listener.onPrevChapter();
        }
    }
}
