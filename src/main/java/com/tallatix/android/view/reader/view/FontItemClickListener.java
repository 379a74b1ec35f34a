/*
 * Handles taps in the reader's font list. The first entry is applied at once; any other font is
 * applied only when the font store reports it fully downloaded and its .ttf file exists under the
 * font folder, and otherwise a download is started, stopped or restarted through
 * FontDownloadManager. Downloads report back through FontProgressCallBack or FontDownloadCallBack,
 * which refresh the font adapter on the UI thread. Each tap past the fontChanging guard sets the
 * static needReloadBook, which ReaderSettingsDismissListener reads to reload content.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.db.FontDao;
import com.tallatix.android.common.statistics.FontDownloadManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.FontInfo;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class FontItemClickListener implements AdapterView.OnItemClickListener {
    final ReadDialogManager reader;
    final List fontList;
    final ImageView imageView;

    FontItemClickListener(ReadDialogManager readDialogManager, List list, ImageView imageView) {
        this.reader = readDialogManager;
        this.fontList = list;
        this.imageView = imageView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (!this.reader.fontChanging) {
            this.reader.fontChanging = true;
            // Set even when no font is applied, for example when a download is only started or
            // stopped.
            ReadDialogManager.needReloadBook = true;
            FontInfo fontInfo = (FontInfo) this.fontList.get(position);
            // Position 0 needs no download check and is applied straight away.
            if (position == 0) {
                this.reader.activity.getSettings().setFontStyle(fontInfo.getID());
                this.imageView.setImageResource(R.drawable.xtht_poem);
                this.reader.fontAdapter.setSelectedFont(fontInfo.getID());
                this.reader.fontAdapter.refresh();
            } else {
                int percent = 0;
                try {
                    // If the stored font lookup throws, percent stays 0 and the font is treated as
                    // not fully downloaded.
                    percent = new FontDao().getFont(fontInfo.getID()).getPercent();
                } catch (Exception e) {
                }
                if (100 != percent) {
                    // Not fully downloaded: stop a running download, otherwise start one
                    if (FontDownloadManager.getInstance().isDownloading(fontInfo.getID())) {
                        FontDownloadManager.getInstance().stopDownload(fontInfo.getID());
                    } else {
                        // The entry is saved to the font store with its current percent and the
                        // download flag set before the download begins, with FontProgressCallBack
                        // refreshing the list as it reports.
                        fontInfo.setPercent(percent);
                        fontInfo.setIsDownload(true);
                        List arrayList = new ArrayList();
                        arrayList.add(fontInfo);
                        new FontDao().saveFonts(arrayList);
                        FontDownloadManager.getInstance().download(fontInfo, new FontProgressCallBack(this));
                    }
                } else if (FileUtils.fileExists(ToastUtil.getRootPath() + AppConstants.FONT_PATH, fontInfo.getID() + ".ttf")) {
                    // Only the font with id "2" changes the preview image; any other id keeps the
                    // current preview.
                    if ("2".equals(fontInfo.getID())) {
                        this.imageView.setImageResource(R.drawable.syht_poem);
                    }
                    this.reader.activity.getSettings().setFontStyle(fontInfo.getID());
                    this.reader.fontAdapter.setSelectedFont(fontInfo.getID());
                    this.reader.fontAdapter.refresh();
                } else {
                    // Marked as complete but the font file is missing: download it again
                    fontInfo.setIsDownload(true);
                    // Percent is reset to 0 here, unlike the resume path that keeps the stored
                    // percent, and reports go to FontDownloadCallBack.
                    fontInfo.setPercent(0);
                    List arrayList = new ArrayList();
                    arrayList.add(fontInfo);
                    new FontDao().saveFonts(arrayList);
                    FontDownloadManager.getInstance().download(fontInfo, new FontDownloadCallBack(this));
                }
            }
            this.reader.fontChanging = false;
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
