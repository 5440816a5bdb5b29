/*
 * Shows one row per bus route option. Each row is a horizontal chain of the route's bus line
 * names, separated by arrow icons. getView collects shortened line names from the path's steps,
 * clears the recycled container and rebuilds its children each time. Steps without a bus line add
 * nothing, so a path with no bus lines shows an empty row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RoutePathAdapter extends BaseAdapter {
	private List<BusPath> paths;
	private Context context;

	public RoutePathAdapter(Context context, List<BusPath> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.route_item, null);
			holder = new ViewHolder();
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.lltAdd);
			// The cast requires lltAdd to sit directly inside a RelativeLayout. The
			// vertical-centre rule is applied once, when the row is inflated, and recycled rows
			// keep it.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.container.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BusPath path = (BusPath) getItem(position);
		List<BusStep> steps = path.getSteps();
		List<String> lineNames = new ArrayList<String>();
		for (BusStep step : steps) {
			// Steps without a bus line contribute no name to the chain.
			if (step.getBusLine() != null) {
				String str = step.getBusLine().getBusLineName();
				// Names are cut after the first "路", so "1路(A-B)" becomes "1路". Otherwise they are
				// cut before the last "(". A name with neither character is kept whole.
				if (str.contains("路")) {
					lineNames.add(str.substring(0, str.indexOf("路") + 1));
				} else if (str.contains("(")) {
					lineNames.add(str.substring(0, str.lastIndexOf("(")));
				} else {
					lineNames.add(str);
				}
			}
		}
		// A recycled container still holds the previous path's views, so they are removed before
		// new ones are added.
		holder.container.removeAllViews();
		int count = lineNames.size();
		// A single line gets just one label and no arrow.
		if (count == 1) {
			TextView textView = new TextView(context);
			textView.setText(lineNames.get(0));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
			textView.setTextColor(Color.rgb(90, 90, 90));
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			holder.container.addView(textView);
		} else if (count > 1) {
			// One params object is shared by all arrow icons. It gives each icon 5 dp of space on
			// its left and right, converted to pixels for this device.
			LinearLayout.LayoutParams zhiParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			zhiParams.setMargins(
					AppUtils.dpToPx(5F, context),0,
					AppUtils.dpToPx(5F, context) , 0);
			int index = 0;
			// Every name except the last is followed by an arrow. For example, names A, B and C
			// produce A › B › C: three labels and two arrows. The last name is added after the
			// loop without an arrow.
			for (; index < lineNames.size() - 1; index++) {
				TextView textView = new TextView(context);
				textView.setText(lineNames.get(index));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
				textView.setTextColor(Color.rgb(90, 90, 90));
				textView.setSingleLine();
				textView.setEllipsize(TextUtils.TruncateAt.END);
				ImageView zhiImageView = new ImageView(context);
				zhiImageView.setImageResource(R.drawable.map_icon_zhi);
				zhiImageView.setLayoutParams(zhiParams);
				holder.container.addView(textView);
				holder.container.addView(zhiImageView);
			}
			TextView textView = new TextView(context);
			textView.setText(lineNames.get(lineNames.size() - 1));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
			textView.setTextColor(Color.rgb(90, 90, 90));
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			holder.container.addView(textView);
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout container;
	}
}
