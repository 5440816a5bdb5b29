/*
 * Shows one pending-payment order and counts down the time left to pay for it. loadOrder asks the
 * CardLoader for orders keyed by the logged-in user's code, or by the device id when nobody is
 * logged in. The loader reports back through update, which maps its state to an error panel or
 * passes the result to onOrderLoaded, and that method renders the first order. For orders with
 * isonline == 1, startValidCountdown turns the valid time into remaining milliseconds, and
 * setRemainingMillis feeds it to countdownHandler as messages 0 and 1. Exactly one of three panels
 * is visible at a time: loading, error or the order scroll view.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.TicketAdapter;
import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.loader.CardLoader;
import com.velvinia.news.mobile.loader.PayMethodLoader;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.view.XGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;

public class PendingPaymentAct extends Activity implements View.OnClickListener,
		Observer {
	/**
	 * Receives message 0 and message 1. setRemainingMillis, tickCountdown and updateCountdownView
	 * queue, re-queue and remove these two messages.
	 */
	private Handler countdownHandler = new CountdownHandler(this);
	// 加载器
	private CardLoader orderFetcher;
	private PayMethodLoader statusPoller;

	/**
	 * Remaining time to pay, in milliseconds. It is written only through setRemainingMillis. A
	 * value above 0 makes the buttons open payment, and a value above 1000 keeps the pay state on
	 * screen.
	 */
	private long countdownMillis;

	// 数据对象
	private Order order;
	private DisplayImageOptions imageOptions;

	// 界面控件
	private RelativeLayout backView;
	private TextView naviTitle;

	private RelativeLayout loadingLayout;

	private ScrollView orderScroll;
	private TextView orderTitle;
	private ImageView orderStatusIcon;
	private ImageView filmPoster;
	private TextView orderStatus;
	private TextView orderPrice;
	private TextView orderPriceDesc;
	
	private TextView theatreAddress;
	private TextView watchTime;
	private TextView ticketCount;
	private XGridView ticketGrid;

	private TextView remainTime;
	private RelativeLayout filmOnlineLayout;
	private LinearLayout filmShowingLayout;
	private LinearLayout checkingLayout;
	private RelativeLayout netErrorLayout;
	private TextView loadingDes;

	private ImageView errorLogo;
	private TextView netErrorNotice;
	private TextView netErrorDesc;

	// 通用控件
	private Button operateButton;
	private Button rebuyButton;
	private Button showingButton;

	private TextView orderNo;
	private TextView orderTime;
	private TextView servicePhone;

	private TextView orderDescription;

	private void init() {
		bindViews();
		setupLoaders();
	}

	/**
	 * Routes a loader result to a screen. The result is shown only when the code is 0 and the list
	 * is non-empty, and only the first order is used. Any other code shows the "no order" notice
	 * without a description. A null result is treated as a network failure.
	 */
	private void onOrderLoaded(EOrder eOrder) {
		if (eOrder != null) {
			Res res = eOrder.getRes();
			if (res != null) {
				if (res.getResult() == 0) {
					if (!eOrder.getOrders().isEmpty()) {
						showOrder(eOrder.getOrders().get(0));
					} else {
						showError(getString(R.string.msg_order_none),
								getString(R.string.msg_order_none_des),
								R.drawable.errorface);
					}
				} else if (res.getResult() == 404) {
					showError(getString(R.string.msg_order_none), null,
							R.drawable.errorface);
					// A disabled view does not fire onClick, so tapping the error panel no longer
					// triggers a reload for a server-side "no order" result.
					netErrorLayout.setEnabled(false);
				} else {
					showError(getString(R.string.msg_order_none), null,
							R.drawable.errorface);
					netErrorLayout.setEnabled(false);
				}
			} else {
				showError(getString(R.string.msg_net_timeout),
						getString(R.string.netErrorDesc), R.drawable.errorface);
			}
		} else {
			// The result alone cannot tell a slow server from a missing connection, so
			// connectivity is checked to pick between the timeout message and the offline message.
			if (NetworkUtil.isNetworkAvailable(this)) {
				showError(getString(R.string.msg_net_timeout),
						getString(R.string.netErrorDesc), R.drawable.errorface);
			} else {
				showError(getString(R.string.netErrorNotice),
						getString(R.string.netErrorDesc), R.drawable.errorface);
			}
		}
	}

	private void showOrder(Order order) {
		// The field is assigned before the null check, so a null argument also clears the stored
		// order.
		this.order = order;
		if (order != null) {
			orderTitle.setText(order.getMoviename());
			ImageLoader.getInstance().displayImage(order.getImg(), filmPoster,
					imageOptions);

			theatreAddress.setText(order.getCinemaname() + order.getRoomname());
			watchTime.setText(order.getPlaytime());

			// Each "/"-separated entry is one ticket. For example, two entries give "2张" and a
			// grid of two cells, and the service fee shown is the per-seat fee times 2.
			String seats[] = order.getSeat().split("/");
			if (seats == null) {
				seats = new String[0];
			}
			ticketCount.setText(String.valueOf(seats.length) + "张");
			ticketGrid.setAdapter(new TicketAdapter(this, seats));

			orderPrice.setText(String.valueOf(order.getAmount()));
			orderPriceDesc.setText("(含服务费"
					+ (order.getServicefee() * seats.length) + "元)");

			orderNo.setText(order.getTradeno());
			orderTime.setText(order.getAddtime());
			servicePhone.setText(order.getSourcetel());

			orderDescription.setText(String.format(
					getString(R.string.order_description), order.getSourcename()));
			// Must run after this.order is assigned, because startValidCountdown reads the field
			// to decide between an online countdown and the time-missing state.
			startValidCountdown(order);
			loadingLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			orderScroll.setVisibility(View.VISIBLE);
		} else {
			showError(getString(R.string.msg_order_none),
					getString(R.string.msg_order_none_des), R.drawable.errorface);
		}
	}

	/**
	 * Puts the same text in the status line and the checking layout's description. It then shows
	 * only the checking layout among the three status layouts.
	 */
	private void showChecking(String desc) {
		orderStatus.setText(desc);
		loadingDes.setText(desc);
		orderStatusIcon.setEnabled(true);
		filmOnlineLayout.setVisibility(View.GONE);
		filmShowingLayout.setVisibility(View.GONE);
		checkingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A null or empty notice or description hides its TextView instead of leaving a blank line.
	 * The loading and order panels are hidden so that only the error panel remains.
	 */
	private void showError(String notice, String desc, int resId) {
		netErrorNotice.setText(notice);
		if (TextUtils.isEmpty(notice)) {
			netErrorNotice.setVisibility(View.GONE);
		} else {
			netErrorNotice.setVisibility(View.VISIBLE);
		}

		netErrorDesc.setText(desc);
		if (TextUtils.isEmpty(desc)) {
			netErrorDesc.setVisibility(View.GONE);
		} else {
			netErrorDesc.setVisibility(View.VISIBLE);
		}

		errorLogo.setImageResource(resId);
		loadingLayout.setVisibility(View.GONE);
		orderScroll.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run after setContentView. Every click listener set here routes to onClick, which
	 * dispatches on the view id.
	 */
	private void bindViews() {
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);
		findViewById(R.id.btnFunc).setVisibility(View.GONE);

		naviTitle = (TextView) findViewById(R.id.tvwNaviTitle);
		naviTitle.setText(R.string.mine_order_payment);

		loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);
		netErrorLayout = (RelativeLayout) findViewById(R.id.ileNetError);
		netErrorLayout.setOnClickListener(this);
		errorLogo = (ImageView) findViewById(R.id.ivwErrorLogo);
		netErrorNotice = (TextView) findViewById(R.id.tvwNetErrorNotice);
		netErrorDesc = (TextView) findViewById(R.id.tvwNetErrorDesc);

		orderScroll = (ScrollView) findViewById(R.id.svwNewOrder);

		orderTitle = (TextView) findViewById(R.id.tvwOrderTitle);
		orderStatus = (TextView) findViewById(R.id.tvwOrderStatus);
		orderStatusIcon = (ImageView) findViewById(R.id.ivwOrderStatus);

		filmPoster = (ImageView) findViewById(R.id.ivwOrderFilm);
		theatreAddress = (TextView) findViewById(R.id.tvwTheatreAdd);
		watchTime = (TextView) findViewById(R.id.tvwWatchTime);
		ticketCount = (TextView) findViewById(R.id.tvwTickets);
		ticketGrid = (XGridView)findViewById(R.id.gvwTickets);
		orderPrice = (TextView) findViewById(R.id.tvwOrderPrice);
		orderPriceDesc = (TextView) findViewById(R.id.tvwOrderPriceDesc);
		remainTime = (TextView) findViewById(R.id.tvwRemainTime);

		operateButton = (Button) findViewById(R.id.btnOperate);
		operateButton.setOnClickListener(this);
		rebuyButton = (Button) findViewById(R.id.btnRebuy);	
		rebuyButton.setOnClickListener(this);
		showingButton = (Button) findViewById(R.id.btnShowing);
		showingButton.setOnClickListener(this);

		filmOnlineLayout = (RelativeLayout) findViewById(R.id.lltFilmOnline);
		filmShowingLayout = (LinearLayout) findViewById(R.id.lltFilmShowing);
		checkingLayout = (LinearLayout) findViewById(R.id.lltChecking);
		loadingDes = (TextView)findViewById(R.id.tvwLoadingDes);
		checkingLayout.setOnClickListener(this);

		orderNo = (TextView) findViewById(R.id.tvwOrderNo);
		orderTime = (TextView) findViewById(R.id.tvwOrderTime);
		orderDescription = (TextView)findViewById(R.id.tvwOrderDescription);
		servicePhone = (TextView) findViewById(R.id.tvwOrderServicePhone);
	}

	/**
	 * A negative remaining time is clamped to 0, which shows the expired state.
	 */
	private void showOnlineCountdown(long time) {
		filmShowingLayout.setVisibility(View.GONE);
		checkingLayout.setVisibility(View.GONE);
		filmOnlineLayout.setVisibility(View.VISIBLE);

		if (time > 0) {
			setRemainingMillis(time);
		} else {
			setRemainingMillis(0);
		}
	}

	/**
	 * Parses the valid time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and
	 * subtracts the current time. For example, a deadline of 10:15:00 checked at 10:00:00 gives
	 * 900000 ms, which is 15 minutes.
	 */
	private void startValidCountdown(Order order) {
		if (order != null) {
			if (this.order != null) {
				if (this.order.getIsonline() == 1) {
					if (TextUtils.isEmpty(order.getValidtime())) {
						showOnlineCountdown(0);
					} else {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						long validMillis = 0;
						try {
							validMillis = format
									.parse(order.getValidtime())
									.getTime();
							validMillis -= System.currentTimeMillis();
						} catch (ParseException ex) {
							ex.printStackTrace();
						}

						if (validMillis > 0) {
							showOnlineCountdown(validMillis);
						} else {
							showOnlineCountdown(0);
						}
					}
				} else {
					// Orders that are not online show the time-missing layout and start no
					// countdown.
					showTimeMissing();
				}
			}
		} else {
			// A null order shows the retry text; tapping the checking layout calls showOrder
			// again.
			showChecking(getString(R.string.msg_checking_timeout_retry));
		}	
	}

	private void setupLoaders() {
		// Posters are cached on disk but not in memory and decoded as RGB_565. The default movie
		// image is used while loading, for an empty URI and on failure.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_movie_img)
				.showImageForEmptyUri(R.drawable.default_movie_img)
				.showImageOnFail(R.drawable.default_movie_img)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();

		orderFetcher = new CardLoader();
		// Registering this activity as an observer must happen before loadOrder, or the first
		// result would not reach update.
		orderFetcher.addObserver(PendingPaymentAct.this);

		statusPoller = new PayMethodLoader();
		statusPoller.addObserver(PendingPaymentAct.this);
	}

	private void loadOrder() {
		// The loading panel is shown before the request, so the previous order or error stays
		// hidden until update switches panels.
		showLoading();
		if (App.getInstance().getLoginUser() != null) {
			orderFetcher.loadByUsercode(this, App.getInstance().getLoginUser().getUsercode());
		} else {
			orderFetcher.loadByDevice(this, DeviceUtil.getDeviceId(this));
		}
	}

	private void showLoading() {
		orderScroll.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void showTimeMissing() {
		filmOnlineLayout.setVisibility(View.GONE);
		checkingLayout.setVisibility(View.GONE);
		orderStatusIcon.setEnabled(false);
		orderStatus.setText(R.string.order_time_missing);
		filmShowingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Subtracts one second and keeps ticking only while more than one second would remain. Tracing
	 * from 3500 gives 2500 (tick queued), then 1500 (tick queued), then 500, which is not above
	 * 1000, so the value is set to 0 and ticking stops. setRemainingMillis queues an immediate
	 * message 0, so removing pending message 0 here drops that message if it is still queued,
	 * leaving at most the single delayed tick.
	 */
	final void tickCountdown() {
		if (countdownMillis - 1000 > 1000) {
			setRemainingMillis(countdownMillis - 1000);

			if (countdownHandler.hasMessages(0)) {
				countdownHandler.removeMessages(0);
			}
			countdownHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			setRemainingMillis(0);

			if (countdownHandler.hasMessages(0)) {
				countdownHandler.removeMessages(0);
			}
		}
	}

	/**
	 * Above one second, the view shows the pay button, orange remaining time and the paying
	 * status, and queues message 1 again every 500 ms. At one second or less, it shows the rebuy
	 * button, hides the timer, sets the over status and stops message 1. The remaining-time text
	 * is updated in both cases.
	 */
	final void updateCountdownView() {
		if (countdownMillis > 1000) {
			rebuyButton.setVisibility(View.GONE);
			if (remainTime != null) {
				remainTime.setVisibility(View.VISIBLE);
				remainTime.setTextColor(getResources().getColor(R.color.orange));
			}
			if (operateButton != null) {
				operateButton.setVisibility(View.VISIBLE);
				operateButton.setText(getResources().getString(
						R.string.payment_pay));
			}
			if (orderStatus != null) {
				orderStatus.setText(getResources().getString(
						R.string.order_status_paying));
			}
			if (countdownHandler.hasMessages(1)) {
				countdownHandler.removeMessages(1);
			}
			countdownHandler.sendEmptyMessageDelayed(1, 500);
		} else {
			rebuyButton.setVisibility(View.VISIBLE);
			if (remainTime != null) {
				remainTime.setVisibility(View.GONE);
			}
			if (operateButton != null) {
				operateButton.setVisibility(View.GONE);
			}
			if (orderStatus != null) {
				orderStatus.setText(getResources().getString(
						R.string.order_status_over));
			}
			if (countdownHandler.hasMessages(1)) {
				countdownHandler.removeMessages(1);
			}
		}

		if (remainTime != null) {
			remainTime.setText("剩余时间：" + StringUtil.formatDuration(countdownMillis));
		}
	}

	/**
	 * Both the pay button and the rebuy button land here. Time left opens payment; otherwise the
	 * cinema detail screen opens so the user can buy again.
	 */
	private void onPrimaryAction() {
		if (countdownMillis > 0) {
			openPaymethod();
		} else {
			openCinemaDetail();
		}
	}

	private void openCinemaDetail() {
		if (order != null) {		
			Intent intent = new Intent(PendingPaymentAct.this,
					CinemaDetailAct.class);
			intent.putExtra("cinemaid", order.getCinemaid_m1905());
			intent.putExtra("movieid", order.getCmsid_m1905());
		    // Request codes 100 (payment) and 200 (cinema) make onActivityResult reload the order
		    // whatever the result.
		    startActivityForResult(intent, 200);
		}
	}

	private void openPaymethod() {
		if (order != null) {		
			Intent intent = new Intent(PendingPaymentAct.this,
					SelectPaymethodAct.class);
			intent.putExtra("order", order);
		    startActivityForResult(intent, 100);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void goToMain() {
		Intent intent = new Intent(PendingPaymentAct.this,
				MainAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void finish() {
		// Slides out to the right, mirroring the left slide used when opening screens.
		super.finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	/**
	 * Stores the value and queues messages 0 and 1 at once, so the timer text and buttons are
	 * refreshed immediately.
	 */
	public void setRemainingMillis(long millis) {
		countdownMillis = millis;
		countdownHandler.sendEmptyMessage(0);
		countdownHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK reloads for any request. Other results reload only for request codes 100 and
		// 200, and other requests are ignored.
		switch (resultCode) {
		case RESULT_OK:
			loadOrder();
			break;
		default:			
			switch (requestCode) {
			case 100:
			case 200:
				loadOrder();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltBackView:
			onBackPressed();
			break;
		// Tapping the error panel retries the load, unless onOrderLoaded has disabled it.
		case R.id.ileNetError:
			loadOrder();
			break;
		case R.id.btnOperate:
			onPrimaryAction();
			break;
		case R.id.btnRebuy:
			onPrimaryAction();
			break;
		case R.id.btnShowing:
			goToMain();
			break;
		// Tapping the checking layout renders the stored order again.
		case R.id.lltChecking:
			showOrder(order);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_payment_pending);
		init();
		// init must come first, because loadOrder uses the views and the loader it creates.
		loadOrder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both loaders are cancelled and this activity is removed as their observer, so a late
		// result cannot reach update and touch views of a destroyed activity.
		orderFetcher.cancel();
		statusPoller.cancel();
		orderFetcher.deleteObserver(this);
		statusPoller.deleteObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume to record time spent on this page in the analytics.
		MobclickAgent.onPageEnd("PendingPaymentAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PendingPaymentAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only CardLoader notifications are handled. State -2 shows the offline message, -1 shows
		// the timeout message and 1 passes the result on. Other states are ignored, so the loading
		// panel stays visible.
		if (observable instanceof CardLoader) {
			switch (orderFetcher.getState()) {
			case -2:
				showError(getString(R.string.netErrorNotice), getString(R.string.netErrorDesc),
						R.drawable.errorface);
				break;
			case -1:
				showError(getString(R.string.msg_net_timeout), getString(R.string.netErrorDesc),
						R.drawable.errorface);
				break;
			case 1:
				onOrderLoaded(orderFetcher.getResult());
				break;
			default:
				break;
			}
		}
	}
}
