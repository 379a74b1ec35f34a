/*
 * Supplies read-aloud voice rows to a list view, reusing the font row layout and the font state
 * strings. Each row shows a voice's name and a label taken from its download percent. refresh
 * reloads that percent from the speaker table for every entry in the held list, then redraws.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.common.db.SpeakerDao;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.mmshuwu.R;

import java.util.List;

/**
 * Read-aloud voice rows: the name and the download state.
 */
public class SpeakerListAdapter extends BaseAdapter {
    private final Context context;
    private final List<SpeakerInfo> speakers;

    public SpeakerListAdapter(Context context, List<SpeakerInfo> speakers) {
        this.context = context;
        this.speakers = speakers;
    }

    /** Re-reads the download percents and redraws. */
    public void refresh() {
        SpeakerDao dao = new SpeakerDao();
        for (SpeakerInfo speaker : speakers) {
            // Voices absent from the table keep their current percent; unlike the font list, no
            // row is skipped.
            SpeakerInfo stored = dao.findById(speaker.getID());
            if (stored != null) {
                speaker.setPercent(stored.getPercent());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return speakers.size();
    }

    @Override
    public Object getItem(int position) {
        return speakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both of its text views are rewritten below, so no
        // earlier row's text remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fontlist_adapter, null);
        }
        SpeakerInfo speaker = speakers.get(position);
        ((TextView) convertView.findViewById(R.id.fontlist_adapter_tv_name)).setText(speaker.getName());
        TextView state = (TextView) convertView.findViewById(R.id.fontlist_adapter_tv_state);
        // A percent of 100 reads downloaded, 55 reads "55%", and 0 or any negative value shows the
        // download prompt. There is no in-use state for voices.
        if (speaker.getPercent() == 100) {
            state.setText(R.string.reader_font_downloaded);
        } else if (speaker.getPercent() > 0) {
            state.setText(speaker.getPercent() + "%");
        } else {
            state.setText(R.string.reader_font_download);
        }
        return convertView;
    }
}
