package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Stage;

import java.util.List;

//
// 剧照的适配器
//
public class PhotoAdapter extends BaseAdapter {
    private Context context;
    private List<Stage> stages;
    protected com.e.a.b.d_2 imageLoader;
    private com.e.a.b.c_2 options;

    /**
     * The display options are built once here and passed to every image load, so all cells share a
     * single options object.
     */
    public PhotoAdapter(Context context, List<Stage> stages) {
        this.context = context;
        this.stages = stages;
        this.imageLoader = com.e.a.b.d_2.a();
        this.options = new com.e.a.b.c_2.a_2()
                .a(R.drawable.still_defaultstill)
                .b(R.drawable.still_defaultstill)
                .c(R.drawable.still_defaultstill)
                .b(true).c(true).e(true).a(com.e.a.b.a.d_2.EXACTLY)
                .a(Bitmap.Config.RGB_565).a(true)
                .a(new com.e.a.b.c.b_2(100)).a();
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
        // Cells are bare ImageViews built in code, with no holder in the tag, so a recycled view
        // is cast straight back to ImageView.
        if (convertView == null) {
            i = new ImageView(context);
            // Cells are square: both sides come from detail_photo_wh, and CENTER_CROP fills the
            // square by cropping rather than leaving bands.
            int dimension = context.getResources().getDimensionPixelSize(R.dimen.detail_photo_wh);
            i.setLayoutParams(new AbsListView.LayoutParams(
                    dimension, dimension));
            i.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView = i;
        } else {
            i = (ImageView) convertView;
        }

        Stage stage = (Stage)getItem(position);
        // The load is started on every bind, whether the view is new or recycled, using this
        // position's image list value.
        imageLoader.a(stage.getImglist(), i, options);
        return convertView;
    }
}
