/*
 * Opens or closes the extra-tickets panel of one showing row and adjusts the list's height to
 * match. The row position comes from the clicked view's tag. The adapter's expandedPosition
 * records the single open row, with -1 meaning none.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvinia.news.mobile.R;

class ExpandClickListener2 implements View.OnClickListener {
    final ShowInfoAdapter2 adapter;
    private final ViewGroup group;
    private final com.velvinia.news.mobile.adapter.ShowInfoAdapter2.ShowInfoViewHolder holder;
	 ExpandClickListener2(ShowInfoAdapter2 adapter, ViewGroup group,
			com.velvinia.news.mobile.adapter.ShowInfoAdapter2.ShowInfoViewHolder holder) {
		this.adapter = adapter;
		this.group = group;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		int position = Integer.parseInt(v.getTag().toString());
		ViewGroup.LayoutParams params = group.getLayoutParams();
		// measure(0, 0) uses UNSPECIFIED specs, so the panel's natural height is known even while
		// it is GONE.
		holder.moreTicketsLayout.measure(0, 0);
		if (adapter.getExpandedPosition() == position) {
			adapter.setExpandedPosition(-1);
			holder.moreTicketsLayout.setVisibility(View.GONE);
			params.height -= holder.moreTicketsLayout.getMeasuredHeight();
			holder.expandIcon.setBackgroundResource(R.drawable.xiangqi_zhankai_normal);
		} else {
			holder.moreTicketsLayout.setVisibility(View.VISIBLE);
			// The height grows only when no row was open. When switching from one open row to
			// another, the total stays the same, because the redraw closes the other panel.
			if (adapter.getExpandedPosition() == -1) {
				params.height += holder.moreTicketsLayout.getMeasuredHeight();
			}
			holder.expandIcon.setBackgroundResource(R.drawable.xiangqi_zhankai_press);
			adapter.setExpandedPosition(position);
		}
		group.requestLayout();
		// The redraw lets getView hide the panel of the previously open row.
		adapter.notifyDataSetChanged();
	}
}
