/*
 * Lists a String array as rows with a label and a radio-style icon. The row at selectedIndex shows
 * the selected drawable and every other row the plain one. Rows are recycled through a holder kept
 * in the view tag.
 */
package com.tallatix.android.view.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.mmshuwu.R;

/**
 * @Description: 单选列表Adapter
 *
 */
public class SingleChoiceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items;
    /**
     * Set only in the constructor, so a different selection needs a new adapter. An index outside
     * 0 to length-1 leaves every row unselected.
     */
    private int selectedIndex = 0;

    public SingleChoiceAdapter(Context context, String[] items, int selectedIndex) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return Math.min(items.length, items.length);
    }

    @Override
    public Object getItem(int position) {
        // Wraps the index with modulo; with four items, position 6 returns items[2].
        return items[position % items.length];
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable if the array order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleChoiceViewHolder holder;
        // New rows are inflated once and their two child views cached in the tag; recycled rows
        // reuse them without further lookups.
        if (convertView == null) {
            holder = new SingleChoiceViewHolder();
            // Inflated with a null root, so the layout_ attributes of the row's root element are
            // ignored.
            convertView = inflater.inflate(R.layout.dialog_listview_single_adapter, null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.dialog_listview_single_adapter_tv_setting);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.dialog_listview_single_adapter_iv_setting);
            convertView.setTag(holder);
        } else {
            holder = (SingleChoiceViewHolder) convertView.getTag();
        }

        // Direct indexing requires position to be below items.length.
        holder.textView.setText(items[position]);
        // Both branches set the icon because a recycled row keeps its last image. A view first
        // shown for selected row 2 and reused for row 5 must switch back to the plain drawable.
        if (selectedIndex == position) {
            holder.iconView.setImageResource(R.drawable.singlebutton_h_w);
        } else {
            holder.iconView.setImageResource(R.drawable.singlebutton);
        }
        convertView.setTag(holder);

        return convertView;
    }

    private class SingleChoiceViewHolder {
        TextView textView;
        ImageView iconView;
    }
}
