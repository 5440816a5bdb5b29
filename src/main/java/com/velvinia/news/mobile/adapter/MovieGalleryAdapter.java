/*
 * Feeds movie posters into a gallery-style list, loading each image asynchronously through the
 * shared ImageLoader with a default poster for loading, empty URI and failure. One position is
 * marked selected; setSelectedPosition stores it and notifies the adapter, and each bind compares
 * the row position with it to draw or clear a white background.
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
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Movie;

import java.util.List;

public class MovieGalleryAdapter extends BaseAdapter {
    private Context context;
    private List<Movie> movies;
    protected ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Starts at 0, so the first poster is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public MovieGalleryAdapter(Context context, List<Movie> movies) {
        this.context = context;
        this.movies = movies;
        this.imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, scaled exactly to the view and decoded as
        // RGB_565, which uses two bytes per pixel instead of four.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cinema_defaultposter)
                .showImageForEmptyUri(R.drawable.cinema_defaultposter)
                .showImageOnFail(R.drawable.cinema_defaultposter)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public Movie getMovie(int position) {
        return this.movies.get(position);
    }

    @Override
    public int getCount() {
        return this.movies.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getMovie(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cinema_movie_gallery, null);
            viewHolder = new MovieViewHolder();
            viewHolder.poster = (ImageView)convertView.findViewById(R.id.ivwFilmImg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MovieViewHolder)convertView.getTag();
        }

        Movie movie = this.getMovie(position);
        imageLoader.displayImage(movie.getImg(), viewHolder.poster, options);

        if (selectedPosition == position) {
            viewHolder.poster.setBackgroundResource(R.drawable.whitebg);
        } else {
            // Recycled rows may still carry the highlight, so unselected positions clear it
            // explicitly.
            viewHolder.poster.setBackgroundDrawable(null);
        }

        return convertView;
    }

    class MovieViewHolder {
        ImageView poster;
    }
}
