/*
 * Lets the user confirm the one payment method offered for an order passed in the launching intent
 * under "order", then hands off to OrderPaymentAct. onCreate binds views, registers this activity
 * as observer of three loaders, shows a loading view and fires two requests. OrderLoader's result
 * is handled as the payment method and amount due. CardLoader's result is a list of pending orders
 * whose valid time drives a countdown on the navigation button. Both answers come back through
 * update, which switches on each loader's state. A coupon choice returned from another screen
 * re-runs the request with couponCode, cardAction and discountId, which every request sends along.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Coupon;
import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.dao.EPayMethod;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.loader.CardLoader;
import com.velvinia.news.mobile.loader.OrderLoader;
import com.velvinia.news.mobile.loader.PayMethodLoader;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.velvinia.news.mobile.view.ConfirmDialog2;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 支付方式选择界面
 */
public class SelectPaymethodAct extends Activity implements View.OnClickListener,
		Observer {
	private RelativeLayout backView;
	private Button funcButton;
	private TextView naviTitle;
	private RelativeLayout loadingLayout;
	private RelativeLayout netErrorLayout;
	private ImageView errorLogo;
	private TextView netErrorNotice;
	private TextView netErrorDesc;
	private ScrollView contentView;
	private ImageView payMethodIcon;
	private TextView payMethodName;
	private TextView payMethodDes;
	private CheckBox paymethodCheck;
	/**
	 * Its tag carries the pay alias of the shown method, set in showPayMethod and read by onClick
	 * as the paymethod passed to goToPayment.
	 */
	Button payButton;
	private Order order;
	EPayMethod payMethod;
	private OrderLoader orderLoader;
	private PayMethodLoader payMethodLoader;
	private CardLoader cardLoader;
	ConfirmDialog2 exitDialog;
	ConfirmDialog2 noticeDialog;
	ConfirmDialog2 overDialog;
	/**
	 * discountId, couponCode and cardAction go out with every OrderLoader request and all start
	 * null. The first two are refreshed from each response and by a returned coupon choice;
	 * cardAction changes only in onActivityResult.
	 */
	private String discountId;
	private String couponCode;
	private String cardAction;
	private Coupon coupon;
	/**
	 * Milliseconds left on the countdown shown on funcButton; startCountdown and tickCountdown
	 * never leave it negative.
	 */
	private long remainingMillis;
	/**
	 * The countdown methods below post messages 0, 1 and 2 to it. Messages 0 and 1 are removed
	 * before being reposted, so at most one of each waits in the queue.
	 */
	private Handler timerHandler = new CountdownHandler2(this);

	private void init() {
		bindViews();
		initData();
	}

	/**
	 * Handles the CardLoader result. A successful response with orders starts the countdown from
	 * the pending order with this page's trade number; 0 when it is no longer pending. A successful
	 * response with no orders shows "00:00" and removes the click listener. Any failure or null
	 * response shows "--:--" and keeps the listener.
	 */
	private void handleOrder(EOrder orders) {
		if (orders != null) {
			Res msg = orders.getRes();
			if (msg != null && msg.getResult().intValue() == 0) {
				List<Order> orderList = orders.getOrders();
				if (orderList != null && !orderList.isEmpty()) {
					Order current = null;
					// If several entries share the trade number, the last one wins. With no match,
					// current stays null and the countdown starts at 0.
					for (Order o : orderList) {
						if (order != null && TextUtils.equals(o.getTradeno(), order.getTradeno())) {
							current = o;
						}
					}
					startOrderCountdown(current);
				} else {
					funcButton.setText("00:00");
					funcButton.setOnClickListener(null);
				}
			} else {
				funcButton.setText("--:--");
				funcButton.setOnClickListener(this);
			}
		} else {
			funcButton.setText("--:--");
			funcButton.setOnClickListener(this);
		}
	}

	/**
	 * Keeps the response and copies its coupon and discount id before checking the result, so a
	 * later retry or coupon change sends the server's values even after an error. Result 0 shows
	 * the method. A nonzero result shows the server's message, or the timeout text when that
	 * message is empty.
	 */
	private void handlePayMethod(final EPayMethod paymth) {
		payMethod = paymth;
		if (paymth != null) {
			couponCode = paymth.getCoupon();
			discountId = paymth.getDiscountid();
			Res msg = paymth.getRes();
			if (msg != null) {
				if (msg.getResult().intValue() == 0) {
					showPayMethod(paymth);
				} else {
					String errorMsg = paymth.getMessage();
					showNetError(TextUtils.isEmpty(errorMsg) ? getString(R.string.msg_net_timeout) : errorMsg,
							getString(R.string.netErrorDesc),
							R.drawable.errorface);
				}
			} else {
				showNetError(getString(R.string.msg_net_timeout),
						getString(R.string.netErrorDesc),
						R.drawable.errorface);
			}
		} else {
			// A null response is told apart by connectivity: the timeout text if a network is
			// available, the no-network notice otherwise.
			showNetError(
					NetworkUtil.isNetworkAvailable(this) ? getString(R.string.msg_net_timeout)
							: getString(R.string.netErrorNotice),
					getString(R.string.netErrorDesc)
					, R.drawable.errorface);
		}
	}

	/**
	 * Turns the order's validtime, parsed in the device's default time zone, into milliseconds
	 * left. Example: a validtime 5 minutes ahead gives about 300000. A past time is clamped to 0.
	 * A parse failure, a null order or an empty validtime also give 0, so the countdown shows zero
	 * instead of failing.
	 */
	private void startOrderCountdown(Order ordr) {
		long countdown = 0;
		if (ordr != null && order != null && !TextUtils.isEmpty(ordr.getValidtime())) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d = df.parse(ordr.getValidtime());
				countdown = d.getTime() - System.currentTimeMillis();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (countdown <= 0) {
				countdown = 0;
			}
		}
		startCountdown(countdown);
	}

	/**
	 * Needs the checkbox ticked, a non-empty pay alias and an order. It launches OrderPaymentAct
	 * with request code 100; a RESULT_OK from there makes onActivityResult close this page with
	 * RESULT_OK too.
	 */
	private void goToPayment(String paymethod) {
		if (!paymethodCheck.isChecked()) {
			ToastUtil.show(this, getString(R.string.msg_paymethod_unselect));
		} else {
			if (!TextUtils.isEmpty(paymethod) && order != null) {
				Intent intent = new Intent(this, OrderPaymentAct.class);
				intent.putExtra("order", order);
				intent.putExtra("paymethod", paymethod);
				startActivityForResult(intent, 100);
			} else {
				ToastUtil.show(this, getString(R.string.msg_data_error));
			}
		}
	}

	/**
	 * Requests pending-order data only when both the source id and trade number are non-empty.
	 * Otherwise the placeholder stays and the button stays clickable.
	 */
	private void queryPendingOrder(String sourceId, String tradeNo) {
		if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(tradeNo)) {
			funcButton.setText("--:--");
			funcButton.setOnClickListener(this);
			return;
		}
		// The placeholder stays until update delivers CardLoader's answer. The lookup goes by user
		// code when logged in, else by device id; the trade number is matched afterwards in
		// handleOrder.
		funcButton.setText("--:--");
		if (App.getInstance().getLoginUser() != null) {
			cardLoader.loadByUsercode(this, App.getInstance().getLoginUser().getUsercode());
		} else {
			cardLoader.loadByDevice(this, DeviceUtil.getDeviceId(this));
		}

	}

	/**
	 * Switches the page to the error layout, hiding an empty notice or description instead of
	 * showing a blank line. Tapping the error layout retries through requestPayMethod.
	 */
	private void showNetError(String errorMsg, String descMsg, int imgId) {
		netErrorNotice.setText(errorMsg);
		if (TextUtils.isEmpty(errorMsg)) {
			netErrorNotice.setVisibility(View.GONE);
		} else {
			netErrorNotice.setVisibility(View.VISIBLE);
		}
		netErrorDesc.setText(descMsg);
		if (TextUtils.isEmpty(descMsg)) {
			netErrorDesc.setVisibility(View.GONE);
		} else {
			netErrorDesc.setVisibility(View.VISIBLE);
		}
		errorLogo.setImageResource(imgId);
		loadingLayout.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.VISIBLE);
	}

	private void bindViews() {
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		backView.setOnClickListener(this);
		funcButton = (Button) findViewById(R.id.btnFunc);
		// getDimension returns pixels, hence the COMPLEX_UNIT_PX unit.
		funcButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.text_size_medium));
		// "--:--" is the placeholder until a countdown starts.
		funcButton.setText("--:--");
		naviTitle = (TextView) findViewById(R.id.tvwNaviTitle);
		naviTitle.setText(R.string.order_payment_navi);
		loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);

		netErrorLayout = (RelativeLayout) findViewById(R.id.ileNetError);
		netErrorLayout.setOnClickListener(this);
		errorLogo = (ImageView) findViewById(R.id.ivwErrorLogo);
		netErrorNotice = (TextView) findViewById(R.id.tvwNetErrorNotice);
		netErrorDesc = (TextView) findViewById(R.id.tvwNetErrorDesc);

		contentView = (ScrollView) findViewById(R.id.svwContent);
		payMethodIcon = (ImageView) findViewById(R.id.ivwPayMethodIcon);
		payMethodName = (TextView) findViewById(R.id.tvwPayMethodName);
		payMethodDes = (TextView) findViewById(R.id.tvwPayMethodDes);
		paymethodCheck = (CheckBox) findViewById(R.id.chkPaymethod);
		paymethodCheck.setOnCheckedChangeListener(new PayCheckListener(this));
		payButton = (Button) findViewById(R.id.btnPay);
		payButton.setOnClickListener(this);
	}

	/**
	 * A response without a pay method is treated as an order that no longer exists or is already
	 * paid. A coupon status of 3 only raises a toast; the method is still shown.
	 */
	private void showPayMethod(EPayMethod paymth) {
		if (paymth == null || paymth.getPaymethod() == null) {
			showNetError("订单不存在或者订单已支付", "", R.drawable.errorface);
			return;
		}
		if(paymth.getCouponstatus() == 3){
			StringUtil.showToast(this, "此优惠券已过期，不能再做操作了哦~");
		}else{
			if(paymth.getDiscountamount() != 0){
				DecimalFormat df = new DecimalFormat("0.##");
			}
		}
		payMethodName.setText(paymth.getPaymethod().getPayname());
		payMethodDes.setText(paymth.getPaymethod().getPaydesc());
		// The amount due fills the order_pay format string. The checkbox is pre-ticked, so the pay
		// button works without an extra tap.
		payButton.setText(String.format(getString(R.string.order_pay),
				paymth.getDue()));
		paymethodCheck.setChecked(true);
		payButton.setTag(paymth.getPaymethod().getPayalias());
		
		int imageRes = R.drawable.creditcardicn;
		// Only the aliwapPay alias, compared ignoring case, gets the Alipay icon; every other
		// alias shows the card icon.
		if ("aliwapPay".equalsIgnoreCase(paymth.getPaymethod().getPayalias())) {
			imageRes = R.drawable.alipayicn;
		} else {
			imageRes = R.drawable.creditcardicn;
		}
		payMethodIcon.setImageResource(imageRes);
		showContent();
	}

	/**
	 * Registers this activity on all three loaders before any request, so update receives their
	 * results; onDestroy unregisters them.
	 */
	private void initData() {
		payMethodLoader = new PayMethodLoader();
		payMethodLoader.addObserver(this);
		cardLoader = new CardLoader();
		cardLoader.addObserver(this);
		orderLoader = new OrderLoader();
		orderLoader.addObserver(this);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			if (data.containsKey("order")) {
				order = (Order) data.getSerializable("order");
			}
		}
		// finish does not stop onCreate. requestPayMethod still runs afterwards and, finding order
		// null, shows its own parameter error.
		if (order == null) {
			ToastUtil.show(this, "参数错误");
			finish();
		}
	}

	private void showLoading() {
		contentView.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void showContent() {
		loadingLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Entry point for the first load, error-layout retries and coupon changes. Shows the loading
	 * view, then starts both the pending-order lookup and the OrderLoader request. The two answer
	 * independently through update, so the countdown and the content can arrive in either order.
	 */
	private void requestPayMethod() {
		if (order == null) {
			ToastUtil.show(this, "参数错误");
			showNetError("参数错误", "", R.drawable.errorface);
		} else {
			showLoading();
			queryPendingOrder(String.valueOf(order.getSourceid()), order.getTradeno());
			if (App.getInstance().getLoginUser() != null) {
				orderLoader.requestByUser(this, App.getInstance().getLoginUser().getUsercode(), order.getSourceid().intValue(),
						order.getTradeno(), couponCode, cardAction, discountId);
			} else {
				orderLoader.requestByDevice(this, DeviceUtil.getDeviceId(this), order.getSourceid().intValue(),
						order.getTradeno(), couponCode, cardAction, discountId);
			}
		}
	}

	/**
	 * Built once and reused; the left and right buttons each get a listener object that receives
	 * this activity.
	 */
	private void createExitDialog() {
		if (exitDialog == null) {
			exitDialog = new ConfirmDialog2(this, R.style.dialog);
			exitDialog.setTitleRes(R.string.info_exit_title);
			exitDialog.setMessageRes(R.string.msg_order_giveup);
			exitDialog.setLeftButtonListener(new SelectPaymethodConfirmListener(this));
			exitDialog.setRightButtonListener(new SelectPaymethodDismissListener(this));
		}
	}

	private void showExitDialog() {
		createExitDialog();
		exitDialog.show();
	}

	private void createOverDialog() {
		if (overDialog == null) {
			overDialog = new ConfirmDialog2(this, R.style.dialog);
			overDialog.setTitleRes(R.string.info_exit_title);
			overDialog.setMessageRes(R.string.msg_order_over);
			overDialog.setLeftButtonText(getString(R.string.msg_select_cinema));
			overDialog.setRightButtonText(getString(R.string.msg_select_seat));
			overDialog.setLeftButtonListener(new OverConfirmListener(this));
			overDialog.setRightButtonListener(new OverCancelListener(this));
		}
	}

	/**
	 * Package-visible, so other classes in this package can call it. Skipped when the caller's
	 * short class name contains PendingPaymentAct. getCallingActivity is null unless this page was
	 * started for a result, and in that case the dialog always shows.
	 */
	final void showOverDialog() {
		String callingName = "";
		ComponentName component = getCallingActivity();
		if (component != null) {
			callingName = component.getShortClassName();
		}
		if (callingName.contains(PendingPaymentAct.class.getSimpleName())) {
			// 从待支付页面进入时不弹出
		} else {
			createOverDialog();
			overDialog.show();
		}
	}

	private void createNoticeDialog() {
		if (noticeDialog == null) {
			noticeDialog = new ConfirmDialog2(this, R.style.dialog);
			noticeDialog.setTitleRes(R.string.info_exit_title);
			noticeDialog.setMessageRes(R.string.msg_order_notice);
			noticeDialog.setRightButtonText(getString(R.string.msg_order_known));
			noticeDialog.setRightButtonListener(new NoticeListener(this));
		}
	}

	private void showNoticeDialog() {
		createNoticeDialog();
		noticeDialog.show();
	}

	/**
	 * Takes one second off per call and reposts message 0 a second later while more than 2000 ms
	 * remain; otherwise it zeroes the time and sends message 2 at once. Example: 2500 ms becomes
	 * 1500. On the next call, 1500 minus 1000 leaves 500, which is not over 1000, so it jumps to 0
	 * and the last partial second is not waited out.
	 */
	final void tickCountdown() {
		if (remainingMillis - 1000 > 1000) {
			remainingMillis -= 1000;
			if (timerHandler.hasMessages(0))
				timerHandler.removeMessages(0);
			timerHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			remainingMillis = 0;
			if (timerHandler.hasMessages(0))
				timerHandler.removeMessages(0);
			timerHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Writes the button text from remainingMillis and reposts message 1 every 500 ms while more
	 * than 1000 ms remain, so a one-second decrement shows within half a second. At 1000 or less
	 * it removes any queued refresh and writes one final time. The null check covers calls made
	 * before bindViews.
	 */
	final void updateCountdownText() {
		if (remainingMillis > 1000) {
			if (timerHandler.hasMessages(1))
				timerHandler.removeMessages(1);
			timerHandler.sendEmptyMessageDelayed(1, 500);
		} else {
			if (timerHandler.hasMessages(1)) {
				timerHandler.removeMessages(1);
			}
		}
		if (funcButton != null) {
			funcButton.setText(StringUtil.formatCountdown(remainingMillis));
		}
	}

	/**
	 * Clears all three message kinds first, so a second CardLoader answer restarts cleanly instead
	 * of adding another tick chain. A positive time sends messages 0 and 1. Zero or negative sets
	 * the time to 0 and sends only message 1.
	 */
	public void startCountdown(long millisUntilFinish) {
		if (timerHandler.hasMessages(0)) {
			timerHandler.removeMessages(0);
		}
		if (timerHandler.hasMessages(1)) {
			timerHandler.removeMessages(1);
		}
		if (timerHandler.hasMessages(2)) {
			timerHandler.removeMessages(2);
		}
		remainingMillis = millisUntilFinish;
		if (millisUntilFinish > 0) {
			timerHandler.sendEmptyMessage(0);
			timerHandler.sendEmptyMessage(1);
		} else {
			remainingMillis = 0;
			timerHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Drops queued countdown messages so none runs after the page closes, then plays the slide-out
	 * animation, which Android applies only when it is called right after finish.
	 */
	@Override
	public void finish() {
		if (timerHandler.hasMessages(0)) {
			timerHandler.removeMessages(0);
		}
		if (timerHandler.hasMessages(1)) {
			timerHandler.removeMessages(1);
		}
		if (timerHandler.hasMessages(2)) {
			timerHandler.removeMessages(2);
		}
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must come first because requestPayMethod uses the bound views and the loaders
		// created in initData. The notice dialog then opens over the loading view.
		setContentView(R.layout.act_paymethod_select);
		init();
		requestPayMethod();

		showNoticeDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on. Request code 300 carries a coupon choice. Any other code,
		// such as 100 from goToPayment, passes RESULT_OK back to the caller and closes this page.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 300) {
				if(data != null){
					String cardActionResult = data.getStringExtra("cardaction");
					if (!TextUtils.isEmpty(cardActionResult)) {
						// useCard replaces any discount with the coupon whose code arrives as
						// cardpass. cancelPayCard leaves couponCode and discountId as they are and
						// changes only cardAction. Any other non-empty action changes nothing
						// before the new request.
						if (cardActionResult.equals("useCard")) {
							coupon = (Coupon) data.getSerializableExtra("coupon");
							discountId = "";
							couponCode = data.getStringExtra("cardpass");
							cardAction = cardActionResult;
						} else if (cardActionResult.equals("cancelPayCard")) {
							cardAction = cardActionResult;
						}
						requestPayMethod();
					}
				}
			} else {
				setResult(RESULT_OK);
				finish();
			}
			break;

		case RESULT_CANCELED:
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// When the page was started for a result by SubmitOrderAct, back asks for confirmation
		// before giving up the order. From any other caller, or with no calling activity, it
		// closes normally.
		String callingName = "";
		ComponentName component = getCallingActivity();
		if (component != null) {
			callingName = component.getShortClassName();
		}
		if (callingName.contains(SubmitOrderAct.class.getSimpleName())) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rltBackView:
			onBackPressed();
			break;

		case R.id.btnPay:
			// A missing tag becomes an empty alias, which goToPayment rejects with a data-error
			// toast.
			goToPayment(view.getTag() != null ? view.getTag().toString() : "");
			break;

		// Tapping the error layout retries the whole load.
		case R.id.ileNetError:
			requestPayMethod();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending loads and unregisters from each loader so update is not called on a
		// destroyed activity.
		orderLoader.cancel();
		orderLoader.deleteObserver(this);
		payMethodLoader.cancel();
		payMethodLoader.deleteObserver(this);
		cardLoader.cancel();
		cardLoader.deleteObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name matches the one in onResume, so analytics can pair the start and end of
		// each visit.
		MobclickAgent.onPageEnd("SelectPaymethodAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectPaymethodAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every forward navigation slides in from the left, the reverse of the animation in
		// finish.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void update(Observable obs, Object data) {
		// 加载状态：1 成功，-2 无网络，-1 失败
		if (obs instanceof OrderLoader) {
			// For OrderLoader, states other than 1, -2 and -1 change nothing, leaving whichever
			// view is already showing.
			switch (orderLoader.getState()) {
			case 1:
				handlePayMethod(orderLoader.getResult());
				break;
			case -2:
				showNetError(getString(R.string.netErrorNotice),
						getString(R.string.netErrorDesc),
						R.drawable.errorface);
				break;
			case -1:
				showNetError(getString(R.string.msg_net_timeout),
						getString(R.string.netErrorDesc),
						R.drawable.errorface);
				break;
			}
		} else if (obs instanceof CardLoader) {
			// CardLoader failures only reset the countdown placeholder and keep it clickable; the
			// page content depends on OrderLoader alone.
			switch (cardLoader.getState()) {
			case 1:
				handleOrder(cardLoader.getResult());
				break;
			case -2:
				funcButton.setText("--:--");
				funcButton.setOnClickListener(this);
				break;
			case -1:
				funcButton.setText("--:--");
				funcButton.setOnClickListener(this);
				break;
			}
		}
	}

}
