/*
 * Builds a custom colour picker in code: a preview line, a row of five font swatches, a row of
 * five background swatches and a confirm button. Swatch taps only change the pending colours and
 * recolour the preview. Nothing reaches the reader until confirm passes both colours to the
 * listener set by bind. bind must run first to load the current colours and the listener.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.mmshuwu.R;

/**
 * A plain custom-colour picker: a row of font colours, a row of background colours and a
 * confirm button that hands both to the listener.
 */
class CustomThemeDialog extends LinearLayout {
    private static final int[] FONT_COLORS = {0xff333333, 0xff000000, 0xff3e2a14, 0xff1b3a1b, 0xffdddddd};
    private static final int[] BG_COLORS = {0xfff3ecdc, 0xffffffff, 0xffcce8cf, 0xffe6d3b3, 0xff222222};

    /**
     * Pending colours. Both start at 0 until bind copies in the saved ones.
     */
    private int fontColor;
    private int bgColor;
    /**
     * Null until bind, and confirm does nothing while it is null.
     */
    private CustomThemePicker.OnCustomThemeChangeListener listener;
    private final TextView preview;

    CustomThemeDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        // Padding of 12 dp, which is 24 pixels at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        preview = new TextView(context);
        preview.setText(R.string.reader_custom_theme_preview);
        preview.setGravity(Gravity.CENTER);
        preview.setPadding(pad, pad, pad, pad);
        addView(preview);
        addView(colorRow(context, FONT_COLORS, true));
        addView(colorRow(context, BG_COLORS, false));
        Button confirm = new Button(context);
        confirm.setText(R.string.certain);
        confirm.setOnClickListener(new ConfirmListener(this));
        addView(confirm);
    }

    private LinearLayout colorRow(Context context, int[] colors, boolean font) {
        LinearLayout row = new LinearLayout(context);
        // Each swatch is 40 dp square, or 80 pixels at density 2. The margins of 4 are raw pixels.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
            // Each swatch gets its own listener holding its colour and the row it belongs to.
            swatch.setOnClickListener(new SwatchListener(this, color, font));
        }
        return row;
    }

    void bind(ReadSettings settings, CustomThemePicker.OnCustomThemeChangeListener changeListener) {
        listener = changeListener;
        fontColor = settings.getFontColor();
        bgColor = settings.getBgColor();
        updatePreview();
    }

    private void updatePreview() {
        preview.setTextColor(fontColor);
        preview.setBackgroundColor(bgColor);
    }

    static class SwatchListener implements View.OnClickListener {
        final CustomThemeDialog dialog;
        final int color;
        final boolean font;

        SwatchListener(CustomThemeDialog customThemeDialog, int swatchColor, boolean fontSwatch) {
            dialog = customThemeDialog;
            color = swatchColor;
            font = fontSwatch;
        }

        @Override
        public void onClick(View v) {
            // A font swatch sets the text colour, and a background swatch sets the background.
            if (font) {
                dialog.fontColor = color;
            } else {
                dialog.bgColor = color;
            }
            dialog.updatePreview();
        }
    }

    static class ConfirmListener implements View.OnClickListener {
        final CustomThemeDialog dialog;

        ConfirmListener(CustomThemeDialog customThemeDialog) {
            dialog = customThemeDialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.listener != null) {
                // The six marker positions are sent as 0, since this picker has no markers.
                dialog.listener.onThemeChanged(dialog.fontColor, dialog.bgColor, 0, 0, 0, 0, 0, 0);
            }
        }
    }
}
