/*
 * Wraps a list of PushInfo messages so they can be serialized or passed as one object. The list is
 * null until set and is returned without copying.
 */
package com.tallatix.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推送消息列表
 */
public class PushInfoList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PushInfo> pushInfoList;

    public List<PushInfo> getPushInfoList() {
        return pushInfoList;
    }

    public void setPushInfoList(List<PushInfo> pushInfoList) {
        this.pushInfoList = pushInfoList;
    }
}
