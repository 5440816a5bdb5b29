package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Stage;

import java.util.List;

/**
 * Grid of stage photos; each cell loads its Stage's getImglist() into a single ImageView.
 */
public class PhotoAdapter2 extends BaseAdapter {

	private List<Stage> stages;
	private Context context;
	protected com.e.a.b.d_2 imageLoader;
	private com.e.a.b.c_2 displayOptions;

	public PhotoAdapter2(Context context, List<Stage> stages) {
		this.context = context;
		this.stages = stages;
		this.imageLoader = com.e.a.b.d_2.a();
		displayOptions = new com.e.a.b.c_2.a_2()
				.a(R.drawable.still_defaultstill)
				.b(R.drawable.still_defaultstill)
				.c(R.drawable.still_defaultstill).b(false).d(true).e(true)
				.a(com.e.a.b.a.d_2.EXACTLY).a(Bitmap.Config.RGB_565).a(true)
				.a(new com.e.a.b.c.b_2(100)).a();
	}

	@Override
	public int getCount() {
		// The stages list must be non-null, since there is no guard here.
		return stages.size();
	}

	@Override
	public Object getItem(int position) {
		return stages.get(position);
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
					R.layout.item_photo_grid, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.ivwImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Stage stage = (Stage) getItem(position);
		// This runs on every bind, so a recycled cell is always given the current stage's image.
		imageLoader.a(stage.getImglist(), holder.image,displayOptions);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}

}
