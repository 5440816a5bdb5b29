/*
 * Shows a payment countdown with a pay button and drives it through messages on timerHandler.
 * setRemainTime stores the time and, above one second, posts messages 0 and 1. countDown subtracts
 * a second and re-posts message 0 after 1000 ms, and updateViews re-posts message 1 every 500 ms
 * while time remains. When the time runs out, countDown sets it to zero, stops re-posting, and
 * notifies remainTimerListener.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;

public class PaymentTimerView extends LinearLayout {
	private TextView remainTimeView;
	private Button operateButton;
	private long remainTime = 0;
	private Handler timerHandler = new PaymentTimerHandler(this);
	private RemainTimerListener remainTimerListener;
	private OnClickListener paymentListener;
	private OnClickListener reBuyListener;

	public PaymentTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	// Formats the remaining milliseconds as days, hours:minutes or minutes:seconds
	private String formatTime(long time) {
		// For 90061000 ms: hour=25, so 25/24=1 day, and the remainder above 86400000 is positive,
		// giving "1天+"; 3725000 gives "01:02", and 65000 gives "01:05".
		long hour = time / 1000 / 60 / 60;
		long minute = (time - (hour * 60 * 60 * 1000)) / 1000 / 60;
		long second = (time - (hour * 60 * 60 * 1000) - (minute * 1000 * 60)) / 1000;
		if (hour / 24 > 0) {
			return (hour / 24) + "天" + (time - (hour / 24) * 24 * 60 * 60 * 1000 > 0 ? "+" : "");
		}
		return hour > 0 ? (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute) : (minute > 9 ? minute
				: "0" + minute)
				+ ":" + (second > 9 ? second : "0" + second);
	}

	final void countDown() {
		// Continues only while more than 2000 ms remain, so 2500 drops straight to 0 and finishes
		// rather than showing 1500.
		if (remainTime - 1000 > 1000) {
			setRemainTime(remainTime - 1000);
			// Removing the pending message 0 first keeps at most one tick queued, including the
			// one setRemainTime just posted.
			if (timerHandler.hasMessages(0)) {
				timerHandler.removeMessages(0);
			}
			timerHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			setRemainTime(0);
			if (timerHandler.hasMessages(0)) {
				timerHandler.removeMessages(0);
			}
			if (remainTimerListener != null) {
				remainTimerListener.onRemainTimeFinished();
			}
		}
	}

	public OnClickListener getOnPaymentListener() {
		return paymentListener;
	}

	public OnClickListener getOnReBuyListener() {
		return reBuyListener;
	}

	public RemainTimerListener getOnRemainTimerListener() {
		return remainTimerListener;
	}

	public long getRemainTime() {
		return remainTime;
	}

	private void initView() {
		// Inflated without a parent, so the layout params are set by hand before adding the view.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.payment_timerview, null);
		remainTimeView = (TextView) view.findViewById(R.id.tvwRemainTime);
		operateButton = (Button) view.findViewById(R.id.btnOperate);
		operateButton.setOnClickListener(new PaymentButtonListener(this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		addView(view);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnPaymentListener(OnClickListener paymentListener) {
		this.paymentListener = paymentListener;
	}

	public void setOnReBuyListener(OnClickListener reBuyListener) {
		this.reBuyListener = reBuyListener;
	}

	public void setOnRemainTimerListener(RemainTimerListener listener) {
		remainTimerListener = listener;
	}

	public void setRemainTime(long time) {
		remainTime = time;
		// At 1000 ms or less nothing is posted, so this call neither starts ticking nor refreshes
		// the views.
		if (remainTime > 1000) {
			timerHandler.sendEmptyMessage(0);
			timerHandler.sendEmptyMessage(1);
		}
	}

	final void updateViews() {
		if (remainTime > 1000) {
			if (remainTimeView != null) {
				remainTimeView.setTextColor(getContext().getResources().getColor(R.color.orange));
			}
			if (operateButton != null) {
				operateButton.setText(getContext().getResources().getString(R.string.payment_pay));
			}
			if (timerHandler.hasMessages(1)) {
				timerHandler.removeMessages(1);
			}
			// Reschedules itself while time remains; the else branch stops the cycle and shows the
			// rebuy text in grey.
			timerHandler.sendEmptyMessageDelayed(1, 500);
		} else {
			if (remainTimeView != null) {
				remainTimeView.setTextColor(getContext().getResources().getColor(R.color.nor_grey));
			}
			if (operateButton != null) {
				operateButton.setText(getContext().getResources().getString(R.string.payment_rebuy));
			}
			if (timerHandler.hasMessages(1)) {
				timerHandler.removeMessages(1);
			}
		}
		if (remainTimeView != null) {
			remainTimeView.setText("剩余时间：" + formatTime(remainTime));
		}
	}

	public interface RemainTimerListener {
		void onRemainTimeFinished();
	}
}
