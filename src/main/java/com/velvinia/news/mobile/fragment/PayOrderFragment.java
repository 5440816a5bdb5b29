/*
 * Shows unpaid orders in a pull-to-refresh list and keeps their remaining payment time ticking.
 * loadOrders asks CardLoader for all new orders, by usercode when logged in or by device id
 * otherwise; first creation, pull-down and any returning activity result all call it. update
 * replaces the whole list with the result, notifies the adapter, restarts the one-second message 1
 * on handler when there are orders, and sends 222 to the parent handler. The adapter posts to the
 * same handler, which OrderHandler builds around this fragment.
 */
package com.velvinia.news.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.adapter.OrderAdapter2;
import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.listener.OrderHandler;
import com.velvinia.news.mobile.loader.CardLoader;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase.Mode;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 全部订单：待支付的电影票，每秒刷新剩余支付时间
 */
public class PayOrderFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, Observer {

	public Context context;
	public OrderAdapter2 adapter;
	/** 列表消息：1 每秒刷新，2 重新购买，3 去支付 */
	public Handler handler = new OrderHandler(this);
	private Handler parentHandler;
	private PullToRefreshListView refreshList;
	private TextView emptyView;
	private CardLoader orderLoader;
	private List<Order> orders = new ArrayList<Order>();

	/**
	 * AllOrderAct 的消息处理：列表刷新后发 222 重新加载订单数量
	 */
	public void setHandler(Handler handler) {
		this.parentHandler = handler;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_order_pay, container, false);
		refreshList = (PullToRefreshListView) view.findViewById(R.id.ptrOrderNew);
		emptyView = (TextView) view.findViewById(R.id.tvwNetErrorNotice);
		// Pull-down only: unpaid orders come back in a single request, without pages.
		refreshList.setMode(Mode.PULL_FROM_START);
		refreshList.setOnRefreshListener(this);
		adapter = new OrderAdapter2(getActivity(), orders);
		// The adapter gets this fragment's handler so list rows post their messages to it.
		adapter.setHandler(handler);
		refreshList.getRefreshableView().setAdapter(adapter);
		orderLoader = new CardLoader();
		// Registered before the first load so its result reaches update.
		orderLoader.addObserver(this);
		loadOrders();
		return view;
	}

	private void loadOrders() {
		if (App.getInstance().getLoginUser() != null) {
			orderLoader.loadByUsercode(getActivity(), App.getInstance().getLoginUser().getUsercode());
		} else {
			orderLoader.loadByDevice(getActivity(), DeviceUtil.getDeviceId(getActivity()));
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> view) {
		loadOrders();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (refreshList.isRefreshing()) {
			refreshList.onRefreshComplete();
		}
		EOrder result = orderLoader.getResult();
		if (orderLoader.getState() == 1 && result != null && result.getRes() != null) {
			// Any accepted result replaces the list; a non-zero result code or a missing orders
			// list leaves it empty.
			orders.clear();
			if (result.getRes().getResult() == 0 && result.getOrders() != null) {
				orders.addAll(result.getOrders());
			}
			adapter.notifyDataSetChanged();
			// A pending tick is removed first so repeated refreshes never leave two one-second
			// chains running.
			handler.removeMessages(1);
			// Ticking starts only when there are orders; with an empty list no timer is scheduled.
			if (!orders.isEmpty()) {
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			if (parentHandler != null) {
				parentHandler.sendEmptyMessage(222);
			}
		}
		emptyView.setText(orders.isEmpty() ? getString(R.string.msg_order_none) : "");
		emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on every returning activity result, whatever requestCode or resultCode, so
		// orders paid or changed elsewhere show up.
		loadOrders();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops any pending tick so no message 1 is delivered after the list view is gone.
		handler.removeMessages(1);
		orderLoader.cancel();
		orderLoader.deleteObserver(this);
	}
}
