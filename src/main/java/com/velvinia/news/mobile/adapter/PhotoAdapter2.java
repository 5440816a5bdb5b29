/*
 * Backs a grid from a stage list kept by reference. getView inflates item_photo_grid only for new
 * cells and keeps its ImageView in a holder stored in the view tag. Each bind passes the stage's
 * image value to the shared ImageLoader with the single options object built in the constructor.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Stage;

import java.util.List;

/**
 * Grid of stage photos; each cell loads its Stage's getImglist() into a single ImageView.
 */
public class PhotoAdapter2 extends BaseAdapter {

	private List<Stage> stages;
	private Context context;
	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public PhotoAdapter2(Context context, List<Stage> stages) {
		this.context = context;
		this.stages = stages;
		this.imageLoader = ImageLoader.getInstance();
		// The default still is shown while loading, for an empty URI and on failure. Memory
		// caching is off and disk caching is on. RGB_565 uses two bytes per pixel instead of four.
		// resetViewBeforeLoading clears a recycled cell so its old photo is not shown while the
		// new one loads, and the image then fades in over 100 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.still_defaultstill)
				.showImageForEmptyUri(R.drawable.still_defaultstill)
				.showImageOnFail(R.drawable.still_defaultstill).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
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
		// Ids are positions, so they shift whenever the list is reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// With a null root, the layout's top-level layout attributes are not turned into
			// params at inflate time.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_photo_grid, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.ivwImg);
			convertView.setTag(holder);
		} else {
			// Recycled views come from the branch above, so the tag holds the holder set there.
			holder = (ViewHolder) convertView.getTag();
		}
		Stage stage = (Stage) getItem(position);
		// This runs on every bind, so a recycled cell is always given the current stage's image.
		imageLoader.displayImage(stage.getImglist(), holder.image,displayOptions);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}

}
