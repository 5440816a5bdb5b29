/*
 * Records a paid-ticket share event, then asks the owning OrderListAdapter to share a fixed title
 * and a message naming the order's movie. The share also carries the app URL from resources and
 * the order image.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Order;
import com.umeng.analytics.MobclickAgent;

class ShareClickListener implements View.OnClickListener {
	private final Order order;
	final OrderListAdapter owner;

	ShareClickListener(OrderListAdapter owner, Order order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void onClick(View paramView) {
		MobclickAgent.onEvent(owner.context,
				"UM_SharePaidTicket");

		owner.share(false, null, "晒晒我的电影票~", "我刚买了一张《"+order.getMoviename()+"》电影票哦~",
				owner.context.getString(R.string.share_app_url), order.getImg());
	}
}
