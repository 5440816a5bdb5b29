/*
 * Shows one row that lists a route's text beside a driving distance. Each bind clears the row's
 * container and adds a fresh single-line TextView with the route text. The distance comes from
 * setDriveDistance; until it is called, that field is null and the distance text stays empty.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;

public class RouteAdapter extends BaseAdapter {

	private String driveDistance;
	private Context context;
	private String routeText;

	public RouteAdapter(Context context, String routeText) {

		this.context = context;
		this.routeText = routeText;
	}

	/**
	 * Only stores the value; it appears in the row after the list is redrawn.
	 */
	public void setDriveDistance(String distance) {
		this.driveDistance = distance;
	}

	@Override
	public int getCount() {
		// Always one row, even when routeText is null or empty.
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		// Every position returns the same route text.
		return this.routeText;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RouteViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.route_item, null);
			holder = new RouteViewHolder();
			holder.addContainer = (LinearLayout) convertView
					.findViewById(R.id.lltAdd);
			holder.distanceContainer = (LinearLayout) convertView
					.findViewById(R.id.lltDistance);
			holder.driveDistanceView = (TextView) convertView
					.findViewById(R.id.tvDriveDistance);

			// The centering rule is added only at inflation, because a recycled row keeps its
			// layout params. The cast requires the container's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.addContainer
					.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.addContainer.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (RouteViewHolder) convertView.getTag();
		}

		// Clearing first stops repeated binds from stacking TextViews in a recycled row.
		holder.addContainer.removeAllViews();
		holder.distanceContainer.setVisibility(View.VISIBLE);

		TextView tv = new TextView(this.context);
		tv.setText(this.routeText);
		// The size is in scaled pixels, so it follows the user's font-size setting.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        tv.setTextColor(Color.rgb(90, 90, 90));
		// The route is kept on one line and truncated with an ellipsis at the end when it is too
		// long.
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		holder.addContainer.addView(tv);
		holder.driveDistanceView.setText(this.driveDistance);
		return convertView;
	}

	class RouteViewHolder {
		LinearLayout addContainer;
		LinearLayout distanceContainer;
		TextView driveDistanceView;
	}
}
