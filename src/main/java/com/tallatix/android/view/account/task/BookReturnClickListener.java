/*
 * Handles the go button that DailyTaskFragment gives task 6 when the shelf holds a book. Each
 * click reports the task event with kind 1, looks up the first book on the shelf and shows a
 * dialog offering to continue it, whose answer ContinueReadCallback handles.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.task.DailyTaskFragment.TaskViewHolder;

@NBSInstrumented
class BookReturnClickListener implements View.OnClickListener {
    final TaskViewHolder holder;
    final TaskData.Task task;

    BookReturnClickListener(TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ToastUtil.reportTaskEvent(this.task.getId(), 1);

        // The shelf is queried again at click time. If it is now empty, the click only reports the
        // event and ends, still calling the trace exit hook so enter and exit stay paired.
        BookInfo lastBook = new BookShelfDao().queryFirstBook();
        if (lastBook == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        String name = lastBook.getBookName();

        AppDialogHelper.createExitDialog(holder.fragment.activity,
                "您上一本书看的是《" + name + "》", "取消",
                "继续阅读", new ContinueReadCallback(this, lastBook));
        NBSEventTraceEngine.onClickEventExit();
    }
}
