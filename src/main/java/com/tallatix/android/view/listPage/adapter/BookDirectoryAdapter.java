/*
 * Lists a book's chapters and opens the reader at a tapped chapter. Rows with a negative chapter
 * number are hidden. The row whose number equals currentChapterNum gets a highlight colour. Each
 * row's holder doubles as its click listener: it reads the chapter at its stored position, logs
 * the click to two analytics trackers, closes any open PopBrowserActivity, opens the chapter
 * through AppDialogHelper.goBookContent and finishes the hosting activity.
 */
package com.tallatix.android.view.listPage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookDirectoryAdapter extends BaseAdapter { // 书籍目录适配器

	/**
	 * Held by reference rather than copied, so changes to the caller's list show up here.
	 */
	private List<BookDirectoryInfo> directories;
	private String bookId = "";
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The row with this chapter number gets the highlight colour.
	 */
	private int currentChapterNum;
	private Activity activity;
	private int themeNum;

	public BookDirectoryAdapter(List<BookDirectoryInfo> directories, Activity activity, String bookId, String bookName, int currentChapterNum, int themeNum) {
		context = ApplicationData.instance;
		inflater = LayoutInflater.from(context);
		this.directories = directories;
		this.bookId = bookId;
		this.currentChapterNum = currentChapterNum;
		this.activity = activity;
		this.themeNum = themeNum;
	}

	public void setDirectories(List<BookDirectoryInfo> directories) {
		// This empties the list object passed in earlier, when it is a different object, before the
		// new list takes its place, so any other holder of the old list sees it cleared.
		if (this.directories != null && this.directories != directories) {
			this.directories.clear();
		}
		this.directories = directories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return directories != null ? directories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return directories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookDirectoryViewHolder holder;
		if (convertView == null) {
			holder = new BookDirectoryViewHolder();
			convertView = inflater.inflate(R.layout.bookdirectory_adapter, null);
			holder.downloadView = (TextView) convertView.findViewById(R.id.bookdirectory_adapter_tv_down);
			holder.contentView = (TextView) convertView.findViewById(R.id.bookdirectory_adapter_tv_content);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.bookdirectory_adapter_iv_vip);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.bookdirectory_adapter_left);
			holder.container = (FrameLayout) convertView.findViewById(R.id.bookdirectory_adapter_fl);
			// Read only when the view is first inflated, so a recycled holder keeps the book it
			// was created with.
			if (this.activity instanceof BookActivity) {
				holder.book = ((BookActivity) this.activity).getBookManager().getBookInfo();
			}
			convertView.setTag(holder);
		} else {
			holder = (BookDirectoryViewHolder) convertView.getTag();
		}
		// Updated on every bind because a holder moves between rows; onClick reads this to pick
		// the chapter.
		holder.position = position;
		holder.container.setOnClickListener(holder);
		// 默认都不显示
		
		if (directories.get(position).getChapterNum() < 0) {
			holder.container.setVisibility(View.GONE);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			// These three are reset on every bind so a recycled row does not show the previous
			// row's indicators.
			holder.downloadView.setVisibility(View.INVISIBLE);
			holder.leftIcon.setVisibility(View.INVISIBLE);
			holder.vipIcon.setVisibility(View.INVISIBLE);
			
			
			// 当前章
			if (directories.get(position).getChapterNum() == currentChapterNum) {
				holder.contentView.setText(directories.get(position).getChapterName());
				if (themeNum == 6) {
					holder.contentView.setTextColor(Color.parseColor("#1d4c43"));
				} else {
					// The tadu_color string resource must be a colour string that Color.parseColor
					// accepts, such as a hex value.
					holder.contentView.setTextColor(Color.parseColor(ToastUtil.getResString(R.string.tadu_color)));
				}
			} else {
				if (themeNum == 6) {
					holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
				} else {
					holder.contentView.setTextColor(Color.parseColor("#222222"));
				}

			}
			holder.contentView.setText(directories.get(position).getChapterName());

		}
		return convertView;
	}

	/**
	 * Row holder that is also the click listener for its container, so one object per row carries
	 * both views and position.
	 */
	@NBSInstrumented
	private class BookDirectoryViewHolder implements View.OnClickListener {
		int position;
		TextView downloadView;
		TextView contentView;
		ImageView vipIcon;
		ImageView leftIcon;
		FrameLayout container;
		BookInfo book = null;

		@Override
		public void onClick(View v) {
			// The NBS enter and exit calls bracket the handler and wrap every path through the
			// switch.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
				case R.id.bookdirectory_adapter_fl:
					MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_catalog_catalog_click");//友盟自定义事件
					EventTracker.INSTANCE.trackEvent("reader_menu_catalog_catalog_click", false);
					String chapterID;
					int chapterNum;

					chapterNum = directories.get(position).getChapterNum();
					chapterID = directories.get(position).getChapterID();
					// Closes the pop-up browser first, if one is open, before the reader opens.
					if (PopBrowserActivity.getInstance() != null) {
						PopBrowserActivity.getInstance().finish();
					}
					
					AppDialogHelper.goBookContent(activity, bookId, chapterNum, chapterID, 0, -1, true);
					// The directory screen closes itself after handing off to the reader.
					activity.finish();
					break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

}
