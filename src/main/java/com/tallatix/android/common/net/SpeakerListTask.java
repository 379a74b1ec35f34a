/*
 * Fetches the server's speaker list, merges it with the speakers stored through SpeakerDao, and
 * saves the merged list back. When the server also lists a local speaker, that speaker's download
 * state and percent are copied onto the server entry. A local speaker the server no longer lists
 * is kept only if it is downloaded; otherwise it is deleted. Any failure or non-100 status yields
 * null.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.db.SpeakerDao;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.model.SpeakerResponseInfo;

import java.util.List;

/**
 * Loads the speaker list and merges it with the local one as an Activity task.
 */
class SpeakerListTask extends ActivityTask {
    final BookRepository repository;

    SpeakerListTask(BookRepository repository, Activity activity, ApiRequestClient apiClient, String key,
                    boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed) {
        super(activity, apiClient, key, useLoadingPage, processErrors, cancelOnBackPressed);
        this.repository = repository;
    }

    @Override
    public void deliver(Object result) {
        onSpeakersLoaded((SpeakerResponseInfo) result);
    }

    @Override
    public Object compute() throws Exception {
        return fetchSpeakers();
    }

    public SpeakerResponseInfo fetchSpeakers() throws Exception {
        try {
            SpeakerResponseInfo responseInfo = repository.apiClient.requestSpeakers();
            if (responseInfo.getResponseInfo().getStatus() == 152) {
                repository.refreshSession();
                responseInfo = repository.apiClient.requestSpeakers();
            }
            if (responseInfo.getResponseInfo().getStatus() == 100) {
                SpeakerDao dao = new SpeakerDao();
                List<SpeakerInfo> localList = dao.queryAll();
                // With no local speakers, the server list is saved unchanged.
                if (localList != null && localList.size() != 0) {
                    List<SpeakerInfo> serverList = responseInfo.getSpeakerInfoList();
                    for (int i = 0; i < localList.size(); i++) {
                        SpeakerInfo localSpeaker = localList.get(i);
                        boolean isExist = false;
                        // Matching is by getID equality; the first server match wins and the inner
                        // loop stops.
                        for (int j = 0; j < serverList.size(); j++) {
                            SpeakerInfo serverSpeaker = serverList.get(j);
                            if (localSpeaker.getID().equals(serverSpeaker.getID())) {
                                serverSpeaker.setDownload(localSpeaker.isDownload());
                                serverSpeaker.setPercent(localSpeaker.getPercent());
                                serverList.set(j, serverSpeaker);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            // For a local speaker X absent from the server list: if X is not
                            // downloaded it is deleted from the database; if it is downloaded it
                            // is appended to serverList so saveSpeakers keeps it.
                            if (!localSpeaker.isDownload()) {
                                dao.deleteById(localSpeaker.getID());
                            } else {
                                // Later local speakers are also matched against entries appended
                                // here.
                                serverList.add(localSpeaker);
                            }
                        }
                    }
                    dao.saveSpeakers(serverList);
                } else {
                    dao.saveSpeakers(responseInfo.getSpeakerInfoList());
                }
                return responseInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty, so the only effect of the loaded data is the database write in fetchSpeakers.
     */
    public void onSpeakersLoaded(SpeakerResponseInfo responseInfo) {

    }
}
