/*
 * Lists the steps of a route plan as text rows. Each row has an icon chosen by keywords in the
 * step's text. The icon's background from the layout is captured when the row is first inflated,
 * so recycled rows can restore it when no keyword matches.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;

import java.util.ArrayList;

public class RoutePlanAdapter extends BaseAdapter {
	ArrayList<String> items;
	Context context;

	public RoutePlanAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, but getItem and getView still index the list directly.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
					R.layout.route_plan_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.tvRoutePlanItem);
			holder.kindIcon = (ImageView) convertView
					.findViewById(R.id.ivwRoutKind);
			// Captured before any setBackgroundResource call on this view, so it is the layout's
			// own background. A recycled row that showed a step icon can return to it.
			holder.defaultBackground = holder.kindIcon.getBackground();
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The first match wins, in the order 步行, 乘坐, 行驶. Text with none of them shows the icon's
		// background from the layout.
		if (items.get(position).indexOf("步行")>-1) {
			holder.kindIcon.setBackgroundResource(R.drawable.map_icon_buxing);
		}else if(items.get(position).indexOf("乘坐")>-1){
			holder.kindIcon.setBackgroundResource(R.drawable.map_icon_gongjiao);
		}else if(items.get(position).indexOf("行驶")>-1) {
			holder.kindIcon.setBackgroundResource(R.drawable.map_icon_jiache);
		}else {
			// Restores the captured layout background, so a recycled row does not keep the
			// previous step's icon.
			holder.kindIcon.setBackgroundDrawable(holder.defaultBackground);
		}
		holder.textView.setText(items.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView textView;
		ImageView kindIcon;
		android.graphics.drawable.Drawable defaultBackground;
	}
}
