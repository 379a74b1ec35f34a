/*
 * Backs a comment list: each row shows an author name, avatar, time, reply count and content,
 * styled by a theme number. The constructor copies the initial comments, reads bookId, themeNum
 * and listTypeId from the Bundle, and caches the current user's username and nickname. getView
 * reuses row views through CommentViewHolder and rebinds every field of the row on each call.
 * Theme 6 selects the drawables whose names end in _night and a separate set of text colours.
 */
package com.tallatix.android.view.listPage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.RoundFilterView;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;

public class BookCommentAdapter2 extends BaseAdapter { // 书籍回应列表适配器


	/**
	 * Owned by the adapter: the constructor and setComments copy entries into it, so later edits
	 * to a caller's list show only after setComments.
	 */
	private List<BookCommentInfo> comments = new ArrayList<BookCommentInfo>();
	private int themeNum = 0;
	private String bookId = "";
	private LayoutInflater inflater;
	/**
	 * Picked once in the constructor from the theme, then set as the right-hand compound drawable
	 * of every row's reply count.
	 */
	private Drawable no;
	private ApplicationData appData;
	/**
	 * The -1 default is always overwritten by readBundle, and Bundle.getInt yields 0 when the key
	 * is missing.
	 */
	private int listTypeId = -1;
	private String myUsername = "";
	private String myNickname = "";
	private Activity activity;

	public BookCommentAdapter2(List<BookCommentInfo> comments, Activity activity, Bundle bundle) {
		this.comments.clear();
		this.comments.addAll(comments);
		appData = ApplicationData.instance;
		inflater = LayoutInflater.from(ApplicationData.instance);
		this.activity = activity;
		// Must run before the theme test below; otherwise themeNum is still 0 and the non-night
		// icon is chosen.
		readBundle(bundle);
		// Cached once so getView can compare each comment's author against the signed-in user
		// without querying the session per row.
		myUsername = appData.getUserSession().getUserInfo().getUsername();
		myNickname = appData.getUserSession().getUserInfo().getNickname();

		if (themeNum == 6) {
			no = appData.getResources().getDrawable(R.drawable.comment_num_icon_night);
		} else {
			no = appData.getResources().getDrawable(R.drawable.comment_num_icon);
		}

	}

	/** 传过来的参数 */
	private void readBundle(Bundle bundle) {
		// Bundle.getString returns null if the key is absent, so bookId can end up null despite
		// its "" default.
		bookId = bundle.getString("bookId");
		themeNum = bundle.getInt("themeNum");
		listTypeId = bundle.getInt("listTypeId");
	}

	/**
	 * Swaps contents instead of the reference, so the list this adapter owns stays the same
	 * object.
	 */
	public void setComments(List<BookCommentInfo> comments) {
		this.comments.clear();
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are inflated once and then recycled; the holder is stored as the view tag so
		// lookups by id happen only at inflation.
		CommentViewHolder holder = null;
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.book_comment_adapter, null);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.bookcomment_adapter_tv_content);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.bookcomment_adapter_tv_username);
			holder.timeView = (TextView) convertView.findViewById(R.id.bookcomment_adapter_tv_time);
			holder.replyCountView = (TextView) convertView
					.findViewById(R.id.bookcomment_adapter_tv_total);
			holder.topIcon = (ImageView) convertView.findViewById(R.id.bookcomment_adapter_top_iv);
			holder.rewardIcon = (ImageView) convertView
					.findViewById(R.id.bookcomment_adapter_reward_iv);
			holder.headView = (ImageView) convertView.findViewById(R.id.bookcomment_adapter_head_iv);
			holder.coverView = (RoundFilterView) convertView.findViewById(R.id.bookcomment_adapter_head_cover_iv);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		String headURL = comments.get(position).getHeadImage();
		// List type 4 hides the reply count, but its text is still filled in below.
		if (listTypeId == 4) {
			holder.replyCountView.setVisibility(View.GONE);
		} else {
			holder.replyCountView.setVisibility(View.VISIBLE);
		}
		// 名字设定
		String name = comments.get(position).getName();
		// The "me" label replaces the name before truncation, so it is also cut to 12 characters.
		if (name.equals(myUsername) || name.equals(myNickname)) {
			name = appData.getString(R.string.comment_me_label);
		}
		// Names are capped at 12 characters, for example a 15-character name shows only its first
		// 12.
		if (name.length() > 12) {
			name = name.substring(0, 12);
		}
		holder.nameView.setText(name);
		if (themeNum == 6) {
			holder.nameView.setTextColor(Color.parseColor("#3F3F3F"));
		} else {
			holder.nameView.setTextColor(Color.parseColor("#999999"));
		}
		// 头像设定
		Glide.with(activity).load(headURL).placeholder(R.drawable.default_head).into(holder.headView);
		holder.coverView.applyTheme(themeNum);
		// 时间设定
		holder.timeView.setText(comments.get(position).getTime());
		if (themeNum == 6) {
			holder.timeView.setTextColor(Color.parseColor("#3F3F3F"));
		} else {
			holder.timeView.setTextColor(Color.parseColor("#999999"));
		}
		// 回复数设定
		String num = comments.get(position).getChildCommentTotal();
		// The count string is substituted into the comment_reply_label format string.
		String rCount = String.format(appData.getString(R.string.comment_reply_label), num);
		holder.replyCountView.setText(rCount);
		if (themeNum == 6) {
			holder.replyCountView.setTextColor(Color.parseColor("#3f3f3f"));
		} else {
			holder.replyCountView.setTextColor(Color.parseColor("#999999"));
		}
		holder.replyCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, no, null);
		// 内容设定
		String content = comments.get(position).getContent();
		// A null body is shown as the noContent string instead.
		if (content == null) {
			content = appData.getString(R.string.noContent);
		}
		if (themeNum == 6) {
			holder.contentView.setTextColor(Color.parseColor("#646464"));
			holder.topIcon.setImageResource(R.drawable.comment_top_icon_night);
			holder.rewardIcon.setImageResource(R.drawable.comment_reward_icon_night);
		} else {
			holder.contentView.setTextColor(Color.parseColor("#333333"));
			// This GONE is temporary; the icon block below always sets topIcon's final visibility.
			holder.topIcon.setVisibility(View.GONE);
			holder.topIcon.setImageResource(R.drawable.comment_top_icon);
			holder.rewardIcon.setImageResource(R.drawable.comment_reward_icon);
		}

		// 打赏icon和置顶icon显示问题
		if (!comments.get(position).isShowTopIcon()) {// 内容置顶标志隐去
			if (!comments.get(position).isShowRewardIcon()) {// 打赏标志隐去
				holder.rewardIcon.setVisibility(View.GONE);
				holder.topIcon.setVisibility(View.GONE);
				holder.contentView.setText(content);
			} else {// 打赏标志显现
				holder.topIcon.setVisibility(View.GONE);
				holder.rewardIcon.setVisibility(View.VISIBLE);
				holder.contentView.setText("      " + content);
			}

		} else {// 内容置顶标志显现
			if (comments.get(position).isShowRewardIcon()) {// 打赏标志显现
				holder.topIcon.setVisibility(View.VISIBLE);
				holder.rewardIcon.setVisibility(View.VISIBLE);
				holder.contentView.setText("            " + content);
			} else {// 打赏标志隐去
				holder.rewardIcon.setVisibility(View.GONE);
				holder.topIcon.setVisibility(View.VISIBLE);
				holder.contentView.setText("      " + content);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding skips findViewById.
	 */
	private class CommentViewHolder {
		TextView nameView;
		TextView timeView;
		TextView replyCountView;
		TextView contentView;
		ImageView topIcon;
		ImageView rewardIcon;
		ImageView headView;
		RoundFilterView coverView;
	}

}
