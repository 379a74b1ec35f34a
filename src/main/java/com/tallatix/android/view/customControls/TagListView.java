/*
 * Flow layout for tags. It places child views left to right, wraps to a new row when the next
 * child would pass the available width, and drops every child from the first one that would start
 * a row past maxLines. onMeasure computes each child's position and stores it in its LayoutParams,
 * and onLayout only applies those stored positions. The tags list mirrors the children index for
 * index, and removeViews is overridden so that removals keep the two in step.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签流布局,按行排列标签,超出最大行数的标签会被移除
 */
public class TagListView extends ViewGroup {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;

    /**
     * This listener is read when each tag view is built, so setting a new one only affects tags
     * added afterwards.
     */
    private OnTagClickListener tagClickListener;
    // 绑定的该控件的标签的集合
    private final List<Tag> tags = new ArrayList<Tag>();
    /**
     * Spacing and item height are in pixels, scaled from dp by the system density taken when the
     * view is created. At density 2.0 this gives 14 px horizontal spacing, 20 px vertical spacing
     * and 70 px tall items.
     */
    float density = Resources.getSystem().getDisplayMetrics().density;
    private int defaultHorizontalSpacing = (int) (7 * density);
    private int defaultVerticalSpacing = (int) (10 * density);
    private int defaultItemHeight = (int) (35 * density);
    /**
     * Optional companion view that setTags shows or hides together with this layout.
     */
    private View emptyView;
    /**
     * Default when the view has no tag; otherwise the constructor reads it from the tag.
     */
    private int maxLines = 2;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The line limit comes from the view's tag, integer text such as "2"; without a tag the
        // default above stays. Non-numeric text makes construction throw.
        if (getTag() != null) {
            maxLines = Integer.parseInt(getTag().toString());
        }
    }

    /**
     * The child is appended, so its index matches the tag's index in tags, which removeViews
     * relies on.
     */
    private void addTagView(Tag tag) {
        View item = tag
                .createItem(tagClickListener, getContext());
        this.addView(item);
    }

    /**
     * 向此布局 添加要显示的标签
     * <p>注意：参数为null或者已存在的标签 将不被添加</p>
     *
     * @param tag 要添加的tag
     */
    public void addTag(Tag tag) {
        // contains uses Tag.equals, so a tag with the same name and type as one already present is
        // skipped.
        if (null != tag && !tags.contains(tag)) {
            tags.add(tag);
            addTagView(tag);
        }
    }


    /**
     * Returns the live list rather than a copy; it shrinks when onMeasure drops tags past
     * maxLines.
     */
    public List<Tag> getTags() {
        return tags;
    }

    /**
     * This works because createItem sets each view's tag to its Tag object. findViewWithTag
     * compares with equals, so a different Tag instance with the same name and type also finds the
     * view.
     */
    public View findTagView(Tag tag) {
        return findViewWithTag(tag);
    }


    public void removeTag(Tag tag) {
        tags.remove(tag);
        View view = findTagView(tag);
        removeView(view);
    }


    /**
     * Replaces all tags. The children and the list are cleared first, then each entry goes through
     * addTag, so duplicates in the input appear once. When an empty view is set, a non-empty list
     * makes both it and this layout visible, and an empty list hides both.
     */
    public void setTags(List<? extends Tag> list) {
        this.removeAllViews();
        tags.clear();
        if (!ToastUtil.isEmpty(list)) {
            if (emptyView != null) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
            // 添加标签
            for (int i = 0; i < list.size(); i++) {
                addTag(list.get(i));
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
                setVisibility(GONE);
            }
        }
    }

    /**
     * 获得空的View
     */
    public View getEmptyView() {
        return emptyView;
    }

    /**
     * 设置空的View
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Removes the same index range from tags so the list stays aligned with the children. Removing
     * at start repeatedly works because the list shifts left after each removal. If tags runs out
     * first, the loop stops and the children are still removed.
     */
    @Override
    public void removeViews(int start, int count) {
        for (int i = 0; i < count; i++) {
            try {
                tags.remove(start);
            } catch (Exception e) {
                break;
            }
        }
        super.removeViews(start, count);
    }


    // 测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the children, excluding padding. It only limits rows when the width mode is not
        // UNSPECIFIED.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight()
                - getPaddingLeft();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int totalWidth = 0;  // 布局的全部宽
        int totalHeight = 0; // 布局全部高
        int currentLineTop = 0; // 当前行的顶部位置 = 前部行高之和
        int currentLineWidth = 0; // 当前行已测量的宽
        int maxItemHeightInLine = 0; // 该行中子View加垂直间距后最大的高
        int currentLineHeight = 0; // 该行中子View最大的高

        int count = getChildCount(); // 子View数目
        // Rows are counted from 1 and compared with maxLines each time a new row starts.
        int currentLine = 1;        // 默认当前行号
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) { // 隐藏状态的子View 不参与布局
                LayoutParams childLp = (LayoutParams) child.getLayoutParams();
                // Every child's height is forced to the default item height before measuring. For
                // a fixed dimension getChildMeasureSpec gives an exact spec, so each tag measures
                // to that height.
                childLp.height = defaultItemHeight;
                child.measure(getChildMeasureSpec(widthMeasureSpec,
                                getPaddingLeft() + getPaddingRight(), childLp.width),
                        getChildMeasureSpec(heightMeasureSpec,
                                getPaddingTop() + getPaddingBottom(), childLp.height));

                int horizontalSpacing = getHorizontalSpacing(childLp);
                int verticalSpacing = getVerticalSpacing(childLp);

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();


                // childRight is where this child would end on the current row. The spacing after
                // it goes into currentLineWidth but is not tested, so a child fits when its own
                // right edge is within width.
                int childRight = currentLineWidth + childWidth;
                //下一个子View的左边  = 该子View的右边 + 这两个子View之间的距离
                currentLineWidth = childRight + horizontalSpacing;

                // With an UNSPECIFIED width, only forced breaks start a new row; a forced break
                // also counts toward maxLines.
                boolean isNewLine = false;
                // 声明的换行 或 该子View的右边 > 布局的最大宽
                if (childLp.forceNewLine
                        || (widthMode != MeasureSpec.UNSPECIFIED && childRight > width)) {
                    isNewLine = true;
                    currentLine++;
                    // 声明的限制行数 <  当前行行号, 移除剩余的子View
                    if (maxLines < currentLine) {
                        // With maxLines 2, the first child that would begin row 3 is removed
                        // together with every child after it, GONE or not. The loop then stops,
                        // since the later indexes no longer exist.
                        removeViews(i, count - i);
                        break;
                    }
                }
                // Trace at density 1 with width 300 and three 100 px tags: the first ends at 100,
                // the second at 207 after 7 px of spacing, and the third would end at 314, which
                // is past 300. It therefore moves to row 2 at top 45, which is its 35 px height
                // plus 10 px of spacing.
                if (isNewLine) {
                    // 开启新行之前, 累加上一行的行高
                    currentLineTop += maxItemHeightInLine;
                    // 重置该行的实际高
                    currentLineHeight = childHeight;
                    // 并且 重置该行的最大行高位当前元素的高
                    maxItemHeightInLine = childHeight + verticalSpacing;
                    // 重置该行已测量的宽
                    currentLineWidth = childWidth + horizontalSpacing;
                    // On a new row the child starts at the left edge, so its right edge is just
                    // its width.
                    childRight = childWidth;
                } else {
                    // 没有新行, 该行实际高 = 该行最大高
                    maxItemHeightInLine = Math.max(maxItemHeightInLine, childHeight
                            + verticalSpacing);
                }
                // 当前行实际高
                currentLineHeight = Math.max(currentLineHeight, childHeight);

                // 设置该子孩子节点 布局的位置 (参数中 x与y 均为轴在该View左上角的坐标位置)
                int left = getPaddingLeft() + childRight - childWidth;
                int top = getPaddingTop() + currentLineTop;
                // left is childRight minus the child's width, which gives 0, 107 and 0 in the
                // trace. Both coordinates already include padding.
                childLp.setPosition(left, top);
                // 求出当前测量的总宽(包括bound)
                totalWidth = Math.max(totalWidth, childRight);
                // 当前已测量 的全部高
                totalHeight = currentLineTop + currentLineHeight;
            }
        }

        // 求ViewGroup的实际宽 高 （包括bound）
        int w = getPaddingLeft() + getPaddingRight() + totalWidth;
        // In the trace, the total width is 207 with no trailing spacing, and the total height is
        // 45 + 35 = 80, with vertical spacing only between rows. resolveSize then takes the spec
        // size for EXACTLY, caps at the limit for AT_MOST, and uses the computed size for
        // UNSPECIFIED.
        int h = getPaddingBottom() + getPaddingTop() + totalHeight;
        // 测量 ViewGroup
        setMeasuredDimension(resolveSize(w, widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));

    }

    /**
     * A margin set on the child's LayoutParams takes priority over the density-based default; this
     * holds for both spacing getters.
     */
    private int getVerticalSpacing(LayoutParams childLp) {
        return childLp.hasVerticalMargin() ? childLp.verticalMargin
                : defaultVerticalSpacing;
    }

    private int getHorizontalSpacing(LayoutParams childLp) {
        return childLp.hasHorizontalMargin() ? childLp.horizontalMargin
                : defaultHorizontalSpacing;
    }


    // 此时的视图树已经加载完毕 ,由ViewGroup来负责子控件的布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only applies the positions stored by the last onMeasure, so it depends on a measure pass
        // over the current children.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            LayoutParams lp = (LayoutParams) childView.getLayoutParams();
            childView.layout(lp.x, lp.y, lp.x
                    + childView.getMeasuredWidth(), lp.y
                    + childView.getMeasuredHeight());
        }
    }

    // 判断此类型能否处理该ViewGroup.LayoutParams类型
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are converted by generateLayoutParams(p), which copies only
        // width and height, so the margins and forceNewLine keep their defaults.
        return p instanceof LayoutParams;
    }

    // 生成自定义的LayoutParams
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return this.createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return this.createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return this.createLayoutParams(p);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Interface definition for a callback to be invoked when a tag is clicked.
     */
    public interface OnTagClickListener {
        /**
         * Called when a tag has been clicked.
         *
         * @param tag The tag that was clicked
         */
        void onTagClick(Tag tag);
    }

    public OnTagClickListener getTagClickListener() {
        return tagClickListener;
    }

    public void setTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }


    /**
     * Per-child params that carry the position computed in onMeasure, plus optional spacing and a
     * forced row break.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Represents that no value is set for the attribute. Margin cannot have negative values so NO_VALUE can be used to check whether an attribute data has been set or not.
         */
        private static int NO_VALUE = -1;

        private int x;
        private int y;

        /**
         * Horizontal distance to the next item
         */
        private int horizontalMargin = NO_VALUE;
        /**
         * Vertical distance to the item below
         */
        private int verticalMargin = NO_VALUE;

        private boolean forceNewLine = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public boolean hasHorizontalMargin() {
            return horizontalMargin != NO_VALUE;
        }

        public boolean hasVerticalMargin() {
            return verticalMargin != NO_VALUE;
        }


        /**
         * Sets the position of the view that these layout params belong to<br>
         * The view will be positioned in this position when onLayout of parent view is called.
         *
         * @param x coordinate of the left
         * @param y coordinate of the top
         */
        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

    }

    /**
     * Tag class.
     */
    public static class Tag implements Serializable {
        /**
         * Style for a author
         */
        public static final int AUTHOR = 1;
        /**
         * Style for a tip
         */
        public static final int TIP = 2;
        /**
         * Default style for a tag
         */
        public static final int NORMAL = 3;
        /**
         * Hight Light style for a tag
         */
        public static final int HIGHTLIGHT = 4;

        private static final long serialVersionUID = 2684657309332033242L;

        private String id;

        private String name;

        private int type = NORMAL;


        public Tag() {

        }

        public Tag(String name) {
            this.name = name;
        }

        public Tag(String name, int type) {
            this.name = name;
            this.type = type;
        }


        /**
         * Builds this tag's TextView from R.layout.tag, whose root must be a TextView for the
         * casts to hold. AUTHOR and TIP add a left icon, HIGHTLIGHT swaps the background and text
         * colours, and NORMAL or any other value uses the layout as inflated.
         */
        private View createItem(OnTagClickListener tagClickListener,
                                Context context) {
            Drawable left = null;
            TextView textView = null;
            switch (type) {
                case AUTHOR:
                    textView = (TextView) View.inflate(context,
                            R.layout.tag, null);
                    left = ContextCompat.getDrawable(context, R.drawable.icon_search_author);
                    break;
                case TIP:
                    textView = (TextView) View.inflate(context,
                            R.layout.tag, null);
                    left = ContextCompat.getDrawable(context, R.drawable.icon_search_tip);
                    break;
                case HIGHTLIGHT:
                    textView = (TextView) View.inflate(context,
                            R.layout.tag, null);
                    textView.setBackgroundResource(R.drawable.tag_hot_heightline);
                    textView.setTextColor(context.getResources().getColorStateList(R.drawable.tag_textcolor_hight_light));
                    break;
                case NORMAL:
                default:
                    textView = (TextView) View.inflate(context,
                            R.layout.tag, null);
                    break;
            }
            if (null == textView)
                return null;
            String tagName = this.name;
            // A name over 14 bytes in GBK is cut to its first 15 bytes, decoded, stripped of its
            // last character and given "...". A 20-letter ASCII name becomes its first 14 letters
            // plus "...". Where the cut splits a two-byte character, the dangling byte decodes to
            // a replacement character, and dropping the last character removes it.
            try {
                byte[] nameInByte = this.name.getBytes("gbk");
                if (nameInByte.length > 14) {
                    tagName = new String(subBytes(nameInByte, 0, 15), "gbk");
                    tagName = tagName.substring(0, tagName.length() - 1) + "...";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            textView.setText(tagName);
            // The view's tag is this Tag object itself, which findTagView and removeTag use to
            // find the view again.
            textView.setTag(this);
            if (null != left) {
                // Bounds are set by hand because setCompoundDrawables draws with the drawable's
                // existing bounds.
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                textView.setCompoundDrawablePadding(ToastUtil.dpToPx(5.0F));
                textView.setCompoundDrawables(left, null, null, null);
            }
            // The click listener is fixed here, using the layout's listener as it stands at this
            // moment.
            textView.setOnClickListener(new TagClickListener(this, tagClickListener));
            return textView;
        }

        /**
         * 截取字节数组
         *
         * @param src   要截取的字节数组
         * @param begin 开始位置
         * @param count 长度
         * @return 截取后的字节数组
         */
        public byte[] subBytes(byte[] src, int begin, int count) {
            // Copies count bytes starting at begin, so src must hold at least begin + count bytes.
            // createItem meets this by calling it only when the length is at least 15.
            byte[] bs = new byte[count];
            for (int i = begin; i < begin + count; i++) bs[i - begin] = src[i];
            return bs;
        }

        /**
         * Gets the id for this tag.
         *
         * @return the id of this tag
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Gets the name of this tag to be displayed.
         *
         * @return the name of this tag
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses only name and type, and the id plays no part. Two tags with different
            // ids but the same name and type therefore count as duplicates in addTag.
            return (o instanceof Tag && name.equals(((Tag) o).getName()) && type == ((Tag) o).getType());
        }

    }

}
