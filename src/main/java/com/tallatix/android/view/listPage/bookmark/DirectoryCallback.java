/*
 * Receives the result of a directory request made by DirectoryFragment.loadDirectory and writes it
 * back into the fragment's package-visible views and paging fields. A result that is not a
 * DirectoryInfo shows the full-page retry view. Code 9527 marks the end of the chapters, and any
 * other code than 100, or missing data, puts a failure message in the footer. A good page is
 * appended when the fragment's loadingNext flag is set and prepended otherwise, and the list is
 * then scrolled so the reader keeps their place.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.DirectoryInfo;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.view.listPage.adapter.DirectoryResultAdapter;

import java.util.List;

class DirectoryCallback implements CallBackInterface {

    final DirectoryFragment fragment;

    DirectoryCallback(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object object) {
        // A null result also lands here, because instanceof is false for null. The list is hidden
        // and the retry view takes focus, so a tap can reload.
        if (!(object instanceof DirectoryInfo)) {
            fragment.noDataView.setVisibility(View.VISIBLE);
            fragment.errorText.setVisibility(View.VISIBLE);
            fragment.listContainer.setVisibility(View.GONE);
            fragment.noDataView.setFocusable(true);
            fragment.noDataView.requestFocus();
            fragment.footerMoreView.setVisibility(View.GONE);
            fragment.headerMoreView.setVisibility(View.GONE);
        } else {
            DirectoryInfo info = (DirectoryInfo) object;
            if (info == null || info.getData() == null || info.getCode() != 100) {
                if (info != null && info.getCode() == 9527) {
                    // no more chapters to load
                    if (fragment.listView.getFooterViewsCount() != 0) {
                        fragment.footerMoreView.setVisibility(View.VISIBLE);
                        // reachedEnd stops later next-page requests from both the bottom-scroll
                        // handler and NextPageListener.
                        fragment.reachedEnd = true;
                        fragment.footerMessage.setText("已显示全部数据");
                        fragment.footerProgress.setVisibility(View.GONE);
                    }


                } else {
                    // Hiding the footer progress reopens the footer's in-flight guard, so the next
                    // scroll or tap can retry.
                    fragment.footerMoreView.setVisibility(View.VISIBLE);
                    fragment.footerMessage.setText("数据获取失败");
                    fragment.footerProgress.setVisibility(View.GONE);
                }

            } else {
                List<DirectoryResultInfo> list = info.getData()
                        .getChapters();
                // A null list and a non-empty list both take this branch. An empty list falls to
                // the else below, which only shows the list container.
                if (list == null || list.size() > 0) {
                    fragment.noDataView.setVisibility(View.GONE);
                    fragment.listContainer.setVisibility(View.VISIBLE);
                    // A null first entry on the very first page (chapterIndex 0) is treated as bad
                    // directory data.
                    if (list != null && list.get(0) == null && fragment.chapterIndex == 0) {
                        fragment.noDataView.setVisibility(View.VISIBLE);
                        fragment.listContainer.setVisibility(View.GONE);
                        ToastUtil.show("目录数据不正确！", false);
                    } else {


                        if (list == null || list.size() == 0) {
                            fragment.noDataView.setVisibility(View.VISIBLE);
                            fragment.errorText.setVisibility(View.VISIBLE);
                            fragment.listContainer.setVisibility(View.GONE);
                            fragment.noDataView.setFocusable(true);
                            fragment.noDataView.requestFocus();
                        } else {

                            // Clearing directoryInfos drops the offline directory data now that
                            // paged chapters are shown.
                            fragment.directoryInfos = null;
                            fragment.footerMoreView.setVisibility(View.INVISIBLE);
                            if (fragment.headerMoreView.getVisibility() == View.VISIBLE) {
                                fragment.headerMoreView.setVisibility(View.GONE);
                            }
                            fragment.noDataView.setVisibility(View.GONE);
                            fragment.listContainer.setVisibility(View.VISIBLE);
                            // loadingNext starts out true, so the first page after opening also
                            // takes this append path.
                            if (fragment.loadingNext) {
                                fragment.loadingNext = false;
                                // 在末尾新增
                                fragment.chapterList.addAll(list);
                                if (fragment.chapterAdapter == null) {
                                    // The first appended page replaces the placeholder
                                    // BookDirectoryAdapter, installed by setupAdapter, with a
                                    // chapter adapter.
                                    fragment.chapterAdapter = new DirectoryResultAdapter(
                                            fragment.chapterList, fragment.getActivity(),
                                            fragment.bookId, fragment.chapterName,
                                            fragment.currentChapterNum, fragment.themeNum);
                                    fragment.listView.setAdapter(fragment.chapterAdapter);
                                } else {
                                    fragment.chapterAdapter.setDirectories(fragment.chapterList);
                                }
                                if (fragment.firstLoad) {
                                    // Jumps to the current chapter; position 0 is the header row,
                                    // hence the +1. Example: current chapter 25 and first loaded
                                    // chapter 21 give position 25 - 21 + 1 = 5, which is the fifth
                                    // chapter row.
                                    Integer firstItemIndex = fragment.chapterList.get(0).getChapterNum();
                                    fragment.listView.setSelection(fragment.currentChapterNum - firstItemIndex + 1);
                                }
                            } else {
                                // Earlier chapters go to the front, and the adapter is rebuilt and
                                // reattached over the whole list.
                                fragment.chapterList.addAll(0, list);
                                fragment.chapterAdapter = new DirectoryResultAdapter(
                                        fragment.chapterList, fragment.getActivity(),
                                        fragment.bookId, fragment.chapterName,
                                        fragment.currentChapterNum, fragment.themeNum);
                                fragment.listView.setAdapter(fragment.chapterAdapter);
                                Integer firstItemIndex = list.get(0).getChapterNum();
                                Integer lastItemIndex = list.get(list.size() - 1).getChapterNum();
                                // Keeps the reader near where they were. Example: for a prepended
                                // page of chapters 11 to 20, position 20 - 11 + 1 = 10 is chapter
                                // 20, the row just above the previous first item.
                                fragment.listView.setSelection(lastItemIndex - firstItemIndex + 1);
                            }
                        }
                    }
                } else {
                    fragment.noDataView.setVisibility(View.GONE);
                    fragment.listContainer.setVisibility(View.VISIBLE);
                }
                // Clearing both progress bars reopens the load guards, which start a request only
                // while the matching progress bar is GONE.
                fragment.headerProgress.setVisibility(View.GONE);
                fragment.footerProgress.setVisibility(View.GONE);
            }
        }
        return null;
    }


}
