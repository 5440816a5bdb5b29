/*
 * Lists coupons with a title, a description, a validity line and a check box. Status 3 and status
 * 2 each show a fixed message instead of a date. Any other status shows the end date, formatted
 * with the adapter's single year-month-day pattern. The check box only mirrors coupon.isChecked();
 * no listener is attached here, so the state is changed elsewhere and shows after a redraw.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private Context context;
	private List<Coupon> coupons;
	private LayoutInflater inflater;
	/**
	 * Created once per adapter and reused for every row, because getView is called on the UI
	 * thread only.
	 */
	private SimpleDateFormat dateFormat;
	public CouponAdapter(Context context, List<Coupon> coupons) {
		this.context = context;
		this.coupons = coupons;
		inflater = LayoutInflater.from(context);
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	}
	public Coupon getCoupon(int position) {
		return coupons.get(position);
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_coupon, null);
			holder = new CouponViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chkCoupon);
			holder.descView = (TextView) convertView.findViewById(R.id.tvwDesc);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvwTitle);
			holder.validityView = (TextView) convertView.findViewById(R.id.tvwValidity);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		Coupon coupon = getCoupon(position);
		holder.titleView.setText(coupon.getTitle());
		holder.descView.setText(coupon.getDesc());
		
		// Status is unboxed, so a coupon with a null status throws here.
		if(coupon.getStatus().intValue()==3){
			holder.validityView.setText("该优惠券已过期");
		} else if(coupon.getStatus().intValue()==2){
			holder.validityView.setText("该优惠券已使用");
		}else{
			// The end time is taken as seconds and multiplied by the long literal 1000l to get the
			// milliseconds Date expects. For example, 1,500,000,000 × 1000 would overflow int but
			// fits in long.
			holder.validityView.setText("有效期至：" + dateFormat.format(new Date(coupon.getEndtime().intValue() * 1000l)));
		}
		
		// Set on every bind so a recycled row does not keep the previous coupon's check state.
		holder.checkBox.setChecked(coupon.isChecked());
		
		return convertView;
	}

	static class CouponViewHolder {
		private TextView titleView;
		private TextView descView;
		private CheckBox checkBox;
		private TextView validityView;
	}
}
