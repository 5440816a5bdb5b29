/*
 * Shows still images in a grid of square ImageViews built in code rather than inflated, each
 * loaded asynchronously from its Stage's image URL by the shared ImageLoader. A default still
 * image covers loading, empty URI and failure, and loaded images fade in over 100 ms.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Stage;

import java.util.List;

//
// 剧照的适配器
//
public class PhotoAdapter extends BaseAdapter {
    private Context context;
    private List<Stage> stages;
    protected ImageLoader imageLoader;
    private DisplayImageOptions options;

    public PhotoAdapter(Context context, List<Stage> stages) {
        this.context = context;
        this.stages = stages;
        this.imageLoader = ImageLoader.getInstance();
        // Memory and disk caching avoid re-downloading when cells scroll back; RGB_565 decoding
        // takes half the memory of ARGB_8888.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.still_defaultstill)
                .showImageForEmptyUri(R.drawable.still_defaultstill)
                .showImageOnFail(R.drawable.still_defaultstill)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }

    @Override
    public int getCount() {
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
        ImageView i;
        if (convertView == null) {
            i = new ImageView(context);
            // Width and height both come from the detail_photo_wh dimension in pixels, and
            // CENTER_CROP fills that square by cropping the image's longer side.
            int dimension = context.getResources().getDimensionPixelSize(R.dimen.detail_photo_wh);
            i.setLayoutParams(new AbsListView.LayoutParams(
                    dimension, dimension));
            i.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView = i;
        } else {
            // Recycled cells are always an ImageView created above, so the cast holds and the size
            // and scale settings are kept.
            i = (ImageView) convertView;
        }

        Stage stage = (Stage)getItem(position);
        imageLoader.displayImage(stage.getImglist(), i, options);
        return convertView;
    }
}
