/*
 * Confirms a ticket order passed in from the previous screen, submits it, and hands a successful
 * trade to the payment screen. onCreate finds the views, reads the extras, creates both tasks,
 * fills in the order details and sets the submit button to its ready state. submitOrder checks the
 * data and phone number, locks the form and sends the order through OrderTask, as the logged-in
 * user or else by device uid. Both tasks report back through update(), which branches on each
 * task's state code; the payment screen's result is then passed up as this screen's result.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.SeatAdapter;
import com.velvinia.news.mobile.dao.DeviceUid;
import com.velvinia.news.mobile.dao.ETrade;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.Seat;
import com.velvinia.news.mobile.dao.TicketInfo;
import com.velvinia.news.mobile.dao.Trade;
import com.velvinia.news.mobile.loader.DeviceUidTask;
import com.velvinia.news.mobile.loader.OrderTask;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.view.XGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SubmitOrderAct extends Activity implements View.OnClickListener,
		Observer {

	/**
	 * These ids come only from the extras; submitOrder treats a non-positive id or an empty city
	 * id as missing data.
	 */
	private String cityId;
	private int movieId;
	private int cinemaId;
	/**
	 * Set only when a logged-in user submits, and not cleared for later device-based submits.
	 */
	private String userCode;

	private RelativeLayout backView;

	private TextView titleView;

	private TextView orderTitleView;
	private TextView theatreAddView;
	private TextView watchTimeView;
	private TextView ticketsCountView;
	private XGridView ticketsGrid;
	private TextView priceView;
	private TextView priceDescView;

	private TextView descView;
	private TextView servicePhoneView;

	private EditText phoneEdit;

	private Button submitButton;

	private OrderTask orderTask;
	private DeviceUidTask deviceTask;

	private TicketInfo ticketInfo;
	/**
	 * Never null after loadArguments, which fills a new list from the extra instead of keeping the
	 * extra's list.
	 */
	private List<Seat> seats;

	/**
	 * Each click that onClick handles first posts message -1 to this handler.
	 */
	private Handler handler = new OrderHandler2(this);

	/**
	 * findViews must run first because bindOrderInfo and unlockSubmit use the views. loadArguments
	 * also creates the two tasks that onDestroy cancels without a null check.
	 */
	private void initViews() {
		findViews();
		loadArguments();
	}

	/**
	 * A null response, a null Res, or a non-zero result with an empty message all show the
	 * network-timeout text. A non-zero result with a message shows that message.
	 */
	private void handleSubmitResult(ETrade resp) {
		if (resp != null) {
			Res res = resp.getRes();

			if (res != null) {
				String msg = resp.getMessage();

				// Result 0 counts as success only when a trade is also present. Otherwise the
				// server message is shown, or a fallback text when it is empty.
				if (res.getResult().intValue() == 0) {// 订单提交成功

					Trade trade = resp.getTrade();

					if (trade != null) {
						ToastUtil
								.show(this, TextUtils.isEmpty(msg) ? "订单处理成功" : msg);

						Intent intent = new Intent(this,
								SelectPaymethodAct.class);

						// Only the trade number and source id are put on the Order handed to the
						// payment screen.
						Order order = new Order();
						order.setTradeno(trade.getTradeno());
						
						// sourceid is a string. A null or non-numeric value becomes 0 instead of
						// stopping the payment step.
						try {
							order.setSourceid(Integer.parseInt(ticketInfo.getSourceid()));
						} catch (Exception e) {
							order.setSourceid(0);
						}

						intent.putExtra("order", order);

						// The request code is not checked in onActivityResult. Any return closes
						// this screen and passes on OK or CANCELED.
						startActivityForResult(intent, 101);
					} else {
						ToastUtil.show(this, TextUtils.isEmpty(msg) ? "订单处理失败"
								: msg);
					}

				} else {
					ToastUtil.show(this, TextUtils.isEmpty(msg) ? getString(R.string.msg_net_timeout)
							: msg);
				}

			} else {
				ToastUtil.show(this, getString(R.string.msg_net_timeout));
			}

		} else {
			ToastUtil.show(this,getString(R.string.msg_net_timeout));
		}
	}

	/**
	 * Hides the navigation bar's function button and routes the back area and the submit button to
	 * onClick.
	 */
	private void findViews() {

		backView = (RelativeLayout) findViewById(R.id.rltBackView);

		backView.setOnClickListener(this);

		findViewById(R.id.btnFunc).setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		titleView.setText(R.string.seat_selected_confirm_navi);

		orderTitleView = (TextView) findViewById(R.id.tvwOrderTitle);
		theatreAddView = (TextView) findViewById(R.id.tvwTheatreAdd);
		watchTimeView = (TextView) findViewById(R.id.tvwWatchTime);
		ticketsCountView = (TextView) findViewById(R.id.tvwTickets);

		ticketsGrid = (XGridView) findViewById(R.id.gvwTickets);

		priceView = (TextView) findViewById(R.id.tvwOrderPrice);
		priceDescView = (TextView) findViewById(R.id.tvwOrderPriceDesc);
		
		descView = (TextView) findViewById(R.id.tvwOrderDescription);
		servicePhoneView = (TextView) findViewById(R.id.tvwOrderServicePhone);

		phoneEdit = (EditText) findViewById(R.id.edtPhone);

		submitButton = (Button) findViewById(R.id.btnSubmitTicket);
		submitButton.setOnClickListener(this);
	}

	private void loadArguments() {
		seats = new ArrayList<Seat>();

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// All five extras are required. If any is missing, the screen keeps empty seats, a
			// null ticket and zero ids: it shows placeholders and submitOrder refuses with a
			// data-error toast.
			if (bundle.containsKey("seats") && bundle.containsKey("ticket")
					&& bundle.containsKey("movieid")
					&& bundle.containsKey("cinemaid")
					&& bundle.containsKey("cityid")) {

				@SuppressWarnings("unchecked")
				List<Seat> tmpSeats = (List<Seat>) bundle
						.getSerializable("seats");

				if (tmpSeats != null) {
					seats.addAll(tmpSeats);
				}

				this.ticketInfo = (TicketInfo) bundle
						.getSerializable("ticket");
				this.movieId = bundle.getInt("movieid");
				this.cinemaId = bundle.getInt("cinemaid");
				this.cityId = bundle.getString("cityid");
			}
		}

		// Created even when the extras are invalid, so onDestroy and update() always have both
		// tasks to work with.
		orderTask = new OrderTask();
		orderTask.addObserver(this);

		deviceTask = new DeviceUidTask();
		deviceTask.addObserver(this);
		// 如果还没有设备id，请求设备id，并保存
		if (TextUtils.isEmpty(DeviceUtil.getDeviceUid(this))) {
			// The reply arrives in update(), whose DeviceUidTask branch stores the uuid for later
			// device-based submits.
			deviceTask.request(this);
		}
	}

	/**
	 * Uses the seats and ticket from loadArguments. With no ticket it shows zero placeholders,
	 * hides the description and phone lines, and clears the grid adapter.
	 */
	private void bindOrderInfo() {
		int ticketNumbers = seats.size();

		if (ticketInfo != null) {
			orderTitleView.setText(ticketInfo.getTitle());
			theatreAddView.setText(ticketInfo.getCinemaname()
					+ ticketInfo.getRoomname());

			watchTimeView.setText(ticketInfo.getPlaytime());
			ticketsCountView.setText(ticketNumbers + "张");

			// Total is per-ticket price times seat count, for example 35.0 × 2 = 70.0. The fee
			// line shows per-ticket fee times count, for example 2.5 × 2 = 5.0.
			float price = ticketInfo.getPrice() * ticketNumbers;

			priceView.setText(String.valueOf(price));
			// getServicefee() must not be null here or in submitOrder, because floatValue() is
			// called on it.
			priceDescView.setText("(含服务费"
					+ ticketNumbers * ticketInfo.getServicefee().floatValue() + "元)");
			
			// The order_description string resource must take one format argument, which receives
			// the source name.
			descView.setText(String.format(getString(R.string.order_description), ticketInfo.getSourcename()));
			
			servicePhoneView.setText(ticketInfo.getSourcetel());
			
			ticketsGrid.setAdapter(new SeatAdapter(this, seats));
		} else {
			orderTitleView.setText("");
			theatreAddView.setText("");
			watchTimeView.setText("");
			ticketsCountView.setText("0张");
			priceView.setText(String.valueOf(0.0f));
			priceDescView.setText("(含服务费0.0元)");
			descView.setVisibility(View.GONE);
			servicePhoneView.setVisibility(View.GONE);
			ticketsGrid.setAdapter(null);
		}
	}

	/**
	 * Checks run in order: order data, empty phone, phone format. Each failure shows its own toast
	 * and sends nothing.
	 */
	private void submitOrder() {
		// Ids of zero or less and an empty city id are treated as missing extras.
		if (!seats.isEmpty() && ticketInfo != null && cinemaId > 0
				&& movieId > 0 && !TextUtils.isEmpty(cityId)) {
			String phone = phoneEdit.getText().toString();

			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show(this, "手机号码不能为空");
			} else {
				if (StringUtil.isPhoneNumber(phone)) {

					// 座位格式：行:列，多个以逗号分隔
					StringBuffer seatLabels = new StringBuffer("");
					String otherData = "";

					// Builds labels as row:column joined by commas, for example seats at row 5,
					// columns 7 and 8 give "5:7,5:8".
					Iterator<Seat> iter = seats.iterator();

					while (iter.hasNext()) {
						Seat s = iter.next();

						if (s != null) {
							seatLabels.append(s.rowid + ":" + s.column
									+ (iter.hasNext() ? "," : ""));
							// Only the otherdata of the last non-null seat is kept, and it is sent
							// once for the whole order.
							otherData = s.otherdata;
						}

					}

					LogUtil.info("tickets：" + seatLabels);

					// Locked before the request so a second tap cannot send a duplicate order.
					// update() unlocks on any OrderTask notification.
					lockSubmit();

					// 提交订单
					if (App.getInstance().getLoginUser() != null) {// 用户已经登陆

						// Kept in the field so the logged-in path sends the current user's code.
						this.userCode = App.getInstance().getLoginUser().getUsercode();

						orderTask.submitByUser(this, ticketInfo.getSourceid(),
								ticketInfo.getMpid(), phone, ticketInfo
										.getFilmlanguage(), ticketInfo
										.getFilmedtion(), seatLabels.toString(),
								userCode, String.valueOf(this.movieId),
								this.cityId, String.valueOf(this.cinemaId),
								ticketInfo.getServicefee().floatValue(), 
								otherData);

					} else {

						// Without a login, the order is tied to the device uid stored at the
						// moment of the tap.
						orderTask.submitByDevice(this, ticketInfo.getSourceid(),
								ticketInfo.getMpid(), phone, ticketInfo
										.getFilmlanguage(), ticketInfo
										.getFilmedtion(), seatLabels.toString(),
								DeviceUtil.getDeviceUid(this), String
										.valueOf(this.movieId), this.cityId,
								String.valueOf(this.cinemaId), ticketInfo
										.getServicefee().floatValue(), 
								otherData);
					}
				} else {
					ToastUtil.show(this, "手机号码输入错误，请重新输入");
				}
			}
		} else {
			ToastUtil.show(this, "数据错误，请重试");
		}

	}

	/**
	 * Disables both the button and the phone field, so the number cannot change while a request is
	 * in flight.
	 */
	private void lockSubmit() {
		submitButton.setText("订单处理中...");
		submitButton.setEnabled(false);
		phoneEdit.setEnabled(false);
	}

	/**
	 * Reverses lockSubmit and restores the normal button text.
	 */
	private void unlockSubmit() {
		submitButton.setText(R.string.seat_selected_submit);
		phoneEdit.setEnabled(true);
		submitButton.setEnabled(true);
	}

	/**
	 * Does nothing when no view has focus or the focused view has no window token.
	 */
	final void hideKeyboard() {
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * RESULT_OK from payment is forwarded. Any other code, including a custom one, becomes
	 * RESULT_CANCELED.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}

		finish();
	}

	/**
	 * Result 1 tells the caller that the user backed out. It differs from RESULT_CANCELED (0) and
	 * RESULT_OK (-1).
	 */
	@Override
	public void onBackPressed() {
		// 0表示取消
		// 1表示为使用返回键
		setResult(1);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The back area goes through onBackPressed, so it also sets result 1.
		switch (v.getId()) {
		case R.id.rltBackView:
			handler.sendEmptyMessage(-1);
			onBackPressed();
			break;
		case R.id.btnSubmitTicket:
			handler.sendEmptyMessage(-1);
			submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_confirm_tickets);
		initViews();
		bindOrderInfo();
		// This also sets the submit button's starting text and enabled state.
		unlockSubmit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancel the tasks and remove the observers so late results do not update destroyed views.
		orderTask.cancel();
		orderTask.deleteObserver(this);
		deviceTask.cancel();
		deviceTask.deleteObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SubmitOrderAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SubmitOrderAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof OrderTask) {

			// Unlock on every OrderTask state, including ones not handled below, so the user can
			// retry after a failure.
			unlockSubmit();

			// State 1 carries a response to inspect, -1 means timeout and -2 means network error.
			// Other states only unlock the form.
			switch (orderTask.getState()) {
			case 1:

				handleSubmitResult(orderTask.getResult());
				break;
			case -1:
				ToastUtil.show(this, getString(R.string.msg_net_timeout));
				break;
			case -2:
				ToastUtil.show(this, getString(R.string.netErrorNotice));
				break;
			}

		}else if(observable instanceof  DeviceUidTask) {
			// Uses the same state codes as OrderTask. A failure shows a toast and is not retried
			// here, so the uid stays empty until another request is made.
			switch (deviceTask.getState()) {
			case 1:
				// State 1 assumes getResult() is non-null. Only getDeviceUid() is checked for
				// null.
				DeviceUid deviceUid = deviceTask.getResult().getDeviceUid();
				
				if (deviceUid != null) {
					DeviceUtil.setDeviceUid(this, deviceUid
							.getUuid());

					LogUtil.info("保存设备id:"
							+ DeviceUtil
									.getDeviceUid(this));
				}
				break;
			case -1:
				ToastUtil.show(this, getString(R.string.msg_net_timeout));
				break;
			case -2:
				ToastUtil.show(this, getString(R.string.netErrorNotice));
				break;
			}
		}
		

	}
	

}
