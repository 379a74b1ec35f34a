/*
 * Shows a book's chapter directory as a list that loads in pages from the network and falls back
 * to a cached directory file when offline. The fragment reads its arguments, inflates a themed
 * layout and wraps a header and a footer around the list. onActivityCreated then either requests
 * the page around the current chapter or shows offline data. Scrolling to an end, or tapping the
 * header or footer, sets loadingNext, slideDirection and chapterIndex and calls loadMore, and
 * DirectoryCallback writes each result back into these package-visible fields. When the fragment
 * is opened from the bookshelf, a back-to-book bar replaces the list and nothing is loaded.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.net.XmlParser;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.json.DirectoryInfo;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.listPage.adapter.BookDirectoryAdapter;
import com.tallatix.android.view.listPage.adapter.DirectoryResultAdapter;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DirectoryFragment extends BaseFragment implements
        View.OnClickListener, AbsListView.OnScrollListener {
    ListView listView = null;
    TextView errorText;
    View noDataView;
    View headerMoreView;
    View footerMoreView;
    LinearLayout listContainer;
    private List<BookDirectoryInfo> placeholderList = null;
    /**
     * Chapters currently shown, in chapter order; pages are appended at the end or inserted at the
     * front.
     */
    List<DirectoryResultInfo> chapterList = new ArrayList<DirectoryResultInfo>();
    List<BookDirectoryInfo> directoryInfos;
    private BookDirectoryAdapter directoryAdapter;
    DirectoryResultAdapter chapterAdapter;
    MyBookActivity myBookActivity;
    private boolean fromBookActivity = false;
    String bookId;
    String chapterName = "";
    String bookPath;
    private int chapterNum = 1;
    int currentChapterNum = 1;
    int themeNum = 0;
    private TextView backToBookText;
    private View backToBookContainer;
    private ImageView dividerImage;

    private boolean fromMyBookActivity = false;
    /**
     * scrollNone, scrollTop and scrollBottom are the values of scrollState. onScroll sets it from
     * the visible range, and onScrollStateChanged reads it once scrolling stops.
     */
    private int scrollNone = 0;
    private int scrollTop = 1;
    private int scrollBottom = 2;
    private int scrollState = scrollNone;
    /**
     * Zero-based start sent as the request's from value, one less than a chapter number. It is
     * also used as the list position for offline data.
     */
    int chapterIndex = 0;
    /**
     * Sent with each request: "up" for the next page, "down" for earlier chapters, and null on the
     * first load.
     */
    String slideDirection;
    /**
     * True means the next response is appended at the end; false means it is inserted at the
     * front.
     */
    boolean loadingNext = true;
    private LinearLayout headerContainer = null;
    private LinearLayout footerContainer = null;

    TextView headerMessage = null;
    ProgressBar headerProgress = null;
    TextView footerMessage = null;
    ProgressBar footerProgress = null;

    // true until a paged load is requested; lets the first result jump to the current chapter
    boolean firstLoad = false;

    private BookDirectoryList cachedDirectoryList;
    /**
     * Cleared when the fragment finds no network. While it is false, scroll paging is skipped and
     * no network toast is shown.
     */
    private boolean networkAvailable = true;
    boolean reachedEnd = false;
    private final int noMoreDataCode = 9527;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        readArguments();
        // Theme number 6 selects the night style. The inflater is cloned into that theme so the
        // inflated layout picks up its attributes.
        int activityTheme = themeNum == 6 ? R.style.activityTheme_night
                : R.style.activityTheme;
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(),
                activityTheme);
        inflater = inflater.cloneInContext(context);
        myBookActivity = MyBookActivity.getInstance();
        View view = inflater.inflate(R.layout.dirfragment_layout, container,
                false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the first request so that DirectoryCallback scrolls to the current chapter
        // when the first page arrives.
        firstLoad = true;
        if (!fromMyBookActivity) {
            if (ToastUtil.getNetworkManager().isConnectToNetwork()) {
                networkAvailable = true;
                loadDirectory(true);
            } else {
                networkAvailable = false;
                // Offline data is positioned three rows above the current chapter where possible.
                // Example: chapterIndex 9 becomes 6, and chapterIndex 2 becomes 0.
                if (chapterIndex > 3) {
                    chapterIndex -= 3;
                } else {
                    chapterIndex = 0;
                }
                // cachedDirectoryList is passed here; when it is null, showDirectoryList falls
                // back to the directory file on disk.
                showDirectoryList(cachedDirectoryList);
            }
        }
    }

    /**
     * Reads the launch bundle, which must be present. Example: chapterNum 5 gives chapterIndex 4.
     * chapterNum 0 leaves currentChapterNum at 0 but is raised to 1, so chapterIndex becomes 0.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        bookId = bundle.getString("bookId");
        chapterName = bundle.getString("chapterName");
        chapterNum = bundle.getInt("chapterNum");
        currentChapterNum = chapterNum;
        if (chapterNum == 0) {
            chapterNum = 1;
        }
        fromBookActivity = bundle.getBoolean("isFromBookActivity");
        themeNum = bundle.getInt("themeNum");
        chapterIndex = chapterNum - 1;
        fromMyBookActivity = bundle.getBoolean("isFromMyBookActivity");
        bookPath = bundle.getString("bookPath");
    }

    @SuppressLint("NewApi")
    private void initViews(View view) {
        noDataView = view
                .findViewById(R.id.dirfragment_layout_ll_nodata_fail);

        noDataView.setOnClickListener(this);
        errorText = (TextView) view.findViewById(R.id.dirfragment_layout_tv_error);

        listContainer = (LinearLayout) view
                .findViewById(R.id.dirfragment_layout_ll_list);

        listView = (ListView) view.findViewById(R.id.dirfragment_layout_lv);

        initHeader();
        initFooter();
        // Any existing header or footer is removed first, so the list never carries two copies.
        if (listView.getHeaderViewsCount() != 0) {
            listView.removeHeaderView(headerContainer);
        }
        if (listView.getFooterViewsCount() != 0) {
            listView.removeFooterView(footerContainer);
        }
        // The containers stay attached as list rows while the more views inside them switch
        // between GONE and VISIBLE, so position 0 is always the header.
        listView.addHeaderView(headerContainer);
        listView.addFooterView(footerContainer);
        listView.setOnScrollListener(this);
        setupAdapter();

        if (themeNum == 6) {
            listView.setDivider(getActivity().getResources().getDrawable(
                    R.drawable.mylist_layout_lv_divider_night));
        }

        backToBookText = (TextView) view.findViewById(R.id.internal_dirfragment_tv);
        dividerImage = (ImageView) view.findViewById(R.id.internal_divider);
        backToBookContainer = view.findViewById(R.id.internal_dirfragment_ll);
        // From the bookshelf the fragment only offers the back-to-book bar, and onActivityCreated
        // then skips loading.
        if (fromMyBookActivity) {
            backToBookContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            backToBookText.setOnClickListener(new BackToCatalogListener(this));

            if (themeNum == 6) {
                backToBookText.setTextColor(Color.parseColor("#3f3f3f"));
                backToBookContainer.setBackgroundColor(Color.parseColor("#191819"));
                dividerImage.setImageResource(R.drawable.mylist_layout_lv_divider_night);
            }
        }
    }

    private void initHeader() {
        headerContainer = new LinearLayout(getActivity());
        headerContainer.setOrientation(LinearLayout.HORIZONTAL);
        headerMoreView = View.inflate(getActivity(),
                R.layout.mylist_progressbar_more_layout, null);
        headerMessage = (TextView) headerMoreView
                .findViewById(R.id.mylist_more_layout_tv_message);
        headerProgress = (ProgressBar) headerMoreView
                .findViewById(R.id.mylist_more_layout_pb);
        headerProgress.setVisibility(View.GONE);
        headerContainer.addView(headerMoreView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        headerContainer.setOnClickListener(new PreviousPageListener(this));
        headerContainer.setVisibility(View.VISIBLE);
        headerMoreView.setVisibility(View.GONE);
    }

    private void initFooter() {
        footerContainer = new LinearLayout(getActivity());
        footerContainer.setOrientation(LinearLayout.HORIZONTAL);
        footerMoreView = View.inflate(getActivity(),
                R.layout.mylist_progressbar_more_layout, null);
        footerMessage = (TextView) footerMoreView
                .findViewById(R.id.mylist_more_layout_tv_message);
        footerProgress = (ProgressBar) footerMoreView
                .findViewById(R.id.mylist_more_layout_pb);
        footerProgress.setVisibility(View.GONE);
        footerContainer.addView(footerMoreView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        footerContainer.setOnClickListener(new NextPageListener(this));
        footerContainer.setVisibility(View.VISIBLE);
        footerMoreView.setVisibility(View.GONE);
    }

    /**
     * Installs a one-row placeholder adapter so the list has content before any data arrives.
     * DirectoryCallback later replaces it with a DirectoryResultAdapter.
     */
    private void setupAdapter() {
        placeholderList = new ArrayList<BookDirectoryInfo>();
        BookDirectoryInfo placeholderInfo = new BookDirectoryInfo();
        placeholderInfo.setChapterNum(-1);
        placeholderList.add(placeholderInfo);
        directoryAdapter = new BookDirectoryAdapter(placeholderList,
                getActivity(), bookId, chapterName, chapterNum, themeNum);
        listView.setAdapter(directoryAdapter);
    }

    /**
     * Sends the current chapterIndex and slideDirection to BookRepository, with DirectoryCallback
     * as the receiver. show is true for the first load and for retries, and false for paging.
     */
    private void loadDirectory(boolean show) {
        DirectoryInfo info = new DirectoryInfo();
        info.setBook_id(bookId);
        info.setFrom(chapterIndex);
        info.setSlide(slideDirection);
        BookRepository repository = new BookRepository();
        repository.requestDirectory(new DirectoryCallback(this), info,
                getActivity(), "正在获取目录信息...", show, true, false, true, true);
    }

    /**
     * 显示目录列表
     *
     * @param list 目录列表
     */
    private void showDirectoryList(BookDirectoryList list) {
        try {
            if (list != null) {
                // chapterList is dropped here, so a later loadMore call shows the failure message
                // instead of paging.
                chapterList = null;
                directoryInfos = list.getList();
                if (directoryInfos.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                    // As in DirectoryCallback, a null first entry at chapterIndex 0 is reported as
                    // bad data.
                    if (directoryInfos.get(0) == null && chapterIndex == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);
                        ToastUtil.show("目录数据不正确！", false);
                    } else {
                        if (directoryInfos == null || directoryInfos.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            listContainer.setVisibility(View.GONE);
                            noDataView.setFocusable(true);
                            noDataView.requestFocus();
                        } else {
                            noDataView.setVisibility(View.GONE);
                            listContainer.setVisibility(View.VISIBLE);

                            if (directoryAdapter == null) {
                                directoryAdapter = new BookDirectoryAdapter(
                                        directoryInfos, getActivity(), bookId,
                                        chapterName, chapterNum, themeNum);
                                listView.setAdapter(directoryAdapter);
                            } else {
                                directoryAdapter.setDirectories(directoryInfos);
                            }
                            // Scrolls so that row chapterIndex sits at the top of the list.
                            listView.setSelectionFromTop(chapterIndex, 0);
                        }
                    }
                } else {
                    noDataView.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // The cache file lives under the base path, the book directory and the book id.
                if (FileUtils.exists(ToastUtil.getBasePath()
                        + AppConstants.BOOK_DIR + bookId + "/", ToastUtil
                        .getCacheFileName("directorys"))) {
                    BookDirectoryList directoryList = null;
                    try {
                        // When the fragment is opened from the reader, the directory already held
                        // by BookActivity is tried first. A NullPointerException there, such as
                        // from a missing instance, is logged, and the file is parsed instead.
                        if (fromBookActivity) {
                            directoryList = BookActivity.getInstance()
                                    .getDirectoryList();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (directoryList == null) {
                        directoryList = XmlParser
                                .readDirectoryFile(
                                        new BookDirectoryList(),
                                        ToastUtil.getBasePath()
                                                + AppConstants.BOOK_DIR + bookId
                                                + "/"
                                                + ToastUtil
                                                .getCacheFileName("directorys"));
                    }
                    if (directoryList != null) {
                        // The recursive call always passes a non-null list, so it returns after
                        // one level.
                        showDirectoryList(directoryList);
                        return;
                    }
                }
                // Neither source had data, so a network toast is shown and the retry view takes
                // focus.
                ToastUtil.show("网络异常，请检查网络！", false);
                noDataView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
                noDataView.setFocusable(true);
                noDataView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int vId = v.getId();
        switch (vId) {
            // Tapping the retry view loads online when connected and otherwise reloads offline
            // data. Unlike onActivityCreated, it does not shift chapterIndex back.
            case R.id.dirfragment_layout_ll_nodata_fail:
                if (ToastUtil.getNetworkManager().isConnectToNetwork()) {
                    networkAvailable = true;
                    loadDirectory(true);
                } else {
                    networkAvailable = false;
                    showDirectoryList(cachedDirectoryList);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging runs only once scrolling stops, using the edge that onScroll recorded; the state
        // is then reset to none.
        if (ToastUtil.getNetworkManager().isConnectToNetwork() && networkAvailable) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Top edge: chapterIndex is set from the first shown chapter, so first chapter 21
                // gives 20. A load starts only if the header progress is hidden and chapterIndex
                // is above 0. Otherwise the header is hidden, because the list is already at
                // chapter 1.
                if (scrollTop == this.scrollState) {
                    headerMoreView.setVisibility(View.VISIBLE);
                    if (headerMoreView.getVisibility() == View.VISIBLE) {
                        loadingNext = false;
                        slideDirection = "down";
                        int firstItemIndex = chapterList.get(0).getChapterNum();
                        if (firstItemIndex == 0) {
                            firstItemIndex = 1;
                        }
                        chapterIndex = firstItemIndex - 1;

                        if (headerProgress.getVisibility() == View.GONE) {
                            if (chapterIndex > 0) {
                                headerMessage.setText("正在加载...");
                                headerProgress.setVisibility(View.VISIBLE);
                                loadMore();
                            } else {
                                headerMoreView.setVisibility(View.GONE);
                                if (listView.getHeaderViewsCount() != 0) {
                                    listView.removeHeaderView(headerMoreView);
                                }
                            }
                        }
                    }
                } else if (scrollBottom == this.scrollState) {
                    try {
                        footerMoreView.setVisibility(View.VISIBLE);
                        headerMoreView.setVisibility(View.GONE);

                        // Bottom edge: a next-page load starts only when a footer is attached, the
                        // end has not been reached, and no footer load is pending.
                        if (listView.getFooterViewsCount() != 0 && !reachedEnd) {
                            loadingNext = true;
                            slideDirection = "up";
                            if (footerProgress.getVisibility() == View.GONE) {
                                footerMessage.setVisibility(View.VISIBLE);
                                footerMessage.setText("正在加载...");
                                footerProgress.setVisibility(View.VISIBLE);
                                loadMore();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.scrollState = scrollNone;
            }
        } else {
            // Without a connection, the toast appears only while networkAvailable is true, and
            // both more views are hidden.
            if (networkAvailable) {
                ToastUtil.show("网络异常，请检查网络", false);
                footerMoreView.setVisibility(View.GONE);
                headerMoreView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recomputes chapterIndex from the shown chapters and clears firstLoad, so later pages do not
     * jump to the current chapter. Example: for chapters 21 to 40, a next-page load gives 40 and a
     * previous-page load gives 20.
     */
    final void loadMore() {
        firstLoad = false;
        if (chapterList != null) {
            if (loadingNext) {
                chapterIndex = chapterList.get(chapterList.size() - 1)
                        .getChapterNum();
            } else {
                int firstItemIndex = chapterList.get(0).getChapterNum();
                // A first chapter numbered 0 is treated as 1, so the index never goes below 0.
                if (firstItemIndex == 0) {
                    firstItemIndex = 1;
                }
                chapterIndex = firstItemIndex - 1;

            }

            loadDirectory(false);
        } else {
            // With no chapter list, as after the offline path, the matching header or footer shows
            // a failure message and its progress is hidden.
            if (loadingNext) {
                footerMoreView.setVisibility(View.VISIBLE);
                footerMessage.setText("数据获取失败");
                footerProgress.setVisibility(View.GONE);
            } else {
                headerMoreView.setVisibility(View.VISIBLE);
                headerMessage.setText("数据获取失败");
                headerProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // The counts include the header and footer rows. Bottom wins when everything fits on
        // screen, because both conditions then hold and bottom is tested first.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount
                && totalItemCount > 0) {
            scrollState = scrollBottom;
        } else {
            if (firstVisibleItem == 0 && totalItemCount > 0) {
                scrollState = scrollTop;
            } else {
                scrollState = scrollNone;
            }
        }
    }

}
