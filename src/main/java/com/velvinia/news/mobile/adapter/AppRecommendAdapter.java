package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.AppRecommend;

import java.util.List;

/**
 * 应用推荐列表适配器
 */
public class AppRecommendAdapter extends BaseAdapter {
	Context context;
	// 数据
	private List<AppRecommend> apps;
	private LayoutInflater inflater;
	private com.e.a.b.c_2 displayOptions;
	protected com.e.a.b.d_2 imageLoader;

	/**
	 * The list is kept by reference, not copied, and a position is used directly as its index.
	 */
	public AppRecommendAdapter(Context context, List<AppRecommend> apps) {
		this.context = context;
		this.apps = apps;
		inflater = LayoutInflater.from(context);
		this.imageLoader = com.e.a.b.d_2.a();
		// Built once and reused for every row. The default icon is passed to all three image
		// setters, and bitmaps decode as RGB_565.
		displayOptions = new com.e.a.b.c_2.a_2().a(R.drawable.app_defaulticon)
				.b(R.drawable.app_defaulticon)
				.c(R.drawable.app_defaulticon).d(true).e(true)
				.a(com.e.a.b.a.d_2.EXACTLY_STRETCHED)
				.a(Bitmap.Config.RGB_565).a(true).a(new com.e.a.b.c.b_2(100)).a();
	}

	public AppRecommend getApp(int index) {
		return this.apps.get(index);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return getApp(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled, and the holder stored in the tag spares repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_app_recommend, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ivwIcon);
			holder.title = (TextView) convertView
					.findViewById(R.id.tvwAppTitle);
			holder.desc = (TextView) convertView
					.findViewById(R.id.tvwAppDesc);
			holder.downloadButton = (ImageButton) convertView
					.findViewById(R.id.btnDownload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppRecommend app = getApp(position);
		imageLoader.a(app.getThumb(), holder.icon,
				displayOptions);// 图标

		holder.title.setText(app.getTitle());
		holder.desc.setText(app.getContent());
		// A fresh listener on each bind keeps a recycled row's button tied to the app it now
		// shows.
		holder.downloadButton.setOnClickListener(new AppRecommendClickListener(
				this, app));

		return convertView;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView title;
		private TextView desc;
		private ImageButton downloadButton;
	}
}
