/*
 * Shows one book's bookmarks in a list, or an empty-state view when there are none. The bookmarks
 * come from BookFileCleaner, looked up by file path when opened from MyBookActivity and by book id
 * otherwise. Arguments are read and views bound in onCreateView, but loading waits for
 * onActivityCreated. A tap jumps to the bookmark and finishes the host activity. A long press
 * opens a dialog whose delete and clear-all buttons are handled by DeleteBookmarkListener and
 * ClearAllBookmarksListener, which read this fragment's package-visible fields and call
 * loadBookmarks to refresh it.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookFileCleaner;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.android.view.listPage.adapter.BookMarkAdapter;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签页面
 */
@NBSInstrumented
public class BookmarkFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	String bookId;// 书本id
	private View emptyView;
	private TextView emptyTextTop;
	private TextView emptyTextBottom;
	private ImageView emptyImage;
	private BookMarkAdapter adapter;// 书签adapter
	/**
	 * Replaced wholesale by each loadBookmarks call, and click positions index straight into it,
	 * so it must be the same list the adapter shows.
	 */
	List<BookMarkInfo> bookmarks = new ArrayList<BookMarkInfo>();// 书签
	MyBookActivity myBookActivity;// 书架界面
	private boolean editable = false;// 是否可以编辑
	private ListView listView = null;
	/**
	 * Together with fromMyBookActivity this picks one of three modes: path-based, reader, or
	 * neither. fromMyBookActivity is checked first wherever both appear.
	 */
	boolean fromBookActivity = false;
	/**
	 * The value 6 switches on night-mode styling here and in the long-press and clear-all dialogs.
	 */
	int themeNum = 0;
	boolean fromMyBookActivity = false;
	String bookPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before initViews so that themeNum is known when the empty-state styling is chosen.
		// The fragment needs an arguments Bundle, or the first getString dereferences null.
		readArguments();
		View view = inflater.inflate(R.layout.markfragment_layout, container, false);
		myBookActivity = MyBookActivity.getInstance();
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until here, after onCreateView has bound emptyView and listView, which
		// showBookmarks touches.
		loadBookmarks();
	}

	private void initViews(View view) {
		emptyView = view.findViewById(R.id.markfragment_layout_iv_nodata);
		emptyImage = (ImageView) view.findViewById(R.id.markfragment_bookmark_nodata_iv);
		emptyTextTop = (TextView) view.findViewById(R.id.markfragment_bookmark_nodata_tv1);
		emptyTextBottom = (TextView) view.findViewById(R.id.markfragment_bookmark_nodata_tv2);
		listView = (ListView) view.findViewById(R.id.markfragment_layout_lv);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		if (themeNum == 6) {
			// 黑夜模式
			emptyImage.setImageResource(R.drawable.markfragment_bookmark_nodata_night);
			emptyTextTop.setTextColor(Color.parseColor("#646464"));
			emptyTextBottom.setTextColor(Color.parseColor("#646464"));
		}
	}

	private void readArguments() {
		Bundle args = getArguments();
		bookId = args.getString("bookId");
		fromBookActivity = args.getBoolean("isFromBookActivity");
		themeNum = args.getInt("themeNum");
		fromMyBookActivity = args.getBoolean("isFromMyBookActivity");
		bookPath = args.getString("bookPath");
	}

	/**
	 * Re-queries the store and redraws the list. The delete and clear-all listeners call it after
	 * changing the store so the list reflects the deletion.
	 */
	final void loadBookmarks() {
		BookFileCleaner bookFileCleaner = new BookFileCleaner();
		if (fromMyBookActivity) {
			bookmarks = bookFileCleaner.getBookmarksByPath(bookPath);
		} else {
			bookmarks = bookFileCleaner.getBookmarksById(bookId);
		}
		showBookmarks(0, 0);
	}

	/**
	 * 显示书签
	 * 
	 * @param index 列表首个可见位置
	 * @param top 该位置距列表顶部的距离
	 */
	private void showBookmarks(int index, int top) {
		if (bookmarks == null || bookmarks.size() == 0) {
			// 书签没有书签显示的界面
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setFocusable(true);
			emptyView.requestFocus();
		} else {
			// 显示书签列表
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new BookMarkAdapter(bookmarks, editable, new BookmarkItemCallback(this), themeNum);
				listView.setAdapter(adapter);
				// The adapter is built only once. index and top only set the scroll position at
				// that point, and later reloads pass the new list to the existing adapter, which
				// keeps its scroll.
				listView.setSelectionFromTop(index, top);
			} else {
				adapter.setBookMarks(bookmarks, editable);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);

		MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_catalog_bookmark_click");
		EventTracker.INSTANCE.trackEvent("reader_menu_catalog_bookmark_click", false);

		// The position maps directly onto bookmarks because the adapter was handed this same list.
		BookMarkInfo markInfo = bookmarks.get(position);
		if (fromMyBookActivity) {
			int offset = markInfo.getOffset();
			myBookActivity.openBookmark(bookPath, offset, "");
		} else if (fromBookActivity) {
			// The last argument evaluates to false here, because fromBookActivity is true. In the
			// else branch below it evaluates to true.
			AppDialogHelper.goBookContent(BookActivity.getInstance(), bookId,
					markInfo.getChapterNum(), markInfo.getChapterID(), markInfo.getOffset(), -1,
					fromBookActivity ? false : true);
		} else {
			AppDialogHelper.goBookContent(getActivity(), bookId,
					markInfo.getChapterNum(), markInfo.getChapterID(), markInfo.getOffset(), -1,
					fromBookActivity ? false : true);
		}
		// The host activity is finished after every branch once navigation has been requested.
		getActivity().finish();
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_catalog_bookmark_holddown");
		EventTracker.INSTANCE.trackEvent("reader_menu_catalog_bookmark_holddown", false);

		final int bookmarkIndex = position;
		// 显示长按后的删除和清空
		View longitem = View.inflate(getActivity(), R.layout.markfragment_longitem_view, null);
		TextView deleteTv = (TextView) longitem.findViewById(R.id.mark_long_item_delete);
		TextView clearallTv = (TextView) longitem.findViewById(R.id.mark_long_item_clearall);
		View llView = longitem.findViewById(R.id.mark_long_item_ll);
		View lineView = longitem.findViewById(R.id.mark_long_item_divider);
		if (themeNum == 6) {
			// 黑夜模式
			llView.setBackgroundColor(Color.parseColor("#7f7f7f"));
			deleteTv.setTextColor(Color.parseColor("#191919"));
			clearallTv.setTextColor(Color.parseColor("#191919"));
			lineView.setBackgroundColor(Color.parseColor("#555555"));
		}
		final CustomDialog longItemDialog = new CustomDialog(getActivity(), longitem, true, true, false);
		longItemDialog.show();
		deleteTv.setOnClickListener(new DeleteBookmarkListener(this, longItemDialog, bookmarkIndex));
		// 清空
		clearallTv.setOnClickListener(new ClearAllBookmarksListener(this, longItemDialog));
		// Returning true consumes the long press, so the list does not also deliver an item click.
		return true;
	}

}
