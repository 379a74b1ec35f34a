/*
 * Supplies font rows to a list view, each showing a font's name and a state label. The label
 * depends on selectedId, which is set in the constructor or by setSelectedFont, and on each font's
 * download percent, which refresh copies in from the font table before redrawing. The list is kept
 * by reference, so refresh also changes the caller's FontInfo objects.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.common.db.FontDao;
import com.tallatix.android.model.FontInfo;
import com.tallatix.mmshuwu.R;

import java.util.List;

/**
 * Font rows: the name and the state (in use, downloaded, percent, not downloaded). Row 0 is the
 * system font.
 */
public class FontListAdapter extends BaseAdapter {
    private final Context context;
    private final List<FontInfo> fonts;
    private String selectedId;

    public FontListAdapter(Context context, List<FontInfo> fonts, String selectedId) {
        this.context = context;
        this.fonts = fonts;
        this.selectedId = selectedId;
    }

    /**
     * Only stores the id; nothing is redrawn until notifyDataSetChanged or refresh runs.
     */
    public void setSelectedFont(String id) {
        selectedId = id;
    }

    /** Re-reads the download percents and redraws. */
    public void refresh() {
        FontDao dao = new FontDao();
        // Starts at 1 because row 0 never shows a percent: getView labels it downloaded unless it
        // is the font in use.
        for (int i = 1; i < fonts.size(); i++) {
            FontInfo stored = dao.getFont(fonts.get(i).getID());
            // A font missing from the table keeps the percent it already had.
            if (stored != null) {
                fonts.get(i).setPercent(stored.getPercent());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fontlist_adapter, null);
        }
        FontInfo font = fonts.get(position);
        ((TextView) convertView.findViewById(R.id.fontlist_adapter_tv_name)).setText(font.getName());
        TextView state = (TextView) convertView.findViewById(R.id.fontlist_adapter_tv_state);
        // The in-use check comes first, so the selected font reads in use even at 40%. Otherwise a
        // percent of 100 reads downloaded, 37 reads "37%", and 0 or less shows the download
        // prompt.
        if (font.getID().equals(selectedId)) {
            state.setText(R.string.reader_font_in_use);
        } else if (position == 0 || font.getPercent() == 100) {
            state.setText(R.string.reader_font_downloaded);
        } else if (font.getPercent() > 0) {
            state.setText(font.getPercent() + "%");
        } else {
            state.setText(R.string.reader_font_download);
        }
        return convertView;
    }
}
