/*
 * Collects free-text feedback and an optional email, and sends them through a FeedbackTask that
 * this activity observes. A click on the submit button runs submit, which locks the inputs and
 * calls request on the task. When the task notifies its observers, update unlocks the inputs and
 * turns the task state and result into a toast. onDestroy detaches the observer, and onResume and
 * onPause bracket each visible period with the analytics page calls.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.EFeedback;
import com.velvinia.news.mobile.loader.FeedbackTask;
import com.velvinia.news.mobile.util.NetworkUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;
import java.util.Observer;

/**
 * 意见反馈
 * 
 */
public class FeedbackAct extends Activity implements OnClickListener,
		Observer {
	private final String tag = "FeedbackAct";

	private RelativeLayout backLayout;
	private Button submitButton;
	private TextView titleView;
	private EditText feedbackInput;
	private EditText emailInput;

	FeedbackTask feedbackTask;
	TextView freeNumView;

	/**
	 * The trimmed text is used only for the emptiness check, so whitespace-only input such as "
	 * " shows the empty-feedback toast and sends nothing. When a request is made, the untrimmed
	 * editable text is sent, and the email is passed exactly as typed, even when it is empty.
	 */
	private void submit() {
		String text = feedbackInput.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			setSubmittingState();
			ToastUtil.show(this, R.string.msg_feedback_submit_ing);
			String content = feedbackInput.getEditableText().toString();
			String email = emailInput.getText().toString();
			feedbackTask.request(this, content, email);
		} else {
			ToastUtil.show(this, R.string.msg_feedback_none);
		}
	}

	/**
	 * A result code of 0 counts as success and clears the feedback box. Any other code shows the
	 * server message joined to the failure text. A null result means no usable response, and
	 * current connectivity picks between the timeout and network-error toasts.
	 */
	private void handleSubmitResult(EFeedback result) {
		if (result != null) {
			if (result.getRes().getResult() == 0) {
				ToastUtil.show(this, getString(R.string.msg_feedback_submit_suc));
				feedbackInput.setText("");
			} else {
				ToastUtil.show(this, result.getMessage() + ","
						+ getString(R.string.msg_feedback_submit_failed));
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.show(this, getString(R.string.msg_net_timeout));
			} else {
				ToastUtil.show(this, getString(R.string.msg_net_error));
			}
		}
	}

	/**
	 * The button is disabled together with both fields, so a second request cannot start while one
	 * is pending.
	 */
	private void setInputsEnabled(boolean enabled) {
		feedbackInput.setEnabled(enabled);
		emailInput.setEnabled(enabled);
		submitButton.setEnabled(enabled);
	}

	private void setSubmittingState() {
		submitButton.setText(R.string.func_submit_ing);
		setInputsEnabled(false);
	}

	private void setIdleState() {
		submitButton.setText(R.string.func_submit);
		setInputsEnabled(true);
	}

	/**
	 * The right-push animation is set after super.finish so it replaces the default close
	 * transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rltBackView:
			onBackPressed();
			break;
		case R.id.btnFunc:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);

		// The task is created and observed before any view gets a click listener, so submit always
		// finds a task that can report back.
		feedbackTask = new FeedbackTask();
		feedbackTask.addObserver(this);

		// initView
		backLayout = (RelativeLayout) findViewById(R.id.rltBackView);
		backLayout.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btnFunc);
		submitButton.setOnClickListener(this);
		submitButton.setText(R.string.func_submit);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		titleView.setText(R.string.navi_feedback);
		feedbackInput = (EditText) findViewById(R.id.edtFeedback);
		feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));
		emailInput = (EditText) findViewById(R.id.edtEmail);
		freeNumView = (TextView) findViewById(R.id.tvwFreeNum);
		// The filter and the initial counter text both use 400, so changing one without the other
		// shows the wrong limit.
		feedbackInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(400)});
		freeNumView.setText(400+"字");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing the observer stops a request that finishes late from calling update on a
		// destroyed screen.
		feedbackTask.deleteObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面结束统计
		MobclickAgent.onPageEnd("FeedbackAct");
		// 基础统计，页面时长
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面开始统计
		MobclickAgent.onPageStart("FeedbackAct");
		// 基础统计，页面时长
		MobclickAgent.onResume(this);

	}

	/**
	 * setIdleState runs on every notification, including states other than 1, -1 and -2, so the
	 * inputs never stay locked after the task reports. State 1 passes the result on, and
	 * handleSubmitResult also handles a null result.
	 */
	@Override
	public void update(Observable observable, Object data) {
		setIdleState();
		if (observable instanceof FeedbackTask) {
			switch (feedbackTask.getState()) {
			case 1: // finished
				EFeedback result = feedbackTask.getResult();
				handleSubmitResult(result);
				break;
			case -1: // timeout
				ToastUtil.show(this, getString(R.string.msg_net_timeout));
				break;
			case -2: // network error
				ToastUtil.show(this, getString(R.string.msg_net_error));
				break;
			default:
				break;
			}

		}
	}
}
