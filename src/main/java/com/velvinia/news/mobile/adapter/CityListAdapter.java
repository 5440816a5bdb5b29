/*
 * Shows cities grouped under index letters in a list with pinned section headers. Each KeyCity is
 * one section: its letter is the header and its cities are the rows. The PinnedHeaderAdapter base
 * calls the section and item methods to map flat list positions. A city row shows the check mark
 * only when its id equals the selected city from App, which is read again on every bind. Calling
 * notifyDataSetChanged after a new selection therefore moves the mark.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.KeyCity;

import java.util.List;

public class CityListAdapter extends PinnedHeaderAdapter {

	private Context context;
	private List<KeyCity> keyCities;
	private LayoutInflater inflater;

	public CityListAdapter(Context context, List<KeyCity> keyCities) {
		super();
		this.context = context;
		this.keyCities = keyCities;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getSectionCount() {
		return keyCities.size();
	}

	@Override
	public int getItemCountInSection(int section) {
		return keyCities.get(section).getCities().size();
	}

	/**
	 * Returns the section index, so all rows within one section share the same id.
	 */
	@Override
	public long getSectionItemId(int section, int position) {
		return section;
	}

	@Override
	public Object getSectionItem(int section, int position) {
		return getCity(section, position);
	}

	/**
	 * Both indices must be in range; otherwise the List lookups throw IndexOutOfBoundsException.
	 */
	public City getCity(int section, int position) {
		return keyCities.get(section).getCities().get(position);
	}

	@Override
	public View getItemView(int section, int position, View view, ViewGroup parent) {
		CityViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.select_city_item, null);
			holder = new CityViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.column_title);
			holder.selectedView = (ImageView) view.findViewById(R.id.ivwSelected);
			view.setTag(holder);
		} else {
			holder = (CityViewHolder) view.getTag();
		}
		City item = keyCities.get(section).getCities().get(position);
		// The selection is read per row rather than cached, so the adapter holds no selection
		// state of its own.
		City selectedCity = App.getInstance().getSelectedCity(context);
		// With no selected city, every row hides the mark.
		if (selectedCity != null
				&& selectedCity.getCityid().equals(item.getCityid())) {
			holder.selectedView.setVisibility(View.VISIBLE);
		} else {
			holder.selectedView.setVisibility(View.GONE);
		}

		holder.titleView.setText(item.getTitle());

		return view;
	}

	@Override
	public View getSectionView(int section, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			// The header is inflated against the parent without attaching, so the layout params
			// from its XML root are kept.
			convertView = inflater.inflate(R.layout.item_city_title, parent, false);
			holder = new GroupViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.group_title);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.titleView.setText(keyCities.get(section).getLetter());
		return convertView;
	}

	private class CityViewHolder {
		public TextView titleView;
		public ImageView selectedView;
	}

	private class GroupViewHolder {
		private TextView titleView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
