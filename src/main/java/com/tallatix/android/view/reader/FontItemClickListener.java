/*
 * Handles taps in the font list of FontPluginActivity, where fonts holds the FontInfo items by
 * list position. Position 0 applies the default font at once. Any other font is applied only when
 * FontDao records it at 100 percent and its .ttf file exists; otherwise the tap restarts, pauses
 * or resumes a download through FontDownloadManager. Applying a font writes its id to the active
 * reader's settings, marks it selected in the shared static fontAdapter and refreshes that
 * adapter. Download progress comes back through FontDownloadCallback or FontEntryDownloadCallback.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.FontDao;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.statistics.FontDownloadManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.FontInfo;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class FontItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FontPluginActivity activity;
    final List fonts;

    FontItemClickListener(FontPluginActivity fontPluginActivity, List list) {
        activity = fontPluginActivity;
        fonts = list;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // Set on every tap, including taps that only pause or start a download.
        activity.fontChanged = true;
        FontInfo fontInfo = (FontInfo) fonts.get(i);
        // Position 0 is taken as the default font without checking FontDao or the file system.
        if (i == 0) {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_changetype_useDefault");
            EventTracker.INSTANCE.onEvent("reader_menu_type_changetype_useDefault", false);
            if (activity.useAltReader) {
                activity.altReader.getReadSettings().setFontStyle(fontInfo.getID());
                // The theme field checked follows the reader in use: altTheme for altReader and
                // theme for bookActivity. When that field equals 6, the _night preview is shown.
                if (activity.altTheme == 6) {
                    activity.previewImage.setImageResource(R.drawable.xtht_poem_night);
                } else {
                    activity.previewImage.setImageResource(R.drawable.xtht_poem);
                }
            } else {
                activity.bookActivity.getSettings().setFontStyle(fontInfo.getID());
                if (activity.theme == 6) {
                    activity.previewImage.setImageResource(R.drawable.xtht_poem_night);
                } else {
                    activity.previewImage.setImageResource(R.drawable.xtht_poem);
                }
            }
            FontPluginActivity.fontAdapter.setSelectedFont(fontInfo.getID());
            FontPluginActivity.fontAdapter.refresh();
        } else {
            int percent = 0;
            try {
                // Any exception here leaves percent at 0, which sends the tap to the pause or
                // download branches below rather than applying the font.
                percent = (new FontDao()).getFont(fontInfo.getID()).getPercent();
            } catch (Exception exception) { }
            if (100 == percent) {
                // Looks for a file named after the font id under the root path plus FONT_DIR; for
                // id "2" that is "2.ttf".
                if (FileUtils.fileExists((new StringBuilder()).append(ToastUtil.getRootPath()).append(AppConstants.FONT_DIR).toString(), (new StringBuilder()).append(fontInfo.getID()).append(".ttf").toString())) {
                    if (fontInfo.getName().equals("\u601d\u6e90\u9ed1\u4f53")) {
                        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_changetype_useSYHT");
                        EventTracker.INSTANCE.onEvent("reader_menu_type_changetype_useSYHT", false);
                    }
                    // Only id "2" has its own preview images, so other downloaded fonts keep
                    // whatever preview is showing. Either theme field equal to 6 picks the _night
                    // image.
                    if (activity.theme == 6 || activity.altTheme == 6) {
                        if ("2".equals(fontInfo.getID())) {
                            activity.previewImage.setImageResource(R.drawable.syht_poem_night);
                        }
                    } else if ("2".equals(fontInfo.getID())) {
                        activity.previewImage.setImageResource(R.drawable.syht_poem);
                    }
                    if (activity.useAltReader) {
                        activity.altReader.getReadSettings().setFontStyle(fontInfo.getID());
                    } else {
                        activity.bookActivity.getSettings().setFontStyle(fontInfo.getID());
                    }
                    FontPluginActivity.fontAdapter.setSelectedFont(fontInfo.getID());
                    FontPluginActivity.fontAdapter.refresh();
                } else {
                    // The record says 100 percent but the file is absent, so progress is reset to
                    // 0 and saved before a new download starts.
                    fontInfo.setIsDownload(true);
                    fontInfo.setPercent(0);
                    List fontList = new ArrayList();
                    fontList.add(fontInfo);
                    if (fontInfo.getName().equals("\u601d\u6e90\u9ed1\u4f53")) {
                        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_changetype_downloadSYHT");
                        EventTracker.INSTANCE.onEvent("reader_menu_type_changetype_downloadSYHT", false);
                    }
                    (new FontDao()).saveFonts(fontList);
                    FontDownloadManager.getInstance().download(fontInfo, new FontDownloadCallback(this));
                }
            } else if (FontDownloadManager.getInstance().isDownloading(fontInfo.getID())) {
                FontDownloadManager.getInstance().pause(fontInfo.getID());
            } else {
                // Otherwise the download continues from the stored percent: 40 stays 40, while 0
                // starts fresh. The named font's analytics event is sent only when percent is 0,
                // so a resume is not counted as a new download.
                fontInfo.setPercent(percent);
                fontInfo.setIsDownload(true);
                List resumeList = new ArrayList();
                resumeList.add(fontInfo);
                if (percent == 0 && fontInfo.getName().equals("\u601d\u6e90\u9ed1\u4f53")) {
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_changetype_downloadSYHT");
                    EventTracker.INSTANCE.onEvent("reader_menu_type_changetype_downloadSYHT", false);
                }
                (new FontDao()).saveFonts(resumeList);
                FontDownloadManager.getInstance().download(fontInfo, new FontEntryDownloadCallback(this));
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
