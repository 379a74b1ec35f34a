/*
 * Shows comment rows in one of two colour themes: theme 6 uses the night resources, and any other
 * value uses the light ones. The colours and the signed-in user's username and nickname are read
 * once, at construction, from the application singleton. getCount never reports less than one, so
 * a null list shows a failure row and an empty list shows a placeholder row. Real comments bind
 * through a recycled holder, and replaceComments swaps the data and refreshes.
 */
package com.tallatix.android.view.listPage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.RoundFilterView;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.mmshuwu.R;

import java.util.List;

public class BookCommentAdapter extends BaseAdapter {
	private ApplicationData applicationData;
	private List<BookCommentChildInfo> comments;
	private LayoutInflater inflater;
	int contentColor = 0;
	int authorColor = 0;
	int timeColor = 0;
	int defaultHeadResId = 0;
	private int themeMode = 0;
	/**
	 * A value of -1 means no fixed height; any other value is applied as the failure view's
	 * height.
	 */
	private int fixedHeight = -1;

	String username = "";
	String nickname = "";

	public BookCommentAdapter(List<BookCommentChildInfo> comments, int theme) {
		setup(comments, theme, -1);
	}

	public BookCommentAdapter(List<BookCommentChildInfo> comments, int theme, int height) {
		this.fixedHeight = height;
		setup(comments, theme, height);
	}

	private void setup(List<BookCommentChildInfo> comments, int theme, int height) {
		this.fixedHeight = height;
		this.inflater = LayoutInflater.from(ApplicationData.instance);
		this.applicationData = ApplicationData.instance;
		// The names are captured once, so a later change of user is not reflected until a new
		// adapter is built.
		this.username = applicationData.getUserSession().getUserInfo().getUsername();
		this.nickname = applicationData.getUserSession().getUserInfo().getNickname();
		this.comments = comments;
		themeMode = theme;
		this.defaultHeadResId = R.drawable.default_head;
		if (themeMode == 6) {
			this.contentColor = applicationData.getResources().getColor(R.color.comment_content_font_colour_night);
			this.authorColor = applicationData.getResources().getColor(R.color.comment_author_font_colour_night);
			this.timeColor = applicationData.getResources().getColor(R.color.comment_author_font_colour_night);
		} else {
			this.contentColor = applicationData.getResources().getColor(R.color.comment_content_font_colour_light);
			this.authorColor = applicationData.getResources().getColor(R.color.comment_author_font_colour_light);
			this.timeColor = applicationData.getResources().getColor(R.color.comment_author_font_colour_light);
		}
	}

	public void replaceComments(List<BookCommentChildInfo> comments) {
		// Clears the list object held so far, if any and not the new one, before swapping in the
		// new one. A caller still holding the old list sees it emptied.
		if (this.comments != null && this.comments != comments) {
			this.comments.clear();
		}
		this.comments = comments;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (this.comments != null) {
			count = comments.size();
		}
		// At least one row is reported, so the list always has a slot for the failure or empty
		// view.
		if (count == 0) {
			count = 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		return this.comments.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// With one row: a null list gives the failure view, an empty list the placeholder, and a
		// single comment the normal row.
		if (getCount() == 1) {
			if (comments == null) {
				// 载入失败，
				view = createFailView();
			} else if (comments.size() == 0) {
				// 暂时没有评论
				view = createEmptyView();
			} else {
				view = getCommentView(position, convertView, parent);
			}
		} else {
			view = getCommentView(position, convertView, parent);
		}
		return view;
	}

	/**
	 * Only the failure view gets this height, as FILL_PARENT width with the fixed height in
	 * pixels.
	 */
	private void applyFixedHeight(View target) {
		if (fixedHeight != -1) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			params.height = fixedHeight;
			target.setLayoutParams(params);
		}
	}

	public View createEmptyView() {
		// The placeholder is inflated anew each time and does not reuse convertView.
		View emptyView = inflater.inflate(R.layout.book_child_comment_list_no_data, null);
		TextView tv_note = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
		ImageView backgroundView = (ImageView) emptyView.findViewById(R.id.book_child_commnetlist_tv_nodata);
		if (themeMode == 6) {
			backgroundView.setImageResource(R.drawable.book_child_commnetlist_replay_null_night);
		} else {
			backgroundView.setImageResource(R.drawable.book_child_commnetlist_replay_null);
		}
		tv_note.setTextColor(authorColor);
		return emptyView;
	}

	public View createFailView() {
		View failView = inflater.inflate(R.layout.book_child_comment_list_fail, null);
		RelativeLayout failed = (RelativeLayout) failView.findViewById(R.id.vg_failed);
		applyFixedHeight(failed);
		TextView tvTxt = (TextView) failView.findViewById(R.id.tv_failed_tip);
		tvTxt.setTextColor(authorColor);
		ImageView img = (ImageView) failView.findViewById(R.id.iv_failed);
		int layoutColor;
		if (themeMode == 6) {
			img.setImageResource(R.drawable.book_comment_fail_icon_night);
			layoutColor = applicationData.getResources().getColor(R.color.comment_background_night);
		} else {
			img.setImageResource(R.drawable.book_comment_fail_icon);
			layoutColor = applicationData.getResources().getColor(R.color.comment_background_light);
		}
		failed.setBackgroundColor(layoutColor);
		return failView;
	}

	public View getCommentView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		// Failure and empty views carry no tag, so a recycled one is dropped here instead of being
		// cast to CommentHolder.
		if (convertView != null && convertView.getTag() == null) {
			convertView = null;

		}
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = inflater.inflate(R.layout.book_child_comment_adapter, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.book_child_comment_adapter_tv_content);
			holder.nameView = (TextView) convertView.findViewById(R.id.book_child_comment_adapter_tv_username);
			holder.timeView = (TextView) convertView.findViewById(R.id.book_child_comment_adapter_tv_time);
			holder.headView = (ImageView) convertView.findViewById(R.id.book_child_comment_adapter_iv_head);
			holder.headCoverView = (RoundFilterView) convertView.findViewById(R.id.book_child_comment_adapter_iv_head_cover);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		// COMMENT TEXT
		String contentTmp = comments.get(position).getChildCommentText();
		// A null comment text shows the noContent string instead.
		contentTmp = (contentTmp != null) ? contentTmp : applicationData.getString(R.string.noContent);

		holder.contentView.setText(contentTmp);
		holder.contentView.setTextColor(contentColor);

		holder.headCoverView.applyTheme(themeMode);

		String commentName = comments.get(position).getChildCommentName();
		// The viewer's own comments, matched by username or nickname, show the "me" label. Other
		// names are cut to 12 characters, so a 15-character name keeps its first 12.
		if (username.equals(commentName) || nickname.equals(commentName)) {
			holder.nameView.setText(R.string.comment_me_label);
		} else {
			if (commentName.length() > 12) {
				commentName = commentName.substring(0, 12);
			}
			holder.nameView.setText(commentName);
		}

		// The name uses timeColor, which setup loads from the same author colour resource as
		// authorColor.
		holder.nameView.setTextColor(timeColor);
		// COMMENT TIME
		holder.timeView.setText(comments.get(position).getChildCommentTime() + " ");
		holder.timeView.setTextColor(timeColor);

		String headImgURL = comments.get(position).getChildCommentHeadUrl();
		// Glide loads the avatar URL into headView and shows the default head image while it
		// loads.
		com.bumptech.glide.Glide.with(applicationData).load(headImgURL).placeholder(defaultHeadResId).into((holder.headView));
		return convertView;

	}

	/**
	 * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	private class CommentHolder {
		TextView contentView;
		TextView nameView;
		TextView timeView;
		ImageView headView;
		RoundFilterView headCoverView;
	}
}
