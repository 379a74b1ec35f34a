/*
 * Feeds the bookshelf grid: each cell shows either a folder of books, drawn as a set of drawers,
 * or a single book with an optional edit checkbox and download overlay, and cells past the end of
 * the data stay blank. bindData must run before the grid asks for views, because getView inflates
 * with the stored activity and binding reads the stored items and presenter. getView reuses cell
 * views through a ViewHolder tag and binds content only when the DragGridView parent is not
 * measuring. Drag feedback arrives through onPositionChanged, which hides the cell at the reported
 * position and rebinds. Update badges come from a shared update-info map, or from observers
 * registered on it when a book's entry is not there yet.
 */
package com.tallatix.android.view.bookshelf.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.BookDownloadManager;
import com.tallatix.android.common.util.ImageLoader;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.android.view.bookshelf.drag.BookShelfFolderView;
import com.tallatix.android.view.bookshelf.drag.DragGridView;
import com.tallatix.android.view.bookshelf.drag.FolderDragDrawer;
import com.tallatix.android.view.bookshelf.drag.OnDragPositionListener;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书架GridView的Adapter
 */
public class BookShelfAdapter<T> extends BaseAdapter implements
		OnDragPositionListener {

	BookShelfPresenter manager = null;
	/**
	 * Cell hidden during a drag; INVALID_POSITION means no cell is hidden.
	 */
	private int hiddenPosition = GridView.INVALID_POSITION;
	private Activity activity;
	private List<T> items = null;
	private ImageLoader imageLoader;
	/**
	 * These bitmaps are decoded and scaled on the first bindData and then shared by every cell.
	 */
	private Bitmap defaultCover = null;
	Bitmap updateIconLarge = null;
	Bitmap updateIconSmall = null;
	private Bitmap leftShadow = null;
	/**
	 * Holder of the cell that getView handled last; it is reassigned on every call.
	 */
	private ViewHolder holder;
	CallBackInterface callback = null;
    
    /**
     * Read by getCount: when false, a list shorter than nine is reported as nine cells.
     */
    private boolean padToNine = false;
    
    public BookShelfAdapter() {
        this.padToNine = false;
    }
    
    public BookShelfAdapter(boolean padToNine) {
        this.padToNine =  padToNine;
        
    }

	// 初始化data和Activity，准备默认图片
	@SuppressWarnings("unchecked")
	public void bindData(Activity activity, List<T> items,
                                    BookShelfPresenter manager) {
		this.activity = activity;
		this.items = items;
		this.manager = manager;
		// Each resource is decoded only while its field is still null, so repeated bindData calls
		// replace the data and presenter but keep the bitmaps.
		if (this.imageLoader == null) {
			this.imageLoader = new ImageLoader();
		}
		if (defaultCover == null) {
			defaultCover = ToastUtil.scaleBitmap(
					ToastUtil.decodeResource(R.drawable.default_book_cover), ToastUtil
							.dpToPx(90.0F), ToastUtil.dpToPx(124.0F));
		}
		if (updateIconLarge == null) {
			updateIconLarge = ToastUtil.scaleBitmap(ToastUtil
					.decodeResource(R.drawable.book_update_icon_large), ToastUtil
					.dpToPx(57.0F), ToastUtil.dpToPx(57.0F));
		}
		if (updateIconSmall == null) {
			updateIconSmall = ToastUtil.scaleBitmap(ToastUtil
					.decodeResource(R.drawable.book_update_icon_samll), ToastUtil
					.dpToPx(24.0F), ToastUtil.dpToPx(24.0F));
		}
		if (leftShadow == null) {
			leftShadow = ToastUtil.scaleBitmap(ToastUtil
					.decodeResource(R.drawable.bookshelf_left_shadow), ToastUtil.dpToPx(90.0F),
					ToastUtil.dpToPx(124.0F));
		}
	}

	public void setCallBack(CallBackInterface callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		int count = items != null ? items.size() : 0;
        
        // With padToNine false and fewer than nine items, nine cells are reported; for example, 4
        // books give 9 cells, and the last five bind as empty. With padToNine true, or with nine
        // or more items, the real size is returned.
        if (!padToNine && count < 9) {
            count = 9;
        } 
        
		return count;
	}

	@Override
	public Object getItem(int position) {
        int count = items != null ? items.size() : 0;
        // Padding positions past the data return null rather than throwing.
        if (position < count) {
            return items.get(position);
        } 
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			// A recycled view carries its ViewHolder as a tag, so findViewById runs only once per
			// inflated view.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = LayoutInflater.from(activity).inflate(
						R.layout.book_shelf_gridview_adapter, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			// 隐藏position的view
			if (hiddenPosition != GridView.INVALID_POSITION
					&& position == hiddenPosition) {
				view.clearAnimation();
				view.setVisibility(View.INVISIBLE);
			} else {
				// Recycled views may have been hidden for an earlier drag position, so every other
				// cell is made visible again.
				view.setVisibility(View.VISIBLE);
			}
			// Content is bound only when the DragGridView is not in its measure pass. The cast
			// requires the parent to be a DragGridView; any exception here is printed and the view
			// is returned as it is.
			if(!((DragGridView) parent).inMeasure){
				holder.bindItem(position);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Caches one cell's child views and binds a shelf item into them; it also owns the update
	 * observers it has registered.
	 */
	class ViewHolder {

		private RelativeLayout itemLayout;
		private BookShelfFolderView folderView;
		private CheckBox checkBox;
		private RelativeLayout downloadContainer;
		private ImageView downloadIcon;
		private TextView downloadPercent;
		private TextView categoryName;
		private View shadow;
		/** Update observers added by the last bind, dropped at the next one. */
		private final List<UpdateIconObserver> updateObservers = new ArrayList<UpdateIconObserver>();
		/**
		 * The listener classes reach the adapter's presenter, callback and icons through this
		 * field.
		 */
		final BookShelfAdapter<?> adapter = BookShelfAdapter.this;

		public ViewHolder(View view) {

			bindViews(view);
		}

		private void bindViews(View convertView) {
			this.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.bookshelf_item_view_layout);
			this.folderView = (BookShelfFolderView) convertView
					.findViewById(R.id.bookshelf_item_view_folderView);
			this.categoryName = (TextView) convertView
					.findViewById(R.id.bookshelf_category_name_tv);
			this.checkBox = (CheckBox) convertView
					.findViewById(R.id.bookshelf_item_view_cb);
			this.downloadContainer = (RelativeLayout) convertView
					.findViewById(R.id.bookshelf_gridview_adapter_download_container);
			this.downloadIcon = (ImageView) convertView
					.findViewById(R.id.bookshelf_gridview_adapter_iv_download);
			this.downloadPercent = (TextView) convertView
					.findViewById(R.id.bookshelf_gridview_adapter_download_percent_tv);
			this.shadow = convertView
					.findViewById(R.id.bookshelf_gridview_adapter_iv_shadow);
		}

		/**
		 * 显示条目数据
		 * 
		 * @param position
		 */
		public void bindItem(int position) {
			// Observers from the previous bind still point at that bind's drawers, so they are
			// removed before the cell is rebound, possibly to another book.
			for (UpdateIconObserver observer : updateObservers) {
				ApplicationData.getUpdateWarnInfo().deleteObserver(observer);
			}
			updateObservers.clear();
			// Positions past the data are the padding cells from getCount and show nothing.
			if(items.size() <= position){
				itemLayout.setVisibility(View.INVISIBLE);
			}else{
				itemLayout.setVisibility(View.VISIBLE);
				// Overlays start hidden and each branch shows only the ones it needs, so a
				// recycled cell keeps none from its last item.
				this.downloadContainer.setVisibility(View.INVISIBLE);
				this.categoryName.setVisibility(View.INVISIBLE);
				this.checkBox.setVisibility(View.INVISIBLE);

				// Items must be BookShelfItemInfo; folders and single books are told apart below.
				BookShelfItemInfo itemInfo = (BookShelfItemInfo) adapter.items.get(position);
				this.folderView.clearItems();
				if (itemInfo instanceof BookShelfFolderInfo) {
					BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) itemInfo;
					// 设置分类名字
					this.categoryName.setVisibility(View.VISIBLE);
					this.categoryName.setText(folderInfo.getFolderName());
					// 获取分类内的数据
					List<BookInfo> bookInfos = folderInfo.getBookInfos();
					// 填充分类内的数据
					{
						// One drawer per book in the folder; all of them go to the folder view
						// together once they are built.
						List<FolderDragDrawer> drawers = new ArrayList<FolderDragDrawer>();
						// inner data for folder
						for (int i = 0; i < bookInfos.size(); i++) {
							BookInfo bookInfo = bookInfos.get(i);
							FolderDragDrawer item = new FolderDragDrawer(this.folderView);
							item.setBackgroundBitmap(adapter.defaultCover);
							item.setOverlayBitmap(leftShadow);
							item.setDisplayText(bookInfo.getBookName());
							item.setBookId(bookInfo.getBookId());
							String downLoadBook = bookInfo.getBookPath();
							String coverUrl = bookInfo.getBookCoverPicUrl();
							// An empty book path marks a book that is not stored locally; only
							// these books get update badges and remote covers, and folder entries
							// use the small badge.
							if (TextUtils.isEmpty(downLoadBook)) {
								// 处理更新提示(只处理、展示云端的书籍)
								bindUpdateIcon(bookInfo, item, true);
								
								if (!TextUtils.isEmpty(coverUrl)) {
									// Absolute http or https cover URLs are used as they are; any
									// other value is appended to the image base URL, so
									// covers/1.jpg becomes getImageBaseUrl() followed by
									// covers/1.jpg.
									if (coverUrl.startsWith("http://") || coverUrl.startsWith("https://")) {
										item.setExtraText(coverUrl);
										imageLoader.loadImage(item);
									} else {
										item.setExtraText(ToastUtil.getImageBaseUrl()+coverUrl);
										imageLoader.loadImage(item);
									}
								}
							} else {
								// Local books get no badge and no cached cover bitmap.
								item.setBadgeBitmap((Bitmap)null);
								item.setCachedBitmap((Bitmap)null);
							}
							drawers.add(item);
						}
						this.folderView.setItems(drawers);
					}
				} else if (itemInfo instanceof BookInfo) {
					BookInfo bookInfo = (BookInfo) itemInfo;
					// 是否处于编辑状态
					if (adapter.manager.isEditMode()) {
						this.checkBox.setChecked(false);
						this.checkBox.setVisibility(View.VISIBLE);
						List<BookInfo> list = adapter.manager
								.getSelectedBooks();
						if (list != null && list.size() > 0) {
							this.checkBox.setChecked(list.contains(bookInfo));
						}
					}
					String downLoadBook = bookInfo.getBookPath();
					FolderDragDrawer item = new FolderDragDrawer(this.folderView);
					item.setBackgroundBitmap(adapter.defaultCover);
					item.setOverlayBitmap(leftShadow);
					item.setDisplayText(bookInfo.getBookName());
					item.setBookId(bookInfo.getBookId());
					// Download state and the update badge apply only to books without a local
					// path; a single book uses the large badge.
					if (TextUtils.isEmpty(downLoadBook)) {
						  //处理书籍的下载状态
                        bindDownloadState(bookInfo);
						// 处理更新提示(只处理、展示云端的书籍)
						bindUpdateIcon(bookInfo, item, false);
						String coverUrl = bookInfo.getBookCoverPicUrl();
						if (!TextUtils.isEmpty(coverUrl)) {
							if (coverUrl.startsWith("http://") || coverUrl.startsWith("https://")) {
								item.setExtraText(coverUrl);
								imageLoader.loadImage(item);
							} else {
								item.setExtraText(ToastUtil.getImageBaseUrl()+coverUrl);
								imageLoader.loadImage(item);
							}
						}
					} else {
						item.setBadgeBitmap((Bitmap)null);
						item.setCachedBitmap((Bitmap)null);
					}
					// A single book is shown as the folder view's active drawer rather than as a
					// list of items.
					folderView.setActiveItem(item);
				}
			}
		}
		
		/**
		 * Badges the drawer from the shared map of book id to update flag: the small icon when
		 * isSerial is true, the large one otherwise. A false flag or a null map leaves the badge
		 * unset, and a missing key hands the work to an observer.
		 */
		private void bindUpdateIcon(BookInfo bookInfo, FolderDragDrawer item, boolean isSerial) {
			Map<String, Boolean> isUpdateList = ApplicationData.getUpdateWarnInfo().isUpdateList;
			if (isUpdateList != null) {
				  if (isUpdateList.containsKey(bookInfo.getBookId())) {
					  if (isUpdateList.get(bookInfo.getBookId())) {
						  if (isSerial) {
							  if (item != null && updateIconSmall != null) {
								  item.setBadgeBitmap(updateIconSmall);
							  }
						  } else {
							  if (item != null && updateIconLarge != null) {
							   item.setBadgeBitmap(updateIconLarge);
							   }
						  }
					  }
				  } else {
					  // 更新信息尚未到达时，等待通知后再显示更新图标
					  UpdateIconObserver observerListener = new UpdateIconObserver(this, item, isSerial);
					  // When the key is absent, an observer badges this drawer once its book id is
					  // announced; the next bind of this cell removes it.
					  ApplicationData.getUpdateWarnInfo().addObserver(observerListener);
					  updateObservers.add(observerListener);
				  }
			  }
		}
		
        /**
         * 显示书籍的下载状态
         * @param bookInfo
         */
        private void bindDownloadState(BookInfo bookInfo) {
            // The overlay is shown only for books flagged for serial download whose download has
            // not finished.
            boolean serialDownloadFlag = bookInfo.getSerialDownloadFlag();
            boolean downloadFinishFlag = bookInfo.getDownloadFinishFlag();
            
            if (serialDownloadFlag && !downloadFinishFlag) {
                this.downloadContainer.setVisibility(View.VISIBLE);
                int downloadState = BookDownloadManager.getInstance().getDownloadState(bookInfo.getBookId());
                // percent holds the download percentage.
                int percent = 0;
                percent = BookDownloadManager.getInstance().getDownloadPercent(bookInfo.getBookId());
                // A value of -1 means the download manager holds no percent for this book, so the
                // last stored percent is shown; otherwise the live value is saved back to the
                // book.
                if (-1 == percent) {
                    percent = bookInfo.getBookDownloadPercent();
                } else {
                    // 更新下载进度
                    bookInfo.setBookDownloadPercent(percent);
                }
                
                // Downloading and waiting share one icon, and paused uses another; each state
                // attaches the click listener that matches it. A failed download hides the
                // overlay, and a finished one shows the parsing text.
                switch (downloadState) {
                case BookDownloadManager.STATE_DOWNLOADING: {
                    this.downloadIcon.setBackgroundResource(R.drawable.bg_bookshelf_grid_download_pause);
                    this.downloadPercent.setText(String.valueOf(percent) + "%");
                    this.downloadIcon.setOnClickListener(new PauseDownloadClickListener(this, bookInfo));
                }
                    break;
                case BookDownloadManager.STATE_WAITING: {
                    this.downloadIcon.setBackgroundResource(R.drawable.bg_bookshelf_grid_download_pause);
                    this.downloadPercent.setText(R.string.serial_book_wait);
                    this.downloadIcon.setOnClickListener(new WaitDownloadClickListener(this, bookInfo));
                }
                    break;
                case BookDownloadManager.STATE_PAUSED: {
                    //已暂停
                    this.downloadIcon.setBackgroundResource(R.drawable.bg_bookshelf_grid_download_prging);
                    this.downloadPercent.setText(String.valueOf(percent) + "%");
                    this.downloadIcon.setOnClickListener(new StartDownloadClickListener(this, bookInfo));
                }
                    break;
                    
                case BookDownloadManager.STATE_FAILED: {
                    this.downloadContainer.setVisibility(View.INVISIBLE);
                }
                    break;
                case BookDownloadManager.STATE_FINISHED: {
                    this.downloadPercent.setText(R.string.serial_book_parse);
                }
                    break;
    
                default:
                    break;
                }
                
                // The shadow covers the unfinished part of the cover. At 3x density, 124 dp is 372
                // px, and 25 percent gives 372 * 75 / 100 = 279 px. Multiplying before dividing
                // keeps integer precision, and at 100 percent or more the height stays full.
                final int viewHeight = ToastUtil.dpToPx(124.0F);
                int shadowHeight = viewHeight;
                if (percent < 100) {
                    shadowHeight = viewHeight * (100 - percent) / 100;
                }
                ViewGroup.LayoutParams params = shadow.getLayoutParams();
                params.height = shadowHeight;
                shadow.setLayoutParams(params);
                
            } else {
                this.downloadContainer.setVisibility(View.INVISIBLE);
            }
        }
	}

	@Override
	public void onPositionsSwapped(int oldPosition, int newPosition) {

	}

	/**
	 * 拖动变换
	 *
	 * @param newPosition
	 *            新位置
	 */
	@Override
	public void onPositionChanged(int newPosition) {
		// Only this position is hidden; notifyDataSetChanged rebinds every visible cell, so the
		// cell hidden before is shown again.
		this.hiddenPosition = newPosition;
		notifyDataSetChanged();
	}
	
}
