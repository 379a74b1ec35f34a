/*
 * Lists the read-aloud voice plugins and starts their downloads. When SpeakerDao returns nothing,
 * a single built-in entry is used instead. That entry is not saved until its download starts. A
 * connectivity receiver is registered in onCreate and unregistered in onDestroy. The static
 * adapter is set and cleared on the same schedule. switchSpeaker marks an entry as downloading,
 * saves it and hands it to DownloadManager. refreshSpeaker writes the state text under the list
 * and redraws the adapter.
 */
package com.tallatix.android.view.reader;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.db.SpeakerDao;
import com.tallatix.android.common.statistics.DownloadManager;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.reader.view.adapter.SpeakerListAdapter;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-aloud voice plugins: the list with download states; a tap downloads a voice. The list is
 * never empty (the built-in plugin entry stands in).
 */
public class PluginActivity extends BaseActivity {
    /**
     * Static so download callbacks can reach the list. It is null after onDestroy.
     */
    static SpeakerListAdapter speakerAdapter;

    List<SpeakerInfo> speakers;
    /**
     * Read once here. refreshSpeaker checks this field each time, so the network message depends
     * on whatever value it holds at that moment.
     */
    NetworkInfo networkState;
    private TextView downloadText;
    private SpeakerReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_activity);
        speakers = new SpeakerDao().getAll();
        if (speakers == null || speakers.isEmpty()) {
            speakers = new ArrayList<>();
            SpeakerInfo speaker = new SpeakerInfo();
            speaker.setID("1");
            speaker.setName("\u542c\u4e66\u63d2\u4ef6");
            speaker.setSize(3322532L);
            speaker.setDownLoadUrl(getString(R.string.reader_speaker_plugin_url));
            // Unlike the font list, this fallback entry is not written to the DAO here;
            // switchSpeaker saves it when a download starts.
            speakers.add(speaker);
        }
        downloadText = (TextView) findViewById(R.id.plugin_speaker_download_tv);
        findViewById(R.id.plugin_speaker_btn_close).setOnClickListener(new FinishClickListener(this));
        ListView list = (ListView) findViewById(R.id.plugin_lv_speaker);
        speakerAdapter = new SpeakerListAdapter(this, speakers);
        list.setAdapter(speakerAdapter);
        list.setOnItemClickListener(new SpeakerItemClickListener(this));
        networkState = ToastUtil.getNetworkState();
        receiver = new SpeakerReceiver(this);
        registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Safe to index 0 because the list always has at least the fallback entry. This shows the
        // first voice's state right away.
        refreshSpeaker(speakers.get(0));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        speakerAdapter = null;
        super.onDestroy();
    }

    /** Downloads a voice that is not there yet. */
    void switchSpeaker(SpeakerInfo speaker) {
        // A voice at 100 percent only gets a "ready" toast; no new download starts.
        if (speaker.getPercent() == 100) {
            ToastUtil.showToast(getString(R.string.reader_speaker_ready), false);
            return;
        }
        speaker.setDownload(true);
        List<SpeakerInfo> save = new ArrayList<>();
        save.add(speaker);
        // Only the tapped entry is saved, with its download flag set. This happens before
        // DownloadManager starts.
        new SpeakerDao().saveAll(save);
        DownloadManager.getInstance().download(speaker, new SpeakerDownloadCallback(this));
        refreshSpeaker(speaker);
    }

    /** Shows the download state of a voice under the list. */
    void refreshSpeaker(SpeakerInfo speaker) {
        // A missing or disconnected network takes priority over any progress. Otherwise, 100 means
        // ready, 0 means not started, and any other percent, for example 42, is formatted into the
        // progress string.
        if (networkState == null || !networkState.isConnectToNetwork()) {
            downloadText.setText(R.string.reader_no_network);
        } else if (speaker.getPercent() == 100) {
            downloadText.setText(R.string.reader_speaker_ready);
        } else if (speaker.getPercent() == 0) {
            downloadText.setText(R.string.reader_speaker_tap);
        } else {
            downloadText.setText(getString(R.string.reader_speaker_progress, speaker.getPercent()));
        }
        speakerAdapter.refresh();
    }
}
