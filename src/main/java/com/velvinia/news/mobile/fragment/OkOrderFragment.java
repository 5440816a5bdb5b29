/*
 * Shows paid orders in a pull-to-refresh list, fetched page by page from OrderPaidLoader with the
 * statuses in STATUS. onCreateView builds the list and requests page 1; pulling down reloads page
 * 1 and pulling up requests pageIndex + 1. The loader reports back through update, which replaces
 * the list for page 1 or appends to it otherwise, enables pull-up only while the last page came
 * back full, and sends 222 to the parent handler. onDestroyView detaches the fragment from the
 * loader.
 */
package com.velvinia.news.mobile.fragment;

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
import com.velvinia.news.mobile.adapter.OrderListAdapter;
import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.loader.OrderPaidLoader;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase.Mode;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 全部订单：已支付的电影票（出票中、已出票、出票失败、已观影、已返款），分页加载
 */
public class OkOrderFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, Observer {

	/**
	 * Rows asked for per page; a page shorter than this is taken as the last one.
	 */
	private static final int PAGE_SIZE = 10;
	private static final String STATUS = "paid,success,refund";

	private Handler handler;
	private PullToRefreshListView refreshList;
	private TextView emptyView;
	private OrderPaidLoader orderLoader;
	private List<Order> orders = new ArrayList<Order>();
	private OrderListAdapter adapter;
	/**
	 * Number of pages held in orders: reset to 0 when page 1 comes back and incremented for each
	 * successful page, so the next pull-up asks for pageIndex + 1.
	 */
	private int pageIndex;

	/**
	 * AllOrderAct 的消息处理：列表刷新后发 222 重新加载订单数量
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_order_ok, container, false);
		refreshList = (PullToRefreshListView) view.findViewById(R.id.ptrOrderOK);
		emptyView = (TextView) view.findViewById(R.id.tvwNetErrorNotice);
		// Starts with pull-down only; update switches to BOTH once a full page arrives.
		refreshList.setMode(Mode.PULL_FROM_START);
		refreshList.setOnRefreshListener(this);
		adapter = new OrderListAdapter(getActivity(), orders);
		refreshList.getRefreshableView().setAdapter(adapter);
		orderLoader = new OrderPaidLoader();
		// Registered before loadPage so the result of the first request reaches update.
		orderLoader.addObserver(this);
		loadPage(1);
		return view;
	}

	/**
	 * Logged-in users are queried by their usercode, others by the device id, with the same status
	 * filter and page size.
	 */
	private void loadPage(int page) {
		if (App.getInstance().getLoginUser() != null) {
			orderLoader.requestOrders(getActivity(), App.getInstance().getLoginUser().getUsercode(), STATUS, page, PAGE_SIZE);
		} else {
			orderLoader.loadUnloggedOrders(getActivity(), DeviceUtil.getDeviceId(getActivity()), STATUS, page, PAGE_SIZE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		loadPage(pageIndex + 1);
	}

	@Override
	public void update(Observable observable, Object data) {
		// The refresh spinner is stopped on every notification, whether or not the load succeeded.
		if (refreshList.isRefreshing()) {
			refreshList.onRefreshComplete();
		}
		EOrder result = orderLoader.getResult();
		// Results are applied only when the state is 1 and a res block is present; otherwise the
		// list keeps what it had and only the empty notice is updated.
		if (orderLoader.getState() == 1 && result != null && result.getRes() != null) {
			// A page-1 result replaces the list, so a pull-down refresh drops all pages appended
			// before it.
			if (orderLoader.getPage() == 1) {
				orders.clear();
				pageIndex = 0;
			}
			if (result.getRes().getResult() == 0 && result.getOrders() != null) {
				orders.addAll(result.getOrders());
				pageIndex++;
				// Example: with PAGE_SIZE 10, a page of 10 rows turns pull-up on, while a page of
				// 7 turns it off.
				refreshList.setMode(result.getOrders().size() < PAGE_SIZE ? Mode.PULL_FROM_START : Mode.BOTH);
			}
			adapter.notifyDataSetChanged();
			if (handler != null) {
				handler.sendEmptyMessage(222);
			}
		}
		// The empty notice shows whenever no orders are held, including after a failed first load.
		emptyView.setText(orders.isEmpty() ? getString(R.string.msg_order_none) : "");
		emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the pending request and unregisters so update no longer touches views that are
		// gone.
		orderLoader.cancel();
		orderLoader.deleteObserver(this);
	}
}
