/*
 * Loads the pending orders, either for the logged-in user's code or for the device id, through a
 * CardLoader that this activity observes. Each finished load replaces the shared order list,
 * refreshes the adapter and, while any orders remain, schedules handler message 1 one second
 * later. The adapter gets the same handler. Returning from any started activity reloads the list.
 * onDestroy drops the pending message 1, cancels the loader and unregisters as observer.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.OrderAdapter2;
import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.loader.CardLoader;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 待支付订单列表（支付未完成时进入），每秒刷新剩余支付时间
 */
public class PendingPaymentNewAct extends FragmentActivity implements Observer {

	BaseAdapter orderAdapter;
	Handler handler = new PendingPaymentNewHandler(this);
	int cinemaRequestCode = 200;

	private CardLoader orderLoader;
	private List<Order> orders = new ArrayList<Order>();
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_order_pay);
		PullToRefreshListView refreshList = (PullToRefreshListView) findViewById(R.id.ptrOrderNew);
		emptyView = (TextView) findViewById(R.id.tvwNetErrorNotice);
		OrderAdapter2 adapter = new OrderAdapter2(this, orders);
		adapter.setHandler(handler);
		orderAdapter = adapter;
		ListView listView = refreshList.getRefreshableView();
		listView.setAdapter(orderAdapter);
		orderLoader = new CardLoader();
		orderLoader.addObserver(this);
		loadOrders();
	}

	/**
	 * A logged-in user takes priority; the device id is used only when no user is logged in.
	 */
	private void loadOrders() {
		if (App.getInstance().getLoginUser() != null) {
			orderLoader.loadByUsercode(this, App.getInstance().getLoginUser().getUsercode());
		} else {
			orderLoader.loadByDevice(this, DeviceUtil.getDeviceId(this));
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		EOrder result = orderLoader.getResult();
		// State 1 with a non-null response counts as a finished load. Any other state leaves the
		// list and the timer as they were.
		if (orderLoader.getState() == 1 && result != null && result.getRes() != null) {
			// The list is cleared even when the result code is non-zero, so a failed response
			// shows the empty notice.
			orders.clear();
			if (result.getRes().getResult() == 0 && result.getOrders() != null) {
				orders.addAll(result.getOrders());
			}
			orderAdapter.notifyDataSetChanged();
			// Removing the queued message 1 first keeps repeated loads from stacking several
			// one-second timers.
			handler.removeMessages(1);
			if (!orders.isEmpty()) {
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		}
		// This runs on every notification, so the empty notice always matches the current list,
		// even after an unfinished load.
		emptyView.setText(orders.isEmpty() ? getString(R.string.msg_order_none) : "");
		emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request or result code, so changes made on the started screen
		// appear here.
		loadOrders();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(1);
		orderLoader.cancel();
		orderLoader.deleteObserver(this);
	}
}
