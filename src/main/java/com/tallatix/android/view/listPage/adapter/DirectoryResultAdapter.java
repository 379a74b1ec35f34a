/*
 * Lists a book's chapters and opens the reader at a tapped chapter, like the plain directory list.
 * It adds per-row state from the chapter cache and a purchase status. getView walks a decision
 * tree: for a non-serial book not fully downloaded, and for a serial book or missing book, a
 * chapter found in BookCacheUtils goes to bindChapter, which shows the download label. Otherwise
 * the status picks a lock icon or plain text. A book marked fully downloaded sends every row to
 * bindChapter. Clicking a row logs it, closes any PopBrowserActivity, opens the chapter and
 * finishes the activity.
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
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DirectoryResultAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter and never reassigned; the constructor and setDirectories copy into it.
	 */
	private List<DirectoryResultInfo> directories = new ArrayList<DirectoryResultInfo>();
	private String bookId = "";
	private Context context;
	private LayoutInflater inflater;
	private int currentChapterNum;
	private Activity activity;
	private int themeNum;

	public DirectoryResultAdapter(List<DirectoryResultInfo> directories,
			Activity activity, String bookId, String bookName,
			int currentChapterNum, int themeNum) {
		context = ApplicationData.instance;
		inflater = LayoutInflater.from(context);
		this.directories.clear();
		this.directories.addAll(directories);
		this.bookId = bookId;
		this.currentChapterNum = currentChapterNum;
		this.activity = activity;
		this.themeNum = themeNum;

	}

	public void setDirectories(List<DirectoryResultInfo> directories) {
		this.directories.clear();
		this.directories.addAll(directories);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		DirectoryViewHolder holder;
		if (convertView == null) {
			holder = new DirectoryViewHolder();
			convertView = inflater.inflate(R.layout.bookdirectory_adapter,
					null);
			holder.downloadView = (TextView) convertView
					.findViewById(R.id.bookdirectory_adapter_tv_down);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.bookdirectory_adapter_tv_content);
			holder.vipIcon = (ImageView) convertView
					.findViewById(R.id.bookdirectory_adapter_iv_vip);
			holder.leftIcon = (ImageView) convertView
					.findViewById(R.id.bookdirectory_adapter_left);
			holder.container = (FrameLayout) convertView
					.findViewById(R.id.bookdirectory_adapter_fl);
			// The book is fetched only when the host is BookActivity; for any other host it stays
			// null and the cache-only branch below is used.
			if (this.activity instanceof BookActivity) {
				holder.book = ((BookActivity) this.activity).getBookManager().getBookInfo();
			}
			convertView.setTag(holder);
		} else {
			holder = (DirectoryViewHolder) convertView.getTag();
		}
		holder.position = position;
		holder.container.setOnClickListener(holder);
		// 默认都不显示

		if (directories.get(position).getChapterNum() < 0) {
			holder.container.setVisibility(View.GONE);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			holder.downloadView.setVisibility(View.INVISIBLE);
			holder.leftIcon.setVisibility(View.INVISIBLE);
			holder.vipIcon.setVisibility(View.INVISIBLE);

			// A non-serial book that is fully downloaded treats every chapter as cached. A serial
			// or missing book falls through to a per-chapter cache check.
			if (holder.book != null && !holder.book.isSerial()) {
				if (!holder.book.getDownloadFinishFlag()) {
					if (BookCacheUtils.isChapterCached(bookId, directories.get(position)
							.getChapterNum())) {
						bindChapter(holder, position);
					} else {
						holder.downloadView.setVisibility(View.INVISIBLE);
						// Status -1 shows the lock icon with dimmed text; 0 and 1 show plain text.
						// Any other status leaves the text colour from the view's previous use.
						int status = directories.get(position).getStatus();
						if (-1 == status) {
							if (themeNum == 6) {
								holder.vipIcon
										.setImageResource(R.drawable.directory_nobuy_lock_icon_night);
								holder.contentView.setTextColor(Color
										.parseColor("#3f3f3f"));
							} else {
								holder.vipIcon
										.setImageResource(R.drawable.directory_nobuy_lock_icon);
								holder.contentView.setTextColor(Color
										.parseColor("#b0b0b0"));
							}
							holder.vipIcon.setVisibility(View.VISIBLE);
						} else if (0 == status || 1 == status) {

							holder.vipIcon.setVisibility(View.INVISIBLE);
							if (themeNum == 6) {
								holder.contentView.setTextColor(Color
										.parseColor("#3f3f3f"));
							} else {
								holder.contentView.setTextColor(Color
										.parseColor("#222222"));
							}
						}
						holder.contentView.setText(directories.get(position)
								.getChapterName());

					}
				} else {// 整本缓存
					// The whole book is cached, so each chapter is bound as downloaded.
					bindChapter(holder, position);
				}

			} else if (BookCacheUtils.isChapterCached(bookId, directories.get(position)
					.getChapterNum())) {
				// Reached when the book is null or serial, or is non-serial with an unfinished
				// download; the chapter counts as downloaded only if it is in the cache.
				bindChapter(holder, position);
			} else {
				holder.downloadView.setVisibility(View.INVISIBLE);
				int status = directories.get(position).getStatus();
				if (-1 == status) {
					if (themeNum == 6) {
						holder.vipIcon
								.setImageResource(R.drawable.directory_nobuy_lock_icon_night);
						holder.contentView.setTextColor(Color
								.parseColor("#3f3f3f"));
					} else {
						holder.vipIcon
								.setImageResource(R.drawable.directory_nobuy_lock_icon);
						holder.contentView.setTextColor(Color
								.parseColor("#b0b0b0"));
					}
					holder.vipIcon.setVisibility(View.VISIBLE);
				} else if (0 == status || 1 == status) {

					holder.vipIcon.setVisibility(View.INVISIBLE);
					if (themeNum == 6) {
						holder.contentView.setTextColor(Color
								.parseColor("#3f3f3f"));
					} else {
						holder.contentView.setTextColor(Color
								.parseColor("#222222"));
					}
				}
				holder.contentView.setText(directories.get(position)
						.getChapterName());
			}

		}
		return convertView;
	}

	/**
	 * Binds a row for a cached chapter: the download label is always shown. The current chapter
	 * takes the highlight colour on both title and label; other chapters take the normal colours.
	 */
	private void bindChapter(DirectoryViewHolder holder, int position) {
		// 当前章
		if (directories.get(position).getChapterNum() == currentChapterNum) {
			holder.contentView.setText(directories.get(position)
					.getChapterName());
			if (themeNum == 6) {
				holder.contentView.setTextColor(Color.parseColor("#1d4c43"));
				holder.downloadView.setTextColor(Color.parseColor("#1d4c43"));
			} else {
				// The tadu_color string resource must parse as a colour for Color.parseColor.
				holder.contentView.setTextColor(Color.parseColor(ToastUtil.getResString(
						R.string.tadu_color)));
				holder.downloadView.setTextColor(Color.parseColor(ToastUtil.getResString(
						R.string.tadu_color)));
			}
			holder.downloadView.setVisibility(View.VISIBLE);
		} else {
			holder.downloadView.setVisibility(View.VISIBLE);
			if (themeNum == 6) {
				holder.downloadView.setTextColor(Color.parseColor("#3f3f3f"));
				holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
			} else {
				holder.downloadView.setTextColor(Color.parseColor("#999999"));
				holder.contentView.setTextColor(Color.parseColor("#222222"));
			}
			holder.contentView.setText(directories.get(position)
					.getChapterName());
		}
	}

	/**
	 * Row holder that is also the container's click listener; position is refreshed on every bind
	 * so the click opens the row now shown.
	 */
	@NBSInstrumented
	private class DirectoryViewHolder implements View.OnClickListener {
		int position;
		TextView downloadView;
		TextView contentView;
		ImageView vipIcon;
		ImageView leftIcon;
		FrameLayout container;
		BookInfo book = null;

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.bookdirectory_adapter_fl:
				MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_catalog_catalog_click");//友盟自定义事件
				EventTracker.INSTANCE.trackEvent("reader_menu_catalog_catalog_click", false);
				String chapterID;
				int chapterNum;
				// The number and id are read from the list at click time, so they reflect the
				// latest setDirectories contents.
				chapterNum = directories.get(position).getChapterNum();
				chapterID = directories.get(position).getChapterId();
				if (PopBrowserActivity.getInstance() != null) {
					PopBrowserActivity.getInstance().finish();
				}

				// Opens the chapter before finish() closes this screen.
				AppDialogHelper.goBookContent(activity, bookId, chapterNum,
						chapterID, 0, -1, true);
				activity.finish();
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

}
