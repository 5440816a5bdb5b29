/*
 * Pays a pending order read from the intent's "order" extra. The order is shown in three text
 * views. Both check-box listeners and payHandler are given this activity. On the pay button,
 * otherChecked wins over balanceChecked: it runs PayRunnable on a new thread with a quoted
 * key-value string built from the order. Otherwise the handler gets message 5 for balance, or
 * message 6 when no method is chosen. The three final helpers each toast one fixed resource
 * string.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.loader.OrderStateRequest;
import com.velvinia.news.mobile.util.ToastUtil;

/**
 * 待支付订单去支付：账户余额或支付宝
 */
public class SubmitOrderNewAct extends Activity implements View.OnClickListener {

	Order payOrder;
	Handler payHandler = new SubmitOrderNewHandler(this);
	CheckBox balanceCheckBox;
	CheckBox otherCheckBox;
	boolean balanceChecked;
	/**
	 * Both flags start false, so with neither set a pay tap always sends message 6.
	 */
	boolean otherChecked;
	OrderStateRequest orderApi = new OrderStateRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_submit_tickets);
		findViewById(R.id.rltBackView).setOnClickListener(this);
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvwNaviTitle)).setText(R.string.order_payment_navi);
		// The activity must be started with an Order under "order", since the next lines
		// dereference it at once.
		payOrder = (Order) getIntent().getSerializableExtra("order");
		((TextView) findViewById(R.id.tvwOrderTitle)).setText(payOrder.getMoviename());
		((TextView) findViewById(R.id.tvwOrderNo)).setText(payOrder.getTradeno());
		((TextView) findViewById(R.id.tvwOrderPrice)).setText(String.valueOf(payOrder.getAmount()));
		balanceCheckBox = (CheckBox) findViewById(R.id.chkPaymethod);
		otherCheckBox = (CheckBox) findViewById(R.id.chkPaymethodWap);
		balanceCheckBox.setOnCheckedChangeListener(new SubmitOrderBalanceCheckListener(this));
		otherCheckBox.setOnCheckedChangeListener(new SubmitOrderOtherCheckListener(this));
		((Button) findViewById(R.id.btnPay)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rltBackView:
			onBackPressed();
			break;
		case R.id.btnPay:
			// Checked before balanceChecked, so if both flags are true only the new-thread payment
			// path runs.
			if (otherChecked) {
				// 支付宝支付在子线程进行，结果经 payHandler 返回
				new Thread(new PayRunnable(this, buildPayInfo())).start();
			} else if (balanceChecked) {
				payHandler.sendEmptyMessage(5);
			} else {
				payHandler.sendEmptyMessage(6);
			}
			break;
		default:
			break;
		}
	}

	private String buildPayInfo() {
		// With trade number T, movie name M and amount A, this gives
		// out_trade_no="T"&subject="M"&total_fee="A", and the values are inserted without
		// escaping.
		return "out_trade_no=\"" + payOrder.getTradeno() + "\"&subject=\"" + payOrder.getMoviename()
				+ "\"&total_fee=\"" + payOrder.getAmount() + "\"";
	}

	final void showError() {
		ToastUtil.show(this, getString(R.string.msg_data_error));
	}

	/**
	 * 账户余额支付：本应用没有余额
	 */
	final void showBalanceCheckResult() {
		ToastUtil.show(this, getString(R.string.tickets_balance_short));
	}

	/**
	 * 未选择支付方式
	 */
	final void showOtherCheckResult() {
		ToastUtil.show(this, getString(R.string.msg_paymethod_unselect));
	}
}
