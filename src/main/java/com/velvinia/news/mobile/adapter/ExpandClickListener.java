/*
 * Toggles which show row has its ticket area expanded; the adapter holds a single expanded
 * position, with -1 meaning none, so opening one row replaces the previous choice.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvinia.news.mobile.R;

class ExpandClickListener implements View.OnClickListener {
    final ShowTimeAdapter adapter;
    private final ShowTimeAdapter.ShowInfoViewHolder holder;
    private final ViewGroup parent;

    ExpandClickListener(ShowTimeAdapter adapter, ShowTimeAdapter.ShowInfoViewHolder holder, ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag holds the row position, and its string form must parse as an int.
        int position = Integer.parseInt(v.getTag().toString());
        if (adapter.getExpandedPosition() == position) {
            adapter.setExpandedPosition(-1);
            holder.ticketsLayout.setVisibility(View.GONE);
            holder.expandIcon.setBackgroundResource(R.drawable.xiangqi_zhankai_normal);
        } else {
            holder.ticketsLayout.setVisibility(View.VISIBLE);
            holder.expandIcon.setBackgroundResource(R.drawable.xiangqi_zhankai_press);
            adapter.setExpandedPosition(position);
        }
        // Relayout and notify let the list re-bind rows against the new expanded position.
        parent.requestLayout();
        adapter.notifyDataSetChanged();
    }
}
