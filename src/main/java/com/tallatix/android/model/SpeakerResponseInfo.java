/*
 * Response that lists the available voices: a status plus a list of SpeakerInfo. The list is null
 * until set and is returned as stored. Serializing the whole response also requires the concrete
 * list implementation to be Serializable.
 */
package com.tallatix.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发音人列表响应
 */
public class SpeakerResponseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseInfo responseInfo;
    private List<SpeakerInfo> speakerInfoList;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public List<SpeakerInfo> getSpeakerInfoList() {
        return speakerInfoList;
    }

    public void setSpeakerInfoList(List<SpeakerInfo> speakerInfoList) {
        this.speakerInfoList = speakerInfoList;
    }
}
