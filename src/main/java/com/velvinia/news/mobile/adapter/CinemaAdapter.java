/*
 * Binds Cinema records to list rows, caching each row's child views in a holder kept as the view
 * tag so recycled rows skip findViewById. Each bind sets text and visibility on every field, since
 * a recycled row still shows the previous cinema's values; getCinema, getItem and getItemId all
 * index the same list.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Cinema;

import java.text.DecimalFormat;
import java.util.List;

public class CinemaAdapter extends BaseAdapter {
    private Context context;
    private List<Cinema> cinemas;
    /**
     * Pattern "0.#" drops a zero fraction and keeps at most one decimal: 38.0 prints as "38" and
     * 38.5 as "38.5".
     */
    private DecimalFormat priceFormat;

    public CinemaAdapter(Context context, List<Cinema> cinemas) {
        this.context = context;
        this.cinemas = cinemas;
        this.priceFormat = new DecimalFormat("0.#");
    }

    public Cinema getCinema(int position) {
        return this.cinemas.get(position);
    }

    @Override
    public int getCount() {
        return this.cinemas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getCinema(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CinemaViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder filled once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cinema, null);
            viewHolder = new CinemaViewHolder();
            viewHolder.name = (TextView)convertView.findViewById(R.id.tvwCinemaName);
            viewHolder.score = (TextView)convertView.findViewById(R.id.tvwScore);
            viewHolder.minPrice = (TextView)convertView.findViewById(R.id.tvwMinPrice);
            viewHolder.address = (TextView)convertView.findViewById(R.id.theatre_address);
            viewHolder.distance = (TextView)convertView.findViewById(R.id.theatre_distance);
            viewHolder.seatIcon = (ImageView)convertView.findViewById(R.id.ivwTheatreSeat);
            viewHolder.favIcon = (ImageView)convertView.findViewById(R.id.ivwCinemaFav);
            viewHolder.minLabel = (TextView)convertView.findViewById(R.id.tvMin);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CinemaViewHolder)convertView.getTag();
        }

        Cinema cinema = getCinema(position);
        String name = cinema.getName();
        // Null or empty names and addresses become "", and the address is parsed as HTML so any
        // markup in it is rendered.
        name = TextUtils.isEmpty(name) ? "" : name;
        viewHolder.name.setText(name);

        String address = cinema.getAddr();
        address = TextUtils.isEmpty(address) ? "" : address;
        viewHolder.address.setText(Html.fromHtml(address));

        viewHolder.score.setText(String.valueOf(cinema.getScore()));

        // 最低价格
        if (cinema.getPrice() == 0) {
            // A price of 0 hides the minimum-price label and clears the text, so a recycled row
            // shows no stale price.
            viewHolder.minLabel.setVisibility(View.GONE);
            viewHolder.minPrice.setText("");
        } else {
            viewHolder.minLabel.setVisibility(View.VISIBLE);
            // Otherwise the formatted price plus the 元 suffix is wrapped in a font tag coloured
            // from R.color.yellow and rendered through Html.fromHtml.
            String priceText = "<font color='" + context.getResources().getColor(R.color.yellow) +
                    "'>" + priceFormat.format(cinema.getPrice())
                    + "元</font>";

            viewHolder.minPrice.setText(Html.fromHtml(priceText));
        }

        // Text and visibility are set separately: 0 gives empty text, and anything under 0.1 is
        // hidden, so 0.05 gets "0.05km" but stays GONE while 2.5 shows "2.5km".
        if (cinema.getDistance() == 0) {
            viewHolder.distance.setText("");
        } else {
            viewHolder.distance.setText(cinema.getDistance() + "km");
        }

        // 不足100米, 不显示距离
        if (cinema.getDistance() < 0.1) {
            viewHolder.distance.setVisibility(View.GONE);
        } else {
            viewHolder.distance.setVisibility(View.VISIBLE);
        }

        // 影院购票
        if (cinema.getAvailable() == 1) {
            // Only an available value of exactly 1 shows the seat icon; any other value hides it.
            viewHolder.seatIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.seatIcon.setVisibility(View.GONE);
        }

        // 影院收藏
        if (cinema.getIsCollect().equals("1")) {
            // The favourite icon shows only when isCollect is the string "1".
            viewHolder.favIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.favIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class CinemaViewHolder {
        private TextView name;
        private TextView score;
        private TextView minPrice;
        private ImageView seatIcon;
        private ImageView favIcon;
        private TextView address;
        private TextView distance;
        private TextView minLabel;
    }
}
