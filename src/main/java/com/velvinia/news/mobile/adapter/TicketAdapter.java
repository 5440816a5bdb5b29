/*
 * Shows a fixed array of strings as one button per row, using a holder on the view tag to reuse
 * the button lookup in recycled rows.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.velvinia.news.mobile.R;

public class TicketAdapter extends BaseAdapter{
    private Context context;
    /**
     * The array length fixes the row count; the array is stored as given, not copied.
     */
    private String[] items;

    public TicketAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public String getTicket(int position) {
        return this.items[position];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return getTicket(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, since the items carry no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ticket, null);
            viewHolder = new TicketViewHolder();
            viewHolder.button = (Button)convertView.findViewById(R.id.btnTicket);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TicketViewHolder)convertView.getTag();
        }

        // Text is reset on every bind so a recycled button shows its own position's string.
        viewHolder.button.setText(getTicket(position));
        return convertView;
    }

    class TicketViewHolder {
        Button button;
    }
}
