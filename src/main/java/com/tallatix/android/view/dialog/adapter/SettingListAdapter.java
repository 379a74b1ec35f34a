/*
 * Shows a String array as list rows, one text row per element. Recycled rows are reused through a
 * view holder stored in the view's tag.
 */
package com.tallatix.android.view.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.mmshuwu.R;

/**
 * @Description: 设置列表Adapter
 *
 */
public class SettingListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so changes made by the caller to the array's elements appear
     * after notifyDataSetChanged.
     */
    private String[] items;

    public SettingListAdapter(Context context, String[] items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // Evaluates to items.length; for example, three items give three rows.
        return Math.min(items.length, items.length);
    }

    @Override
    public Object getItem(int position) {
        // The modulo maps any index onto the array; with three items, position 4 returns items[1].
        return items[position % items.length];
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item if the array is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingListAdapter.SettingViewHolder holder;
        // Inflating only for new rows and caching the TextView in the tag avoids repeated
        // inflation and findViewById while scrolling.
        if (convertView == null) {
            holder = new SettingListAdapter.SettingViewHolder();
            // With a null root, the layout_ attributes on the row's root element are not applied.
            convertView = inflater.inflate(R.layout.dialog_listview_adapter, null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.dialog_listview_adapter_tv_setting);
            convertView.setTag(holder);
        } else {
            holder = (SettingListAdapter.SettingViewHolder) convertView.getTag();
        }

        // Indexes items directly, so position must be below items.length.
        holder.textView.setText(items[position]);
        convertView.setTag(holder);

        return convertView;
    }

    private class SettingViewHolder {
        TextView textView;
    }
}
