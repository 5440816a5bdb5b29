/*
 * Shows the user's coupons in a pull-to-refresh list and returns the choice to the caller. The
 * card pass given in the "cardpass" extra marks matching coupons as checked when results arrive,
 * and finish compares the checked coupon's card pass with it to tell the caller to apply a new
 * card, cancel the current one, or change nothing. Coupons are loaded on create and again on each
 * pull; the model reports through update, which ends the refresh and shows the list, an empty
 * notice or a network error.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.adapter.CouponAdapter;
import com.velvinia.news.mobile.dao.Coupon;
import com.velvinia.news.mobile.dao.ECoupon;
import com.velvinia.news.mobile.model.CouponModel;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshBase;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;
import com.velvinia.news.mobile.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChooseCouponAct extends Activity implements PullToRefreshBase.OnRefreshListener, Observer{
	
	private RelativeLayout backView;
	private TextView titleView;
	private Button functionButton;
	
	CouponAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps showing this same list.
	 */
	List<Coupon> coupons;
	private PullToRefreshListView listView;
	
	RelativeLayout loadingLayout,errorLayout;
	private ImageView errorImage;
	private TextView errorTitle,errorDesc;
	private CouponModel couponModel;
	private String cardPass;

	Coupon selectedCoupon;

	
	private void initViews() {
		backView = (RelativeLayout) findViewById(R.id.rltBackView);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		functionButton = (Button) findViewById(R.id.btnFunc);
		functionButton.setVisibility(View.GONE);
		backView.setOnClickListener(new NavBackClickListener(this) );
		listView = (PullToRefreshListView) findViewById(R.id.lvwCoupon);
		listView.setVisibility(View.GONE);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		coupons = new ArrayList<Coupon>();
		adapter = new CouponAdapter(this, coupons);
		listView.setAdapter(adapter);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);
		errorLayout = (RelativeLayout) findViewById(R.id.ileNetError);
		errorImage = (ImageView) findViewById(R.id.ivwErrorLogo);
		errorTitle = (TextView) findViewById(R.id.tvwNetErrorNotice);
		errorDesc = (TextView) findViewById(R.id.tvwNetErrorDesc);
		listView.setOnItemClickListener(new ItemClickListener( this) );
	}
	
	/**
	 * With no coupons yet, the full error layout replaces the list; with coupons already shown
	 * they stay and only a toast appears. In every case the error layout becomes clickable for a
	 * retry, and results other than -2 and -1 only hide loading.
	 */
	private void showNetworkError(int result) {
		loadingLayout.setVisibility(View.GONE);
		if (result == -2) {
			if (coupons.isEmpty()) {
				errorLayout.setVisibility(View.VISIBLE);
				errorImage.setImageResource(R.drawable.network_error);
				errorTitle.setText(R.string.netErrorNotice);
				errorTitle.setVisibility(View.VISIBLE);
				errorDesc.setText(R.string.netErrorDesc);
			} else {
				errorLayout.setVisibility(View.GONE);
				String notice = new StringBuilder(getString(R.string.netErrorNotice)).
						append("，").append(getString(R.string.pls_try_later)).toString();
				ToastUtil.show(this, notice);
			}
			
		} else if (result == -1) {
			if (coupons.isEmpty()) {
				errorLayout.setVisibility(View.VISIBLE);
				errorImage.setImageResource(R.drawable.errorface);
				errorTitle.setText(R.string.msg_net_timeout);
				errorTitle.setVisibility(View.VISIBLE);
				errorDesc.setText(R.string.netErrorDesc);
			} else {
				errorLayout.setVisibility(View.GONE);
				String notice = new StringBuilder(getString(R.string.msg_net_timeout)).
						append("，").append(getString(R.string.pls_try_later)).toString();
				ToastUtil.show(this, notice);
			}
		}
		setRetryEnabled(true);
	}

	private void handleCouponResult(ECoupon result) {
		if (result.getCouponinfo() != null && !result.getCouponinfo().isEmpty()) {
			listView.setVisibility(View.VISIBLE);
			coupons.clear();
			coupons.addAll(result.getCouponinfo());
			// Only coupons whose card pass equals the caller's start checked; with no incoming
			// card pass none are.
			if (!TextUtils.isEmpty(cardPass)) {
				for (Coupon coupon : coupons) {
					if(coupon.getCardpass().equals(cardPass)) {
						coupon.setChecked(true);
					}
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			// An empty or missing coupon list drops any earlier entries and shows the empty notice
			// in the error layout with its title hidden.
			coupons.clear();
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.drawable.errorface);
			errorTitle.setVisibility(View.GONE);
			errorDesc.setText("哎哟~暂时木有可用优惠券哦~");
		}
	}

	private void setRetryEnabled(boolean value) {
		if (value) {
			errorLayout.setOnClickListener(new CouponToggleClickListener(this));
		} else {
			errorLayout.setOnClickListener(null);
		}
	}

	final void loadCoupons() {
		couponModel.requestCoupons(this);
	}
	
	/**
	 * Returns the card pass of the first checked coupon, or an empty string when none is checked,
	 * which finish treats as no selection.
	 */
	private String getCheckedCardPass() {
		if (coupons != null) {
			for (Coupon coupon : coupons) {
				if (coupon.isChecked()) {
					return coupon.getCardpass();
				}
			}
		}
		return "";
	}

	@Override
	public void onRefresh(PullToRefreshBase arg0) {
		loadCoupons();
	}

	@Override
	public void finish() {
		// Overriding finish means every way of leaving returns this result. It always carries
		// selectedCoupon, and cardaction only on a change: with incoming "A", no checked coupon
		// gives cancelPayCard, checked "B" gives useCard with cardpass "B", and checked "A" adds
		// neither.
		Intent intent = new Intent();
		intent.putExtra("coupon", selectedCoupon);
		String sCardPass = getCheckedCardPass();
		if (TextUtils.isEmpty(sCardPass) ) {
			if ( ! TextUtils.isEmpty(cardPass)) {
				intent.putExtra("cardaction", "cancelPayCard");
			}
		} else {
			if (TextUtils.isEmpty(cardPass) || !sCardPass.equals(cardPass)) {
				intent.putExtra("cardaction", "useCard");
				intent.putExtra("cardpass", sCardPass);
			}
		}
		setResult(RESULT_OK, intent);
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_coupon);
		initViews();
		couponModel = new CouponModel();
		couponModel.addObserver(this);
		// Read before the first load so handleCouponResult can pre-check the caller's card.
		cardPass = getIntent().getStringExtra("cardpass");
		loadCoupons();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof CouponModel) {
			// The pull indicator is ended on every report, whatever its state, so a failed refresh
			// does not leave it spinning.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			loadingLayout.setVisibility(View.GONE);
			switch (couponModel.getState()) {
			case -2:
				showNetworkError(-2);
				break;
			case -1:
				showNetworkError(-1);
				break;
			case 1:
				handleCouponResult(couponModel.getResult());
				break;
			default:
				break;
			}
		}
	}
}
