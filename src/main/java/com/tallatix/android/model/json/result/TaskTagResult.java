/*
 * Two read-only lists of tab ids. Either may be null, so check before iterating.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 任务页签：要显示的页签和有未完成任务的页签
 */
public class TaskTagResult {

    private List<Integer> showTab;
    private List<Integer> noFinishTaskTabs;

    public List<Integer> getShowTab() {
        return showTab;
    }

    public List<Integer> getNoFinishTaskTabs() {
        return noFinishTaskTabs;
    }
}
