/*
 * Shows the daily task list as a tab page. createView inflates the layout and wires the retry
 * view, loadData attaches a TaskAdapter, and requestData fetches the list, which TaskListCallback
 * puts into tasks before updating the tab's red dot. TaskAdapter first promotes status-1 tasks to
 * status 0 when local preferences show they were done today, then TaskViewHolder draws the reward
 * counts and the action button. The button listeners reach back into this fragment through the
 * holder, sharing the tasks list, the loading flag and the click throttle; a claimed row is
 * collapsed through animateTaskItem.
 */
package com.tallatix.android.view.account.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.net.http.RequestBuilder;
import com.tallatix.android.common.net.api.TaskApi;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.common.util.UserManager;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.TaskBean;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.mmshuwu.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class DailyTaskFragment extends BaseTabFragment {
    /**
     * Spinner shown while requestData runs; TaskListCallback hides it in onFinish.
     */
    View loadingView;
    /**
     * Shown when the list request fails or returns no data; tapping it retries through
     * NetworkRetryListener.
     */
    View loadFailView;
    /**
     * Shared with TaskAdapter and TaskListCallback; the callback clears and refills this same
     * list.
     */
    ArrayList<TaskData.Task> tasks;
    TaskAdapter adapter;
    /**
     * Time of the last accepted tap, read and written only under the fragment's lock in
     * isClickThrottled.
     */
    private long lastClickTime;
    /**
     * Read by ClaimClickListener, which ignores taps while it is true.
     */
    boolean loading = false;

    public int getPageType() {
        return 0;
    }

    public int getPageIndex() {
        return 1;
    }

    @Override
    public CharSequence getTitle() {
        return "每日任务";
    }

    public int getMenuId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts a plain String event on the default EventBus each time the fragment is created.
        EventBus.getDefault().post("event_hide_task_new_icon");
    }

    @Override
    public View createView() {
        rootView = View.inflate(activity, R.layout.task_growth_listview, null);
        loadFailView = rootView.findViewById(R.id.td_loading_fail_ll);
        loadingView = rootView.findViewById(R.id.td_loading_ll);
        loadFailView.setOnClickListener(new NetworkRetryListener(this));
        return rootView;
    }

    @Override
    public void loadData() {
        ListView listView = (ListView) rootView.findViewById(R.id.growth_listview);
        // A fresh empty list on each call; the adapter reads the tasks field on every call, so it
        // sees this new list.
        tasks = new ArrayList<>();
        initialized = true;
        refresh(false);
        // The adapter is created and attached only once; later calls only ask it to redraw.
        if (adapter == null) {
            adapter = new TaskAdapter();
            listView.setAdapter(adapter);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestData() {
        // Cleared before the request so ClaimClickListener no longer ignores taps.
        loading = false;
        loadFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        TaskBean bean = new TaskBean();
        bean.setTaskId(UserManager.getInstance().getTaskId());
        new RequestBuilder().withParams(bean).create(TaskApi.class).getTaskList(bean.getTaskId(), 0)
                .enqueue(new TaskListCallback(this));
    }

    /* True when called again within 500 ms of the last accepted call. */
    public boolean isClickThrottled() {
        boolean throttled;
        // Locked on the fragment so two taps checked at once cannot both pass. Example: after a
        // tap accepted at 1000 ms, a tap at 1400 ms is throttled and leaves lastClickTime at 1000,
        // while a tap at 1500 ms is accepted and stores 1500.
        synchronized (this) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastClickTime < 500) {
                throttled = true;
            } else {
                this.lastClickTime = currentTime;
                throttled = false;
            }
        }
        return throttled;
    }

    public void animateTaskItem(int position, View view, boolean monthCard) {
        // The row position, view and month-card flag go to a CollapseListener, which is attached
        // as the animation's listener.
        animateCollapse(view, new CollapseListener(this, position, view, monthCard));
    }

    final boolean hasUnclaimedFirstTask() {
        // Drives the tab red dot: true only when the list is non-empty and its first task has
        // status 0, the status that gets the claim button.
        return this.tasks.size() > 0 && this.tasks.get(0).getTaskStatus() == 0;
    }

    private void animateCollapse(View view, Animation.AnimationListener listener) {
        // The animation starts from the row's measured height and runs for 500 ms.
        Animation animation = new HeightAnimation(this, view, view.getMeasuredHeight());
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * Adapts the fragment's tasks list to rows; each item id is simply its position.
     */
    public class TaskAdapter extends BaseAdapter {
        /* Enclosing fragment, reached by the listeners of this package. */
        final DailyTaskFragment fragment = DailyTaskFragment.this;

        public final int getCount() {
            return tasks.size();
        }

        public final Object getItem(int i) {
            return tasks.get(i);
        }

        public final long getItemId(int i) {
            return (long) i;
        }

        public final View getView(int i, View view, ViewGroup viewGroup) {
            // A new row gets its holder as the tag. A recycled row is reused unless its holder has
            // needsRebind set, in which case a fresh row and holder replace it.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.item_child_task, null);
                view.setTag(new TaskViewHolder(view));
            } else if (((TaskViewHolder) view.getTag()).needsRebind) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_child_task, null);
                view.setTag(new TaskViewHolder(view));
            }
            TaskViewHolder tag = (TaskViewHolder) view.getTag();
            TaskData.Task item = (TaskData.Task) tasks.get(i);
            // A null entry gets no click listener and is not bound, so a recycled row keeps what
            // it showed before.
            if (item == null) {
                view.setOnClickListener(null);
            } else {
                // Tapping the row itself opens the task description dialog.
                view.setOnClickListener(new TaskItemClickListener(this, item));
                checkTasks: {
                    // Only status-1 tasks are checked, and a match sets status 0 so the row shows
                    // the claim button. Cases that need no share check leave the labelled block
                    // with break checkTasks, while a plain break goes on to the share check below.
                    if (item.getTaskStatus() == 1) {
                        switch (item.getId()) {
                            case 7:
                                // Task 7 is promoted without any check.
                                item.setTaskStatus(0);
                                break checkTasks;
                            case 8: {
                                boolean finished = false;
                                try {
                                    // Compares a stored date string with today's date; a missing
                                    // key yields the default empty string, and any exception
                                    // leaves the task unchanged.
                                    finished = PrefUtil.getString(PrefUtil.buildKey("shareFinish"), "")
                                            .equals(ToastUtil.getTodayDate());
                                } catch (Exception ignored) {
                                }
                                if (finished) {
                                    item.setTaskStatus(0);
                                }
                                break checkTasks;
                            }
                            // Task 23 falls through into the task 27 check, so it is promoted if
                            // either its own date or the task 27 date is today, and it then
                            // reaches the share check.
                            case 23: {
                                boolean finished = false;
                                try {
                                    finished = PrefUtil.getString(PrefUtil.buildKey("task_open_bookstore"), "")
                                            .equals(ToastUtil.getTodayDate());
                                } catch (Exception ignored) {
                                }
                                if (finished) {
                                    item.setTaskStatus(0);
                                }
                            }
                            // falls through
                            case 27: {
                                boolean finished = false;
                                try {
                                    finished = PrefUtil.getString(PrefUtil.buildKey(PrefUtil.KEY_TASK_27), "")
                                            .equals(ToastUtil.getTodayDate());
                                } catch (Exception ignored) {
                                }
                                if (finished) {
                                    item.setTaskStatus(0);
                                }
                                break;
                            }
                            case 28:
                                // Task 28 has no check of its own and goes straight to the share
                                // check.
                                break;
                            case 1800:
                                // The stored total counts only if its date is today; it is divided
                                // by 60 and must reach 30. Example: 1860 gives 31 and promotes the
                                // task, 1740 gives 29 and does not, and a total stored on another
                                // day counts as 0.
                                if ((ToastUtil.getTodayDate().equals(PrefUtil.getString(PrefUtil.buildKey("totalTimeDate"), ""))
                                        ? (int) (PrefUtil.getLong(PrefUtil.buildKey("totalForDate"), 0L) / 60L) : 0) >= 30) {
                                    item.setTaskStatus(0);
                                }
                                break checkTasks;
                            default:
                                break checkTasks;
                        }
                        // Tasks 23, 27 and 28 also count as done once the book bar was shared today
                        boolean shared = false;
                        try {
                            shared = PrefUtil.getString(PrefUtil.buildKey("shareFinishBookBar"), "")
                                    .equals(ToastUtil.getTodayDate());
                        } catch (Exception ignored) {
                        }
                        if (shared) {
                            item.setTaskStatus(0);
                        }
                    }
                }
                // Bound after the status is adjusted, so the button reflects any promotion.
                tag.bindTask(item, i, view);
            }
            return view;
        }
    }

    /**
     * Holds the views of one task row and draws a task into them; the button listeners keep it to
     * reach those views and the fragment.
     */
    public class TaskViewHolder {
        /* Enclosing fragment, reached by the listeners of this package. */
        final DailyTaskFragment fragment = DailyTaskFragment.this;
        ImageView claimIcon;
        Button goButton;
        TextView nameView;
        /**
         * When set, getView inflates a new row instead of reusing the one tagged with this holder.
         */
        public boolean needsRebind = false;
        ProgressBar progressBar;
        ImageView tadouIcon;
        TextView tadouText;
        ImageView taquanIcon;
        TextView taquanText;
        View taquanLine;
        ImageView growthIcon;
        TextView growthText;
        View growthLine;
        ImageView scoreIcon;
        TextView scoreText;
        View scoreLine;
        TextView viceTitleView;

        public TaskViewHolder(View root) {
            claimIcon = (ImageView) root.findViewById(R.id.iv_task_get);
            viceTitleView = (TextView) root.findViewById(R.id.tv_task_vicetitle);
            nameView = (TextView) root.findViewById(R.id.tv_task_name);
            goButton = (Button) root.findViewById(R.id.bt_task_go);
            tadouIcon = (ImageView) root.findViewById(R.id.task_imageview_tadou);
            tadouText = (TextView) root.findViewById(R.id.task_textview_tadou);
            taquanIcon = (ImageView) root.findViewById(R.id.task_imageview_taquan);
            taquanText = (TextView) root.findViewById(R.id.task_textview_taquan);
            growthIcon = (ImageView) root.findViewById(R.id.task_imageview_growth);
            growthText = (TextView) root.findViewById(R.id.task_textview_growth);
            scoreIcon = (ImageView) root.findViewById(R.id.task_imageview_score);
            scoreText = (TextView) root.findViewById(R.id.task_textview_score);
            progressBar = (ProgressBar) root.findViewById(R.id.task_progress);
            growthLine = root.findViewById(R.id.task_line_growth);
            scoreLine = root.findViewById(R.id.task_line_score);
            taquanLine = root.findViewById(R.id.task_line_taquan);
        }

        /**
         * Each reward shows only when its amount is above 0, as "x" and the amount, with one icon
         * image for status 2 and another for every other status. The button is set up last through
         * setupButton.
         */
        public void bindTask(TaskData.Task item, int position, View view) {

            nameView.setText(item.getTaskName());
            viceTitleView.setText(item.getViceTitle());

            if (item.getTadou() > 0) {
                tadouText.setVisibility(View.VISIBLE);
                tadouText.setText("x" + item.getTadou());
                tadouIcon.setVisibility(View.VISIBLE);
                if (item.getTaskStatus() == 2) {
                    tadouIcon.setImageResource(R.drawable.task_tadou);
                } else {
                    tadouIcon.setImageResource(R.drawable.task_tadou_get);
                }
            } else {
                tadouText.setVisibility(View.GONE);
                tadouIcon.setVisibility(View.GONE);
            }
            // Taquan shows only for month-card tasks, and its divider only when tadou is shown
            // too.
            if (item.isMonthCardTask() && item.getTaquan() > 0) {
                taquanText.setVisibility(View.VISIBLE);
                taquanText.setText("x" + item.getTaquan());
                taquanIcon.setVisibility(View.VISIBLE);
                if (item.getTaskStatus() == 2) {
                    taquanIcon.setImageResource(R.drawable.task_taquan);
                } else {
                    taquanIcon.setImageResource(R.drawable.task_taquan_get);
                }
                if (item.getTadou() > 0) {
                    taquanLine.setVisibility(View.VISIBLE);
                } else {
                    taquanLine.setVisibility(View.GONE);
                }
            } else {
                taquanText.setVisibility(View.GONE);
                taquanIcon.setVisibility(View.GONE);
                taquanLine.setVisibility(View.GONE);
            }

            // The score row is always hidden here, though ClaimCallback still adds the task's
            // score to the cached user info.
            scoreText.setVisibility(View.GONE);
            scoreIcon.setVisibility(View.GONE);
            scoreLine.setVisibility(View.GONE);

            // Growth's divider depends on tadou being shown, not on taquan.
            if (item.getGrowth() > 0) {
                growthText.setVisibility(View.VISIBLE);
                growthText.setText("x" + item.getGrowth());
                growthIcon.setVisibility(View.VISIBLE);
                if (item.getTadou() > 0) {
                    growthLine.setVisibility(View.VISIBLE);
                } else {
                    growthLine.setVisibility(View.GONE);
                }
                if (item.getTaskStatus() == 2) {
                    growthIcon.setImageResource(R.drawable.task_growth);
                } else {
                    growthIcon.setImageResource(R.drawable.task_growth_get);
                }
            } else {
                growthText.setVisibility(View.GONE);
                growthIcon.setVisibility(View.GONE);
                growthLine.setVisibility(View.GONE);
            }

            setupButton(item, position, view);
        }

        /**
         * One colour for claimed tasks and another otherwise; only the tadou, score and growth
         * texts are recoloured.
         */
        private void applyTextColor(boolean done) {
            int color = done ? 0xFF999999 : 0xFF976111;
            tadouText.setTextColor(color);
            scoreText.setTextColor(color);
            growthText.setTextColor(color);
        }

        /**
         * Resets the button and claim icon first because holders are recycled, then chooses text,
         * colours and listener by status. Status 0 gets a claim listener, status 1 a go listener
         * only when the task has a url, and status 2 hides the button behind the claimed icon. The
         * listener stays null for status 1 without a url and for any other status, and setting
         * null at the end clears a listener left from an earlier row.
         */
        final void setupButton(TaskData.Task task, int position, View view) {
            View.OnClickListener listener = null;
            goButton.setVisibility(View.VISIBLE);
            claimIcon.setVisibility(View.GONE);
            switch (task.getTaskStatus()) {
                case 0:
                    goButton.setText("领取奖励");
                    // -1 is the colour int 0xFFFFFFFF, opaque white.
                    goButton.setTextColor(-1);
                    applyTextColor(false);
                    goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_selector_red);
                    listener = new ClaimClickListener(this, task, position, view);
                    break;
                case 1:
                    applyTextColor(false);
                    if (!TextUtils.isEmpty(task.getUrl())) {
                        goButton.setText("去完成");
                        goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                        goButton.setTextColor(-1);
                        listener = new GoClickListener(this, task);
                    } else {
                        goButton.setText("待完成");
                        goButton.setBackgroundColor(-1);
                        goButton.setTextColor(DailyTaskFragment.this.getResources().getColor(R.color.btn_green_def));
                        goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_green);
                    }
                    // Task 6 gets the reading button only when the shelf has a book, otherwise it
                    // keeps the choice made above; task 15 always gets the check-in button.
                    if (task.getId() == 6) {
                        BookInfo lastBook = new BookShelfDao().queryFirstBook();
                        if (lastBook != null) {
                            goButton.setText("去完成");
                            goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                            goButton.setTextColor(-1);
                            listener = new BookReturnClickListener(this, task);
                            break;
                        }
                    } else if (task.getId() == 15) {
                        goButton.setText("去完成");
                        goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                        goButton.setTextColor(-1);
                        listener = new CheckInClickListener(this, task);
                        break;
                    }
                    break;
                case 2:
                    applyTextColor(true);
                    goButton.setText("");
                    goButton.setVisibility(View.GONE);
                    claimIcon.setVisibility(View.VISIBLE);
                    break;
            }
            // The progress flag overrides the status, so a row rebound while its claim is in
            // flight keeps the spinner and the hidden button.
            if (task.getProgress()) {
                goButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            goButton.setOnClickListener(listener);
        }
    }

}
