/*
 * Shows up to three books from an operation's book list in a grid with a staggered entry
 * animation, and opens a tapped book's content page. initGrid wires the grid, its click listener
 * and its layout animation. Then loadBooks picks the books into bookItems, which the inner adapter
 * reads directly. The callback receives the root view after every load and an Integer 1 before a
 * tapped book is opened. setOperation only stores the new operation; loadBooks must be called to
 * show it.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.OperationTop;
import com.tallatix.android.model.OperationTopBookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

@NBSInstrumented
public class OperationGridView implements AdapterView.OnItemClickListener {
    private View rootView = null;
    private GridView gridView;
    private Animation itemAnimation;
    private LayoutAnimationController gridAnimation;
    private BookGridAdapter adapter;
    private OperationTop operation;
    private List<OperationTopBookInfo> bookItems = null;
    private Random random;
    /**
     * Distinct indices drawn for the current load; a set, so repeated draws collapse into one
     * entry.
     */
    private Set<Integer> randomIndices;
    private CallBackInterface callback;

    public OperationGridView(View root, OperationTop operationTop, CallBackInterface callback) {
        this.rootView = root;
        this.callback = callback;
        this.operation = operationTop;
        this.randomIndices = new HashSet<>();
        initGrid();
    }

    private void initGrid() {
        random = new Random();
        gridView = (GridView) rootView.findViewById(R.id.gv_bookshelf_operation_gridView);
        gridView.setOnItemClickListener(this);
        itemAnimation = AnimationUtils.loadAnimation(gridView.getContext(), R.anim.anim_operation_more);
        gridAnimation = new LayoutAnimationController(itemAnimation);
        gridAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // The delay is a fraction of the item animation's duration, so each child starts 0.2 of
        // that duration after the previous one, in child order.
        gridAnimation.setDelay(0.2F);
        gridAnimation.setInterpolator(gridView.getContext(), android.R.anim.accelerate_decelerate_interpolator);
        gridView.setLayoutAnimation(gridAnimation);
        loadBooks();
    }

    public void loadBooks() {
        try {
            List<OperationTopBookInfo> books = operation.getBookList();
            // A missing or empty list hides the root; the finally block still passes the root to
            // the callback.
            if (books == null || books.size() < 1) {
                rootView.setVisibility(View.GONE);
                return;
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
            // Refilled in place; the adapter reads this field on every call, so the
            // notifyDataSetChanged below is enough to redraw.
            if (bookItems == null) {
                bookItems = new ArrayList<>();
            } else {
                bookItems.clear();
            }
            int size = books.size();
            // With more than three books, random indices are drawn until three distinct ones are
            // collected. For 7 books, the draws 4, 1, 4, 6 give {4, 1, 6}, and size > 3 guarantees
            // there are enough distinct values for the loop to finish. With three or fewer books,
            // all are shown.
            if (size > 3) {
                if (randomIndices == null) {
                    randomIndices = new HashSet<>();
                }
                randomIndices.clear();
                while (randomIndices.size() < 3) {
                    randomIndices.add(random.nextInt(size));
                }
                // Items are added in the set's iteration order, not in the order they were drawn.
                Iterator iterator = randomIndices.iterator();
                while (iterator.hasNext()) {
                    bookItems.add(books.get((Integer) iterator.next()));
                }
            } else {
                bookItems.addAll(books);
            }
            // The adapter is created once, on the first load that reaches this point; later loads
            // only notify it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new BookGridAdapter();
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
            // Any failure while loading hides the whole section.
            rootView.setVisibility(View.GONE);
        } finally {
            // Unlike the banner and single-book views, this passes the root view itself rather
            // than a list.
            callback.callBack(rootView);
        }
    }

    private void pickRandomIndex(int size, int index) {
        if (random.nextInt(size) == index) {
            pickRandomIndex(size, index);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, pos, this);
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_top_three_click");
        EventTracker.INSTANCE.onEvent("bookshelf_top_three_click", false);
        // Notifies the owner with Integer 1 before opening the book.
        if (callback != null) {
            callback.callBack(new Integer(1));
        }
        // pos indexes bookItems directly, the same list the adapter draws from. A
        // NullPointerException here is swallowed, so the tap then does nothing further.
        try {
            AppDialogHelper.goBookContent(TDMainActivity.instance, bookItems.get(pos).getBookId(),
                    0, "", 0, -1, false);
        } catch (NullPointerException e) {
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    public OperationTop getOperation() {
        return operation;
    }

    public void setOperation(OperationTop operation) {
        this.operation = operation;
    }

    /**
     * Reads the outer bookItems on every call and holds no data of its own. getItem returns null
     * and getItemId returns 0, so clicks are resolved by position in onItemClick.
     */
    private class BookGridAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public BookGridAdapter() {
            inflater = LayoutInflater.from(ApplicationData.instance);
        }

        @Override
        public int getCount() {
            // bookItems always exists by the time this adapter is attached, because loadBooks
            // creates the list before creating the adapter.
            return bookItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BookGridViewHolder holder = null;
            // Holder pattern: a new row is inflated and its cover view cached in the tag, and a
            // recycled row reuses the cached view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bookshelf_operation_bookmore_adapter, null);
                holder = new BookGridViewHolder();
                holder.coverView = (ImageView) convertView.findViewById(R.id.iv_bookshelf_operation_bookmore_book);
                convertView.setTag(holder);
            } else {
                holder = (BookGridViewHolder) convertView.getTag();
            }
            OperationTopBookInfo bookInfo = bookItems.get(position);
            // A null entry leaves whatever cover the recycled row already showed.
            if (bookInfo != null) {
                com.bumptech.glide.Glide.with(holder.coverView.getContext()).load(bookInfo.getBookCover()).placeholder(R.drawable.default_book_cover).into(holder.coverView);
            }
            return convertView;
        }

        private class BookGridViewHolder {
            public ImageView coverView;
        }
    }
}
