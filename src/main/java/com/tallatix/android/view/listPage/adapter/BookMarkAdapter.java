/*
 * Shows bookmarks as a chapter label or reading percentage, the bookmark's first line and a
 * reformatted time, coloured by theme. When showDelete is set, every row shows a delete icon whose
 * listener is built with that row's position. Bookmarks without a book path show a trimmed chapter
 * name. Those with a path show a percentage computed from the open book's total length.
 */
package com.tallatix.android.view.listPage.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.mmshuwu.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class BookMarkAdapter extends BaseAdapter { // 书籍书签适配器

	
	private List<BookMarkInfo> bookMarks;
	/**
	 * Decides whether getView shows and wires the delete icon on each row.
	 */
	private boolean showDelete;
	private LayoutInflater inflater;
	/**
	 * Two decimal places, so 25 becomes "25.00".
	 */
	private DecimalFormat percentFormat = new DecimalFormat("0.00");
	private int themeNum;
	
	OnBookMarkDeleteListener listener;

	public BookMarkAdapter(List<BookMarkInfo> bookMarks, boolean showDelete, OnBookMarkDeleteListener listener,int themeNum) {
		this.bookMarks = bookMarks;
		inflater = LayoutInflater.from(ApplicationData.instance);
		this.showDelete = showDelete;
		this.listener = listener;
		this.themeNum = themeNum;
	}

	public void setBookMarks(List<BookMarkInfo> bookMarks, boolean showDelete) {
		this.bookMarks = bookMarks;
		this.showDelete = showDelete;
		// Sends the invalidated signal instead of the changed signal after replacing the list and
		// flag.
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return bookMarks.size();
	}

	@Override
	public Object getItem(int position) {
		return bookMarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BookMarkViewHolder holder = null;
		if (convertView == null) {
			holder = new BookMarkViewHolder();
			convertView = inflater.inflate(R.layout.bookmark_adapter, null);
			holder.chapterView = (TextView) convertView.findViewById(R.id.bookmark_adapter_tv_chapter);
			holder.contentView = (TextView) convertView.findViewById(R.id.bookmark_adapter_tv_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.bookmark_adapter_tv_time);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.bookmark_adapter_delete);
			convertView.setTag(holder);
		} else {
			holder = (BookMarkViewHolder) convertView.getTag();
		}
		
		// 设置删除选项是否显示
		if (showDelete) {
			holder.deleteView.setVisibility(View.VISIBLE);
			// A new listener is made on every bind so it carries this row's position, not that of
			// a row the view showed before.
			holder.deleteView.setOnClickListener(new BookMarkDeleteClickListener(this,position));
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}

		// 章节或是百分比
		if (bookMarks.get(position).getBookPath() == null) {
			String chapterName = bookMarks.get(position).getChapterName().trim();
			if (chapterName.length() > 18) {
				chapterName = chapterName.substring(0, 18);
			}
			holder.chapterView.setText(chapterName);
		} else {
			// Requires MyBookActivity.getInstance() to be non-null whenever a bookmark has a path.
			float ha = MyBookActivity.getInstance().getBookManager().getTotalLength();
			// Offset over total length as a percentage, clamped to 0..100: offset 2500 of 10000
			// gives 25.00%. A positive offset over a total of 0 gives infinity, which clamps to
			// 100.
			float per = bookMarks.get(position).getOffset() / ha * 100;
			if (per > 100) {
				per = 100;
			} else if (per < 0) {
				per = 0;
			}
			holder.chapterView.setText(percentFormat.format(per) + "%");
		}
		
		if (themeNum == 6) {
			holder.chapterView.setTextColor(Color.parseColor("#3f3f3f"));
		} else {
			holder.chapterView.setTextColor(Color.parseColor("#8d8d8d"));
		}
		
		// 书签内容
		String content = bookMarks.get(position).getFirstLine();
		holder.contentView.setText(content);
		
		if (themeNum == 6) {
			holder.contentView.setTextColor(Color.parseColor("#646464"));
		} else {
			holder.contentView.setTextColor(Color.parseColor("#333333"));
		}
		
		// 时间
		String timeS = bookMarks.get(position).getTime();
		// Null or empty times are shown unchanged. A time not in yyyy-MM-dd HH:mm:ss form fails to
		// parse and the raw string is shown.
		if (timeS != null && timeS.length() != 0) {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long time = format.parse(timeS).getTime();
				timeS = ToastUtil.formatTime(time, ToastUtil.getTimeFormat());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		holder.timeView.setText(timeS);
		
		if (themeNum == 6) {
			holder.timeView.setTextColor(Color.parseColor("#3f3f3f"));
		} else {
			holder.timeView.setTextColor(Color.parseColor("#8d8d8d"));
		}
		return convertView;
	}

	private class BookMarkViewHolder {
		TextView chapterView;
		TextView contentView;
		TextView timeView;
		ImageView deleteView;
	}
	
	/**
	 * Callback that receives the position of the bookmark to delete.
	 */
	public interface OnBookMarkDeleteListener {
		void onItemDelete(int position);
	}
	
	

}
