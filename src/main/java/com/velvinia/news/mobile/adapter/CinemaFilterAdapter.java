/*
 * Shows a list of plain strings, one per row, in the item_cinema_filter layout; the label TextView
 * is looked up once per inflated row and kept in a holder on the view tag for recycling.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinia.news.mobile.R;

import java.util.List;

public class CinemaFilterAdapter extends BaseAdapter {
    private Context context;
    private List<String> filterItems;

    public CinemaFilterAdapter(Context context, List<String> filterItems) {
        this.context = context;
        this.filterItems = filterItems;
    }

    /**
     * Reads straight from the list reference the constructor stored, so changes to that list show
     * once the adapter is notified.
     */
    public String getFilterItem(int position) {
        return filterItems.get(position);
    }

    @Override
    public int getCount() {
        return filterItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilterItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they follow the row order rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cinema_filter, null);
            viewHolder = new FilterViewHolder();
            viewHolder.label = (TextView)convertView.findViewById(R.id.tvItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterViewHolder)convertView.getTag();
        }

        String item = getFilterItem(position);
        // The label is overwritten on every bind, which keeps recycled rows from showing an old
        // item.
        viewHolder.label.setText(item);

        return convertView;
    }

    private class FilterViewHolder {
        private TextView label;
    }
}
