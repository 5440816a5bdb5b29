/*
 * Adapts a list of AppRecommend entries to list rows that show an icon, a title, a description and
 * a download button. The icon is loaded asynchronously through the shared ImageLoader. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, and it binds a new
 * AppRecommendClickListener for the row's entry on every call. The adapter stores the caller's
 * list itself, not a copy.
 */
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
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
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;

	public AppRecommendAdapter(Context context, List<AppRecommend> apps) {
		this.context = context;
		this.apps = apps;
		inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		// The loading, empty-URI and failure states all show the default app icon. Images are
		// cached on disk, stretched to the view, decoded as RGB_565 and faded in over 100 ms. The
		// view is reset before each load, so a recycled row does not keep the previous app's icon
		// while the new one loads.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_defaulticon)
				.showImageForEmptyUri(R.drawable.app_defaulticon)
				.showImageOnFail(R.drawable.app_defaulticon).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException, and getItem relies on this same
	 * lookup.
	 */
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
		// The position doubles as the ID, so IDs change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the new row's child views are
		// looked up once and cached in the holder tag.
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
		imageLoader.displayImage(app.getThumb(), holder.icon,
				displayOptions);// 图标

		holder.title.setText(app.getTitle());
		holder.desc.setText(app.getContent());
		// A new listener replaces the old one on each bind, so a recycled button acts for the app
		// now at this position.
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
