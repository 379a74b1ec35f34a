/*
 * Drives an expandable chapter list for batch download: each group is one list of chapter records,
 * and each child is one chapter. Each group has a state in groupStates, and each chapter has a
 * state in childStates under the key "group_child". The constructor seeds both maps from each
 * chapter's server status and the passed set of chapter numbers. The view methods then draw
 * checkboxes, labels and colours from those maps. Select-all, cancel and updateDownloadState
 * rewrite the maps, and sendSelectedChanged walks childStates to post the checked chapters, their
 * count and a pay flag to the supplied Handler.
 */
package com.tallatix.android.view.listPage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.view.listPage.BatchDownloadActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 批量下载章节适配器
 */
public class BatchDownloadAdapter extends BaseExpandableListAdapter {
	/**
	 * In childStates and groupStates, 1 marks a checked row, because getChildView ticks the box
	 * only for this value; markChaptersBought also writes it as a chapter record's server status.
	 */
	public static final int STATE_BOUGHT = 1;
	private static final int STATE_UNSELECTED = 0;
	private static final int STATE_CACHING = 3;
	private static final int STATE_CACHED = 2;
	private static final String TAG = "BATDOWNLOADMGR";
	/**
	 * Maps a group index to one of the four state constants. initStates puts an entry for every
	 * group, and the view and selection methods unbox these entries without a null check.
	 */
	Map<Integer, Integer> groupStates = new HashMap<Integer, Integer>();
	/**
	 * The key is the group index and the position within the group, joined by "_" (for example
	 * "2_5"); sendSelectedChanged splits it back on "_" to find the record.
	 */
	Map<String, Integer> childStates = new HashMap<String, Integer>();
	List<List<BatchDownloadListResultInfo>> groups;
	private Handler handler;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Counts chapters in the caching state: it is seeded by the constructor, raised when
	 * updateDownloadState marks chapters caching, and lowered when a caching chapter moves to
	 * another state.
	 */
	private int cachingCount = 0;
	private long timestamp = 0L;
	private String bookId;
	/**
	 * 记录每个章节状态的多选框中的内容和选中状态
	 */
	private class ChildHolder {
		private CheckBox checkBox;
		private TextView stateView;
		private TextView chapterNameView;
 	}

	/**
	 * 记住每个group内章节多选框的选中状态
	 */
	private class GroupHolder {
		private CheckBox checkBox;
		private ImageView arrowView;
		private TextView statusView;
	}

	/**
	 * @param context 上下文
	 * @param bookInfoResultInfos 章节列表数据
	 * @param downedChapters 已缓存章节列表
	 * @param handler 返回已选章节变化的Handler
	 * @param bookId 书籍id
	 */
	public BatchDownloadAdapter(Context context, List<List<BatchDownloadListResultInfo>> bookInfoResultInfos, Set<Integer> downedChapters, Handler handler, String bookId, int cachingCount) {
		this.context = context;
		this.groups = bookInfoResultInfos;
		this.handler = handler;
		this.inflater = LayoutInflater.from(this.context);
		this.bookId = bookId;
		this.cachingCount = cachingCount;
		initStates(downedChapters);
	}

	/**
	 * 将用户已购买的章节的状态设置为已购买
	 *
	 * @param boughtChapters 已购章节id的集合
	 */
	public void markChaptersBought(Set<String> boughtChapters) {
		// Only chapters whose server status is -1 are switched to bought. Each matched id is
		// removed from the caller's set, so the set the caller passed ends up holding just the ids
		// that were not applied.
		for (int i = 0; i < groups.size(); i++) {
			List<BatchDownloadListResultInfo> child = groups.get(i);

			for (int j = 0; j < child.size(); j++) {
				BatchDownloadListResultInfo resultInfo = child.get(j);
				String chapterId = resultInfo.getChapterId();
				if (boughtChapters.contains(chapterId) && resultInfo.getStatus() == -1) {
					resultInfo.setStatus(STATE_BOUGHT);
					boughtChapters.remove(chapterId);
				}
			}
		}
		// Anything left matched no chapter with status -1; this includes real ids whose chapter
		// already had another status.
		if (boughtChapters.size() != 0) {
			Log.e("tadu", "Wrong chapterId");
		}
	}

	/**
	 * 判断当前界面是否有章节正在缓存
	 */
	public boolean isCaching() {
		return (cachingCount > 0);
	}
	/**
	 * 判断是否存在既非已缓存也非正在缓存的组
	 */
	public boolean hasNonCachedGroup() {
		// Groups that are unselected or bought count as not cached; the answer comes only from
		// groupStates, not from the chapters.
		for (int i : groupStates.values()) {
			if (i != STATE_CACHED && i != STATE_CACHING) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 将指定章节的状态设为给定的下载状态
	 * 
	 * @param downloadedChapters 章节序号的集合
	 * @param downloadState 新的下载状态
	 */
	public void updateDownloadState(Set<Integer> downloadedChapters, int downloadState) {
		// The whole set size is added before matching, so a chapter number that matches no chapter
		// still raises cachingCount.
		if (downloadState == STATE_CACHING) {
			cachingCount += downloadedChapters.size();
		}
		// Matched numbers are removed from the caller's set, so the outer loop stops as soon as
		// the set is empty and skips the remaining groups.
		for (int i = 0; i < groups.size() && downloadedChapters.size() > 0; i++) {
			List<BatchDownloadListResultInfo> child = groups.get(i);
			int childCount = 0;
			int childSelectedCount = 0;
			int childCachedCount = 0;

			for (int j = 0; j < child.size(); j++) {
				String key = i + "_" + j;
				BatchDownloadListResultInfo resultInfo = child.get(j);
				Integer chapterNo = resultInfo.getChapterNum();
				// Unboxing needs a childStates entry for every chapter, which initStates provides.
				int chapterState = childStates.get(key);

				// A matched chapter takes the new state in both its record and childStates, and
				// counts both as touched and as settled for the group tally.
				if (downloadedChapters.contains(chapterNo)) {
					resultInfo.setDownloadStatus(downloadState);
					childStates.put(key, downloadState);
					childCachedCount += 1;
					childCount += 1;
					downloadedChapters.remove(chapterNo);
					// 从正在缓存切换到其他状态
					if (chapterState == STATE_CACHING && downloadState != chapterState) {
						cachingCount -= 1;
					}
					
				} else if (chapterState == downloadState) {
					// 保持原想
					childCachedCount += 1;
				} else if (STATE_CACHING == downloadState) {
					// When marking caching, chapters already cached also count as settled. For
					// example, a group of 10 with 4 cached and 6 newly caching reaches 10, so the
					// whole group becomes caching.
					if (chapterState == STATE_CACHED) {
						childCachedCount++;
					}
				} else if (STATE_BOUGHT == downloadState) {
					// For a bought or unselected target, chapters that are cached or caching count
					// as settled, so they do not stop the group from taking the new state.
					if (chapterState == STATE_CACHED) {
						childCachedCount++;
					} else if (chapterState == STATE_CACHING) {
						childCachedCount++;
					}
				} else if (downloadState == STATE_UNSELECTED) {
					if (chapterState == STATE_CACHED) {
						childCachedCount++;
					} else if (chapterState == STATE_CACHING) {
						childCachedCount++;
					}
				}
			}

			// A group is re-evaluated only if one of its chapters was in the set. A full tally
			// sets the new state outright; a partial tally goes through changeGroupState.
			if (childCount != 0) {
				if (childCachedCount == child.size()) {
					this.groupStates.put(i, downloadState);
				} else if (childCachedCount > 0) {
					changeGroupState(i, downloadState);
				}
			}
		}
		// The remaining numbers matched no chapter in any group.
		if (downloadedChapters.size() != 0) {
			Log.e("TADU", "Wrong chapterId:\t" + downloadedChapters);
		}
	}

	/**
	 * Applies a partial update to a group. Cached moves to unselected or caching, caching moves to
	 * unselected, and bought moves to unselected; an unselected group never changes here. For
	 * example, a bought group where 3 of 10 chapters are set unselected becomes unselected.
	 */
	private void changeGroupState(int groupId, int downloadState) {
		switch (this.groupStates.get(groupId)) {
		case STATE_CACHED:
			if (downloadState == STATE_UNSELECTED) {
				this.groupStates.put(groupId, downloadState);
			} else if (downloadState == STATE_CACHING) {
				this.groupStates.put(groupId, downloadState);
			}
			break;
		case STATE_CACHING:
			if (downloadState == STATE_UNSELECTED) {
				this.groupStates.put(groupId, downloadState);
			}
			break;
		case STATE_BOUGHT:
			if (downloadState == STATE_UNSELECTED) {
				this.groupStates.put(groupId, downloadState);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For each group, counts the cached, caching and checked chapters, then picks one group state
	 * from those counts.
	 */
	private void initStates(Set<Integer> cachedChapters) {
		try {
			for (int i = 0; i < groups.size(); i++) {
				 List<BatchDownloadListResultInfo> child = groups.get(i);
				int purchasedCount = 0;
				int childCachedCount = 0;
				int downloadingCount = 0;

				for (int j = 0; j < child.size(); j++) {
					String key = i + "_" + j;
					// Only missing keys get the unselected default; an entry that already exists
					// is kept and read by the checked branch below.
					if (childStates.get(key) == null) {
						childStates.put(key, STATE_UNSELECTED);
					}
					BatchDownloadListResultInfo resultInfo = child.get(j);
					try {
						// A server status of 2 marks the chapter cached without asking
						// BookCacheUtils.
						if (resultInfo.getStatus() == STATE_CACHED) {
							childStates.put(key, STATE_CACHED);
							childCachedCount += 1;
						} else if (cachedChapters.contains(resultInfo.getChapterNum())){
							// A chapter in the passed set counts as cached only if BookCacheUtils
							// finds it on disk; otherwise it is marked caching.
							if (BookCacheUtils.isChapterCached(bookId, resultInfo.getChapterNum())) {
								childStates.put(key, STATE_CACHED);
								childCachedCount += 1;
								resultInfo.setDownloadStatus(STATE_CACHED);
							} else {
								childStates.put(key, STATE_CACHING);
								downloadingCount += 1;
								resultInfo.setDownloadStatus(STATE_CACHING);
							}
						} else if (childStates.get(key) == STATE_BOUGHT) {
							// 被我选中了
							purchasedCount += 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 有正在缓存的章节时，已缓存的章节计入正在缓存
				if (downloadingCount > 0) {
					// For example, a group of 10 with 4 cached and 6 caching becomes 10 caching
					// and 0 cached, so the group shows caching instead of falling through to
					// unselected.
					downloadingCount += childCachedCount;
					childCachedCount = 0;
				}

				if (purchasedCount > 0) {
					// Caching chapters fill out a group of checked ones. For example, 7 checked
					// plus 3 caching out of 10 gives 10, so the group becomes bought.
					purchasedCount += downloadingCount;
				}

				// The order of tests gives cached priority over caching, and caching over bought.
				// An empty group matches 0 == 0 here and becomes cached.
				if (childCachedCount == child.size()) {
					this.groupStates.put(i, STATE_CACHED);
				} else if (downloadingCount == child.size()) {
					this.groupStates.put(i, STATE_CACHING);
				} else if (purchasedCount == child.size()) {
					this.groupStates.put(i, STATE_BOUGHT);
				} else {
					this.groupStates.put(i, STATE_UNSELECTED);
				}
			}
			// Posts the starting selection so the Handler receives a count as soon as the adapter
			// is built.
			sendSelectedChanged();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Returns only the child position, so children in different groups share ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		// Drawables are loaded fresh on every bind, with their bounds already set by loadDrawable.
		final Drawable downloadingDrawable = loadDrawable(R.drawable.batchdownload_checkbox_disable);
		final Drawable selectorDrawable = loadDrawable(R.drawable.batchdownload_checkbox_selector);
        final List<BatchDownloadListResultInfo> groupData = groups.get(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.batchdownload_group_adapter, null);
			groupHolder = new GroupHolder();
            groupHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_batchdown_group);
			groupHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_batchdown_group);
			groupHolder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
        if (isExpanded) {
            groupHolder.arrowView.setBackgroundResource(R.drawable.batchdownload_arrows_up);
        } else {
            groupHolder.arrowView.setBackgroundResource(R.drawable.batchdownload_arrows_down);
        }
        // The listener is cleared before setChecked below, so restoring a recycled view's state
        // does not fire the previous row's listener; a new listener is attached at the end.
        groupHolder.checkBox.setOnCheckedChangeListener(null);
        groupHolder.checkBox.setOnClickListener(new GroupCheckBoxClickListener(this));
		// equals compares the boxed map value against the autoboxed constant.
		if (groupStates.get(groupPosition).equals(STATE_BOUGHT)) {
			groupHolder.checkBox.setCompoundDrawables(selectorDrawable, null, null, null);
			groupHolder.checkBox.setEnabled(true);
			groupHolder.checkBox.setChecked(true);
			groupHolder.statusView.setText("");
			groupHolder.statusView.setTextColor(primaryTextColor);
            groupHolder.checkBox.setTextColor(primaryTextColor);
		} else if (groupStates.get(groupPosition).equals(STATE_CACHING)) {
			groupHolder.checkBox.setEnabled(false);
			groupHolder.checkBox.setChecked(false);
            groupHolder.checkBox.setCompoundDrawables(downloadingDrawable, null, null, null);
			groupHolder.statusView.setText(R.string.batch_download_adapter_caching_label);
			groupHolder.statusView.setTextColor(disabledTextColor);
            groupHolder.checkBox.setTextColor(disabledTextColor);

		} else if (groupStates.get(groupPosition).equals(STATE_CACHED)) {
			groupHolder.checkBox.setEnabled(false);
            groupHolder.checkBox.setCompoundDrawables(downloadingDrawable, null, null, null);
			groupHolder.checkBox.setChecked(false);
			groupHolder.statusView.setText(R.string.batch_download_adapter_cached_label);
			groupHolder.statusView.setTextColor(disabledTextColor);

			groupHolder.checkBox.setTextColor(disabledTextColor);

		} else {
			groupHolder.checkBox.setEnabled(true);
			groupHolder.checkBox.setCompoundDrawables(selectorDrawable, null, null, null);
			groupHolder.statusView.setText("");
			groupHolder.statusView.setTextColor(primaryTextColor);

            groupHolder.checkBox.setTextColor(primaryTextColor);
			groupHolder.checkBox.setChecked(false);
		}
        groupHolder.checkBox.setFocusable(false);
		if (groups.get(groupPosition) != null) {
			// A full group shows its chapter range; a shorter last group ends at its real size.
			// With a group size of 20, full group 1 reads 21-40, and a last group of 7 at index 2
			// reads 41-47.
			if(groups.get(groupPosition).size()>=BatchDownloadActivity.GROUP_SIZE){
				groupHolder.checkBox.setText("第"+(groupPosition*BatchDownloadActivity.GROUP_SIZE+1)+"-"+(groupPosition+1)*BatchDownloadActivity.GROUP_SIZE+"章");
			}else{
				groupHolder.checkBox.setText("第"+(groupPosition*BatchDownloadActivity.GROUP_SIZE+1)+"-"+(groups.get(groupPosition).size()+groupPosition*BatchDownloadActivity.GROUP_SIZE)+"章");
			}	
		} 
		groupHolder.checkBox
				.setOnCheckedChangeListener(new GroupCheckedChangeListener(this, groupPosition, groupPosition, groupData));
		return convertView;
	}

    /**
     * Reports false as soon as any group is unselected; cached, caching and bought groups all
     * count as covered. It reads keys 0 to size-1, which match the group indexes initStates wrote.
     */
    final void sendSelectionState() {
        boolean hasAllBought = true;
        for (int i = 0; i < this.groupStates.size(); i++) {
            if (this.groupStates.get(i) == STATE_UNSELECTED) {
                hasAllBought = false;
                break;
            }
        }
		Message msg = new Message();
		msg.what = 1004;
        msg.obj = hasAllBought;
		handler.sendMessage(msg);
    }

    /**
     * Collects every checked chapter into one reused list, so a list sent in an earlier message is
     * cleared and refilled. The order follows HashMap iteration, not chapter order. arg2 is 1 only
     * if no checked chapter has server status -1, and it is also forced to -1 when a key fails to
     * parse or resolve.
     */
    public void sendSelectedChanged() {
        if (selectedList == null) {
            selectedList = new ArrayList<BatchDownloadListResultInfo>();
        }
        selectedList.clear();
        int selectedCount = 0;
        boolean payStatus = true;
        for (Map.Entry<String, Integer> entry : childStates.entrySet()) {
            int value = entry.getValue();

            if (value == STATE_BOUGHT) {
                String key = entry.getKey();

                try {
                    String[] index = key.split("_");
                    int groupId = Integer.parseInt(index[0]);
                    int childId = Integer.parseInt(index[1]);
                    BatchDownloadListResultInfo child = groups.get(groupId).get(childId);
                    selectedList.add(child);
                    if (child.getStatus() == -1) {
                    	payStatus = false;
					}

                } catch (Exception e) {
                	payStatus = false;
                }
                // The count still rises after a failed lookup, so arg1 can exceed the list's size.
                selectedCount++;
            }
        }
        ToastUtil.debug("checkedCount = " + selectedCount);
        Message msg = Message.obtain();
        msg.obj = selectedList;
        msg.arg1 = selectedCount;
        if (payStatus) {
        	msg.arg2 = 1;
		} else {
			msg.arg2 = -1;
		}
        msg.what = 1001;
        handler.sendMessage(msg);
    }

	/**
	 * Created on the first sendSelectedChanged call and reused after that.
	 */
	private List<BatchDownloadListResultInfo> selectedList;
	private final int primaryTextColor = Color.parseColor("#222222");
	private final int disabledTextColor = Color.parseColor("#b2b2b2");
    private final int secondaryTextColor = Color.parseColor("#666666");

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		BatchDownloadListResultInfo resultInfo = null;
        Drawable downloadingDrawable = loadDrawable(R.drawable.batchdownload_checkbox_disable);
        Drawable selectorDrawable = loadDrawable(R.drawable.batchdownload_checkbox_selector);
        resultInfo = groups.get(groupPosition).get(childPosition);

        String childStateKey = groupPosition + "_" + childPosition;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.batchdownload_child_adapter, null);
			holder = new ChildHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_batchdownload_child);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_batchdownload_child_state);
			holder.chapterNameView = (TextView) convertView.findViewById(R.id.tv_batchdownload_child_chapterName);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		holder.checkBox.setOnClickListener(new ChildCheckBoxClickListener(this));
		holder.checkBox.setText(resultInfo.getChapterNum() + ".");
		// Chapters that are cached or caching get a disabled, greyed checkbox, so the user cannot
		// tick them.
		if (childStates.get(childStateKey) != STATE_CACHED && childStates.get(childStateKey) != STATE_CACHING) {
			holder.checkBox.setEnabled(true);
            holder.checkBox.setTextColor(secondaryTextColor);
			holder.checkBox.setCompoundDrawables(selectorDrawable, null, null, null);
		} else {
			holder.checkBox.setEnabled(false);
            holder.checkBox.setTextColor(disabledTextColor);
			holder.checkBox.setCompoundDrawables(downloadingDrawable, null, null, null);
		}
		// Cleared for the same reason as in getGroupView; setChecked runs only when the recycled
		// box disagrees with the state.
		holder.checkBox.setOnCheckedChangeListener(null);
		boolean isChecked = childStates.get(childStateKey) == STATE_BOUGHT;
		if (isChecked != holder.checkBox.isChecked()) {
			holder.checkBox.setChecked(isChecked);
		}
		holder.checkBox.setOnCheckedChangeListener(new ChildCheckedChangeListener(this, childStateKey, groupPosition, childPosition));
		// Switches on the server status unless childStates marks the chapter cached or caching.
		// -1 shows the price, and unknown values read as free.
		int labelState = resultInfo.getStatus();
		int childState = childStates.get(childStateKey);
		if (childState == STATE_CACHED || childState == STATE_CACHING) {
			labelState = childState;
		}
		switch (labelState) {
		case -1:
			holder.stateView.setText(resultInfo.getPrice() + "塔豆");
			holder.stateView.setTextColor(Color.parseColor("#fc890a"));
			holder.chapterNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 0:
			holder.stateView.setText("免费");
			holder.stateView.setTextColor(Color.parseColor("#f77776"));
			holder.chapterNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 1:
			holder.stateView.setText("已购买");
			holder.stateView.setTextColor(Color.parseColor("#bebebe"));
			holder.chapterNameView.setTextColor(Color.parseColor("#666666"));
			break;
		case 2:
			holder.stateView.setText(R.string.batch_download_adapter_cached_label);
			holder.stateView.setTextColor(Color.parseColor("#bebebe"));
			holder.chapterNameView.setTextColor(Color.parseColor("#bebebe"));
			break;
		case 3:
			holder.stateView.setText(R.string.batch_download_adapter_caching_label);
			holder.stateView.setTextColor(Color.parseColor("#bebebe"));
			holder.chapterNameView.setTextColor(Color.parseColor("#666666"));
			break;

		default:
			holder.stateView.setText("免费");
			holder.stateView.setTextColor(Color.parseColor("#f77776"));
			holder.chapterNameView.setTextColor(Color.parseColor("#666666"));
			break;
		}
		holder.chapterNameView.setText(resultInfo.getChapterName());
		return convertView;
	}

	/**
	 * 子项不可选中。
	 *
	 * @param groupPosition The group position.
	 * @param childPosition The child position.
	 * @return always false
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
    /**
     * Skips groups that are cached or caching. In other groups, every chapter whose server status
     * is not 2 and whose state is not cached or caching becomes checked. A group becomes bought
     * when none of its chapters is left unselected; for example, 2 cached plus 8 checked out of 10
     * qualifies.
     */
    public void selectAll() {
        for (int i = 0; i < groups.size(); i++) {
            int selectedCount = 0;
            if (groupStates.get(i) == STATE_CACHED || groupStates.get(i) == STATE_CACHING) {
                continue;
            }
            List<BatchDownloadListResultInfo> child = groups.get(i);
            for (int j = 0; j < child.size(); j++) {
                String key = i + "_" + j;
                try {
                    int value = childStates.get(key);
                    BatchDownloadListResultInfo resultInfo;
                    resultInfo = child.get(j);
                    if (resultInfo.getStatus() != STATE_CACHED) {
                        if (value != STATE_CACHED && value != STATE_CACHING) {
                            childStates.put(key, STATE_BOUGHT);
                        }
                    }

                    if (childStates.get(key) != STATE_UNSELECTED) {
                        selectedCount++;
                    }
                } catch (Exception e) {

                }
            }
            if (selectedCount == child.size()) {
                groupStates.put(i, STATE_BOUGHT);
            }
        }
        
        // The view is refreshed before the new selection is posted, and the two analytics events
        // are recorded last.
        notifyDataSetChanged();
        sendSelectedChanged();
        MobclickAgent.onEvent(ApplicationData.instance, "bookstore_detail_BatchDownload_SelectAll");
        EventTracker.INSTANCE.trackEvent("bookstore_detail_BatchDownload_SelectAll", false);
    }

    /**
     * Unchecks every chapter that is not cached or caching, and resets each group to unselected
     * unless it is cached or caching.
     */
    public void cancelSelectAll() {
        for (int i = 0; i < groups.size(); i++) {
            int selectedCount = 0;
            List<BatchDownloadListResultInfo> child = groups.get(i);
            for (int j = 0; j < child.size(); j++) {
                String key = i + "_" + j;
                if (childStates.get(key) != STATE_CACHED && childStates.get(key) != STATE_CACHING) {
                    childStates.put(key, STATE_UNSELECTED);
                    selectedCount++;
                }
            }
            if (groupStates.get(i).equals(STATE_CACHED)
                    || groupStates.get(i).equals(STATE_CACHING)) {

            } else {
                groupStates.put(i, STATE_UNSELECTED);
            }
        }
        
        notifyDataSetChanged();
        sendSelectedChanged();
        MobclickAgent.onEvent(ApplicationData.instance, "bookstore_detail_BatchDownload_CancelSelectAll");
        EventTracker.INSTANCE.trackEvent("bookstore_detail_BatchDownload_CancelSelectAll", false);
    }

    /**
     * The bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing
     * for a drawable without bounds.
     */
    private Drawable loadDrawable(int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
