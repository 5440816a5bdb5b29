/*
 * Shows the signed-in user's orders in a pull-to-refresh list, fetched one page at a time through
 * an OrderPaidLoader that reports back via the Observer callback. onCreate binds the views and,
 * when a user code exists, requests page 1. The loader's notification lands in update, which
 * passes a successful result to handleOrderResult. That method merges the page into the shared
 * orders list and picks the refresh mode and the next page number. Every failure shows a
 * full-screen error panel while the list is empty, and only a toast once orders are on screen.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.OrderListAdapter;
import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.loader.OrderPaidLoader;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase.Mode;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase.OnRefreshListener2;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OrderPaidAct extends Activity implements OnClickListener, OnRefreshListener2<ListView>, Observer {

	private PullToRefreshListView refreshList;
	private ListView listView;

	private RelativeLayout ileNetError;
	private RelativeLayout loadingLayout;


	private ImageView errorLogo;
	private TextView noticeView;
	private TextView descView;

	private OrderPaidLoader orderLoader;
	private String userCode;
	/**
	 * Comma-separated status set sent unchanged with every page request, so only orders in these
	 * states are listed.
	 */
	String statusFilter;
	private List<Order> orders;
	private OrderListAdapter orderAdapter;

	private final int pageSize = 10; // 每页显示的数量
	/**
	 * Counts the pages merged since the last page-1 load, so a pull-up asks for pageIndex + 1; a
	 * page-1 success resets it to 0 first.
	 */
	private int pageIndex; // 当前页码

	private RelativeLayout backLayout;
	private TextView titleView;


	private void initViews() {

		// Must run before initData, which attaches the adapter to the listView found here.
		bindViews();

		initData();
	}

	/**
	 * 处理返回的查询结果
	 */
	private void handleOrderResult(EOrder order){
		// The loader has answered, so the spinner goes whatever the outcome.
		loadingLayout.setVisibility(View.GONE);
		String msg;
		if(order != null){
			Res res = order.getRes();
			if(res != null){
				int result = res.getResult();
				if(result == 0){
					// A page-1 answer (from pull-down or retry) replaces the list instead of
					// appending to it.
					if(orderLoader.getPage() == 1){
						orders.clear();
						pageIndex = 0;
					}

					orders.addAll(order.getOrders());
					// An empty page leaves pageIndex unchanged and allows only pull-down; with
					// nothing listed at all, the empty-orders panel replaces the list.
					if(order.getOrders().size() <= 0)
					{

						refreshList.setMode(Mode.PULL_FROM_START);

						msg = order.getMessage();
						if(orders.isEmpty()){
							msg = getString(R.string.msg_order_none);
							showErrorState(msg, getString(R.string.msg_order_none_des), R.drawable.errorface);
							// The empty-orders panel is not a failure, so tapping it no longer
							// triggers a reload.
							ileNetError.setEnabled(false);
						}else{
							ToastUtil.show(this, msg);
						}
					}
					else if(order.getOrders().size() > 0 && order.getOrders().size() < pageSize) {
						//没有更多数据了，只能下拉了
						refreshList.setMode(Mode.PULL_FROM_START);
						// A short page means the server has no more, e.g. 4 of 10 on page 2 gives
						// pageIndex 2 and pull-up stays off.
						pageIndex ++;
					}
					else {

						// Only a full page of 10 turns on pull-up, e.g. page 1 with 10 orders
						// gives pageIndex 1 and the next pull-up requests page 2.
						refreshList.setMode(Mode.BOTH);
						pageIndex ++;
					}

					orderAdapter.notifyDataSetChanged();

				}else if(result == 404){
					// 404 is handled like an empty result, but the panel has no description and
					// stays tappable.
					msg = order.getMessage();
					if(orders.isEmpty()){
						msg = getString(R.string.msg_order_none);
						showErrorState(msg, null, R.drawable.errorface);
						ileNetError.setEnabled(false);
					}else{
						ToastUtil.show(this, msg);
					}
				}else{
					msg = order.getMessage();
					if(orders.isEmpty()){
						showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
					}else{
						ToastUtil.show(this, msg);
					}
				}
			}else{
				msg = getString(R.string.msg_net_timeout);
				if(orders.isEmpty()){
					showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
				}else{
					ToastUtil.show(this, msg);
				}
			}
		}else{
			// A null result means the request failed; the notice depends on whether the device has
			// a network connection.
			msg = getString(R.string.msg_net_timeout);
			if(NetworkUtil.isNetworkAvailable(this)){
				msg = getString(R.string.msg_net_timeout);
			}else{
				msg = getString(R.string.netErrorDesc);
			}
			if(orders.isEmpty()){
				showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
			}else{
				ToastUtil.show(this, msg);
			}
		}
	}



	/**
	 * Empty or null texts hide their TextView rather than leaving a blank line, and the panel
	 * replaces both the list and the spinner.
	 */
	private void showErrorState(String notice, String desc, int imgId){
		noticeView.setText(notice);
		if(TextUtils.isEmpty(notice)){
			noticeView.setVisibility(View.GONE);
		}else{
			noticeView.setVisibility(View.VISIBLE);
		}
		descView.setText(desc);
		if(TextUtils.isEmpty(desc)){
			descView.setVisibility(View.GONE);
		}else{
			descView.setVisibility(View.VISIBLE);
		}
		errorLogo.setImageResource(imgId);
		loadingLayout.setVisibility(View.GONE);
		refreshList.setVisibility(View.GONE);
		ileNetError.setVisibility(View.VISIBLE);
	}

	private void bindViews() {

		backLayout = (RelativeLayout) findViewById(R.id.rltBackView);
		backLayout.setOnClickListener(this);
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		titleView.setText(R.string.mine_order_paymentok);

		loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);
		ileNetError = (RelativeLayout) findViewById(R.id.ileNetError);
		ileNetError.setOnClickListener(this);
		errorLogo = (ImageView) findViewById(R.id.ivwErrorLogo);
		noticeView = (TextView) findViewById(R.id.tvwNetErrorNotice);
		descView = (TextView) findViewById(R.id.tvwNetErrorDesc);
		refreshList = (PullToRefreshListView) findViewById(R.id.reLvwOrder);
		// Pulling stays off until the first answer arrives, because update switches the mode to
		// PULL_FROM_START before any handling.
		refreshList.setMode(Mode.DISABLED);
		refreshList.setOnRefreshListener(this);
		listView = refreshList.getRefreshableView();
	}


	private void initData() {
		statusFilter = "paid,success,refund";
		// A missing login user gives an empty code, which the next check treats as not logged in.
		userCode = App.getInstance().getLoginUser() != null ? App.getInstance().getLoginUser().getUsercode() : "";

		if(TextUtils.isEmpty(userCode)){
			ToastUtil.show(this, "请先登录后，再查看");
			// The loader and list are never created on this path, which is why onCreate checks
			// orderLoader before requesting.
			onBackPressed();
		}else{
			orderLoader = new OrderPaidLoader();
			orderLoader.addObserver(this);
			orders = new ArrayList<Order>();
			orderAdapter = new OrderListAdapter(this, orders);
			listView.setAdapter(orderAdapter);
		}

	}

	/**
	 * The full-screen spinner appears only while nothing is listed; otherwise the pull-to-refresh
	 * header alone shows progress.
	 */
	private void showLoading() {
		refreshList.setVisibility(View.GONE);
		ileNetError.setVisibility(View.GONE);
		if (orders.isEmpty()) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
		refreshList.setVisibility(View.VISIBLE);
	}

	/**
	 * Always asks for page 1; handleOrderResult clears the list when that page arrives.
	 */
	private void refreshFirstPage() {
		showLoading();
		// 刷新使其无法滚动
		refreshList.setScrollingWhileRefreshingEnabled(false);
		int toLoadPage = 1;
		orderLoader.requestOrders(this, userCode, statusFilter, toLoadPage, pageSize);
	}

	private void loadNextPage() {
		showLoading();
		// 刷新的时候可以滚动
		refreshList.setScrollingWhileRefreshingEnabled(true);
		// With pageIndex 1 this asks for page 2.
		int toLoadPage = pageIndex + 1;
		orderLoader.requestOrders(this, userCode, statusFilter, toLoadPage, pageSize);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
		refreshFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
		loadNextPage();
	}



	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View viewClicked) {
		int viewId = viewClicked.getId();
		switch (viewId) {
			case R.id.rltBackView:
				onBackPressed();
				break;
			case R.id.ileNetError:
				// The error panel acts as a retry button that restarts from page 1.
				refreshFirstPage();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_paid);
		initViews();
		// Null when initData found no user and the screen is already closing.
		if (orderLoader != null) {
			refreshFirstPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling and detaching keeps a late answer from reaching views of a destroyed screen.
		if (orderLoader != null) {
			orderLoader.cancel();
			orderLoader.deleteObserver(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderPaidAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderPaidAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof OrderPaidLoader) {
			// The pull header is closed before the result is handled, and the mode is reset so
			// that only handleOrderResult can turn pull-up back on.
			if(refreshList.isRefreshing()){
				refreshList.onRefreshComplete();
			}
			refreshList.setMode(Mode.PULL_FROM_START);
			String msg;
			switch (orderLoader.getState()) {
				case 1:
					// Only state 1 carries a result to parse; the other two known states each map
					// to a fixed notice.
					handleOrderResult(orderLoader.getResult());
					break;
				case -1:
					msg = getString(R.string.msg_net_timeout);
					if(orders.isEmpty()){
						showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
					}else{
						ToastUtil.show(this, msg);
					}
					break;
				case -2:
					msg = getString(R.string.netErrorNotice);
					if(orders.isEmpty()){
						showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
					}else{
						ToastUtil.show(this, msg);
					}
					break;
				default:
					break;
			}
		}
	}

}
